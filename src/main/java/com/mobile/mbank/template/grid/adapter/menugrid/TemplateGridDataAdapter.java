/*
 * Binds the cells of a menu grid: each cell gets an icon, a title, an accessibility description
 * and a click handler that reports its entry. altKeyMode, fixed at construction, picks which keys
 * hold the icon URL and title. setData keeps the template object and reads its titleColor and
 * menuStyle before rebuilding the entry list; onBindViewHolderEvent applies those two values to
 * every cell, so they take effect only after setData has run and stay null when the list is filled
 * through setDateList alone.
 */
package com.mobile.mbank.template.grid.adapter.menugrid;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateGridDataAdapter extends BaseRecyclerViewAdapter {

    private final Context context;
    private final int layoutId;
    private OnItemClickListener itemClickListener;
    protected JSONObject data;
    private List<JSONObject> items;
    private String titleColor;
    private String menuStyle;
    private final boolean altKeyMode;

    public TemplateGridDataAdapter(Context context, int layoutId, boolean altKeyMode) {
        this.context = context;
        this.layoutId = layoutId;
        this.altKeyMode = altKeyMode;
    }

    /**
     * Returns the action's text if the entry has an action object with a value under the text key,
     * and the string-table default in every other case, including a null entry.
     */
    private String getActionText(JSONObject object){
        String actionText = StringTable.get(6647);
        if(object==null)
            return actionText;
        JSONObject action = object.getJSONObject(DataParser.Child.action);
        if(action==null)
            return actionText;
        String actionTextString = action.getString(StringTable.get(6648));
        if (actionTextString != null) {
            return actionTextString;
        } else {
            return actionText;
        }
    }

    protected void bindItemView(RelativeLayout relativeLayout, ImageView imgIcon, TextView itemNameTv, TextView adTv, JSONObject data) {
        //适配无障碍
        relativeLayout.setContentDescription(getActionText(data) + StringTable.get(6649));
        // Default mode reads DataParser.Child.imageUrl and title; the other branch reads the same
        // two roles from alternate string-table keys.
        if(!altKeyMode) { //默认模式
            // The icon is loaded only when the view exists and the URL is non-empty; otherwise
            // nothing is loaded.
            if (imgIcon != null && !TextUtils.isEmpty(data.getString(DataParser.Child.imageUrl))) {
                String iconUrl = data.getString(DataParser.Child.imageUrl);
                ImageUtil.loadImage(imgIcon, StringTable.get(6650), iconUrl);
            }
            if (itemNameTv != null && !TextUtils.isEmpty(data.getString(DataParser.Child.title))) {
                itemNameTv.setText(data.getString(DataParser.Child.title));
                if(TextUtils.isEmpty(getActionText(data))){
                    relativeLayout.setContentDescription(data.getString(DataParser.Child.title) + StringTable.get(6649));
                }
            }
        } else {
            if (imgIcon != null && !TextUtils.isEmpty(data.getString(StringTable.get(6651)))) {
                String iconUrl = data.getString(StringTable.get(6651));
                ImageUtil.loadImage(imgIcon, StringTable.get(6650), iconUrl);
            }
            if (itemNameTv != null && !TextUtils.isEmpty(data.getString(StringTable.get(6652)))) {
                itemNameTv.setText(data.getString(StringTable.get(6652)));
                if(TextUtils.isEmpty(getActionText(data))){
                    relativeLayout.setContentDescription(data.getString(StringTable.get(6652)) + StringTable.get(6649));
                }
            }
        }

    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        items = dataList;
        RelativeLayout relativeLayout = holder.getView(R.id.rl_template_menugrid_item_parent);
        ImageView gridItemImg = holder.getView(R.id.grid_item_iv);
        TextView gridItemName = holder.getView(R.id.grid_item_tv);
        TextView adTv = holder.getView(R.id.grid_tag);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        if (!TextUtils.isEmpty(titleColor)) {
            gridItemName.setTextColor(Color.parseColor(titleColor));
        }
        // This block runs after the titleColor step, so in the square style its black text
        // replaces any titleColor.
        if(!TextUtils.isEmpty(menuStyle) && menuStyle.equals(StringTable.get(6653))){
            // Square cells: four per row, 16dp side margins, 15dp gaps between cells
            int width=(DensityUtil.getScreenWidth(context)-2*dip2px(16)-3*dip2px(15))/4;
            // For a 1080px screen at density 3: 16dp = 48px and 15dp = 45px, so (1080 − 96 − 135)
            // / 4 = 849 / 4 = 212px with integer division.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            relativeLayout.setLayoutParams(params);
            relativeLayout.setGravity(Gravity.CENTER);
            relativeLayout.setBackgroundResource(R.drawable.template_grid_bg);
            // setTextSize with a bare number uses sp, so this is 12sp.
            gridItemName.setTextSize(12);
            gridItemName.setTextColor(Color.BLACK);
        }
        // With a null or empty list the cell keeps only the styling above.
        if(items!=null && items.size()>0){
            // Stores the entry under the parent view's id; the click handler hands v.getTag() to
            // the listener as the clicked entry.
            holder.setTag(relativeLayout.getId(), items.get(position));
            bindItemView(relativeLayout, gridItemImg, gridItemName, adTv, items.get(position));

            relativeLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Clicks are ignored until setItemClickListener has been called.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, v.getTag());
                    }
                }
            });
        }
    }

    public void setData(JSONObject data) {
        this.data = data;
        // Both style values are replaced on every call, so a missing key clears an earlier value
        // to null.
        titleColor = this.data.getString(DataParser.Parent.titleColor);
        menuStyle = this.data.getString(DataParser.Parent.menuStyle);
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

    /**
     * Rounds to the nearest pixel: 15dp at density 2.625 gives 15 × 2.625 + 0.5 = 39.875, cast to
     * 39.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
