/*
 * Shows a single image in the navigation bar, loaded from a JSON config in bindView, and swaps to
 * a second image for the selected tab in setViewAlpha. Every constructor runs bindView once. The
 * config-less constructors pass null, which is read as an empty object, so both addresses fall
 * back to a table entry. setViewAlpha chooses imageUrl or imageUrl2 by the tab code and sets the
 * image opacity to match.
 */
package com.mobile.mbank.template.navigationbar.childView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.navigationbar.DataParser;

import app.scanner.StringTable;

public class ChildImageView extends LinearLayout {

    private final Context context;
    private ImageView iconView;
    private String imageUrl;
    private String imageUrl2;

    private int index;

    public ChildImageView(Context context) {
        super(context);
        this.context = context;
        bindView(context, null, null);
    }


    public ChildImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bindView(context, null, null);
    }


    public ChildImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        bindView(context, null, null);
    }


    public ChildImageView(Context context, JSONObject parentSettings, JSONObject childConfig, int index) {
        super(context);
        this.context = context;
        this.index = index;
        bindView(context, parentSettings, childConfig);
    }

    private void bindView(Context context, JSONObject parentSettings, JSONObject childConfig) {
        if (context == null) {
            return;
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.layout_custom_child_image, this);

        // The view is looked up before the null check, so it exists even when no config is given.
        iconView = findViewById(R.id.im_content);
        if (childConfig == null) {
            childConfig = new JSONObject();
        }

        // Both addresses default to the same table entry when empty, so setViewAlpha never loads a
        // null address.
        imageUrl = TextUtils.isEmpty(childConfig.getString(DataParser.Child.imageUrl)) ? StringTable.get(112569) : childConfig.getString(DataParser.Child.imageUrl);
        imageUrl2 = TextUtils.isEmpty(childConfig.getString(DataParser.Child.imageUrl2)) ? StringTable.get(112569) : childConfig.getString(DataParser.Child.imageUrl2);

        ImageUtil.loadImage(iconView, StringTable.get(112569), imageUrl);
    }

    /**
     * When the tab code is empty or differs from a fixed table entry, imageUrl is shown fully
     * opaque at 255. When it matches, imageUrl2 is shown at the given alpha, which ImageView reads
     * on a 0 to 255 scale.
     */
    public void setViewAlpha(String selectedTabCode, int alpha) {
        if (TextUtils.isEmpty(selectedTabCode) || !StringTable.get(112571)
                .equals(selectedTabCode)) {
            ImageUtil.loadImage(iconView, StringTable.get(112570), imageUrl);
            iconView.setImageAlpha(255);
        } else {
            ImageUtil.loadImage(iconView, StringTable.get(112570), imageUrl2);
            iconView.setImageAlpha(alpha);
        }
    }

    /**
     * Rounds dp times density half up. At density 3.0, 50dp gives 150.5, which is cut to 150 px.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
