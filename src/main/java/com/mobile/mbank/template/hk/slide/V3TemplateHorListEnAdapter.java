/*
 * Follows the same flow as V3TemplateHorListAdapter but with the v3_template_hor_list_en group
 * layout and the v3_template_hor_list_item_en row layout. initViews configures the list once with
 * a horizontal manager, 16 dp spacing and fixed size. bindData sets the title from a nested
 * object, builds a V3TemplateHorLIstItemAdapter over a copy of the data's array, and routes a row
 * click to HandlerClick.push with two nested objects of the clicked row.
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
 * @ClassName: V3TemplateHorListEnAdapter
 */
public class V3TemplateHorListEnAdapter extends FixedTemplateGroupAdapter {


    /**
     * Assigned in initViews and used in bindData, so initViews must come first for the same
     * holder.
     */
    TextView titleView;
    RecyclerView listView;

    public V3TemplateHorListEnAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected int getLayoutId(@NonNull JSONObject data) {
        return R.layout.v3_template_hor_list_en;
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
        // The decoration is added only once. Adding it on every bind would stack the spacing.
        listView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dp2px(context, 16), DensityUtil.dp2px(context, 16)));
        listView.setHasFixedSize(true);
    }

    @Override
    protected void bindData(@NonNull CommonViewHolder holder, @NonNull JSONObject data) {
        // Precondition: data holds the title object. Otherwise getJSONObject gives null and the
        // chained getString throws.
        titleView.setText(data.getJSONObject(StringTable.get(46129)).getString(StringTable.get(46130)));
        V3TemplateHorLIstItemAdapter horLIstItemAdapter = new V3TemplateHorLIstItemAdapter(context, R.layout.v3_template_hor_list_item_en);

        List<JSONObject> list = new ArrayList<>();
        // A missing array makes size() throw as well. An empty array gives an adapter with no
        // rows.
        JSONArray jsonArray = data.getJSONArray(StringTable.get(46131));
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(jsonArray.getJSONObject(i));
        }
        horLIstItemAdapter.setDateList(list);
        horLIstItemAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data) {
                // The value is the tag the item adapter read from the clicked root view. Missing
                // nested keys reach HandlerClick.push as null.
                JSONObject action = (JSONObject) data;
                HandlerClick.push(context, action.getJSONObject(StringTable.get(75472)), action.getJSONObject(StringTable.get(75473)));
            }
        });
        listView.setAdapter(horLIstItemAdapter);
    }
}
