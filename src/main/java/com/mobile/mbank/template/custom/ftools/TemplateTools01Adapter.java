/*
 * Renders a tools block as a two-column grid inside a RecyclerView. initViews reads the toolList
 * array from the block's JSON, sets up the grid, spacing and a TemplateTools01DataAdapter, and
 * registers a click callback. bindData then takes that same adapter back from the RecyclerView and
 * reloads it from the current JSON. A tapped entry's nested target object is handed to
 * HandlerClick.push.
 */
package com.mobile.mbank.template.custom.ftools;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.grid.util.SpaceItemDecoration;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateTools01Adapter extends FixedTemplateGroupAdapter {

    public TemplateTools01Adapter(Context context, String templateKey) {
        super(context, templateKey);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject object) {
        return R.layout.template_tools_01;
    }

    /**
     * view初始化
     */
    @Override
    protected void initViews(CommonViewHolder holder, JSONObject object) throws Exception {
        RecyclerView mRecyclerView = holder.getView(R.id.template_tools_01_recycler);
        // The toolList key must be present: fastjson returns null for a missing array, and size()
        // would then throw.
        JSONArray contentArray = object.getJSONArray(DataParser.Parent.toolList);
        List<JSONObject> dataList = new ArrayList<>();
        for (int i = 0; i < contentArray.size(); i++) {
            dataList.add(contentArray.getJSONObject(i));
        }
        //设置布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        //设置增加或删除条目的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setHasFixedSize(true);

        // The 8 dp spacing is converted to pixels for the current screen density by dip2px.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, dip2px(8)));

        TemplateTools01DataAdapter toolsDataAdapter = new TemplateTools01DataAdapter(context, R.layout.template_tools_item_01);
        toolsDataAdapter.setDateList(dataList, true);
        mRecyclerView.setAdapter(toolsDataAdapter);
        // The object received is the card's tag set while binding the row, cast back to the row's
        // JSON. Its nested object under a fixed key is the navigation target.
        toolsDataAdapter.setmItemClickListener(new TemplateTools01DataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                JSONObject item = (JSONObject) object;
                JSONObject target = item.getJSONObject(StringTable.get(43479));
                HandlerClick.push(context, target);
            }
        });

    }

    /**
     * data内容绑定
     *
     * @param holder
     * @param object
     */
    @Override
    protected void bindData(CommonViewHolder holder, JSONObject object) throws Exception {
        RecyclerView mRecyclerView = holder.getView(R.id.template_tools_01_recycler);
        // Relies on initViews having already set this adapter on the RecyclerView. Otherwise
        // getAdapter returns null and setData would throw.
        TemplateTools01DataAdapter toolsDataAdapter = (TemplateTools01DataAdapter) mRecyclerView.getAdapter();
        toolsDataAdapter.setData(object);
    }


    /**
     * Adds 0.5 before truncating, so the result rounds to the nearest pixel. For example, 8 dp at
     * density 2.75 gives 22.0 + 0.5 = 22.5, which truncates to 22.
     */
    public int dip2px(float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
