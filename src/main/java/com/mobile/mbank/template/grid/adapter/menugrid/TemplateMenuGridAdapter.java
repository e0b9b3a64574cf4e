/*
 * Builds a menu section from a template object. initViews sets padding, background and shadow,
 * picks a horizontal list or a grid whose column count comes from the template, attaches a
 * TemplateGridDataAdapter in default-key mode filled from the menus array, and routes clicks to
 * HandlerClick. bindData later finds that adapter on the RecyclerView and calls its setData, which
 * rebuilds the list and also applies titleColor and menuStyle; the cast there needs initViews to
 * have set the adapter first.
 */
package com.mobile.mbank.template.grid.adapter.menugrid;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.mobile.mbank.template.grid.util.SpaceItemDecoration;
import com.mobile.mbank.template.grid.util.SpacesItemNewDecoration;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateMenuGridAdapter extends FixedTemplateGroupAdapter {

    /**
     * Integer.valueOf throws NumberFormatException for a null or non-numeric string, and
     * GridLayoutManager rejects a span count below 1, so columns must be a positive whole number
     * such as "4".
     */
    private GridLayoutManager createGridLayoutManager(String columns) {
        return new GridLayoutManager(context, Integer.valueOf(columns));
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) throws Exception {
        LinearLayout layout = holder.getView(R.id.template_gird_02_parent);
        // topMargin and bottomMargin are dp values as strings, converted to pixels; at density 3,
        // "12" becomes 12 × 3 + 0.5 = 36.5, cast to 36px of padding.
        int top = dip2px(Float.parseFloat(data.getString(DataParser.Parent.topMargin)));
        int bottom = dip2px(Float.parseFloat(data.getString(DataParser.Parent.bottomMargin)));
        layout.setPadding(0,top,0,bottom);
        RecyclerView gridRecyclerView = holder.getView(R.id.template_gird_recycler);

        String menuShadow = data.getString(DataParser.Parent.shadow);
        // A matching shadow value gets the shadow drawable and a SpaceItemDecoration built from 0
        // and 8dp; any other value, including a missing one, leaves the list transparent.
        if (StringTable.get(41174).equals(menuShadow)) {
            gridRecyclerView.setBackgroundResource(R.drawable.grid_shadow);
            gridRecyclerView.addItemDecoration(new SpaceItemDecoration(
                    0, dip2px(8)));
        } else {
            gridRecyclerView.setBackgroundColor(Color.TRANSPARENT);
        }
        // bgColor is parsed by Color.parseColor, which throws IllegalArgumentException on a value
        // it cannot read.
        layout.setBackgroundColor(Color.parseColor(data.getString(DataParser.Parent.bgColor)));

        List<JSONObject> objectList = new ArrayList<>();
        JSONArray array = data.getJSONArray(DataParser.Parent.menus);
        for (int i = 0; i < array.size(); i++) {
            objectList.add(array.getJSONObject(i));
        }
        // A matching menuStyle scrolls horizontally with a SpacesItemNewDecoration built from 16dp
        // and 15dp, the same sizes TemplateGridDataAdapter subtracts when sizing square cells; any
        // other value uses a vertical grid.
        if(data.getString(DataParser.Parent.menuStyle).equals(StringTable.get(41175))){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            gridRecyclerView.setLayoutManager(linearLayoutManager);
            gridRecyclerView.addItemDecoration(new SpacesItemNewDecoration(dip2px(16), dip2px(15)));
        } else {
            LinearLayoutManager linearLayoutManager = createGridLayoutManager(data.getString(DataParser.Parent.columns));
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            gridRecyclerView.setLayoutManager(linearLayoutManager);
        }
        gridRecyclerView.setItemAnimator(new DefaultItemAnimator());
        gridRecyclerView.setHasFixedSize(true);
        TemplateGridDataAdapter dataAdapter;
        // The item layout is chosen from the columns value, not from menuStyle, so the two choices
        // are made independently.
        String style = data.getString(DataParser.Parent.columns);
        if(StringTable.get(41176).equals(style)){
            dataAdapter = new TemplateGridDataAdapter(context, R.layout.template_menugrid_item_horizontal, false);
        } else {
            dataAdapter = new TemplateGridDataAdapter(context, R.layout.template_menugrid_item_vertical, false);
        }
        dataAdapter.setDateList(objectList, true);
        gridRecyclerView.setAdapter(dataAdapter);

        // Every click pushes the entry's action and actionContext; the use-record update with
        // bsnCode is skipped when the title equals one string-table value.
        dataAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                JSONObject obj = (JSONObject) object;
                HandlerClick.push(context, obj.getJSONObject(DataParser.Child.action), obj.getJSONObject(DataParser.Child.actionContext));
                if (!obj.getString(DataParser.Child.title).equals(StringTable.get(42040))) {
                    HandlerClick.updateUseMenu(obj.getString(DataParser.Child.bsnCode));
                }
            }
        });
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) throws Exception {
        // Reuses the adapter created in initViews rather than building a new one.
        RecyclerView recyclerView =  holder.getView(R.id.template_gird_recycler);
        TemplateGridDataAdapter gridUmDataAdapter = (TemplateGridDataAdapter) recyclerView.getAdapter();
        gridUmDataAdapter.setData(data);
    }

    public TemplateMenuGridAdapter(Context context, String showTemplateName) {
        super(context, showTemplateName);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_menugrid;
    }

    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
