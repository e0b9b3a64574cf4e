/*
 * Group adapter that lays out a template's products as a horizontal strip. initViews builds it
 * once: a horizontal layout manager, a product item adapter, a list copied from the product array,
 * and a click handler that forwards a product's action objects to HandlerClick.push. bindData
 * later reloads that same item adapter with the whole template object through setData. Keys come
 * from the product package's DataParser. For one uiStyle value with fewer than three products, a
 * null entry is appended to the rows.
 */
package com.mobile.mbank.template.hk.slide;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.product.adapter.slide.slidedg.TemplateProductSlideDGItemAdapter;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 最后一个添加查看更多
 */
public class TemplateSlideMoreHKAdapter extends FixedTemplateGroupAdapter {
    /**
     * Refers to the list view of the holder last passed to initViews.
     */
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId(@NonNull JSONObject data) {
        return R.layout.template_more_slide_hk;
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    public TemplateSlideMoreHKAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected void initViews(@NonNull CommonViewHolder holder, @NonNull JSONObject data) {
        recyclerView = holder.getView(R.id.rv_template_slide_more_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        TemplateProductSlideDGItemAdapter templateProductSlideItemAdapter = new TemplateProductSlideDGItemAdapter(context, R.layout.template_finance_item_slide_dg,data.getString(com.mobile.mbank.template.product.adapter.slide.DataParser.Parent.productDesc));
        List<JSONObject> list = new ArrayList<>();
        JSONArray jsonArray = data.getJSONArray(com.mobile.mbank.template.product.adapter.slide.DataParser.Parent.productList);
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(jsonArray.getJSONObject(i));
        }
        // TextUtils.equals compares content and treats two nulls as equal. With the matching
        // uiStyle and 2 products, the list grows to 3 rows ending in null. With 3 or more
        // products, or any other uiStyle, it is left unchanged.
        if (TextUtils.equals(data.getString(com.mobile.mbank.template.product.adapter.slide.DataParser.Parent.uiStyle),StringTable.get(88138)) && list.size() < 3){
            list.add(null);
        }

        templateProductSlideItemAdapter.setDateList(list,true);
        // The handler reads from the list built in this method. It resolves positions against
        // these rows, including any trailing null, not against rows loaded later through setData.
        templateProductSlideItemAdapter.setOnItemClickListener(new com.mobile.mbank.template.product.adapter.slide.TemplateSlideBaseAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Products without an action object do nothing on click. The actionContext value
                // is passed on as read, so it may be null.
                if (list.get(position).getJSONObject(com.mobile.mbank.template.product.adapter.slide.DataParser.ProductList.action) == null) {
                    return;
                }
                HandlerClick.push(context,list.get(position).getJSONObject(com.mobile.mbank.template.product.adapter.slide.DataParser.ProductList.action),list.get(position).getJSONObject(com.mobile.mbank.template.product.adapter.slide.DataParser.ProductList.actionContext));
            }
        });
        recyclerView.setAdapter(templateProductSlideItemAdapter);
    }

    @Override
    protected void bindData(@NonNull CommonViewHolder holder, @NonNull JSONObject data) {
        // Fetches the adapter that initViews set on this same list view, so initViews must have
        // run for this holder first.
        com.mobile.mbank.template.product.adapter.slide.TemplateSlideBaseAdapter templateProductSlideItemAdapter = (com.mobile.mbank.template.product.adapter.slide.TemplateSlideBaseAdapter) ((RecyclerView)holder.getView(R.id.rv_template_slide_more_list)).getAdapter();
        templateProductSlideItemAdapter.setData(templateName,data);
    }
}
