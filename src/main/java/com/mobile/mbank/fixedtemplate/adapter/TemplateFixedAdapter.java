/*
 * Floor renderer that inflates the template_fixed_item layout and adds no setup or binding, so
 * rows show the layout unchanged.
 */
package com.mobile.mbank.fixedtemplate.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;

import java.util.List;

public class TemplateFixedAdapter extends FixedTemplateGroupAdapter {
    public TemplateFixedAdapter(Context context, String templateName) {
        super(context, templateName);
    }


    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) {
    }

    /**
     * Every data object gets the same layout; the data argument is ignored.
     */
    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_fixed_item;
    }


    @Override
    public List<String> getTemplateNames() {
        return null;
    }

}
