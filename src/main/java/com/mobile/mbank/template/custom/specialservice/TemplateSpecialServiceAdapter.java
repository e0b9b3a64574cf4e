/*
 * Renders the special-service template block: a container with an optional background color and
 * vertical padding, holding a two-column vertical grid of service cards. initViews styles the
 * container, sets up the grid and builds the item list from the template JSON. It then installs a
 * SpecialServiceAdapter whose clicks pass the item's nested action object to HandlerClick.push.
 * bindData later takes that same adapter back from the RecyclerView and hands it the new template
 * JSON.
 */
package com.mobile.mbank.template.custom.specialservice;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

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

public class TemplateSpecialServiceAdapter extends FixedTemplateGroupAdapter{

    public TemplateSpecialServiceAdapter(Context context,String templateName) {
        super(context,templateName);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        // The same layout is used for any data. It must provide the
        // template_special_service_parent and recyclerView ids read in initViews and bindData.
        return R.layout.template_special_service;
    }

    /**
     * Kept from the latest initViews call. bindData looks the RecyclerView up again from its own
     * holder instead of using this field.
     */
    private LinearLayout parentLayout;
    private RecyclerView recyclerView;
    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) throws Exception {
        parentLayout = (LinearLayout) holder.getView(R.id.template_special_service_parent);
        recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        if (!TextUtils.isEmpty(data.getString(DataParser.Parent.bgColor))){
            parentLayout.setBackgroundColor(Color.parseColor(data.getString(DataParser.Parent.bgColor)));
        }
        // Both margins must be numeric strings. A missing key makes Float.parseFloat throw
        // NullPointerException, and other text throws NumberFormatException; either one leaves
        // through initViews' throws clause. Example: a topMargin of "12" at density 2.0 gives 24
        // px of top padding.
        parentLayout.setPadding(0,dip2px(Float.parseFloat(data.getString(DataParser.Parent.topMargin))),0,dip2px(Float.parseFloat(data.getString(DataParser.Parent.bottomMargin))));
        // The column count is fixed at 2 here, whatever the data holds.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);//设置RecyclerView 布局
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        List<JSONObject> list = new ArrayList<>();
        JSONObject jsonObject = data.getJSONObject(DataParser.Parent.servicesList);
        JSONArray jsonArray = jsonObject.getJSONArray(DataParser.ServicesList.list);
        for (int index = 0; index < jsonArray.size(); index++
        ) {
            list.add(jsonArray.getJSONObject(index));
        }
        SpecialServiceAdapter specialServiceAdapter = new SpecialServiceAdapter(context,R.layout.rv_item_special_service);
        // The list goes in directly through setDateList rather than setData. This builds the same
        // list from the same keys.
        specialServiceAdapter.setDateList(list, true);
        specialServiceAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                // The clicked item's tag is cast to JSONObject. The nested object read under a
                // string-table key is then handed to HandlerClick.push with the context.
                HandlerClick.push(context, ((JSONObject) object).getJSONObject(StringTable.get(25157)));
            }
        });
        recyclerView.setAdapter(specialServiceAdapter);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) throws Exception {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        // The cast value is null if no adapter is set, so setData would then throw. A different
        // adapter type throws ClassCastException.
        SpecialServiceAdapter specialServiceAdapter = (SpecialServiceAdapter) recyclerView.getAdapter();
        specialServiceAdapter.setData(data);
    }

    /**
     * Converts dp to whole pixels, rounding half up. For example, 1.3 dp at density 1.5 gives 1.95
     * + 0.5 = 2.45, which truncates to 2.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
