/*
 * Base RecyclerView adapter for a row of product cards. setData copies the parent's product array
 * into items and refreshes the list; onBindViewHolderEvent then hands each item, its position and
 * the whole parent object to the subclass's bindItem. Subclasses report taps through
 * itemClickListener, which receives the tapped position.
 */
package com.mobile.mbank.template.product.adapter.slide;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.adapter.MultipleRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class TemplateSlideBaseAdapter extends MultipleRecyclerViewAdapter<JSONObject> {

    protected String templateName;
    protected JSONObject parentData;
    protected List<JSONObject> items;
    protected OnItemClickListener itemClickListener;
    public Context mContext;
    /**
     * Stays 0 when the one-argument constructor is used, so such subclasses need their own
     * onCreateViewHolderEvent to pick a layout.
     */
    private int layoutRes;
    public TemplateSlideBaseAdapter(Context context) {
        this.mContext = context;
    }

    protected abstract void bindItem(CommonViewHolder holder, JSONObject item, int i, JSONObject parent);

    public void setData(String templateName, JSONObject parent){
        this.templateName = templateName;
        this.parentData = parent;
        List<JSONObject> datas = new ArrayList<>();
        // parent must hold an array under productList, since size() is called on it without a null
        // check; an empty array leaves items empty.
        JSONArray productArray = parent.getJSONArray(DataParser.Parent.productList);
        for (int i = 0 ; i< productArray.size(); i++){
            datas.add(productArray.getJSONObject(i));
        }
        items = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        // position indexes items, so setData must have run before the first bind.
        bindItem(holder,items.get(position),position,parentData);
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup viewGroup, int viewType) {
        return CommonViewHolder.createViewHolder(mContext, viewGroup, layoutRes);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onClick(int pos);
    }

    public TemplateSlideBaseAdapter(Context context, int layoutRes) {
        this.mContext = context;
        this.layoutRes = layoutRes;
    }
}
