/*
 * Base for the nested row adapters: it holds the parsed product list and the whole template JSON,
 * inflates every row from one layout and passes each row with that JSON to the subclass's
 * bindItem. setData must run before any binding, since onBindViewHolderEvent indexes items and
 * items is assigned in setData. Row clicks reach the outside through OnItemClickListener, whose
 * onClick receives the adapter position.
 */
package com.mobile.mbank.template.product.adapter.list;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class TemplateProductListItemBaseAdapter extends BaseRecyclerViewAdapter {
    private final int layoutId;
    protected List<JSONObject> items;
    public Context mContext;
    protected JSONObject data;
    protected String templateName;
    protected OnItemClickListener itemClickListener;

    public TemplateProductListItemBaseAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    /**
     * Replaces the list with a fresh copy of productList and redraws every row. templateData also
     * becomes the parent JSON handed to bindItem.
     */
    public void setData(String templateName, JSONObject templateData) {
        this.templateName = templateName;
        this.data = templateData;
        List<JSONObject> list = new ArrayList<>();
        JSONArray products = templateData.getJSONArray(DataParser.Parent.productList);
        for (int i = 0; i < products.size(); i++) {
            list.add(products.getJSONObject(i));
        }
        items = list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    protected abstract void bindItem(CommonViewHolder viewHolder, JSONObject item, int position,
                                     JSONObject data);

    @Override
    public void onBindViewHolderEvent(CommonViewHolder helper, final int position) {
        JSONObject item = items.get(position);
        bindItem(helper, item, position, data);
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, final int viewType) {
        // viewType is ignored, because every row uses the single layout given to the constructor.
        return CommonViewHolder.createViewHolder(mContext, parent, layoutId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
