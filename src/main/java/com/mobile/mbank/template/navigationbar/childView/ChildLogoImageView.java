/*
 * Shows one logo image in a horizontal navigation-bar item, loading its URL from the child JSON
 * object once during construction; nothing in the class changes it afterwards.
 */
package com.mobile.mbank.template.navigationbar.childView;

import android.content.Context;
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

/**
 * 首页view---logo模块
 */

public class ChildLogoImageView extends LinearLayout {
    /**
     * Constructors without JSON pass null data, so initView inflates the layout and returns before
     * any image is loaded.
     */
    public ChildLogoImageView(Context context) {
        super(context);
        initView(context, null, null);
    }

    public ChildLogoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, null, null);
    }

    public ChildLogoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, null, null);
    }

    public ChildLogoImageView(Context context, JSONObject parentData, JSONObject childData, int j) {
        super(context);
        initView(context, parentData, childData);
    }

    private void initView(Context context, JSONObject parentData, JSONObject childData) {
        if (context == null) {
            return;
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflation happens before the null check, so a view built without data still contains its
        // image view, just with nothing loaded into it.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_child_logo_image, this);
        ImageView imageView = (ImageView) findViewById(R.id.im_content);
        if (childData == null) {
            return;
        }
        // A missing logo key yields a null URL, which is handed to ImageUtil.loadImage as is.
        String imageUrl = childData.getString(DataParser.Child.navigationBarLogoUrl);
        ImageUtil.loadImage(imageView, StringTable.get(128807), imageUrl);
    }
}
