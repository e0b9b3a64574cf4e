/*
 * Binds a horizontal strip of image cards, one per JSON item. setData copies the StyleInfoList
 * array into a list and hands it to the base adapter. Each bind looks up the item by position and
 * loads its picture. It then sets an accessibility description on the card container, applies edge
 * margins and stores the item as the row's tag for the click callback. Taps go to the listener set
 * through setItemClickListener, which has to be set before any card is tapped.
 */
package com.mobile.mbank.template.slide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.DataParser;
import com.mobile.mbank.template.banner.RoundImageView;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateImgBaseAdapter extends BaseRecyclerViewAdapter {
    private List<JSONObject> dataList;
    /**
     * Fixed at construction; when true, every bound image gets corner radius 8.
     */
    private final boolean showRadius;
    protected String templateId;
    private OnItemClickListener itemClickListener;
    protected JSONObject data;
    private final Context context;
    private final int layoutId;

    public TemplateImgBaseAdapter(Context context, int layoutId, boolean roundCorner) {
        this.context = context;
        this.layoutId = layoutId;
        showRadius = roundCorner;
    }

    /**
     * Falls back to a table string when data is null, has no action object, or the action lacks
     * the description key; otherwise returns the action's value.
     */
    private String getDescription(JSONObject data) {
        String description = StringTable.get(110721);
        if (data == null) return description;
        JSONObject ctx = data.getJSONObject(DataParser.Child.action);
        if (ctx == null) return description;
        String desc = ctx.getString(StringTable.get(110722));
        if (desc == null) return description;

        return desc;
    }

    /**
     * The child must be non-null; the description goes on the container layout, not on the image.
     */
    protected void loadItemImage(RelativeLayout relativeLayout, ImageView imageView, JSONObject child) {
        if (imageView != null) {
            final String picUrl = child.getString(DataParser.Child.PicUrl);
            ImageUtil.loadImage(imageView, StringTable.get(110723), picUrl);
            relativeLayout.setContentDescription(getDescription(child));
        }
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        // Positions are resolved against the base class's items, which setData fills.
        dataList = items;
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rl_template_img_item_root);
        RoundImageView imageView = (RoundImageView) holder.getView(R.id.iv_template_img);
        if (showRadius) {
            imageView.setRadius(8);
        }
        loadItemImage(relativeLayout, imageView, dataList.get(position));

        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Only the first card gets a 15.4 dp left margin and only the last a right one, so a
        // single card gets both; middle rows are set to 0 because recycled views keep old margins.
        // At density 2.0 this is (int)(30.8 + 0.5) = 31 px.
        mLayoutParams.rightMargin = position == dataList.size() - 1 ? dip2px(15.4f) : 0;
        mLayoutParams.leftMargin = position == 0 ? dip2px(15.4f) : 0;
        imageView.setLayoutParams(mLayoutParams);

        // Stores the item as the convert view's tag; the click handler below forwards the clicked
        // view's tag to the listener.
        holder.getConvertView().setTag(dataList.get(position));
        relativeLayout.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                itemClickListener.onItemClick(v, v.getTag());
            }
        });
    }

    public void setData(String templateId, JSONObject data) {
        this.templateId = templateId;
        this.data = data;
        // Both data and its StyleInfoList array must be non-null, or this throws
        // NullPointerException.
        JSONArray list = data.getJSONArray(DataParser.Parent.StyleInfoList);
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            result.add(list.getJSONObject(i));
        }
        dataList = result;
        setDateList(result, true);
    }

    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 7 dp at
        // density 1.5 is (int)(10.5 + 0.5) = 11.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        // Every row inflates the constructor's layoutId, whatever the viewType.
        return CommonViewHolder.createViewHolder(context, parent, layoutId);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
