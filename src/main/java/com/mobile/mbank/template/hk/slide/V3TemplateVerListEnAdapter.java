/*
 * Renders a titled vertical list. bindData sets the title from a nested object in the template
 * JSON, copies each element of a JSON array into a list, and hands that list to a
 * V3TemplateVerLIstItemEnAdapter on a vertical RecyclerView. Tapping a row passes two nested
 * objects of that row to HandlerClick.push. initViews must run before bindData, because bindData
 * writes to the views that initViews caches in fields.
 */
package com.mobile.mbank.template.hk.slide;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;

public class V3TemplateVerListEnAdapter extends FixedTemplateGroupAdapter {


    TextView titleView;
    RecyclerView recyclerView;

    @Override
    protected void initViews(CommonViewHolder viewHolder, JSONObject object) {
        titleView = (TextView) viewHolder.getView(R.id.tv_title);
        recyclerView = (RecyclerView) viewHolder.getView(R.id.rv_list);
    }

    @Override
    protected void bindData(CommonViewHolder viewHolder, JSONObject object) {
        titleView.setText(object.getJSONObject(M.b(53391)).getString(M.b(53392)));
        // A new layout manager and item adapter are built on every bind, so a rebind replaces the
        // previous list rather than updating it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        V3TemplateVerLIstItemEnAdapter itemAdapter = new V3TemplateVerLIstItemEnAdapter(context, R.layout.v3_template_ver_list_item_en);
        List<JSONObject> dataList = new ArrayList<>();
        JSONArray list = object.getJSONArray(M.b(53393));
        // fastjson's getJSONArray returns null for an absent key, so a template without this array
        // fails here on list.size().
        for (int i = 0; i < list.size(); i++) {
            dataList.add(list.getJSONObject(i));
        }
        itemAdapter.setDateList(dataList);
        itemAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item) {
                // The cast matches the elements put into dataList above; both nested objects are
                // looked up only when the row is tapped.
                JSONObject json = (JSONObject) item;
                HandlerClick.push(context, json.getJSONObject(M.b(51881)), json.getJSONObject(M.b(51882)));

            }
        });
        recyclerView.setAdapter(itemAdapter);

    }

    public V3TemplateVerListEnAdapter(Context context, String parentTemplateId) {
        super(context, parentTemplateId);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject object) {
        return R.layout.v3_template_ver_list_en;
    }
}
