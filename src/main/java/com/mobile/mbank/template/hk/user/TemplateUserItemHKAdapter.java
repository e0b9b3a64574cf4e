/*
 * RecyclerView adapter for a grid of menu cells. setData reads the title colour, menu style and
 * images array from a JSON object and refreshes the list. Each onBindViewHolderEvent styles one
 * cell, loads its icon, tags the cell with its item and sends taps to itemclickListener. Every
 * bind first sets items to the inherited dataList, so cells index into dataList rather than the
 * list setData built.
 */
package com.mobile.mbank.template.hk.user;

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

public class TemplateUserItemHKAdapter extends BaseRecyclerViewAdapter {

    private List<JSONObject> items;
    private final Context context;
    private final int layoutId;
    private OnItemClickListener itemclickListener;

    private String titleColor;
    private String menuStyle;
    protected JSONObject menuData;
    /**
     * Chooses which key loadItemImage reads the icon URL from.
     */
    private final boolean alternateImage;

    public TemplateUserItemHKAdapter(Context context, int layoutId, boolean alternateImage) {
        this.context = context;
        this.layoutId = layoutId;
        this.alternateImage = alternateImage;
    }

    /**
     * Loads the icon from the menugrid Child.imageUrl key, or from a table key when alternateImage
     * is set. With no icon view or an empty URL nothing is loaded, and a recycled cell keeps its
     * old image.
     */
    protected void loadItemImage(RelativeLayout rlItemParent, ImageView itemIcon, TextView itemName, JSONObject item) {
        if (!this.alternateImage) {
            if (itemIcon != null && !TextUtils.isEmpty(item.getString(com.mobile.mbank.template.hk.menugrid.DataParser.Child.imageUrl))) {
                ImageUtil.loadImage(itemIcon, StringTable.get(21948), item.getString(com.mobile.mbank.template.hk.menugrid.DataParser.Child.imageUrl));
            }
        } else if (itemIcon != null && !TextUtils.isEmpty(item.getString(StringTable.get(21949)))) {
            ImageUtil.loadImage(itemIcon, StringTable.get(21948), item.getString(StringTable.get(21949)));
        }
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        this.items = this.dataList;
        RelativeLayout itemParent = (RelativeLayout) holder.getView(R.id.rl_template_menugrid_item_parent);
        ImageView itemIcon = (ImageView) holder.getView(R.id.grid_item_iv);
        TextView itemName = (TextView) holder.getView(R.id.grid_item_tv);
        // titleColor must be a string that Color.parseColor accepts.
        if (!TextUtils.isEmpty(this.titleColor)) {
            itemName.setTextColor(Color.parseColor(this.titleColor));
        }
        if (!TextUtils.isEmpty(this.menuStyle) && this.menuStyle.equals(StringTable.get(21950))) {
            // Square cell side for four columns: screen width, minus 16dp on each side and three
            // 15dp gaps, divided by 4. At 1080px and density 3 this is (1080 - 96 - 135) / 4 = 212
            // after integer division.
            int screenWidth = ((DensityUtil.getScreenWidth(this.context) - (dip2px(16.0f) * 2)) - (dip2px(15.0f) * 3)) / 4;
            itemParent.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));
            // In this style the black text set below overrides titleColor.
            itemParent.setGravity(Gravity.CENTER);
            itemParent.setBackgroundResource(R.drawable.template_grid_bg);
            itemName.setTextSize(12.0f);
            itemName.setTextColor(Color.BLACK);
        }
        // position must fall within items. The item is tagged on the holder under the cell's id,
        // and the click listener passes the tapped view's tag to itemclickListener.
        if (this.items != null && this.items.size() > 0) {
            holder.setTag(itemParent.getId(), this.items.get(position));
            loadItemImage(itemParent, itemIcon, itemName, this.items.get(position));
            itemParent.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // The listener is checked at tap time, so it may be set after the cells are
                    // bound.
                    if (TemplateUserItemHKAdapter.this.itemclickListener != null) {
                        TemplateUserItemHKAdapter.this.itemclickListener.onItemClick(view, view.getTag());
                    }
                }
            });
        }
    }

    /**
     * titleColor and menuStyle use the menugrid DataParser keys, while images uses this package's
     * Parent.images key. The images array must be present, and notifyDataSetChanged triggers a
     * rebind.
     */
    public void setData(JSONObject data) {
        this.menuData = data;
        this.titleColor = data.getString(com.mobile.mbank.template.hk.menugrid.DataParser.Parent.titleColor);
        this.menuStyle = this.menuData.getString(com.mobile.mbank.template.hk.menugrid.DataParser.Parent.menuStyle);
        ArrayList imageList = new ArrayList();
        JSONArray images = data.getJSONArray(com.mobile.mbank.template.hk.user.DataParser.Parent.images);
        for (int i = 0; i < images.size(); i++) {
            imageList.add(images.getJSONObject(i));
        }
        this.items = imageList;
        notifyDataSetChanged();
    }

    /**
     * Rounds dp to the nearest pixel for positive values, e.g. 16dp at density 3 gives 48px.
     */
    public int dip2px(float dpValue) {
        return (int) ((dpValue * this.context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup viewGroup, int viewType) {
        return CommonViewHolder.createViewHolder(this.context, viewGroup, this.layoutId);
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemclickListener = onItemClickListener;
    }
}
