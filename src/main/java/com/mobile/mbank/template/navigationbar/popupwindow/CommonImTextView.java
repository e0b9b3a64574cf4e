/*
 * A horizontal, vertically centred row showing an icon and a label taken from a JSON entry. Every
 * constructor inflates the same layout into this view and reads the image URL and title from the
 * entry. The three standard Android constructors pass no entry, so both values fall back to
 * M.b(3739).
 */
package com.mobile.mbank.template.navigationbar.popupwindow;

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

import app.scanner.M;

public class CommonImTextView extends LinearLayout {


    private ImageView icon;
    private TextView textView;
    private String imageUrl;
    private String title;
    private String textColor;
    private final Context context;
    private int position = 0;

    public CommonImTextView(Context context) {
        super(context);
        this.context = context;
        initView(context, null);
    }

    /**
     * attrs is not forwarded to initView, so XML attributes reach only the LinearLayout
     * superclass.
     */
    public CommonImTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context, null);
    }

    public CommonImTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, null);
    }

    /**
     * CommonMorePopWindow builds its rows with this constructor, passing each list entry and its
     * index.
     */
    public CommonImTextView(Context context, JSONObject imageObj, int position) {
        super(context);
        this.context = context;
        this.position = position;
        initView(context, imageObj);
    }

    private void initView(Context context, JSONObject imageObj) {

        // A null context leaves the row empty: nothing is inflated, and icon and textView stay
        // null.
        if (context == null) {
            return;
        }
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, which is why the findViewById calls on this find them.
        LayoutInflater.from(context).inflate(R.layout.layout_common_more_im_text, this);
        icon = (ImageView) findViewById(R.id.im_icon);
        textView = (TextView) findViewById(R.id.tv_text);
        // An empty object lets the lookups below run without null checks; every key then reads as
        // missing and takes the fallback.
        if (imageObj == null) {
            imageObj = new JSONObject();
        }
        // A missing or empty value becomes M.b(3739), the same string passed as the second
        // argument to ImageUtil.loadImage below.
        imageUrl = TextUtils.isEmpty(imageObj.getString(DataParser.ImageGroup.imageUrl)) ? M.b(3739) : imageObj.getString(DataParser.ImageGroup.imageUrl);
        title = TextUtils.isEmpty(imageObj.getString(DataParser.ImageGroup.title)) ? M.b(3739) : imageObj.getString(DataParser.ImageGroup.title);
        textColor =  M.b(3740);
        ImageUtil.loadImage(icon, M.b(3739), imageUrl);
        textView.setText(title);
        // The colour comes from M.b(3740), not from the entry, so every row gets the same colour;
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (!TextUtils.isEmpty(textColor)) {
            textView.setTextColor(Color.parseColor(textColor));
        }
    }
}
