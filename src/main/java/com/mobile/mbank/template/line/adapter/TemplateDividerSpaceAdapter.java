/*
 * Builds a divider template. initViews reads divlineType and adds to the parent LinearLayout
 * either a plain View filled with colour or a DashLineView, depending on which table string the
 * type matches. Each line is 1 pixel high, fills the width and has left and right margins
 * converted from dp. Any other divlineType adds nothing, and bindData is empty, so all of the work
 * happens in initViews.
 */
package com.mobile.mbank.template.line.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ColorUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.template.line.view.DashLineView;

import app.scanner.StringTable;

import java.util.List;

public class TemplateDividerSpaceAdapter extends FixedTemplateGroupAdapter {
    public TemplateDividerSpaceAdapter(Context context, String model) {
        super(context, model);
    }

    @Override
    protected int getLayoutId(JSONObject data) {

        return R.layout.template_divider_space;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) {
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.template_divider_parent);
        String divlineType = data.getString(DataParser.Parent.divlineType);
        // Calling equals on the table string means a null divlineType falls through to the else
        // branch instead of throwing.
        if (StringTable.get(68937).equals(divlineType)) {
            View view = new View(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Sets a fixed height of 1 pixel, which overrides the WRAP_CONTENT height passed to
            // the constructor.
            layoutParams.height = 1;
            // Margins arrive as dp strings; for example, leftMargin "16" at density 2 becomes
            // 32px. A missing or non-numeric value makes Float.parseFloat throw.
            layoutParams.setMargins(dip2px(Float.parseFloat(data.getString(DataParser.Parent.leftMargin))), 0, dip2px(Float.parseFloat(data.getString(DataParser.Parent.rightMargin))), 0);
            view.setLayoutParams(layoutParams);
            // ColorUtil.parseColor is given table string 68938 as its second argument, the same
            // one the dashed branch uses.
            view.setBackgroundColor(ColorUtil.parseColor(data.getString(DataParser.Parent.color), StringTable.get(68938)));
            linearLayout.addView(view);
        } else {
            View view;
            String str = data.getString(DataParser.Parent.divlineType);
            if (StringTable.get(68939).equals(str)) {
                view = new DashLineView(context, ColorUtil.parseColor(data.getString(DataParser.Parent.color), StringTable.get(68938)));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // At 1 pixel high, DashLineView draws at getHeight()/2 = 0, so only the lower half
                // of its 3-pixel stroke falls inside the view.
                layoutParams.height = 1;
                layoutParams.setMargins(dip2px(Float.parseFloat(data.getString(DataParser.Parent.leftMargin))), 0, dip2px(Float.parseFloat(data.getString(DataParser.Parent.rightMargin))), 0);
                view.setLayoutParams(layoutParams);
                linearLayout.addView(view);
            }
        }


    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {

    }

    @Override
    public List<String> getTemplateNames() {
        // Returns null rather than a list, so callers of getTemplateNames must handle null.
        return null;
    }

    /**
     * 将dp转化为px
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
