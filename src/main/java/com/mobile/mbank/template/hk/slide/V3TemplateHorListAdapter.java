/*
 * Group adapter for a titled horizontal list. initViews finds the title and list views and
 * configures the list once. bindData writes the title from a nested object, copies the data's
 * array into a new V3TemplateHorLIstItemAdapter and sets it on the list. A click on a row sends
 * two nested objects of that row's JSON to HandlerClick.push.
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
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.account.util.SpacesItemDecoration;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @ClassName: V3TemplateHorListAdapter
 */
public class V3TemplateHorListAdapter extends FixedTemplateGroupAdapter {


    /**
     * Set in initViews and read in bindData, so initViews must run first. They point at the views
     * of the holder last initialized.
     */
    TextView titleView;
    RecyclerView listView;

    public V3TemplateHorListAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected int getLayoutId(@NonNull JSONObject data) {
        return R.layout.v3_template_hor_list;
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected void initViews(@NonNull CommonViewHolder holder, @NonNull JSONObject data) {
        titleView = holder.getView(R.id.tv_title);
        listView = holder.getView(R.id.rv_list);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Kept here rather than in bindData, because each addItemDecoration call stacks another
        // decoration. Both spacing arguments are 16 dp converted to pixels.
        listView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dp2px(context, 16), DensityUtil.dp2px(context, 16)));
        listView.setHasFixedSize(true);
    }

    @Override
    protected void bindData(@NonNull CommonViewHolder holder, @NonNull JSONObject data) {
        // The title object must exist: getJSONObject returns null for a missing key, and the
        // chained getString would then throw.
        titleView.setText(data.getJSONObject(StringTable.get(17800)).getString(StringTable.get(17801)));
        // A new item adapter is built on every bind, and setAdapter below replaces the previous
        // one, so no row state carries over.
        V3TemplateHorLIstItemAdapter horLIstItemAdapter = new V3TemplateHorLIstItemAdapter(context, R.layout.v3_template_hor_list_item);

        List<JSONObject> list = new ArrayList<>();
        JSONArray jsonArray = data.getJSONArray(StringTable.get(17802));
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(jsonArray.getJSONObject(i));
        }
        horLIstItemAdapter.setDateList(list);
        horLIstItemAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data) {
                // The object is whatever the item adapter read from the clicked view's tag. Either
                // nested key that is missing yields null, which is passed on as is.
                JSONObject action = (JSONObject) data;
                HandlerClick.push(context, action.getJSONObject(StringTable.get(107016)), action.getJSONObject(StringTable.get(107017)));
            }
        });
        listView.setAdapter(horLIstItemAdapter);
    }
}
