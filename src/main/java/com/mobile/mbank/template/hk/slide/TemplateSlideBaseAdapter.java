/*
 * Base adapter for slide templates whose rows are the JSON objects in a parent object's product
 * array. setData keeps the template name and the parent, copies each array element into a new list
 * and redraws. Each bind then passes the row object and the shared parent to the subclass's
 * bindItem. Rows are inflated from the layout id given to the two-argument constructor.
 */
package com.mobile.mbank.template.hk.slide;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.adapter.MultipleRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class TemplateSlideBaseAdapter extends MultipleRecyclerViewAdapter<JSONObject> {

    /**
     * Stays 0 when the one-argument constructor is used.
     */
    private int layoutId;
    public Context mContext;

    protected List<JSONObject> dataList;
    protected JSONObject parentData;
    protected String templateName;
    /**
     * Only stored here, and this class never calls it; subclasses decide when to invoke it.
     */
    protected TemplateSlideBaseAdapter.OnItemClickListener itemClickListener;


    public TemplateSlideBaseAdapter(Context context){
        this.mContext =context;
    }

    public void setData(String templateName, JSONObject data) {
        this.templateName =templateName;
        this.parentData = data;
        List<JSONObject> list = new ArrayList<>();
        // data must hold this array: fastjson's getJSONArray returns null for a missing key, and
        // size() on null throws. An empty array gives zero rows.
        JSONArray jsonArray = data.getJSONArray(DataParser.Parent.productList);
        for (int i = 0; i < jsonArray.size() ; i++) {
            list.add(jsonArray.getJSONObject(i));
        }
        // The list is replaced rather than appended to, so a second call drops the earlier rows.
        this.dataList = list;
        notifyDataSetChanged();
    }

    public TemplateSlideBaseAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }
    @Override
    public void onBindViewHolderEvent(@NonNull CommonViewHolder holder, int position) {
        bindItem(holder, dataList.get(position), position, parentData);
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup viewGroup, int viewType) {
        return CommonViewHolder.createViewHolder(mContext, viewGroup, layoutId);
    }

    protected abstract void bindItem(@NonNull CommonViewHolder holder, JSONObject dataObj, int position, JSONObject parentData);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
