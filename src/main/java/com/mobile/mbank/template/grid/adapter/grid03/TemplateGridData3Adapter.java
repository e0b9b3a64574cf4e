/*
 * Binds each grid cell to one entry of the template's StyleInfoList, loading the entry's icon into
 * the cell and storing the entry on the cell so a click can report it. The list comes either from
 * the owner calling setDateList directly or from setData, which rebuilds it from a template
 * object. Clicks reach the listener given to setItemClickListener; without one they are dropped.
 */
package com.mobile.mbank.template.grid.adapter.grid03;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateGridData3Adapter extends BaseRecyclerViewAdapter {

    private final Context context;
    private final int layoutId;
    private OnItemClickListener itemClickListener;
    protected JSONObject data;
    private List<JSONObject> items;

    public TemplateGridData3Adapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Binds the icon alone; nothing is loaded when imgIcon is null or the entry's IconX2 value is
     * null or empty.
     */
    protected void bindItemView(RelativeLayout relativeLayout, ImageView imgIcon, TextView itemNameTv, TextView adTv, JSONObject data) {
        if(imgIcon!=null && !TextUtils.isEmpty(data.getString(DataParser.Child.IconX2))){
            String iconUrl = data.getString(DataParser.Child.IconX2);
            ImageUtil.loadImage(imgIcon, StringTable.get(46283), iconUrl);
        }
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        items = dataList;
        RelativeLayout relativeLayout = holder.getView(R.id.rl_template_grid_item_03_parent);
        ImageView gridItemImg = holder.getView(R.id.grid_item_iv);
        // A null or empty list binds nothing, leaving the cell without a tag or click handler.
        if(items!=null && items.size()>0){
            // The entry is stored under the parent's id; the click handler below reads it back
            // through v.getTag() and passes it to the listener.
            holder.setTag(relativeLayout.getId(), items.get(position));
            // Null text views are passed because this cell shows only an image.
            bindItemView(relativeLayout, gridItemImg, null, null, items.get(position));

            relativeLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, v.getTag());
                    }
                }
            });
        }
    }

    /**
     * Keeps the template object and rebuilds the list from its StyleInfoList array, one JSONObject
     * per element, in order.
     */
    public void setData(JSONObject data) {
        this.data = data;
        List<JSONObject> objectList = new ArrayList<>();
        JSONArray array = data.getJSONArray(DataParser.Parent.StyleInfoList);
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
