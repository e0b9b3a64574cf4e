/*
 * Binds each menu entry into a fixed-width cell with an icon, a title and a click target. The
 * entries come from the base class's dataList, filled either by a caller's setDateList or by
 * setData. Each bind copies dataList into items, sizes the cell and tags it with its entry so the
 * click listener can hand that entry back. compactMode decides which keys bindItem reads. setData
 * also stores titleColor from the parent block, and every later bind applies it.
 */
package com.mobile.mbank.template.hk.menuhome;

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
import com.mobile.mbank.template.hk.menugrid.DataParser;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页宫格Template Adapter
 *
 */
public class TemplateMenuHomeItemHKAdapter extends BaseRecyclerViewAdapter {

    private final Context context;
    private final int layoutId;
    /**
     * Fixed at construction: false reads the DataParser.Child image and title keys, true reads two
     * other keys from the string table.
     */
    private final boolean compactMode;

    /**
     * Mirrors dataList; it is reassigned on every bind and in setData.
     */
    private List<JSONObject> items;
    protected JSONObject data;
    private OnItemClickListener itemClickListener;
    /**
     * Only setData sets this; while it is null or empty, titles stay black.
     */
    private String titleColor;
    private String menuStyle;

    public TemplateMenuHomeItemHKAdapter(Context c, int layoutId, boolean compactMode) {
        this.context = c;
        this.layoutId = layoutId;
        this.compactMode = compactMode;
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(context, parent, layoutId);
    }

    /**
     * Returns the action's string value, or one fixed table string when the data, its action
     * object or the value is missing, so callers treat all three cases alike.
     */
    private String getActionValue(JSONObject data) {
        if (data == null) {
            return StringTable.get(77329);
        }
        JSONObject action = data.getJSONObject(DataParser.Child.action);
        if (action == null) {
            return StringTable.get(77329);
        }
        String value = action.getString(StringTable.get(77330));
        if (value == null) {
            return StringTable.get(77329);
        }
        return value;
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        items = dataList;
        // 宫格外层布局
        final RelativeLayout layoutGridItem = (RelativeLayout) holder.getView(R.id.rl_template_menugrid_item_parent);
        //  配置图片区
        ImageView imgView = (ImageView) holder.getView(R.id.grid_item_iv);
        //  配置名称区
        TextView title = (TextView) holder.getView(R.id.grid_item_tv);

        // Titles are reset to black first so that a cell reused after a colored bind does not keep
        // the old color; Color.parseColor throws on a malformed color string.
        title.setTextColor(Color.BLACK);
        if (!TextUtils.isEmpty(titleColor)) {
            title.setTextColor(Color.parseColor(titleColor));
        }
        // 宫格宽度: (屏幕宽度 - 两侧边距 - 三个间距) / 4 + 间距
        int itemWidth = (DensityUtil.getScreenWidth(context) - dip2px(16) * 2 - dip2px(15) * 3) / 4 + dip2px(15);
        // Width example at 1080 px screen, density 3: (1080 - 48*2 - 45*3) / 4 + 45 = 849 / 4
        // (integer 212) + 45 = 257 px.
        ViewGroup.LayoutParams gridItemLayoutParams = layoutGridItem.getLayoutParams();
        gridItemLayoutParams.width = itemWidth;
        layoutGridItem.setLayoutParams(gridItemLayoutParams);
        layoutGridItem.setGravity(Gravity.CENTER);
        title.setTextSize(12);
        // With an empty list nothing is bound and no click listener is set; otherwise position
        // must lie within items.
        if ((this.items != null && this.items.size() > 0)) {
            // The entry is stored under the cell's own view id; the click handler below forwards
            // v.getTag() from the clicked cell.
            holder.setTag(layoutGridItem.getId(), items.get(position));
            bindItem(layoutGridItem, imgView, title, items.get(position));
            layoutGridItem.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // A click does nothing until setItemClickListener has supplied a listener.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, v.getTag());
                    }
                }
            });
        }
    }

    /**
     * An empty image URL or title clears that view.
     */
    protected void bindItem(RelativeLayout layoutGridItem, ImageView imgView, TextView title, JSONObject data) {
       // Each branch clears the image or title when its value is empty, so a reused cell does not
       // show the previous entry's content.
       if (!compactMode) {
            if (imgView != null && !TextUtils.isEmpty(data.getString(DataParser.Child.imageUrl))) {
                String imageOption = StringTable.get(77332);
                ImageUtil.loadImage(imgView, imageOption, data.getString(DataParser.Child.imageUrl));
            } else if (imgView != null) {
                imgView.setImageDrawable(null);
            }
            if (title != null && !TextUtils.isEmpty(data.getString(DataParser.Child.title))) {
                // One table string in the title is replaced by another before display; the content
                // description below uses the unreplaced title.
                title.setText(data.getString(DataParser.Child.title).replace(StringTable.get(77333), StringTable.get(77334)));
                // The description is written only when the action value is empty; cells with an
                // action keep whatever description they already had.
                if (TextUtils.isEmpty(getActionValue(data))) {
                    layoutGridItem.setContentDescription(data.getString(DataParser.Child.title) + StringTable.get(77331));
                }
            } else if (title != null) {
                title.setText("");
            }
        } else {
           // The compact branch reads its image and title from other keys and shows the title
           // without the replacement.
           if (imgView != null && !TextUtils.isEmpty(data.getString(StringTable.get(77335)))) {
               String imageOption = StringTable.get(77332);
               ImageUtil.loadImage(imgView, imageOption, data.getString(StringTable.get(77335)));
           } else if (imgView != null) {
               imgView.setImageDrawable(null);
           }
           if (title != null && !TextUtils.isEmpty(data.getString(StringTable.get(77336)))) {
               title.setText(data.getString(StringTable.get(77336)));
               if (TextUtils.isEmpty(getActionValue(data))) {
                   layoutGridItem.setContentDescription(data.getString(StringTable.get(77336)) + StringTable.get(77331));
               }
           } else if (title != null) {
               title.setText("");
           }
        }
    }

    /**
     * Same dp-to-pixel rounding as the parent adapters: 20dp at density 1.5 gives 30.5, truncated
     * to 30.
     */
    public int dip2px(float dpValue) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A null data throws at the first getString; titleColor set here takes effect on the next bind
     * of each cell.
     */
    public void setData(JSONObject data) {
        this.data = data;
        titleColor = data.getString(DataParser.Parent.titleColor);
        menuStyle = this.data.getString(DataParser.Parent.menuStyle);

        List<JSONObject> list = new ArrayList<>();
        // A missing menus array makes dataArray null, and the loop's size() call throws.
        JSONArray dataArray = data.getJSONArray(DataParser.Parent.menus);
        for (int i = 0; i < dataArray.size(); i++) {
            list.add(dataArray.getJSONObject(i));
        }
        items = list;
        // items is already set above, but onBindViewHolderEvent reads from dataList, so
        // setDateList is what changes the displayed cells.
        setDateList(list);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
