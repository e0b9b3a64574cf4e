/*
 * Floor renderer using the template_default_item layout. Binding does nothing; only initViews
 * acts, setting the parent's background for one template type.
 */
package com.mobile.mbank.fixedtemplate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.navigationbar.DataParser;

import app.scanner.StringTable;

import java.util.List;

public class TemplateDefaultAdapter extends FixedTemplateGroupAdapter {
    private final String templateType;


    public TemplateDefaultAdapter(Context context, String templateName) {
        super(context, templateName);
        // templateType holds the same value as templateName.
        this.templateType = templateName;
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
    }


    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) {
        FrameLayout layout = (FrameLayout)holder.getView(R.id.template_default_parent);
        // Runs only when the template name equals StringTable key 11605; other names leave the
        // background as the layout defines it.
        if (!TextUtils.isEmpty(templateType) && TextUtils.equals(templateType, StringTable.get(11605))){
            // The background is black only when navigationBarFloat equals StringTable key 11606.
            // Any other value, including empty or missing, gives transparent. data must not be
            // null here.
            if (!TextUtils.isEmpty(data.getString(DataParser.Parent.navigationBarFloat))) {
                String navigationBarFloat = data.getString(DataParser.Parent.navigationBarFloat);
                if (StringTable.get(11606).equals(navigationBarFloat)){
                    layout.setBackgroundColor(Color.BLACK);
                }else {
                    layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }else {
                layout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }


    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_default_item;
    }


    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
