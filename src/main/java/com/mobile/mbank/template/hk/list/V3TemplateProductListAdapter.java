/*
 * Renders a titled vertical list of product entries as one template block. initViews sets the
 * title from a nested title object, copies each object of the list array into a new list, and
 * gives that list to a V3TemplateProductListItemAdapter, which draws every row and its buttons.
 * Content is set only in initViews; bindData leaves the views unchanged.
 */
package com.mobile.mbank.template.hk.list;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class V3TemplateProductListAdapter extends FixedTemplateGroupAdapter {
    private TextView titleView;
    private RecyclerView listView;

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.v3_template_product_list;
    }

    public V3TemplateProductListAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 1.5 gives
     * 15.5, which truncates to 15.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) throws Exception {
        this.titleView = (TextView) holder.getView(R.id.tv_title);
        this.listView = (RecyclerView) holder.getView(R.id.rv_list);

        // The title object and the list array are both required. If either is missing this throws,
        // and initViews lets the exception reach its caller.
        JSONObject titleObject = data.getJSONObject(StringTable.get(100293));
        this.titleView.setText(titleObject.getString(StringTable.get(100294)));

        List<JSONObject> mListData = new ArrayList<JSONObject>();
        JSONArray menuList = data.getJSONArray(StringTable.get(100295));
        for (int i = 0; i < menuList.size(); i++) {
            mListData.add(menuList.getJSONObject(i));
        }

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this.context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.listView.setLayoutManager(mLinearLayoutManager);

        // Rows inflate v3_template_product_list_rc_item, which must contain every view id the item
        // adapter looks up.
        BaseRecyclerViewAdapter listAdapter = new V3TemplateProductListItemAdapter(context, R.layout.v3_template_product_list_rc_item);
        listAdapter.setDateList(mListData, true);
        this.listView.setAdapter(listAdapter);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) throws Exception {
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

}
