/*
 * Shows a block's menu entries as a horizontally scrolling row of grid cells. initViews copies the
 * block's menus array into a list and sets up the RecyclerView with a horizontal layout manager,
 * spacing and animator. It then attaches a non-compact TemplateMenuHomeItemHKAdapter and routes
 * item clicks to HandlerClick.push. bindData later takes that same adapter back from the
 * RecyclerView and passes it the whole block, so it depends on initViews having already run on the
 * same holder.
 */
package com.mobile.mbank.template.hk.menuhome;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.grid.util.OnItemClickListener;
import com.mobile.mbank.template.grid.util.SpacesItemNewDecoration;

import java.util.ArrayList;
import java.util.List;

public class TemplateMenuHomeHKAdapter extends FixedTemplateGroupAdapter {

    public TemplateMenuHomeHKAdapter(Context c, String catalogId) {
        super(c, catalogId);
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_menu_home_hk;
    }

    @Override
    protected void initViews(CommonViewHolder viewHolder, final JSONObject data) throws Exception {
        //配置第一行Button
        final LinearLayout gridLl = (LinearLayout) viewHolder.getView(R.id.template_gird_02_parent);
        final RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.template_gird_recycler);
        List<JSONObject> list = new ArrayList<>();
        // fastjson returns null for a missing menus key, and the size() call in the loop then
        // throws, so every block bound here must carry that array.
        JSONArray dataArray = data.getJSONArray(DataParser.Parent.menus);
        for (int i = 0; i < dataArray.size(); i++) {
            JSONObject json = dataArray.getJSONObject(i);
            list.add(json);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Example at density 3.0: padding10 is 30 px and padding20 is 60 px.
        int padding10 = dip2px(10f);
        int padding20 = dip2px(20f);
        recyclerView.addItemDecoration(new SpacesItemNewDecoration(padding20, padding10));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // false selects the non-compact branch of bindItem, which reads the imageUrl and title
        // keys of each entry.
        TemplateMenuHomeItemHKAdapter itemAdapter = new TemplateMenuHomeItemHKAdapter(context, R.layout.template_menu_home_item_hk, false);
        itemAdapter.setDateList(list,true);
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                // data is the cell tag set in the item adapter's onBindViewHolderEvent, which is
                // one entry of the menus list, so the cast holds for cells bound there.
                JSONObject json = (JSONObject)data;
                HandlerClick.push(context, json.getJSONObject(DataParser.Child.action), json.getJSONObject(DataParser.Child.actionContext));
            }
        });
    }

    @Override
    protected void bindData(CommonViewHolder viewHolder, final JSONObject data) throws Exception {
        //配置第1层的按钮
        final RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.template_gird_recycler);
        // The cast relies on initViews having set a TemplateMenuHomeItemHKAdapter; setData then
        // rebuilds the item list from this block's menus.
        TemplateMenuHomeItemHKAdapter itemAdapter = (TemplateMenuHomeItemHKAdapter) recyclerView.getAdapter();
        itemAdapter.setData(data);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * Converts dp to whole pixels, rounding to nearest: 10dp at density 2.75 gives 27.5 + 0.5 =
     * 28.
     */
    public int dip2px(float dpValue) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
