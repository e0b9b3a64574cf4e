/*
 * Binds grid cells from the image array of a group JSON object. setData reads the menu style and
 * copies the images into the base-class list through setDateList. Each bind reads that list back
 * and loads the item's image from one of two URL keys chosen by useAltImage; for one menu style it
 * also forces square four-column cells. Cell clicks forward the view and its tag to the listener
 * set through setItemClickListener.
 */
package com.mobile.mbank.template.hk.homebanner;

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
import com.mobile.mbank.template.account.view.RoundImageView;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class V3TemplateHomeBannerItemHKAdapter extends BaseRecyclerViewAdapter {
    /**
     * Passed to CommonViewHolder.createViewHolder for every holder, whatever view type
     * RecyclerView asks for.
     */
    private final int viewType;
    /**
     * Chooses between the default image URL key and a second key taken from the string table.
     */
    private final boolean useAltImage;
    /**
     * Set by setData and null until then, in which case the square styling is skipped.
     */
    private String menuStyle;
    protected JSONObject data;
    private final Context context;
    private OnItemClickListener itemClickListener;
    private List<JSONObject> items;

    public V3TemplateHomeBannerItemHKAdapter(Context context,
                                             int viewType,
                                             boolean useAltImage) {
        this.context = context;
        this.viewType = viewType;
        this.useAltImage = useAltImage;
    }

    /**
     * Loads nothing when the image view is null or the URL under the chosen key is blank.
     */
    protected void loadItemImage(RelativeLayout layout, ImageView image, TextView text, JSONObject imgItem) {
        if (!useAltImage) {
            if (image != null && !TextUtils.isEmpty(imgItem.getString(DataParser.Child.imageUrl)))
                ImageUtil.loadImage(image, StringTable.get(67676), imgItem.getString(DataParser.Child.imageUrl));

        } else {
            if (image != null && !TextUtils.isEmpty(imgItem.getString(StringTable.get(67677))))
                ImageUtil.loadImage(image, StringTable.get(67676), imgItem.getString(StringTable.get(67677)));
        }
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        // Bound items are always taken from the base class's dataList, which setDateList and
        // setData fill.
        items = dataList;
        RelativeLayout layout = (RelativeLayout) holder.getView(R.id.rl_template_menugrid_item_parent);
        RoundImageView image = (RoundImageView) holder.getView(R.id.grid_item_iv);
        image.setRadius(12);
        TextView text = (TextView) holder.getView(R.id.grid_item_tv);

        // menuStyle is checked for emptiness first, which avoids calling equals on null.
        if (!TextUtils.isEmpty(menuStyle) && menuStyle.equals(StringTable.get(67678))) {
            int screenWidth = DensityUtil.getScreenWidth(context);
            // Four columns with 16 dp side margins and three 15 dp gaps: on a 1080 px screen at
            // density 3, (1080 - 96 - 135) / 4 = 212 px per side.
            int width = (screenWidth - dip2px(16) * 2 - dip2px(15) * 3) / 4;
            layout.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundResource(R.drawable.template_grid_bg);
            text.setTextSize(12);
            text.setTextColor(Color.BLACK);
        }
        // With an empty or null list, nothing is bound and no click listener is set.
        if (items != null && items.size() > 0) {
            holder.setTag(layout.getId(), items.get(position));
            loadItemImage(layout, image, text, items.get(position));
            layout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Clicks are ignored until a listener has been set.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, v.getTag());
                    }
                }
            });
        }
    }

    /**
     * data must contain the image array; its entries are copied in order, and setDateList hands
     * them to the base class, which onBindViewHolderEvent later reads.
     */
    public void setData(JSONObject data) {
        this.data = data;
        this.menuStyle = data.getString(DataParser.Parent.menuStyle);
        List<JSONObject> menus = new ArrayList<>();
        JSONArray imageList = data.getJSONArray(DataParser.Parent.images);
        for (int i = 0; i < imageList.size(); i++) {
            JSONObject image = imageList.getJSONObject(i);
            menus.add(image);
        }
        items = menus;
        setDateList(menus);
    }

    /**
     * Converts dp to pixels by rounding half up, using the context given to the constructor.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(context, parent, this.viewType);
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }
}
