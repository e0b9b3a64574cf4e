/*
 * Shows a large-icon menu template as a three-column grid of V3TemplateMenuGridLargeItemAdapter
 * cells, one per entry of the data's menus array. initViews does nothing. Each bindData call
 * builds a new layout manager, item adapter and click listener. A tap pushes the entry's action
 * and actionContext to HandlerClick, then reports one of the entry's values to
 * HandlerClick.updateUseMenu.
 */
package com.mobile.mbank.template.hk.menugrid;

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
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class V3TemplateMenuGridLargeAdapter extends FixedTemplateGroupAdapter {
    public V3TemplateMenuGridLargeAdapter(Context context, String name) {
        super(context, name);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject parentData) {
        return R.layout.v3_template_menu_grid_large;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject parentData) throws Exception {

    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) throws Exception {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.template_gird_recycler);
        List<JSONObject> itemList =new ArrayList<JSONObject>();
        // The menus, action and actionContext keys come from the menuhome DataParser. The item
        // adapter reads imageUrl and title through this package's DataParser instead.
        JSONArray array = data.getJSONArray(com.mobile.mbank.template.hk.menuhome.DataParser.Parent.menus);
        for (int i = 0; i < array.size(); i++) {
            itemList.add(array.getJSONObject(i));
        }
        // Always three columns; the data's columns key is not read.
        recyclerView.setLayoutManager(new GridLayoutManager(this.context,3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        V3TemplateMenuGridLargeItemAdapter adapter = new V3TemplateMenuGridLargeItemAdapter(context, R.layout.v3_template_menu_grid_large_item);
        // A new adapter is created on every bind, which replaces the previous adapter and its
        // listener.
        adapter.setDateList(itemList, true);
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                JSONObject item = (JSONObject) data;
                //处理点击事件
                HandlerClick.push(context, item.getJSONObject(com.mobile.mbank.template.hk.menuhome.DataParser.Child.action), item.getJSONObject(com.mobile.mbank.template.hk.menuhome.DataParser.Child.actionContext));
                // Runs after push, with the entry's value under a string-table key; fastjson's
                // getString gives null if the entry lacks that key.
                HandlerClick.updateUseMenu(item.getString(StringTable.get(61394)));
            }
        });
    }


    public int dip2px(float dpValue) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
