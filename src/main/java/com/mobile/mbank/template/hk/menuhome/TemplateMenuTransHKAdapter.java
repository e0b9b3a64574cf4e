/*
 * Shows a block's menu entries as a horizontal row of cells using the transaction layouts. It is
 * set up like the home menu adapter: initViews builds the list from menus, configures the
 * RecyclerView and attaches a non-compact TemplateMenuHomeItemHKAdapter whose clicks go to
 * HandlerClick.push. Unlike that adapter, it keeps the RecyclerView in a field. bindData then
 * hands the block to the item adapter and calls applyPadding, which shifts the row's top padding
 * by a cached offset, so initViews must run before bindData.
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
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.grid.util.OnItemClickListener;
import com.mobile.mbank.template.grid.util.SpacesItemNewDecoration;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateMenuTransHKAdapter extends FixedTemplateGroupAdapter {

    public TemplateMenuTransHKAdapter(Context c, String catalogId) {
        super(c, catalogId);
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_menu_trans_hk;
    }

    @Override
    protected void initViews(CommonViewHolder viewHolder, final JSONObject data) throws Exception {
        //配置第一行Button
        final LinearLayout gridLl = (LinearLayout) viewHolder.getView(R.id.template_gird_02_parent);
        // Stored in the field rather than a local because applyPadding reads it later, outside any
        // holder.
        recyclerView = (RecyclerView) viewHolder.getView(R.id.template_gird_recycler);
        List<JSONObject> list = new ArrayList<>();
        JSONArray dataArray = data.getJSONArray(DataParser.Parent.menus);
        for (int i = 0; i < dataArray.size(); i++) {
            JSONObject json = dataArray.getJSONObject(i);
            list.add(json);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        int padding10 = dip2px(10f);
        int padding20 = dip2px(20f);
        recyclerView.addItemDecoration(new SpacesItemNewDecoration(padding20, padding10));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Uses the transaction item layout; false keeps the non-compact keys imageUrl and title.
        TemplateMenuHomeItemHKAdapter itemAdapter = new TemplateMenuHomeItemHKAdapter(context, R.layout.template_menu_trans_item_hk, false);
        itemAdapter.setDateList(list,true);
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                JSONObject json = (JSONObject)data;
                HandlerClick.push(context, json.getJSONObject(DataParser.Child.action), json.getJSONObject(DataParser.Child.actionContext));
            }
        });
    }

    /**
     * Set only in initViews; applyPadding uses this field, not the local of the same name in
     * bindData.
     */
    private RecyclerView recyclerView;
    @Override
    protected void bindData(CommonViewHolder viewHolder, final JSONObject data) throws Exception {
        //配置第1层的按钮
        final RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.template_gird_recycler);
        TemplateMenuHomeItemHKAdapter itemAdapter = (TemplateMenuHomeItemHKAdapter) recyclerView.getAdapter();
        itemAdapter.setData(data);
        // Runs after setData on every bind, so the padding is recomputed from the current cache
        // value each time.
        applyPadding();
    }

    // Top padding is reduced by the cached offset value
    private void applyPadding(){
        // The offset is read as a string from the app cache and logged before it is parsed.
        String offsetValue = AppCache.getInstance().getCache(StringTable.get(46480), true);
        String log = StringTable.get(46481)+offsetValue;
        MPLogger.info(StringTable.get(46482),log);
        int padding20 = dip2px(20f);
        int padding30 = dip2px(30f);
        // Integer.valueOf throws NumberFormatException if the cached value is null or not an
        // integer, which stops bindData.
        int offset = Integer.valueOf(offsetValue);
        // Example at density 3: top = 60 - offset, so an offset of 20 gives 40 px; any offset
        // above 60 makes the top padding negative. The bottom stays at 90 px.
        recyclerView.setPadding(0, padding20-offset, 0, padding30);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * Rounds dp to pixels: 30dp at density 2 gives 60.
     */
    public int dip2px(float dpValue) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
