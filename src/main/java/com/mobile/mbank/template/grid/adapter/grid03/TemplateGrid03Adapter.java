/*
 * Shows a section of icons laid out three per row in a vertical grid. initViews sets the padding
 * from the template's topMargin and bottomMargin, attaches a TemplateGridData3Adapter filled from
 * the StyleInfoList array, and forwards item clicks to HandlerClick.push with the clicked entry.
 * bindData later finds that same adapter on the RecyclerView and hands it the new template object,
 * so initViews must have run on a holder before bindData is called on it.
 */
package com.mobile.mbank.template.grid.adapter.grid03;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TemplateGrid03Adapter extends FixedTemplateGroupAdapter {
    public TemplateGrid03Adapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_grid_02;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) throws Exception {
        LinearLayout parent = holder.getView(R.id.template_gird_02_parent);
        // Margins arrive as decimal strings in dp; Float.parseFloat throws on a missing or
        // non-numeric value, and initViews passes that on through its throws clause.
        int top = dip2px(Float.parseFloat(data.getString(DataParser.Parent.topMargin)));
        int bottom = dip2px(Float.parseFloat(data.getString(DataParser.Parent.bottomMargin)));
        parent.setPadding(0,top,0,bottom);
        RecyclerView gridRecyclerView = holder.getView(R.id.template_gird_recycler);
        gridRecyclerView.setBackgroundColor(Color.TRANSPARENT);
        // GridLayoutManager is a LinearLayoutManager, so it can be held and given an orientation
        // through the parent type.
        LinearLayoutManager linearLayoutManager = createGridLayoutManager();
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridRecyclerView.setLayoutManager(linearLayoutManager);
        gridRecyclerView.setHasFixedSize(true);

        TemplateGridData3Adapter dataAdapter = new TemplateGridData3Adapter(context, R.layout.template_grid_item_033);
        List<JSONObject> objectList = new ArrayList<>();
        JSONArray array = data.getJSONArray(DataParser.Parent.StyleInfoList);
        for (int i = 0; i < array.size(); i++) {
            objectList.add(array.getJSONObject(i));
        }
        // The adapter is filled here as well as in bindData, so the grid has rows as soon as it is
        // attached.
        dataAdapter.setDateList(objectList, true);
        gridRecyclerView.setAdapter(dataAdapter);

        dataAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                HandlerClick.push(context, (JSONObject) object);
            }
        });
    }

    private GridLayoutManager createGridLayoutManager() {
        int columns = 3;
        return new GridLayoutManager(context, columns);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) throws Exception {
        RecyclerView gridRecyclerView = holder.getView(R.id.template_gird_recycler);
        TemplateGridData3Adapter dataAdapter = (TemplateGridData3Adapter) gridRecyclerView.getAdapter();
        dataAdapter.setData(data);
    }

    /**
     * Converts dp to pixels, rounding to nearest: at density 2.75, 16dp gives 16 × 2.75 + 0.5 =
     * 44.5, cast to 44.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
