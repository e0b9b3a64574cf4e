/*
 * Draws a one- or two-line text item for the navigation bar by inflating a layout with two
 * TextViews and filling them from a JSON config in bindView. Every constructor calls bindView
 * once. Only the JSON constructor passes real config; the others pass null, which bindView reads
 * as an empty object. bindView stores a normal set of colors and a "2" set, and setViewAlpha later
 * switches between them by the selected tab code. When the config asks for it, the title also gets
 * a rounded colored background, which setViewAlpha recolors in the same way.
 */
package com.mobile.mbank.template.navigationbar.childView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.navigationbar.DataParser;

import app.scanner.StringTable;

public class ChildCompositeCareTextView extends LinearLayout {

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
     * Each constructor sets this from the string table, and bindView overwrites it when the
     * background option is on. setViewAlpha compares it to decide whether to recolor the
     * background.
     */
    private String bgDisplayFlag;


    public ChildCompositeCareTextView(Context context) {
        super(context);
        bgDisplayFlag = StringTable.get(100973);
        this.context = context;
        bindView(context, null, null);
    }


    public ChildCompositeCareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgDisplayFlag = StringTable.get(100974);
        this.context = context;
        bindView(context, null, null);
    }


    public ChildCompositeCareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgDisplayFlag = StringTable.get(100975);
        this.context = context;
        bindView(context, null, null);
    }


    public ChildCompositeCareTextView(Context context, JSONObject navBarSettings, JSONObject iConfig) {
        super(context);
        bgDisplayFlag = StringTable.get(100976);
        this.context = context;
        bindView(context, navBarSettings, iConfig);
    }

    /**
     * Returns early only for a null context. A null iConfig is treated as an empty config.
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

        // Inflating with this as the parent adds the two TextViews as children of this view, so
        // the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_child_composite_care_text, this);

        titleView = findViewById(R.id.tv_text_1);
        subtitleView = findViewById(R.id.tv_text_2);

        // An empty or missing title or title2 is replaced by one fixed table entry rather than
        // read as null.
        title = TextUtils.isEmpty(iConfig.getString(DataParser.Child.title)) ? StringTable.get(100977) : iConfig.getString(DataParser.Child.title);
        title2 = TextUtils.isEmpty(iConfig.getString(DataParser.Child.title2)) ? StringTable.get(100977) : iConfig.getString(DataParser.Child.title2);

        // A color is taken only if it is non-empty, starts with a table prefix and is exactly 7 or
        // 9 characters long. Otherwise the field keeps its current value, which is still null on
        // this first bind, and the text keeps the color from the layout. For example, a value 8
        // characters long fails the length test.
        titleColor = (TextUtils.isEmpty(iConfig.getString(DataParser.Child.titleColor)) || !iConfig.getString(DataParser.Child.titleColor).startsWith(StringTable.get(100978))
                || (!(iConfig.getString(DataParser.Child.titleColor).length() == 7)
                && !(iConfig.getString(DataParser.Child.titleColor).length() == 9))) ?
                titleColor : iConfig.getString(DataParser.Child.titleColor);

        titleColor2 = (TextUtils.isEmpty(iConfig.getString(DataParser.Child.titleColor2)) || !iConfig.getString(DataParser.Child.titleColor2).startsWith(StringTable.get(100978))
                || (!(iConfig.getString(DataParser.Child.titleColor2).length() == 7)
                && !(iConfig.getString(DataParser.Child.titleColor2).length() == 9))) ?
                titleColor2 : iConfig.getString(DataParser.Child.titleColor2);

        // The spoken description is built from the speech key plus a table suffix, not from the
        // visible title.
        setContentDescription(iConfig.getString(DataParser.Child.speech) + StringTable.get(100979));
        titleView.setText(title);
        if (!TextUtils.isEmpty(titleColor)) {
            titleView.setTextColor(Color.parseColor(titleColor));
        }
        // A non-empty subtitle sets both lines to 18sp and gives the title a normal sans-serif
        // face so the two lines match. An empty subtitle is set to GONE and takes no space.
        if (TextUtils.isEmpty(title2)) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(title2);
            titleView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            if (!TextUtils.isEmpty(titleColor)) {
                subtitleView.setTextColor(Color.parseColor(titleColor));
            }
        }

        // With the background option on, the subtitle is hidden even if it was shown above, and
        // the title becomes a 50x30dp box with 14dp corners, filled with titleBgColor. The layout
        // params object is changed in place, and the view is still being built, so the new size
        // applies at its first layout.
        if (TextUtils.equals(iConfig.getString(DataParser.Child.titleBgDisplay),StringTable.get(100980))){
            bgDisplayFlag = StringTable.get(100980);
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
     * Uses the normal colors when selectedTabCode is empty or differs from a fixed table entry,
     * and the "2" colors when it matches. Text colors change only if the chosen color passed the
     * check in bindView. The background is recolored only when bgDisplayFlag equals that same
     * entry, and that branch relies on the drawable that bindView created.
     */
    public void setViewAlpha(String selectedTabCode, float alpha) {
        if (TextUtils.isEmpty(selectedTabCode) || !StringTable.get(100981)
                .equals(selectedTabCode)){
            if (!TextUtils.isEmpty(titleColor)) {
                titleView.setTextColor(Color.parseColor(titleColor));
                subtitleView.setTextColor(Color.parseColor(titleColor));
            }
            if (TextUtils.equals(bgDisplayFlag, StringTable.get(100981))) {
                backgroundDrawable.setColor(Color.parseColor(titleBgColor));
                titleView.setBackground(backgroundDrawable);
            }
        }else {
            if (!TextUtils.isEmpty(titleColor2)) {
                titleView.setTextColor(Color.parseColor(titleColor2));
                subtitleView.setTextColor(Color.parseColor(titleColor2));
            }
            if (TextUtils.equals(bgDisplayFlag, StringTable.get(100981))) {
                backgroundDrawable.setColor(Color.parseColor(titleBgColor2));
                titleView.setBackground(backgroundDrawable);
            }
        }
    }

    /**
     * Converts dp to pixels, rounding half up. At density 2.75, 50dp gives 50*2.75+0.5 = 138.0,
     * which is 138 px. At density 3.0, 14dp gives 42.5, which is cut to 42 px.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
