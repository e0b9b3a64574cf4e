/*
 * Group adapter for a titled vertical list. initViews only looks up the title and list views.
 * bindData writes the title from a nested object, sets a vertical LinearLayoutManager, builds a
 * V3TemplateVerLIstItemAdapter over a copy of the data's array and attaches it. A row click is
 * routed to HandlerClick.push with two nested objects of the clicked row.
 */
package com.mobile.mbank.template.hk.slide;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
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

/**
 *
 *
 * @ClassName: V3TemplateVerListAdapter
 */
public class V3TemplateVerListAdapter extends FixedTemplateGroupAdapter {


    /**
     * Filled by initViews and used by bindData, so initViews must run first for the holder.
     */
    TextView titleView;
    RecyclerView listView;

    public V3TemplateVerListAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected int getLayoutId(@NonNull JSONObject data) {
        return R.layout.v3_template_ver_list;
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected void initViews(@NonNull CommonViewHolder holder, @NonNull JSONObject data) {
        titleView = holder.getView(R.id.tv_title);
        listView = holder.getView(R.id.rv_list);
    }

    @Override
    protected void bindData(@NonNull CommonViewHolder holder, @NonNull JSONObject data) {
        // data must contain the title object, or getString is called on the null that
        // getJSONObject returns.
        titleView.setText(data.getJSONObject(StringTable.get(37749)).getString(StringTable.get(37750)));
        // Runs on every bind, so each bind installs a fresh layout manager in place of the last.
        // No spacing decoration or fixed-size flag is set for this list.
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        V3TemplateVerLIstItemAdapter verLIstItemAdapter = new V3TemplateVerLIstItemAdapter(context, R.layout.v3_template_ver_list_item);

        List<JSONObject> list = new ArrayList<>();
        // A missing array makes size() throw. An empty one yields a list with no rows.
        JSONArray jsonArray = data.getJSONArray(StringTable.get(37751));
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(jsonArray.getJSONObject(i));
        }
        verLIstItemAdapter.setDateList(list);
        verLIstItemAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data) {
                // data is the clicked root view's tag as read by the item adapter. Either nested
                // object is passed as null when its key is absent.
                JSONObject action = (JSONObject) data;
                HandlerClick.push(context, action.getJSONObject(StringTable.get(11411)), action.getJSONObject(StringTable.get(11412)));
            }
        });
        listView.setAdapter(verLIstItemAdapter);
    }
}
