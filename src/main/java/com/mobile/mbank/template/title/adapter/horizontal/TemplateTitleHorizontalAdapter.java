/*
 * Binds a single-title template. It supplies a fixed layout, keeps the root and title views, and
 * styles the title from the group's options object. bindData uses the fields that initViews
 * stores, so initViews must run first for a holder. If the options object is absent, nothing
 * changes. Size, weight, color and alignment take effect only when their key holds a matching or
 * usable value.
 */
package com.mobile.mbank.template.title.adapter.horizontal;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.titlebar.utils.StatusBarUtils;

import app.scanner.M;

import java.util.List;

public class TemplateTitleHorizontalAdapter extends FixedTemplateGroupAdapter {
    private RelativeLayout rootLayout;
    private TextView titleView;

    @Override
    protected int getLayoutId(JSONObject groupObject) {
        return R.layout.template_title_item_1;
    }


    @Override
    protected void initViews(CommonViewHolder holder, JSONObject groupObject) {
        rootLayout = (RelativeLayout) holder.getView(R.id.rl_template_title_root);
        titleView = (TextView) holder.getView(R.id.tv_template_title);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject groupObject) {
        JSONObject optionObj = groupObject.getJSONObject(DataParser.Parent.options);
        if(optionObj != null){
            // An empty or missing titleContent falls back to a fixed constant string.
            titleView.setText(TextUtils.isEmpty(optionObj.getString(DataParser.Parent.titleContent)) ?
                    M.b(74372) : optionObj.getString(DataParser.Parent.titleContent));

            String titleSize = optionObj.getString(DataParser.Parent.titleSize);
            if(!TextUtils.isEmpty(titleSize)){
                // Float.valueOf throws NumberFormatException on a non-numeric size.
                // setTextSize(float) reads the number as scaled pixels.
                titleView.setTextSize(Float.valueOf(titleSize));
            }

            TextPaint textPaint = titleView.getPaint();
            // Only the two constant strings take effect. Any other value, null included, leaves
            // the paint's fake-bold flag unchanged.
            if(M.b(74373).equals(optionObj.getString(DataParser.Parent.titleBold))){
                textPaint.setFakeBoldText(false);
            }else if(M.b(74374).equals(optionObj.getString(DataParser.Parent.titleBold))){
                textPaint.setFakeBoldText(true);
            }

            String titleColor = optionObj.getString(DataParser.Parent.titleColor);
            // A color is applied only when it starts with the constant prefix. Color.parseColor
            // still throws IllegalArgumentException for text it cannot parse.
            if(!TextUtils.isEmpty(titleColor) && titleColor.startsWith(M.b(74375))){
                titleView.setTextColor(Color.parseColor(titleColor));
            }

            // These are the same two constants as the bold check. The first selects start
            // alignment and the second end alignment. Any other value keeps the current alignment.
            if(M.b(74373).equals(optionObj.getString(DataParser.Parent.textAlignment))){
                titleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }else if(M.b(74374).equals(optionObj.getString(DataParser.Parent.textAlignment))){
                titleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            }
            // The top padding clears the status bar plus 6 dp. At density 2.0 that is 12 px plus
            // the status bar height.
            rootLayout.setPadding(0, dip2px(6) + StatusBarUtils.getStatusBarHeight(context),0,0);
        }
    }
    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    public TemplateTitleHorizontalAdapter(Context context, String templateId) {
        super(context, templateId);
    }

    /**
     * For positive input this rounds to the nearest pixel. For example, 6 dp at density 1.5 gives
     * 9.0 + 0.5 = 9.5, which the cast truncates to 9.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
