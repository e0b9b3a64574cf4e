/*
 * Builds the hot-event template as a vertical RecyclerView whose rows are drawn by
 * HotEventAdapter. initViews fills the list from the template data and installs a click listener
 * that passes a nested object of the clicked item to HandlerClick.push. bindData later hands new
 * data to that same adapter, so it depends on initViews having run first to set recyclerView and
 * its adapter.
 */
package com.mobile.mbank.template.custom.hotevent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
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

public class TemplateHotEventAdapter extends FixedTemplateGroupAdapter implements View.OnClickListener {

    private RecyclerView recyclerView;
    private LinearLayout parentLayout;

    public TemplateHotEventAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_hot_event;
    }

    @Override
    protected void initViews(CommonViewHolder holder, final JSONObject data) {
        parentLayout = (LinearLayout) holder.getView(R.id.template_hot_event_parent);
        recyclerView = holder.getConvertView().findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //设置动画效果并固定尺寸
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);

        // This is the same extraction that HotEventAdapter.setData does, so the list is already
        // filled before bindData runs.
        List<JSONObject> mList = new ArrayList<>();
        JSONObject servicesList = data.getJSONObject(DataParser.Parent.servicesList);
        JSONArray dataArray = servicesList.getJSONArray(DataParser.ServicesList.list);
        for (int i = 0; i < dataArray.size(); i++) {
            mList.add(dataArray.getJSONObject(i));
        }
        // Buttons are shown only when the template's showBtn value equals a fixed StringTable
        // entry. TextUtils.equals returns false when that value is missing.
        HotEventAdapter adapter = new HotEventAdapter(context, R.layout.rv_item_hot_event,
                TextUtils.equals(StringTable.get(76004), data.getString(DataParser.Parent.showBtn)));
        adapter.setDateList(mList, true);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data) {
                // The listener receives the row's stored item, and the push uses one of the item's
                // nested objects, which is null if that key is absent.
                JSONObject dataList = (JSONObject) data;
                HandlerClick.push(context, dataList.getJSONObject(StringTable.get(92591)));
            }

        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        // The cast relies on the HotEventAdapter installed by initViews. recyclerView is null if
        // initViews has not run.
        HotEventAdapter adapter = (HotEventAdapter) recyclerView.getAdapter();
        adapter.setData(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
