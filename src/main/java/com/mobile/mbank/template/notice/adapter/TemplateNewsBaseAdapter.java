/*
 * Base for news-style template adapters built on FixedTemplateGroupAdapter. initViews looks up a
 * type TextView and a description TextView in the row holder and keeps them in protected fields
 * for subclasses. bindData does nothing, so binding is left to subclasses.
 * TemplateNoticeOneAdapter overrides both methods without calling these.
 */
package com.mobile.mbank.template.notice.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;

/**
 * 新闻信息展示
 */
public abstract class TemplateNewsBaseAdapter extends FixedTemplateGroupAdapter{

    protected TextView typeView;
    protected TextView descView;

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject jsonObj) {
        typeView = (TextView)holder.getView(R.id.iv_template_news_item_type);
        descView = (TextView)holder.getView(R.id.iv_template_news_item_desc);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject jsonObject) {

    }

    public TemplateNewsBaseAdapter(Context context, String templateName) {
        super(context, templateName);
    }

}
