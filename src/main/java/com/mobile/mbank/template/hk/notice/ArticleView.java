/*
 * Builds one horizontal, vertically centred row from an inflated layout that holds an optional
 * left image, an optional right image and a title, all set once when the view is created. Only the
 * five-argument constructor passes content. The other three pass nulls, so both images are hidden
 * and no title text is set. setViewAlpha later fades the children together; it relies on initView
 * having looked them up.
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

import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;

import app.scanner.StringTable;

public class ArticleView extends LinearLayout {
    private ImageView leftImageView;
    private ImageView rightImageView;
    private TextView titleView;

    public ArticleView(Context context) {
        super(context);
        initView(context,null,null,null,null);
    }

    public ArticleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,null,null,null,null);
    }

    public ArticleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,null,null,null,null);
    }

    public ArticleView(Context context, String leftImageUrl, String rightImageUrl, String title, String titleColor) {
        super(context);
        initView(context,leftImageUrl,rightImageUrl,title,titleColor);
    }

    private void initView(Context context, String leftImageUrl, String rightImageUrl, String title, String titleColor) {
        // A null context returns before anything is inflated, which leaves all three view fields
        // null; setViewAlpha's null checks cover that case.
        if (context == null){return;}
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.article_view_hk,this);

        leftImageView = this.findViewById(R.id.img_left);
        // A null or empty URL sets the image to GONE, so it takes no space in the row; the two
        // images are handled the same way.
        if (!TextUtils.isEmpty(leftImageUrl)){
            ImageUtil.loadImage(leftImageView, StringTable.get(46365),leftImageUrl);
            leftImageView.setVisibility(VISIBLE);
        }else {
            leftImageView.setVisibility(GONE);
        }

        rightImageView = this.findViewById(R.id.img_right);
        if (!TextUtils.isEmpty(rightImageUrl)){
            ImageUtil.loadImage(rightImageView, StringTable.get(46365),rightImageUrl);
            rightImageView.setVisibility(VISIBLE);
        }else {
            rightImageView.setVisibility(GONE);
        }

        titleView = findViewById(R.id.tv_title);
        // Color.parseColor throws IllegalArgumentException on a malformed string. The prefix check
        // only screens out colours that lack the StringTable prefix, and those keep the layout's
        // default text colour.
        if (!TextUtils.isEmpty(titleColor)&&titleColor.startsWith(StringTable.get(46366))){
            titleView.setTextColor(Color.parseColor(titleColor));
        }
        titleView.setText(title);
    }

    /**
     * The images take alpha directly on the 0–255 scale, while the title converts it to 0–1; for
     * example, 128 gives the text about 0.502.
     */
    public void setViewAlpha(String backgroundColor, int alpha){
        if (leftImageView != null) {
            leftImageView.setImageAlpha(alpha);
        }
        if (rightImageView != null) {
            rightImageView.setImageAlpha(alpha);
        }
        if (titleView != null) {
            titleView.setAlpha(alpha / 255f);
        }
    }
}
