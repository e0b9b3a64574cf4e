/*
 * Base for floor renderers: subclasses supply a layout id, view setup and data binding, and this
 * class wraps them. onCreateViewHolder inflates the layout, tags the row view with this adapter,
 * then runs initViews; onBindViewHolder runs bindData. Exceptions from either hook are printed and
 * swallowed, so a failing floor still yields a holder.
 */
package com.mobile.mbank.fixedtemplate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;

import java.util.List;

/**
 * 楼层的adapter基类，对楼层的各种渲染特性的抽象类
 */
public abstract class FixedTemplateGroupAdapter {
    protected Context context;
    protected String templateName;

    public FixedTemplateGroupAdapter(Context context, String templateName) {
        this.context = context;
        this.templateName = templateName;
    }

    /**
     * 绑定数据,组件adapter复写
     */
    protected abstract void bindData(CommonViewHolder holder, JSONObject data) throws Exception;

    /**
     * 设置view的属性
     */
    protected abstract void initViews(CommonViewHolder holder, JSONObject data) throws Exception;

    /**
     * 获取布局id
     */
    protected abstract int getLayoutId(JSONObject data);

    /**
     * 获取所有支持的模板名称
     */
    public abstract List<String> getTemplateNames();

    /**
     * 获取CommonViewHolder
     */
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, JSONObject data) {
        CommonViewHolder viewHolder = CommonViewHolder.createViewHolder(context, parent, getLayoutId(data));
        // FixedTemplateAdapter casts this tag back to a group adapter when binding, so the tag
        // must be set before the holder is returned.
        viewHolder.getConvertView().setTag(this);
        try {
            initViews(viewHolder, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    public void onBindViewHolder(CommonViewHolder holder, JSONObject data) {
        try {
            bindData(holder, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a row again that a floor collapsed to zero height and GONE when it had nothing to show.
     */
    protected void showItemView(CommonViewHolder holder) {
        View itemView = holder.getConvertView();
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Only a height of exactly zero is reset; any other explicit height is kept, and the view
        // becomes VISIBLE either way.
        if (layoutParams != null && layoutParams.height == 0) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(layoutParams);
        }
        itemView.setVisibility(View.VISIBLE);
    }

}
