/*
 * Binds a title template with a styled title, a styled description, optional left and right images
 * and an optional divider, reading every setting from the group's options object. initViews stores
 * the view references that bindData uses, so it must run first for a holder. If options is
 * missing, bindData changes nothing. Style keys for size, weight, color and alignment leave a view
 * as it was when they are absent or unmatched. The divider and both images are hidden unless their
 * flag equals a fixed constant, and a hidden image gives the neighbouring text a margin.
 */
package com.mobile.mbank.template.title.adapter.vertical;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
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

public class TemplateTitleVerticalAdapter extends FixedTemplateGroupAdapter {
    private RelativeLayout rootLayout;
    private View colorAreaView;
    private ImageView leftImageView;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView rightImageView;
    private View dividerView;

    @Override
    protected int getLayoutId(JSONObject groupObject) {
        return R.layout.template_title_vertical;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject groupObject) {
        rootLayout = (RelativeLayout) holder.getView(R.id.rl_template_title_root);
        colorAreaView = holder.getView(R.id.v_colorArea);
        leftImageView = (ImageView) holder.getView(R.id.im_template_title_ic1);
        titleView = (TextView) holder.getView(R.id.tv_template_title);
        descriptionView = (TextView) holder.getView(R.id.tv_template_des);
        rightImageView = (ImageView) holder.getView(R.id.im_template_title_ic2);
        dividerView = holder.getView(R.id.v_template_title_dividerHor);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject groupObject) {
        JSONObject optionObj = groupObject.getJSONObject(DataParser.Parent.options);
        // Resolved before the null check. It is the margin given to the title or description
        // on the side of the matching image when that image is absent.
        int leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dp15_5);
        if(optionObj != null){
            // bottomLine must equal the same constant that, further down, selects fake bold, end
            // alignment and each image. divlineColor goes to ColorUtil.parseColor together with a
            // fixed second string.
            if(!TextUtils.isEmpty(optionObj.getString(DataParser.Parent.bottomLine))
                    && M.b(87060).equals(optionObj.getString(DataParser.Parent.bottomLine))){
                dividerView.setVisibility(View.VISIBLE);
                dividerView.setBackgroundColor(ColorUtil.parseColor(optionObj.getString(DataParser.Parent.divlineColor), M.b(87061)));
            }else {
                dividerView.setVisibility(View.GONE);
            }

            // The title and the description fall back to one constant when their key is empty or
            // missing. That constant is also the second argument to ImageUtil.loadImage.
            titleView.setText(TextUtils.isEmpty(optionObj.getString(DataParser.Parent.titleContent)) ?
                    M.b(87062) : optionObj.getString(DataParser.Parent.titleContent));

            String titleSize = optionObj.getString(DataParser.Parent.titleSize);
            if(!TextUtils.isEmpty(titleSize)){
                // A non-numeric value makes Float.valueOf throw NumberFormatException. setTextSize
                // reads the number as scaled pixels.
                titleView.setTextSize(Float.valueOf(titleSize));
            }

            TextPaint textPaint = titleView.getPaint();
            // One constant clears fake bold and another sets it. Any other value keeps the paint's
            // current flag.
            if(M.b(87063).equals(optionObj.getString(DataParser.Parent.titleBold))){
                textPaint.setFakeBoldText(false);
            }else if(M.b(87060).equals(optionObj.getString(DataParser.Parent.titleBold))){
                textPaint.setFakeBoldText(true);
            }

            String titleColor = optionObj.getString(DataParser.Parent.titleColor);
            // A color is applied only when it starts with the constant prefix. Color.parseColor
            // still throws IllegalArgumentException for text it cannot parse.
            if(!TextUtils.isEmpty(titleColor) && titleColor.startsWith(M.b(87064))){
                titleView.setTextColor(Color.parseColor(titleColor));
            }

            // These are the same pair of constants as the bold check. The first gives start
            // alignment, the second end alignment, and anything else keeps the current alignment.
            if(M.b(87063).equals(optionObj.getString(DataParser.Parent.textAlignment))){
                titleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }else if(M.b(87060).equals(optionObj.getString(DataParser.Parent.textAlignment))){
                titleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            }

            descriptionView.setText(TextUtils.isEmpty(optionObj.getString(DataParser.Parent.instructions)) ?
                    M.b(87062) : optionObj.getString(DataParser.Parent.instructions));

            // The description is styled from its own keys (textSize, textBold, textColor) under
            // the same rules and constants as the title.
            String sizeStr = optionObj.getString(DataParser.Parent.textSize);
            if(!TextUtils.isEmpty(sizeStr)){
                descriptionView.setTextSize(Float.valueOf(sizeStr));
            }

            TextPaint paint = descriptionView.getPaint();
            if(M.b(87063).equals(optionObj.getString(DataParser.Parent.textBold))){
                paint.setFakeBoldText(false);
            }else if(M.b(87060).equals(optionObj.getString(DataParser.Parent.textBold))){
                paint.setFakeBoldText(true);
            }

            String color = optionObj.getString(DataParser.Parent.textColor);
            if(!TextUtils.isEmpty(color) && color.startsWith(M.b(87064))){
                descriptionView.setTextColor(Color.parseColor(color));
            }

            // The color area is hidden on every bind that has an options object. The branch below
            // decides the left image's final visibility.
            colorAreaView.setVisibility(View.GONE);
            leftImageView.setVisibility(View.VISIBLE);
            if(M.b(87060).equals(optionObj.getString(DataParser.Parent.hasLeftImage))){
                ImageUtil.loadImage(leftImageView, M.b(87062), optionObj.getString(DataParser.Parent.leftImageUrl));
                leftImageView.setVisibility(View.VISIBLE);
            }else {
                leftImageView.setVisibility(View.GONE);
                // The cast requires LinearLayout params. setMargins replaces all four margins, so
                // any top, right or bottom margin from the layout becomes zero.
                ViewGroup.LayoutParams params = titleView.getLayoutParams();
                ((LinearLayout.LayoutParams) params).setMargins(leftMargin,0,0,0);
                titleView.setLayoutParams(params);
            }
            if(M.b(87060).equals(optionObj.getString(DataParser.Parent.hasRightImage))){
                ImageUtil.loadImage(rightImageView, M.b(87062), optionObj.getString(DataParser.Parent.rightImageUrl));
                rightImageView.setVisibility(View.VISIBLE);
            }else {
                rightImageView.setVisibility(View.GONE);
                // The description gets a right margin when the right image is absent.
                ViewGroup.LayoutParams params = descriptionView.getLayoutParams();
                ((LinearLayout.LayoutParams) params).setMargins(0,0,leftMargin,0);
                descriptionView.setLayoutParams(params);
            }
        }
    }

    @Override
    public List<String> getTemplateNames() {
        // Returns null for this adapter's template names.
        return null;
    }

    public TemplateTitleVerticalAdapter(Context context, String templateId) {
        super(context, templateId);
    }
}
