/*
 * Draws a one- or two-line text item for the navigation bar from a JSON config, using the same
 * flow as the care variant but keeping the text sizes from the layout. Every constructor runs
 * bindView once. The JSON constructor passes real config; the other constructors pass null, which
 * is read as an empty object. bindView stores the normal colors and the "2" colors, sets the
 * accessibility descriptions, and may add a rounded background behind the title. setViewAlpha
 * switches the text colors, and that background, between the two sets by the selected tab code.
 */
package com.mobile.mbank.template.navigationbar.childView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.navigationbar.DataParser;

import app.scanner.StringTable;

public class ChildCompositeTextView extends LinearLayout {

    private final Context context;
    private TextView titleView;
    private TextView subtitleView;
    private String title;
    private String title2;
    private String titleColor;
    private String titleColor2;
    private String titleBgColor;
    private String titleBgColor2;
    private GradientDrawable backgroundDrawable;
    /**
     * Each constructor sets this from the string table, and bindView replaces it when the
     * background option is on. setViewAlpha checks it before touching backgroundDrawable.
     */
    private String bgDisplayFlag;

    public ChildCompositeTextView(Context context) {
        super(context);
        bgDisplayFlag = StringTable.get(17918);
        this.context = context;
        bindView(context, null, null);
    }


    public ChildCompositeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgDisplayFlag = StringTable.get(17919);
        this.context = context;
        bindView(context, null, null);
    }


    public ChildCompositeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgDisplayFlag = StringTable.get(17920);
        this.context = context;
        bindView(context, null, null);
    }


    public ChildCompositeTextView(Context context, JSONObject navBarSettings, JSONObject iConfig) {
        super(context);
        bgDisplayFlag = StringTable.get(17921);
        this.context = context;
        bindView(context, navBarSettings, iConfig);
    }

    /**
     * Only a null context stops the bind. A null iConfig is read as an empty config.
     */
    private void bindView(Context context, JSONObject navBarSettings, JSONObject iConfig) {
        if (context == null) {
            return;
        }
        if (iConfig == null) {
            iConfig = new JSONObject();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Inflating with this as the parent attaches tv_text_1 and tv_text_2 as children, so they
        // can be found just below.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_child_composite_text, this);

        titleView = findViewById(R.id.tv_text_1);
        subtitleView = findViewById(R.id.tv_text_2);

        // Empty or missing titles fall back to one fixed table entry, so the concatenation on the
        // next line never sees a null from the config.
        title = TextUtils.isEmpty(iConfig.getString(DataParser.Child.title)) ? StringTable.get(17922) : iConfig.getString(DataParser.Child.title);
        title2 = TextUtils.isEmpty(iConfig.getString(DataParser.Child.title2)) ? StringTable.get(17922) : iConfig.getString(DataParser.Child.title2);
        // The whole item is described by both titles plus a table suffix, and each TextView also
        // gets its own text as a description below.
        setContentDescription(title + title2 + StringTable.get(17923));

        // A color is kept only if it is non-empty, starts with the table prefix and is exactly 7
        // or 9 characters long. Otherwise the field keeps its prior value, which is null during
        // this first bind. For example, a value 8 characters long is rejected.
        titleColor = (TextUtils.isEmpty(iConfig.getString(DataParser.Child.titleColor)) || !iConfig.getString(DataParser.Child.titleColor).startsWith(StringTable.get(17924))
                || (!(iConfig.getString(DataParser.Child.titleColor).length() == 7)
                && !(iConfig.getString(DataParser.Child.titleColor).length() == 9))) ?
                titleColor : iConfig.getString(DataParser.Child.titleColor);

        titleColor2 = (TextUtils.isEmpty(iConfig.getString(DataParser.Child.titleColor2)) || !iConfig.getString(DataParser.Child.titleColor2).startsWith(StringTable.get(17924))
                || (!(iConfig.getString(DataParser.Child.titleColor2).length() == 7)
                && !(iConfig.getString(DataParser.Child.titleColor2).length() == 9))) ?
                titleColor2 : iConfig.getString(DataParser.Child.titleColor2);

        titleView.setText(title);
        titleView.setContentDescription(title);
        if (!TextUtils.isEmpty(titleColor)) {
            titleView.setTextColor(Color.parseColor(titleColor));
        }
        // With no subtitle, the second TextView is set to GONE and takes no space. Otherwise it
        // shows title2 in the title's color.
        if (TextUtils.isEmpty(title2)) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(title2);
            subtitleView.setContentDescription(title2);
            if (!TextUtils.isEmpty(titleColor)) {
                subtitleView.setTextColor(Color.parseColor(titleColor));
            }
        }

        // This branch hides the subtitle even if it was shown above, and sizes the title to
        // 50x30dp with 14dp corners filled with titleBgColor. The layout params are changed in
        // place before the first layout, so the size takes effect then.
        if (TextUtils.equals(iConfig.getString(DataParser.Child.titleBgDisplay), StringTable.get(17925))) {
            bgDisplayFlag = StringTable.get(17925);
            subtitleView.setVisibility(GONE);
            titleBgColor = iConfig.getString(DataParser.Child.titleBgColor);
            titleBgColor2 = iConfig.getString(DataParser.Child.titleBgColor2);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            params.width = dip2px(50);
            params.height = dip2px(30);
            backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
            backgroundDrawable.setCornerRadius(dip2px(14));
            backgroundDrawable.setColor(Color.parseColor(titleBgColor));
            titleView.setBackground(backgroundDrawable);
        }
    }

    /**
     * When the tab code is empty or differs from a fixed table entry, the normal colors apply;
     * when it matches, titleColor2 and titleBgColor2 apply. A color is set only if it passed the
     * check in bindView. The background branch runs only when bgDisplayFlag equals that same
     * entry, and it relies on the drawable that bindView created.
     */
    public void setViewAlpha(String selectedTabCode, float alpha) {
        if (TextUtils.isEmpty(selectedTabCode) || !StringTable.get(17926)
                .equals(selectedTabCode)) {
            if (!TextUtils.isEmpty(titleColor)) {
                titleView.setTextColor(Color.parseColor(titleColor));
                subtitleView.setTextColor(Color.parseColor(titleColor));
            }
            if (TextUtils.equals(bgDisplayFlag, StringTable.get(17926))) {
                backgroundDrawable.setColor(Color.parseColor(titleBgColor));
                titleView.setBackground(backgroundDrawable);
            }
        } else {
            if (!TextUtils.isEmpty(titleColor2)) {
                titleView.setTextColor(Color.parseColor(titleColor2));
                subtitleView.setTextColor(Color.parseColor(titleColor2));
            }
            if (TextUtils.equals(bgDisplayFlag, StringTable.get(17926))) {
                backgroundDrawable.setColor(Color.parseColor(titleBgColor2));
                titleView.setBackground(backgroundDrawable);
            }
        }
    }

    /**
     * Converts dp to pixels as dp times density plus 0.5, then cut to an int. At density 2.0, 14dp
     * gives 28.5, which is 28 px.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
