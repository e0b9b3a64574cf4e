/*
 * Binds a title row that has optional left and right images, a description and a divider, all
 * driven by the group's options object. initViews keeps nine view references for bindData to fill,
 * so it must run first. The color area and the more label are always hidden. Every other touched
 * view is shown, hidden or given new margins, depending on flag keys compared against a single
 * constant string.
 */
package com.mobile.mbank.template.title.adapter.more;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ColorUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;

import app.scanner.M;

import java.util.List;

public class TemplateTitleMoreAdapter extends FixedTemplateGroupAdapter {
    private RelativeLayout rootLayout;
    private View colorAreaView;
    private ImageView leftImageView;
    private TextView titleView;
    private TextView descriptionView;
    private RelativeLayout moreLayout;
    private ImageView rightImageView;
    private TextView moreView;
    private View dividerView;

    @Override
    protected int getLayoutId(JSONObject groupObject) {
        return R.layout.template_title_item_2;
    }


    @Override
    protected void initViews(CommonViewHolder holder, JSONObject groupObject) {
        rootLayout = (RelativeLayout) holder.getView(R.id.rl_template_title_root);
        colorAreaView = holder.getView(R.id.v_colorArea);
        leftImageView = (ImageView) holder.getView(R.id.im_template_title_ic1);
        titleView = (TextView) holder.getView(R.id.tv_template_title);
        descriptionView = (TextView) holder.getView(R.id.tv_template_des);
        moreLayout = (RelativeLayout) holder.getView(R.id.rl_template_more);
        rightImageView = (ImageView) holder.getView(R.id.im_template_title_ic2);
        moreView = (TextView) holder.getView(R.id.tv_template_more);
        dividerView = holder.getView(R.id.v_template_title_dividerHor);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject groupObject) {
        JSONObject optionObj = groupObject.getJSONObject(DataParser.Parent.options);
        // These two views are hidden before the null check, so they stay hidden even when the
        // group has no options object.
        colorAreaView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);

        if(optionObj != null){

            // The divider appears only when isShowLine equals the constant. ColorUtil.parseColor
            // receives the configured divlineColor together with a fixed second string.
            if(!TextUtils.isEmpty(optionObj.getString(DataParser.Parent.isShowLine))
                    && M.b(57847).equals(optionObj.getString(DataParser.Parent.isShowLine))){
                dividerView.setVisibility(View.VISIBLE);
                dividerView.setBackgroundColor(ColorUtil.parseColor(optionObj.getString(DataParser.Parent.divlineColor), M.b(57848)));
            }else {
                dividerView.setVisibility(View.GONE);
            }

            // The title and the description share one fallback constant when their key is empty or
            // missing.
            titleView.setText(TextUtils.isEmpty(optionObj.getString(DataParser.Parent.title)) ?
                    M.b(57849) : optionObj.getString(DataParser.Parent.title));

            descriptionView.setText(TextUtils.isEmpty(optionObj.getString(DataParser.Parent.instructions)) ?
                    M.b(57849) : optionObj.getString(DataParser.Parent.instructions));

            if(M.b(57847).equals(optionObj.getString(DataParser.Parent.hasLeftImage))){
                // The same constant is passed as ImageUtil.loadImage's second argument for both
                // images.
                ImageUtil.loadImage(leftImageView,M.b(57849),optionObj.getString(DataParser.Parent.leftImageUrl));
                leftImageView.setVisibility(View.VISIBLE);
            }else {
                leftImageView.setVisibility(View.GONE);
                // Without a left image, the title gets a dp15_5 left margin. The cast requires the
                // title's parent to be a LinearLayout, and setMargins sets the other three margins
                // to zero.
                ViewGroup.LayoutParams params = titleView.getLayoutParams();
                ((LinearLayout.LayoutParams) params).setMargins(context.getResources().getDimensionPixelSize(R.dimen.dp15_5),
                        0, 0, 0);
                titleView.setLayoutParams(params);
            }

            if(M.b(57847).equals(optionObj.getString(DataParser.Parent.hasRightImage))){
                ImageUtil.loadImage(rightImageView,M.b(57849),optionObj.getString(DataParser.Parent.rightImageUrl));
                rightImageView.setVisibility(View.VISIBLE);
            }else {
                rightImageView.setVisibility(View.GONE);
                // This mirrors the left case. With no right image, the description gets a dp15_5
                // right margin and its other margins become zero.
                ViewGroup.LayoutParams params = descriptionView.getLayoutParams();
                ((LinearLayout.LayoutParams) params).setMargins(0, 0,
                        context.getResources().getDimensionPixelSize(R.dimen.dp15_5), 0);
                descriptionView.setLayoutParams(params);
            }


        }
    }
    @Override
    public List<String> getTemplateNames() {
        // Returns null for this adapter's template names.
        return null;
    }

    public TemplateTitleMoreAdapter(Context context, String templateId) {
        super(context, templateId);
    }
}
