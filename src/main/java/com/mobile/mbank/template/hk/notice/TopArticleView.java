/*
 * Builds a horizontal, vertically centred row from its own inflated layout that holds a title and
 * a right image. The image is never loaded here; it is only looked up so setViewAlpha can fade it.
 * Only the three-argument constructor passes a title and colour; the others pass nulls. A null
 * context skips inflation and leaves both fields null.
 */
package com.mobile.mbank.template.hk.notice;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mobile.mbank.fixedtemplate.R;

import app.scanner.StringTable;

public class TopArticleView extends LinearLayout {
    private TextView titleView;
    private ImageView rightImageView;

    public TopArticleView(Context context) {
        super(context);
        initView(context,null,null);
    }

    public TopArticleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,null,null);
    }

    public TopArticleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,null,null);
    }

    public TopArticleView(Context context, String title, String titleColor) {
        super(context);
        initView(context,title,titleColor);
    }

    private void initView(Context context, String title, String titleColor) {
        if (context == null){return;}
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.top_article_view_hk,this);


        titleView = findViewById(R.id.tv_title);
        rightImageView = this.findViewById(R.id.img_right);
        // The colour is applied only when it starts with a StringTable prefix, which guards
        // Color.parseColor against strings without it; otherwise the layout's default colour
        // stays.
        if (!TextUtils.isEmpty(titleColor)&&titleColor.startsWith(StringTable.get(50314))){
            titleView.setTextColor(Color.parseColor(titleColor));
        }
        titleView.setText(title);
    }

    /**
     * Alpha is on the 0–255 scale. The image uses it directly and the title uses alpha / 255f, so
     * 255 is fully opaque.
     */
    public void setViewAlpha(String backgroundColor, int alpha){
        if (rightImageView != null) {
            rightImageView.setImageAlpha(alpha);
        }
        if (titleView != null) {
            titleView.setAlpha(alpha / 255f);
        }
    }
}
