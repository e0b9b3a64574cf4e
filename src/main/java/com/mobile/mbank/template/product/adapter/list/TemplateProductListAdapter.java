/*
 * Renders one product-list template block as a vertical RecyclerView sized to hold every product
 * row, filled by a nested row adapter. initViews reads the product array from the block's JSON,
 * builds the row adapter with the block's productDesc array and routes each row click to
 * HandlerClick with that product's action object. bindData later passes the whole block JSON to
 * the row adapter's setData, which rebuilds its own product list and refreshes the rows. bindData
 * casts the adapter that initViews installed, so initViews has to run first.
 */
package com.mobile.mbank.template.product.adapter.list;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import java.util.ArrayList;
import java.util.List;

public class TemplateProductListAdapter extends FixedTemplateGroupAdapter {
    @Override
    protected int getLayoutId(JSONObject item) {
        return R.layout.template_finance_item_2;
    }

    @Override
    protected void initViews(CommonViewHolder holder, final JSONObject data) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_finance_item_list_2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Each row is dp78_5 tall, so the list's height is that value times the product count:
        // three products give 3 × dp78_5 pixels. An empty array falls back to one row's height so
        // the block never collapses to zero.
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.dp78_5);
        int defHeight = itemHeight;
        final List<JSONObject> list = new ArrayList<>();
        JSONArray products = data.getJSONArray(DataParser.Parent.productList);
        for (int i = 0; i < products.size(); i++) {
            list.add(products.getJSONObject(i));
        }
        if (list.size() > 0) {
            itemHeight = context.getResources().getDimensionPixelSize(R.dimen.dp78_5) * list.size();
        } else {
            itemHeight = defHeight;
        }
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fixed size is valid here because the height was just set explicitly from the product
        // count.
        recyclerView.setHasFixedSize(true);
        TemplateProductListItemBaseAdapter adapter = createItemAdapter(data.getJSONArray(DataParser.Parent.productDesc));
        adapter.setDateList(list, true);
        adapter.setOnItemClickListener(new TemplateProductListItemBaseAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position is looked up in the list captured in initViews, not in the list
                // setData builds later, so both must come from the same product order.
                HandlerClick.push(context, list.get(position).getJSONObject(DataParser.ProductList.action));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_finance_item_list_2);
        ((TemplateProductListItemBaseAdapter) recyclerView.getAdapter()).setData(templateName, data);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    public TemplateProductListAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    /**
     * The productDesc array is passed through so each row can find its rate description by product
     * type.
     */
    private TemplateProductListItemBaseAdapter createItemAdapter(JSONArray desc) {
        return new TemplateProductListItemAdapter(context, R.layout.template_finance_item_2_2, desc);
    }

}
