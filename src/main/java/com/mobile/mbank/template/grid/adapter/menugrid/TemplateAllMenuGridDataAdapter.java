/*
 * Lists menu groups, giving each position its own view type so every row is built from its own
 * entry. onCreateViewHolderEvent reads the entry's type string into the shared viewType field,
 * inflates either a group-title row or a grid row, and bindGroupItem then sets up that row; a grid
 * row gets a nested five-column TemplateGridDataAdapter in alternate-key mode whose clicks go to
 * HandlerClick.pushOfAllMenu. onBindViewHolderEvent resets viewType from the bound entry and
 * bindTitle writes the title when the type matches. The viewType, relativeLayout, tv_item_name and
 * recyclerView fields hold only the most recently handled row, so each helper must run right after
 * the field it reads is set.
 */
package com.mobile.mbank.template.grid.adapter.menugrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateAllMenuGridDataAdapter extends BaseRecyclerViewAdapter<JSONObject> {
    private final Context context;
    private OnItemClickListener itemClickListener;
    protected JSONObject data;
    private List<JSONObject> items;
    private String viewType;
    RelativeLayout relativeLayout;
    TextView tv_item_name;
    RecyclerView recyclerView;

    public TemplateAllMenuGridDataAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean hasViewType() {
        return true;
    }

    @Override
    public int multipleView(int position) {
        return position;
    }

    /**
     * Branches on this.viewType rather than on data, so the caller sets viewType from the same
     * entry first.
     */
    protected void bindGroupItem(CommonViewHolder holder, JSONObject data) {
        if(StringTable.get(111273).equals(viewType)){
            relativeLayout = holder.getView(R.id.rl_template_menugrid_item_parent);
            tv_item_name = holder.getView(R.id.group_item_tv);
        }else if(StringTable.get(111274).equals(viewType)){
            relativeLayout = holder.getView(R.id.template_gird_parent);
            recyclerView = holder.getView(R.id.template_gird_menu);
            // The manager is held as LinearLayoutManager for setOrientation, which
            // GridLayoutManager inherits.
            RecyclerView.LayoutManager manager = new GridLayoutManager(context, 5);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            // true makes TemplateGridDataAdapter read icon and title under its alternate keys
            // instead of DataParser.Child.imageUrl and title.
            TemplateGridDataAdapter dataAdapter = new TemplateGridDataAdapter(context, R.layout.template_menugrid_item, true);
            recyclerView.setAdapter(dataAdapter);
            dataAdapter.setDateList(data.getJSONArray(StringTable.get(111275)));
            dataAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object object) {
                    JSONObject obj = (JSONObject) object;
                    // Builds a separate object holding three values of the clicked entry under new
                    // keys, and passes it alongside the original entry.
                    JSONObject itemObject = new JSONObject();
                    itemObject.put(StringTable.get(118407), obj.getString(StringTable.get(118406)));
                    itemObject.put(StringTable.get(118409), obj.getString(StringTable.get(118408)));
                    itemObject.put(StringTable.get(118411), obj.getString(StringTable.get(118410)));
                    HandlerClick.pushOfAllMenu(context, itemObject, obj);
                }
            });
        }
    }

    /**
     * Sets text only when viewType matches. It writes into tv_item_name, which
     * onBindViewHolderEvent takes from the holder being bound.
     */
    protected void bindTitle(JSONObject data) {
        if(StringTable.get(111276).equals(viewType)){
            tv_item_name.setText(data.getString(StringTable.get(111277)));
        }
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        JSONObject object = getItem(viewType);
        // The type string is stored in the shared field before bindGroupItem, which decides what
        // to set up from it.
        this.viewType = object.getString(StringTable.get(111278));
        CommonViewHolder holder = null;
        if(StringTable.get(111279).equals(this.viewType)){
            holder = CommonViewHolder.createViewHolder(context, parent, R.layout.template_menu_group_item);
        }else{
            holder = CommonViewHolder.createViewHolder(context, parent, R.layout.template_menu_grid);
        }
        holder.getConvertView().setTag(this);
        bindGroupItem(holder, object);
        return holder;
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        // items is taken from the base list on every bind, so it follows whatever setDateList last
        // stored.
        items = dataList;
        JSONObject item = items.get(position);
        // viewType is read again from the bound entry, since creating other rows may have changed
        // it.
        viewType = item.getString(StringTable.get(111278));
        tv_item_name = holder.getView(R.id.group_item_tv);
        bindTitle(item);
    }

    public void setData(JSONObject data) {
        this.data = data;
        List<JSONObject> objectList = new ArrayList<>();
        JSONArray array = data.getJSONArray(DataParser.Parent.menus);
        for (int i = 0; i < array.size(); i++) {
            objectList.add(array.getJSONObject(i));
        }
        items = objectList;
        setDateList(objectList, true);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
