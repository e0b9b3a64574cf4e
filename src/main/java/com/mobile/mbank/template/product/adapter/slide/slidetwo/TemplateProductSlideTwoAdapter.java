/*
 * Shows a product group as a horizontally scrolling row of product cards. getLayoutId gives the
 * outer layout. initViews sets up the RecyclerView once, with a horizontal layout manager and an
 * item adapter holding the group's productDesc array and a copy of its productList. bindData later
 * hands the whole group object and the template name to that same adapter. A tap on a card pushes
 * that product's action object through HandlerClick.
 */
package com.mobile.mbank.template.product.adapter.slide.slidetwo;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;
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

import java.util.ArrayList;
import java.util.List;

public class TemplateProductSlideTwoAdapter extends FixedTemplateGroupAdapter {

    public TemplateProductSlideTwoAdapter(Context context,String templateName) {
        super(context,templateName);
    }

    private TemplateSlideBaseAdapter createItemAdapter(JSONArray descList) {
        return new TemplateProductSlideTwoItemAdapter(context, R.layout.template_finance_item_6_1, descList);
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_finance_item_6;
    }

    @Override
    protected void initViews(final CommonViewHolder holder, final JSONObject data) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_finance_item_list_6);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // The description array is passed as it is; the item adapter matches each product's type
        // against it when binding a card.
        final TemplateSlideBaseAdapter itemAdapter = createItemAdapter(data.getJSONArray(DataParser.Parent.productDesc));

        final ArrayList<JSONObject> dateList = new ArrayList<>();

        // data must hold a productList array; fastjson returns null for a missing key, and the
        // loop would then throw.
        JSONArray productList = data.getJSONArray(DataParser.Parent.productList);
        for (int i = 0; i < productList.size(); i++) {
            JSONObject item = productList.getJSONObject(i);
            dateList.add(item);
        }
        itemAdapter.setDateList(dateList,true);
        itemAdapter.setOnItemClickListener(new TemplateSlideBaseAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // position indexes the list built above, so it follows the order in which the
                // cards were added.
                HandlerClick.push(context,dateList.get(position).getJSONObject(DataParser.ProductList.action));
            }
        });

        recyclerView.setAdapter(itemAdapter);

    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_finance_item_list_6);
        // Relies on initViews having put the adapter on this RecyclerView; without it getAdapter
        // returns null and setData throws.
        TemplateSlideBaseAdapter itemAdapter = (TemplateSlideBaseAdapter) recyclerView.getAdapter();

        itemAdapter.setData(templateName,data);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
