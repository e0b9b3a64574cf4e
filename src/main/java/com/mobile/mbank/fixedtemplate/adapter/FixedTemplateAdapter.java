/*
 * Renders floor JSON objects, handing each row to a FixedTemplateGroupAdapter that
 * FixedTemplateBaseFactory picks by template name. Creating a row passes its data through the
 * registered intercepts and lets the group adapter build a holder tagged with itself; binding
 * reads that tag back. setDataList swaps in the list reference, while setDateList copies into c
 * and bumps the ProjectUtils floor background index for each matching floor.
 */
package com.mobile.mbank.fixedtemplate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.adapter.MultipleRecyclerViewAdapter;
import com.mobile.mbank.fixedtemplate.util.FixedTemplateBaseFactory;
import com.mobile.mbank.fixedtemplate.util.ProjectUtils;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class FixedTemplateAdapter extends MultipleRecyclerViewAdapter<JSONObject> {
    private final Context context;
    public List<JSONObject> adFloors = new ArrayList<>();

    //数据拦截器列表
    List<ItemIntercept> intercepts;

    public FixedTemplateAdapter(Context context){
        this.context = context;
    }


    @Override
    public void onBindViewHolderEvent(CommonViewHolder viewHolder, int position) {
        if (viewHolder != null){
            // The tag holds the group adapter that created this holder, so binding reuses that
            // adapter without looking up the template again.
            JSONObject rowObj = c.get(position);
            FixedTemplateGroupAdapter groupAdapter = (FixedTemplateGroupAdapter) viewHolder.getConvertView().getTag();
            JSONObject data = rowObj.getJSONObject(StringTable.get(99683));
            groupAdapter.onBindViewHolder(viewHolder, data);
        }

    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int position) {
        JSONObject jsonObject = getItem(position);
        //模板名称
        String templateName = jsonObject.getString(StringTable.get(99684));
        // A null or empty name falls back to the name at StringTable key 99685.
        if (TextUtils.isEmpty(templateName)){
            templateName = StringTable.get(99685);
        }
        FixedTemplateGroupAdapter groupAdapter = FixedTemplateBaseFactory.newTemplateAdapter(context, templateName);
        JSONObject data = jsonObject.getJSONObject(StringTable.get(99686));
        // Intercepts run in the order they were added and chain: each receives the previous one's
        // output, so one that returns null passes null onward. They run only when a holder is
        // created, not when it is rebound.
        if (intercepts != null && intercepts.size() > 0){
            for (ItemIntercept intercept : intercepts){
                data = intercept.intercept(templateName, data);
            }
        }
        return groupAdapter.onCreateViewHolder(parent,data);
    }

    @Override
    public int getMultipleView(int position) {
        return position;
    }


    public void setDataList(List<JSONObject> dataList) {
        // Keeps the caller's list itself, not a copy.
        this.c = dataList;
        notifyDataSetChanged();
    }

    /**
     * 添加新的数据
     */
    @Override
    public void setDateList(List<JSONObject> dataList) {
        // A null argument or a null c leaves everything unchanged, without a notify.
        if (dataList == null || c == null) {
            return;
        }
        // Counting happens before the copy, once per matching floor on every call, so passing the
        // same floors twice counts them twice.
        increaseBgIndexForFloors(dataList);
        // If both are the same list, clearing it before addAll would empty it and lose every row.
        if (c != dataList) {
            c.clear();
            c.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * 对数据里所有楼层，匹配指定模板的楼层使楼层背景索引自增
     */
    private void increaseBgIndexForFloors(List<JSONObject> dataList) {
        try {
            // One exception ends the loop, so floors after it are not counted; null entries are
            // skipped.
            for (JSONObject floor : dataList){
                if (floor != null){
                    if (StringTable.get(99681).equals(floor.getString(StringTable.get(99682)))){
                        ProjectUtils.increaseCurrentFloorBgIndex();
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 替换楼层
     * @param target 需要被替换的楼层
     * @param replace 要替换的楼层
     */
    public boolean replaceCell(@Nullable JSONObject target, @Nullable JSONObject replace){
        if (target != null && replace != null){
            // indexOf matches by equals, so only the first floor equal to target is replaced.
            int index = adFloors.indexOf(target);
            if (index >= 0){
                adFloors.set(index, replace);
                return true;
            }
        }
        return false;
    }

    /**
     * 添加楼层数据拦截器
     */
    public void addIntercepts(ItemIntercept itemIntercept){
        // The list is created on first use. Duplicates are allowed, so an intercept added twice
        // runs twice.
        if (intercepts == null){
            intercepts = new ArrayList<>();
        }
        intercepts.add(itemIntercept);
    }

    public boolean removeIntercepts(ItemIntercept itemIntercept){
        if (intercepts == null){
            return false;
        }
        return intercepts.remove(itemIntercept);
    }


    //楼层模板数据拦截器
    public interface ItemIntercept{
        /**
         * 楼层数据拦截器
         */
        JSONObject intercept(String floorName, JSONObject data);
    }

}
