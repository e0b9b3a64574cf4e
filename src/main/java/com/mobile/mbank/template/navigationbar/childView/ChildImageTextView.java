/*
 * Shows an icon followed by a text label in the navigation bar, both taken from a JSON config in
 * bindView. Every constructor calls bindView once. Only the four-argument constructor passes real
 * config; the others pass null, which is read as an empty object. bindView stores a normal image
 * address and color alongside "2" variants, and setViewAlpha switches the icon, the text color and
 * the icon opacity between them by the selected tab code.
 */
package com.mobile.mbank.template.navigationbar.childView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.navigationbar.DataParser;

import app.scanner.StringTable;

public class ChildImageTextView extends LinearLayout {

    private final Context context;
    private ImageView iconView;
    private String imageUrl;
    private String imageUrl2;
    private String title;
    private String titleColor;
    private String titleColor2;

    private TextView textView;
    private int index;

    public ChildImageTextView(Context context) {
        super(context);
        this.context = context;
        bindView(context, null, null);
    }


    public ChildImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bindView(context, null, null);
    }


    public ChildImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        bindView(context, null, null);
    }

    public ChildImageTextView(Context context, JSONObject parentSettings, JSONObject childConfig, int index) {
        super(context);
        this.context = context;
        this.index = index;
        bindView(context, parentSettings, childConfig);
    }

    private void bindView(Context context, JSONObject parentSettings, JSONObject childConfig) {
        if (context == null) {
            return;
        }
        if (childConfig == null) {
            childConfig = new JSONObject();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.layout_custom_child_im_text, this);

        iconView = findViewById(R.id.im_icon);
        textView = findViewById(R.id.tv_text);

        // Both image addresses and the title fall back to one table entry when empty, so
        // setViewAlpha can pass them straight to ImageUtil.loadImage.
        imageUrl = TextUtils.isEmpty(childConfig.getString(DataParser.Child.imageUrl)) ? StringTable.get(113591) : childConfig.getString(DataParser.Child.imageUrl);
        imageUrl2 = TextUtils.isEmpty(childConfig.getString(DataParser.Child.imageUrl2)) ? StringTable.get(113591) : childConfig.getString(DataParser.Child.imageUrl2);

        title = TextUtils.isEmpty(childConfig.getString(DataParser.Child.title)) ? StringTable.get(113591) : childConfig.getString(DataParser.Child.title);

        // A text color is accepted only when it is non-empty, starts with the table prefix and is
        // 7 or 9 characters long. Otherwise the field keeps its value, which is null at this
        // point, and the label keeps the color from the layout.
        titleColor = (TextUtils.isEmpty(childConfig.getString(DataParser.Child.titleColor)) || !childConfig.getString(DataParser.Child.titleColor).startsWith(StringTable.get(113592))
                || (!(childConfig.getString(DataParser.Child.titleColor).length() == 7)
                && !(childConfig.getString(DataParser.Child.titleColor).length() == 9))) ?
                titleColor : childConfig.getString(DataParser.Child.titleColor);

        titleColor2 = (TextUtils.isEmpty(childConfig.getString(DataParser.Child.titleColor2)) || !childConfig.getString(DataParser.Child.titleColor2).startsWith(StringTable.get(113592))
                || (!(childConfig.getString(DataParser.Child.titleColor2).length() == 7)
                && !(childConfig.getString(DataParser.Child.titleColor2).length() == 9))) ?
                titleColor2 : childConfig.getString(DataParser.Child.titleColor2);

        // CENTER_CROP fills the icon bounds and crops any overflow, rather than letterboxing
        // images with a different aspect ratio.
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtil.loadImage(iconView, StringTable.get(113591), imageUrl);
        textView.setText(title);
        if (!TextUtils.isEmpty(titleColor)) {
            textView.setTextColor(Color.parseColor(titleColor));
        }
    }

    /**
     * When the tab code is empty or differs from a fixed table entry, the normal image and color
     * are used at full opacity, 255. When it matches, imageUrl2, titleColor2 and the given alpha
     * are used. Each color is applied only if it passed the check in bindView.
     */
    public void setViewAlpha(String selectedTabCode, int alpha) {
        if (TextUtils.isEmpty(selectedTabCode) || !StringTable.get(113594)
                .equals(selectedTabCode)) {
            ImageUtil.loadImage(iconView, StringTable.get(113593), imageUrl);
            if (!TextUtils.isEmpty(titleColor)) {
                textView.setTextColor(Color.parseColor(titleColor));
            }
            iconView.setImageAlpha(255);
        } else {
            ImageUtil.loadImage(iconView, StringTable.get(113593), imageUrl2);
            if (!TextUtils.isEmpty(titleColor2)) {
                textView.setTextColor(Color.parseColor(titleColor2));
            }
            iconView.setImageAlpha(alpha);
        }
    }
}
