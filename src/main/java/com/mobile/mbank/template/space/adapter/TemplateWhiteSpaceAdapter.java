/*
 * Draws a blank spacer block whose height and background color come from the template config. All
 * the work happens in initViews and bindData does nothing, so later data never changes the spacer.
 */
package com.mobile.mbank.template.space.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ColorUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;

import app.scanner.StringTable;

import java.util.List;

public class TemplateWhiteSpaceAdapter extends FixedTemplateGroupAdapter {


    @Override
    protected void initViews(CommonViewHolder holder, JSONObject config) {
        LinearLayout spaceParent = (LinearLayout) holder.getView(R.id.template_space_parent);
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height string is parsed as dp, and a missing or non-numeric value throws; "10" at
        // density 3.0 gives (int)(30 + 0.5) = 30 px.
        lp.height = dip2px(Float.parseFloat(config.getString(DataParser.Parent.height)));
        spaceParent.setLayoutParams(lp);
        // ColorUtil parses the config color, with a table string as its second argument.
        spaceParent.setBackgroundColor(ColorUtil.parseColor(config.getString(DataParser.Parent.color), StringTable.get(122113)));

    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
    }

    public TemplateWhiteSpaceAdapter(Context context, String templatesName) {
        super(context, templatesName);
    }

    @Override
    protected int getLayoutId(JSONObject type) {
        return R.layout.template_white_space;
    }

    public int dip2px(float dpValue) {
        // Reads the context field kept by the base class.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
