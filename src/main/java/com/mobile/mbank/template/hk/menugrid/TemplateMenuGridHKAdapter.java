/*
 * Renders a menu-grid template as a RecyclerView on a coloured background, with one cell per entry
 * of the template's menus array and a column count taken from the data. initViews builds the grid
 * and its TemplateGridDataHKAdapter from the template object. bindData later gives the new object
 * to that same adapter through setData, so initViews must already have run on the holder. A tap
 * pushes the entry's action and actionContext to HandlerClick. For entries with one particular key
 * value, a logged-in user first goes through a debit-card list query, and the push runs only from
 * its callback.
 */
package com.mobile.mbank.template.hk.menugrid;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.Listener.CallBackListener;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.service.DebitCardService;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public class TemplateMenuGridHKAdapter extends FixedTemplateGroupAdapter {
    public TemplateMenuGridHKAdapter(Context context, String name) {
        super(context, name);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject parentData) {
        return R.layout.template_menugrid_hk;
    }

    /**
     * columns must be a decimal integer string; Integer.valueOf throws NumberFormatException on
     * null or other text. GridLayoutManager also rejects a span count below 1. For example, "4"
     * puts four cells in each row.
     */
    private GridLayoutManager createGridLayoutManager(String columns){
        int spanCount = Integer.valueOf(columns);
        return new GridLayoutManager(this.context,spanCount);
    }

    @Override
    protected void initViews(CommonViewHolder holder, final JSONObject parentData) throws Exception {
        LinearLayout parent = (LinearLayout) holder.getView(R.id.template_gird_02_parent);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.template_gird_recycler);
        final String shadow = parentData.getString(DataParser.Parent.shadow);
        // The shadow drawable is used only when shadow equals the string-table value. Any other
        // value, including a missing key (null), gives a transparent background.
        if(StringTable.get(118139).equals(shadow)){
            recyclerView.setBackgroundResource(R.drawable.grid_shadow);
        }else{
            recyclerView.setBackgroundColor(0x00000000);
        }
        //设置外层的背景色
        parent.setBackgroundColor(Color.parseColor(parentData.getString(DataParser.Parent.bgColor)));

        // fastjson's getJSONArray returns null for a missing menus key, so the size call below
        // throws in that case. Each element is read as a JSONObject.
        List<JSONObject> itemList =new ArrayList<JSONObject>();
        JSONArray array = parentData.getJSONArray(DataParser.Parent.menus);
        for (int i = 0; i < array.size(); i++) {
            itemList.add(array.getJSONObject(i));
        }
        GridLayoutManager  gridLayoutManager = createGridLayoutManager(parentData.getString(DataParser.Parent.columns));
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        final TemplateGridDataHKAdapter adapter = new TemplateGridDataHKAdapter(context, R.layout.template_menugrid_item_hk);
        adapter.setDateList(itemList, true);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                // The cast relies on the tag passed by TemplateGridDataHKAdapter being the bound
                // JSONObject entry.
                final JSONObject item = (JSONObject) data;
                //处理点击事件
                if(StringTable.get(42248).equals(item.getString(StringTable.get(42247)))){
                    // A logged-in user waits for qryCardList, and the push runs only when its
                    // callback's next() is called. A logged-out user is pushed at once, as are
                    // entries whose key value does not match.
                    if(AppCache.getInstance().isLogin()){
                        // ServiceLoader's iterator().next() throws NoSuchElementException when no
                        // DebitCardService provider is registered.
                        DebitCardService debitCardService = ServiceLoader.load(DebitCardService.class).iterator().next();
                        if(debitCardService !=null){
                            debitCardService.qryCardList(context, new CallBackListener() {
                                @Override
                                public void next() {
                                    HandlerClick.push(context, item.getJSONObject(DataParser.Child.action), item.getJSONObject(DataParser.Child.actionContext));
                                }
                            });
                        }
                    }else{
                        HandlerClick.push(context, item.getJSONObject(DataParser.Child.action), item.getJSONObject(DataParser.Child.actionContext));
                    }
                }else{
                    HandlerClick.push(context, item.getJSONObject(DataParser.Child.action), item.getJSONObject(DataParser.Child.actionContext));
                }
            }
        });
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) throws Exception {
        // Reuses the adapter that initViews installed; the cast and setData fail if initViews has
        // not set it on this holder's RecyclerView.
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.template_gird_recycler);
        TemplateGridDataHKAdapter adapter = (TemplateGridDataHKAdapter) recyclerView.getAdapter();
        adapter.setData(data);
    }

    public int dip2px(float dpValue) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
