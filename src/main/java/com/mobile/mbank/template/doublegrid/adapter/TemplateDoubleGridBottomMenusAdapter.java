/*
 * Shows the menus2 entries as cells in the bottom grid, each with an icon and a title. Each bind
 * reads the inherited items and sets the cell width from the screen width and the item count. It
 * tags the cell with its menu JSON and sets a click handler. The handler passes that JSON to the
 * listener set through setItemClickListener.
 */
package com.mobile.mbank.template.doublegrid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import app.scanner.StringTable;

import java.util.List;

public class TemplateDoubleGridBottomMenusAdapter extends BaseRecyclerViewAdapter {

    private final Context context;
    private final int layoutId;
    /**
     * Refreshed from the inherited items on every bind, so it follows whatever list the base
     * adapter holds at that moment.
     */
    private List<JSONObject> dataList;
    /**
     * May be null. A click is dropped until the owner sets a listener.
     */
    private OnItemClickListener itemClickListener;

    public TemplateDoubleGridBottomMenusAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        // Every cell uses the layout id given to the constructor, whatever the view type.
        return CommonViewHolder.createViewHolder(this.context, parent, this.layoutId);
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder helper, int position) {
        this.dataList = this.items;
        FrameLayout parentLayout = (FrameLayout) helper.getView(R.id.rl_template_grid_item_01_parent);
        if (dataList != null && dataList.size() > 0) {
            ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
            // Width is the screen width less 20dp, divided by the item count capped at 5. On a
            // 1080px screen at density 3 this gives (1080 - 60) / 5 = 204px for five or more
            // items, and 1020 / 3 = 340px for three.
            layoutParams.width = (DensityUtil.getScreenWidth(this.context) - DensityUtil.dp2px(context, 20)) / Math.min(dataList.size(), 5);
            parentLayout.setLayoutParams(layoutParams);
        }
        ImageView image_iv = (ImageView) helper.getView(R.id.grid_item_iv);
        TextView image_tv = (TextView) helper.getView(R.id.grid_item_tv);
        ImageView hotgrid_iv = (ImageView) helper.getView(R.id.hf_grid_hot);
        CircleImageView redgrid_iv = (CircleImageView) helper.getView(R.id.hf_grid_dot);
        int itemCount = this.items == null ? 0 : this.items.size();
        if (itemCount > 0) {
            // Stores this position's menu JSON under the cell's id. The click handler reads
            // v.getTag() to get the object it passes on.
            helper.setTag(parentLayout.getId(), this.dataList.get(position));
            this.bindGridItem(parentLayout, image_iv, image_tv, hotgrid_iv, redgrid_iv, position, this.dataList.get(position), (DensityUtil.getScreenWidth(this.context) - DensityUtil.dp2px(context, -20)) / dataList.size());
            parentLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (TemplateDoubleGridBottomMenusAdapter.this.itemClickListener != null) {
                        // The listener receives the clicked view and its tag, which
                        // TemplateDoubleGridAdapter casts to JSONObject.
                        TemplateDoubleGridBottomMenusAdapter.this.itemClickListener.onItemClick(v, v.getTag());
                    }
                }
            });
        }
    }

    /**
     * The icon and the title are each set only when their view exists and the JSON value is
     * non-empty. Otherwise the view keeps the content it already had, which a recycled cell may
     * carry from an earlier position.
     */
    protected void bindGridItem(FrameLayout layout, ImageView imageView, TextView textView, ImageView hotImageview, CircleImageView circleImageView, int position, JSONObject json, int itemCount) {
        if (imageView != null && !TextUtils.isEmpty(json.getString(DataParser.Menus.imageUrl))) {
            String fileName = json.getString(DataParser.Menus.imageUrl);
            // The image is loaded through ImageUtil with a fixed string from StringTable and the
            // menu's imageUrl value.
            ImageUtil.loadImage(imageView, StringTable.getString(121468), fileName);
        }
        if (textView != null && !TextUtils.isEmpty(json.getString(DataParser.Menus.title))) {
            textView.setText(json.getString(DataParser.Menus.title));
        }

        // The hot marker is always hidden for bottom-grid cells.
        hotImageview.setVisibility(View.GONE);
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
