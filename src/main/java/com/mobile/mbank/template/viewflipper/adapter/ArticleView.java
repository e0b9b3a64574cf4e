/*
 * Builds one horizontal, vertically centred row for the flipper: an optional icon loaded from a
 * URL, followed by a title text. All four constructors store the context and call initView. Only
 * the four-argument one passes content; the three framework constructors pass nulls, so such a row
 * shows no icon and no title. initView inflates the row layout into this view itself. It then
 * hides the icon when the URL is empty and recolours the title only when the colour string passes
 * a prefix check.
 */
package com.mobile.mbank.template.viewflipper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;

import app.scanner.M;

/**
 * 轮播图文
 */
public class ArticleView extends LinearLayout {
    private final Context mContext;

    /**
     * @param context Context 上下文
     */
    public ArticleView(Context context) {
        super(context);
        mContext = context;
        initView(context, null, null, null);
    }

    /**
     * @param context Context 上下文
     * @param attrs   AttributeSet
     */
    public ArticleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context, null, null, null);
    }

    /**
     * @param context      Context 上下文
     * @param attrs        AttributeSet
     * @param defStyleAttr 默认样式属性
     */
    public ArticleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context, null, null, null);
    }

    /**
     * @param context Context 上下文
     * @param url     String 公告图片路径
     * @param title   String 公告内容
     * @param color   String 字体颜色
     */
    public ArticleView(Context context, String url, String title, String color) {
        super(context);
        mContext = context;
        initView(context, url, title, color);
    }

    /**
     * With a null context nothing is inflated, and the row stays an empty LinearLayout.
     */
    private void initView(Context context, String url, String title, String color) {
        if (context == null) {
            return;
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this as the root attaches the layout's children straight to this row,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.article_view, this);

        ImageView imageView = findViewById(R.id.img_type);
        // GONE rather than INVISIBLE, so a row without a URL gives the icon's width to the title.
        if (!TextUtils.isEmpty(url)) {
            ImageUtil.loadImage(imageView, M.b(3763), url);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        TextView textView = findViewById(R.id.tv_title);
        // The colour is applied only when it is non-empty and starts with the string-table prefix;
        // otherwise the text keeps the colour set in the layout.
        if (!TextUtils.isEmpty(color) && color.startsWith(M.b(3764))) {
            textView.setTextColor(Color.parseColor(color));
        }
        textView.setText(title);
    }
}
