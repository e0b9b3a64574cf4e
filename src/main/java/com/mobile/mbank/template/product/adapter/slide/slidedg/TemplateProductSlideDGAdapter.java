/*
 * Shows a product group as one RecyclerView, with its layout manager and item adapter chosen from
 * the parent's uiStyle. initViews stores the RecyclerView, has createItemAdapter configure it and
 * build the item adapter, and copies productList into a list. For one uiStyle with fewer than
 * three products, it appends a null placeholder. Clicks on an item with an action go to
 * HandlerClick.push. bindData later passes templateName and the parent data to the item adapter
 * that initViews attached.
 */
package com.mobile.mbank.template.product.adapter.slide.slidedg;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateProductSlideDGAdapter extends FixedTemplateGroupAdapter {

    /**
     * Must be assigned before createItemAdapter runs, because that method sets the layout manager
     * on it.
     */
    private RecyclerView recyclerView;

    public TemplateProductSlideDGAdapter(Context context, String template) {
        super(context, template);
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject parentData) {
        recyclerView = holder.getView(R.id.rv_template_finance_slide_list);

        final TemplateSlideBaseAdapter itemAdapter = createItemAdapter(parentData.getString(DataParser.Parent.productDesc), parentData.getString(DataParser.Parent.uiStyle));

        // The products are copied into a mutable list so a placeholder can be appended.
        final List<JSONObject> list = new ArrayList<>();
        JSONArray jsonArray = parentData.getJSONArray(DataParser.Parent.productList);
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(jsonArray.getJSONObject(i));
        }
        // For this uiStyle, a short list gets one null entry appended. Example: 2 products become
        // 3 entries. The DG item adapter skips filling a null item.
        if(TextUtils.equals(parentData.getString(DataParser.Parent.uiStyle), StringTable.get(22852)) &&
                list.size() < 3 ){
            //添加占位方块
            list.add(null);
        }

        itemAdapter.setDateList(list, true);

        itemAdapter.setOnItemClickListener(new TemplateSlideBaseAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // Items without an action object ignore the click.
                if (list.get(pos).getJSONObject(DataParser.ProductList.action) == null) {
                    return;
                }
                HandlerClick.push(context, list.get(pos).getJSONObject(DataParser.ProductList.action), list.get(pos).getJSONObject(DataParser.ProductList.actionContext));
            }
        });

        recyclerView.setAdapter(itemAdapter);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject parentData) {
        // Relies on initViews having already attached a TemplateSlideBaseAdapter to this holder's
        // RecyclerView.
        TemplateSlideBaseAdapter adapter = (TemplateSlideBaseAdapter) ((RecyclerView) holder.getView(R.id.rv_template_finance_slide_list)).getAdapter();
        adapter.setData(templateName, parentData);

    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * For the linear uiStyle, the list scrolls horizontally with the DG item adapter, and
     * productDesc is passed as that adapter's image URL. Any other uiStyle gets a three-column
     * grid with the three-item adapter.
     */
    private TemplateSlideBaseAdapter createItemAdapter(String productDesc, String uiStyle) {
        TemplateSlideBaseAdapter adapter;
        if (TextUtils.equals(uiStyle, StringTable.get(22851))) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);

            adapter = new TemplateProductSlideDGItemAdapter(context, R.layout.template_finance_item_slide_dg, productDesc);
        } else {
            // Vertical scrolling is turned off, so the grid does not scroll on its own inside the
            // outer list.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);

            adapter = new TemplateProductSlideThreeItemAdapter(context, R.layout.template_finance_item_7_1);
        }

        return adapter;

    }


    @Override
    protected int getLayoutId(JSONObject parentData) {
        // Every group uses the same layout, whatever the parent data holds.
        return R.layout.template_finance_slide_dg;
    }
}
