/*
 * Builds a navigation bar child with an icon and a title, with a second look for when its tab is
 * selected. initView picks the normal or big layout from the child's contentType. It stores two
 * image URLs and two validated title colors, sets an accessibility description, and shows the
 * first image and color. setViewAlpha then swaps between the first and second image and color
 * pairs by tab code, using the fields initView filled.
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

/**
 * 布   局：图片+文本+关怀
 */

public class CompositeTextImageCareView extends LinearLayout {
    private final Context context;
    private TextView tv_text;
    private ImageView im_icon;
    private String imageUrl;
    private String imageUrl2;
    private String title;

    private String titleColor;
    private String titleColor2;

    private boolean bigStyle;

    public CompositeTextImageCareView(Context context) {
        super(context);
        this.context = context;
        initView(context, null, null);
    }

    public CompositeTextImageCareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, null, null);
    }

    public CompositeTextImageCareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, null, null);
    }

    public CompositeTextImageCareView(Context context, JSONObject tabObj, JSONObject child) {
        super(context);
        this.context = context;
        initView(context, tabObj, child);
    }

    private void initView(Context context, JSONObject tabObj, JSONObject child) {
        if (context == null) {
            return;
        }
        if (child == null) {
            child = new JSONObject();
        }
        String contentType = child.getString(DataParser.Child.contentType);
        // bigStyle is true only for the contentType equal to the table value. A missing
        // contentType gives false and the normal layout.
        bigStyle = StringTable.get(113011).equals(contentType);

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(context).inflate(bigStyle ? R.layout.layout_custom_child_im_text_care_big : R.layout.layout_custom_child_im_text_care, this);
        tv_text = findViewById(R.id.tv_text);
        im_icon = findViewById(R.id.im_icon);

        // A missing URL falls back to the same table string as the title, so imageUrl and
        // imageUrl2 are set either way.
        imageUrl = TextUtils.isEmpty(child.getString(DataParser.Child.imageUrl)) ? StringTable.get(113012) : child.getString(DataParser.Child.imageUrl);
        imageUrl2 = TextUtils.isEmpty(child.getString(DataParser.Child.imageUrl2)) ? StringTable.get(113012) : child.getString(DataParser.Child.imageUrl2);

        title = TextUtils.isEmpty(child.getString(DataParser.Child.title)) ? StringTable.get(113012) : child.getString(DataParser.Child.title);

        // only accept colors of the form #RRGGBB or #AARRGGBB
        if (!TextUtils.isEmpty(child.getString(DataParser.Child.titleColor)) && child.getString(DataParser.Child.titleColor).startsWith(StringTable.get(113013))) {
            // Only values of 7 or 9 characters are kept. A color of another length leaves
            // titleColor null, and the text keeps the layout's color. titleColor2 below follows
            // the same rule.
            if (child.getString(DataParser.Child.titleColor).length() == 7 || child.getString(DataParser.Child.titleColor).length() == 9) {
                titleColor = child.getString(DataParser.Child.titleColor);
            }
        }

        if (!TextUtils.isEmpty(child.getString(DataParser.Child.titleColor2)) && child.getString(DataParser.Child.titleColor2).startsWith(StringTable.get(113013))) {
            if (child.getString(DataParser.Child.titleColor2).length() == 7 || child.getString(DataParser.Child.titleColor2).length() == 9) {
                titleColor2 = child.getString(DataParser.Child.titleColor2);
            }
        }

        // A non-empty speech field replaces the title in the description. Either way, the same
        // table suffix is appended after it.
        this.setContentDescription((TextUtils.isEmpty(child.getString(DataParser.Child.speech)) ? title : child.getString(DataParser.Child.speech)) + StringTable.get(113014));

        // Only imageUrl is shown at first. imageUrl2 waits for a matching tab code in
        // setViewAlpha.
        ImageUtil.loadImage(im_icon, StringTable.get(113012), imageUrl);

        tv_text.setText(title);
        if (!TextUtils.isEmpty(titleColor)) {
            tv_text.setTextColor(Color.parseColor(titleColor));
        }
    }

    /**
     * A matching selectedTabCode loads imageUrl2 and titleColor2 and uses alpha as image alpha.
     * Anything else restores imageUrl and titleColor. The icon is reloaded on every call.
     */
    public void setViewAlpha(String selectedTabCode, float alpha) {
        if (!TextUtils.isEmpty(selectedTabCode) && StringTable.get(113016).equals(selectedTabCode)) {
            if (!TextUtils.isEmpty(titleColor2)) {
                tv_text.setTextColor(Color.parseColor(titleColor2));
            }
            ImageUtil.loadImage(im_icon, StringTable.get(113015), imageUrl2);
            // The float is cast to int for setImageAlpha's 0 to 255 scale. So 127.9 becomes 127,
            // and any value below 1 becomes 0, which is fully transparent.
            im_icon.setImageAlpha((int) alpha);
        } else {
            if (!TextUtils.isEmpty(titleColor)) {
                tv_text.setTextColor(Color.parseColor(titleColor));
            }
            ImageUtil.loadImage(im_icon, StringTable.get(113015), imageUrl);
            // Fully opaque, as the icon was first drawn.
            im_icon.setImageAlpha(255);
        }
    }
}
