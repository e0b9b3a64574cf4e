/*
 * Binds each menu entry of a grid to one cell, showing its image and title, and passes taps to a
 * listener. Entries reach the cells through the base class's dataList: setData reads the menus
 * array of a template object and hands it to setDateList, and onBindViewHolderEvent copies
 * dataList into itemList before binding the entry at the given position. The holder is asked to
 * tag each cell's root view with its entry, and the click handler passes the view's tag to the
 * OnItemClickListener set through setItemClickListener.
 */
package com.mobile.mbank.template.hk.menugrid;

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

public class TemplateGridDataHKAdapter extends BaseRecyclerViewAdapter {
    private final Context context;
    private final int layoutId;
    private  List<JSONObject> itemList;
    protected JSONObject parentData;
    private OnItemClickListener itemClickListener;
    private String titleColor;
    private String menuStyle;

    public TemplateGridDataHKAdapter(Context context,  int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Either view may be null and is then skipped. A missing or empty image URL or title clears
     * that view.
     */
    protected void bindItemView(ImageView iconIV,TextView titleTV,JSONObject jsonObject){
        //图片处理
        if (iconIV != null && !TextUtils.isEmpty(jsonObject.getString(DataParser.Child.imageUrl))) {
            String imageUrl = jsonObject.getString(DataParser.Child.imageUrl);
            {
                ImageUtil.loadImage(iconIV,StringTable.get(125609) ,imageUrl);
            }
        } else if (iconIV != null) {
            // Cells are reused as the grid scrolls, so clearing the drawable keeps an entry
            // without an image from showing a picture bound for an earlier position.
            iconIV.setImageDrawable(null);
        }
        //标题处理
        if (titleTV != null && !TextUtils.isEmpty(jsonObject.getString(DataParser.Child.title))) {
            titleTV.setText( jsonObject.getString(DataParser.Child.title));
        } else if (titleTV != null) {
            // Cleared for the same reason, so a reused title view never keeps another entry's
            // text.
            titleTV.setText("");
        }

    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        // Cells always come from the base class's dataList, which setDateList and setData fill.
        this.itemList = dataList;
        RelativeLayout rlParent = (RelativeLayout) holder.getView(R.id.rl_template_menugrid_item_parent);
        ImageView imgView = (ImageView) holder.getView(R.id.grid_item_iv);
        TextView titleTV = (TextView) holder.getView(R.id.grid_item_tv);
        // A null or empty list leaves the cell unbound. Otherwise position is used directly as an
        // index into itemList.
        if( itemList !=null && itemList.size()>0){
            holder.setTag(rlParent.getId(), itemList.get(position));
            bindItemView(imgView,titleTV,itemList.get(position));

            // A new listener is installed on every bind. It reads the view's tag when the tap
            // happens and does nothing while no item listener is set.
            rlParent.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, v.getTag());
                    }
                }
            });
        }
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(context, parent, layoutId);
    }
    /**
     * Scales dp by the screen density and rounds to the nearest pixel by adding 0.5 before
     * truncating. For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dip2px(float dpValue) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * parentData must be non-null and hold a menus array, otherwise this throws. It ends by
     * refilling the base list, which redraws the grid.
     */
    public void setData(JSONObject parentData) {
        this.parentData = parentData;
        this.titleColor =this.parentData.getString(DataParser.Parent.titleColor);
        this.menuStyle = this.parentData.getString(DataParser.Parent.menuStyle);
        List<JSONObject> itemList =new ArrayList<JSONObject>();
        JSONArray array = parentData.getJSONArray(DataParser.Parent.menus);
        for (int i = 0; i < array.size(); i++) {
            itemList.add(array.getJSONObject(i));
        }
        // The list is also kept here, but onBindViewHolderEvent replaces it with dataList on each
        // bind.
        this.itemList =itemList;
        setDateList(itemList);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
