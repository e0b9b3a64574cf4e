package com.mobile.mbank.template.product.adapter.three;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.product.adapter.slide.DataParser;
import com.mobile.mbank.template.product.adapter.slide.TemplateSlideBaseAdapter;
import com.mobile.mbank.template.product.adapter.slide.slidethree.TemplateProductSlideThreeItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Group adapter for the third product slide: one horizontal row of slide-three product cards.
 */
public class TemplateProductThreeAdapter extends FixedTemplateGroupAdapter {

    public TemplateProductThreeAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_finance_item_6;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_finance_item_list_6);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        final TemplateSlideBaseAdapter itemAdapter = new TemplateProductSlideThreeItemAdapter(context, R.layout.template_finance_item_7_1);
        final ArrayList<JSONObject> dateList = new ArrayList<>();
        JSONArray productList = data.getJSONArray(DataParser.Parent.productList);
        for (int i = 0; i < productList.size(); i++) {
            dateList.add(productList.getJSONObject(i));
        }
        itemAdapter.setDateList(dateList, true);
        itemAdapter.setOnItemClickListener(new TemplateSlideBaseAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                HandlerClick.push(context, dateList.get(position).getJSONObject(DataParser.ProductList.action));
            }
        });
        recyclerView.setAdapter(itemAdapter);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_finance_item_list_6);
        ((TemplateSlideBaseAdapter) recyclerView.getAdapter()).setData(templateName, data);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
