/*
 * Binds one grid item per RecyclerView row. setData pulls the StyleInfoList items out of the
 * template JSON and hands them to the base class through setDateList. onBindViewHolderEvent reads
 * each row's item from the base dataList, fills the icon, name and corner tag through
 * bindItemViews, and sets a click listener. The tag appears only for flagged items whose date
 * window contains the current time. Clicks reach the OnItemClickListener given to
 * setItemClickListener, along with the clicked view's tag.
 */
package com.mobile.mbank.template.grid.adapter.grid02;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TemplateGridDataAdapter extends BaseRecyclerViewAdapter {
    private OnItemClickListener itemClickListener;
    private final Context context;
    private final int layoutRes;
    protected JSONObject data;
    /**
     * Overwritten by setData and again on every bind with the base dataList.
     */
    private List<JSONObject> itemList;

    public TemplateGridDataAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    /**
     * Returns true only when now lies strictly between begin and end. Now is formatted and
     * reparsed with the same pattern, so it is compared at that pattern's precision. Only
     * ParseException is caught; a missing or unparseable date gives false.
     */
    private boolean isInDateRange(String begin, String end) {
        boolean inRange = false;
        if (begin == null || end == null) {
            return inRange;
        }
        try {
            Date date = new Date();
            // The pattern is StringTable entry 88213 with Locale.CHINA, and begin and end must be
            // written in that same pattern to parse.
            SimpleDateFormat df = new SimpleDateFormat(StringTable.get(88213), Locale.CHINA);
            String dateStr = df.format(date);
            Date now = df.parse(dateStr);
            Date beginDate = df.parse(begin);
            Date endDate = df.parse(end);
            // Bounds are compared as epoch milliseconds, so with begin 1000, now 1000 and end 5000
            // the item counts as out of range.
            if ((beginDate.getTime() < now.getTime()) && (endDate.getTime() > now.getTime())) {
                inRange = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return inRange;
    }

    /**
     * Null views are skipped. Empty icon or name fields leave the view as it was.
     */
    protected void bindItemViews(RelativeLayout rl1, ImageView icon, TextView name, TextView tag_tx, JSONObject item) {
        if (icon != null) {
            if (!TextUtils.isEmpty(item.getString(DataParser.Child.IconX2))) {
                String photoUrl = item.getString(DataParser.Child.IconX2);
                // The image base URL here is the fixed StringTable entry 88214, not the cached MPS
                // URL used by the grid01 adapter.
                ImageUtil.loadImage(icon, StringTable.get(88214), photoUrl);
            }
        }
        if (name != null) {
            if (!TextUtils.isEmpty(item.getString(DataParser.Child.menuName))) {
                name.setText(item.getString(DataParser.Child.menuName));
            }
        }

        // tag_tx is shown only when newFlag equals StringTable entry 88215, the tag text is present
        // and now lies in the date window. Otherwise tag_tx is hidden.
        if (tag_tx != null) {
            // The string checks come first, so short-circuiting means dates are parsed only for
            // flagged items that have tag text. The isEmpty check also keeps equals from being
            // called on null.
            if (!TextUtils.isEmpty(item.getString(DataParser.Child.newFlag))
                    && item.getString(DataParser.Child.newFlag).equals(StringTable.get(88215))
                    && !TextUtils.isEmpty(item.getString(DataParser.Child.rightFlag))
                    && isInDateRange(item.getString(DataParser.Child.beginDate),
                    item.getString(DataParser.Child.endDate))) {
                tag_tx.setVisibility(View.VISIBLE);
                tag_tx.setText(item.getString(DataParser.Child.rightFlag));
            } else {
                tag_tx.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        // Rows come from the base class's dataList, which setData fills.
        List<JSONObject> items = dataList;
        this.itemList = items;
        RelativeLayout rl1 = (RelativeLayout) holder.getView(R.id.rl_template_grid_item_02_parent);
        ImageView icon = (ImageView) holder.getView(R.id.grid_item_iv);
        TextView name = (TextView) holder.getView(R.id.grid_item_tv);
        TextView tag_tx = (TextView) holder.getView(R.id.grid_tag);
        // With a null or empty list nothing is bound and no listener is set, so the row's views
        // stay as they were.
        if (this.itemList != null && this.itemList.size() > 0) {
            // The item is stored under rl1's id, the same view whose tag the click handler below
            // forwards.
            holder.setTag(rl1.getId(), this.itemList.get(position));
            bindItemViews(rl1, icon, name, tag_tx, this.itemList.get(position));
            // setOnClickListener replaces the previous listener on every bind. itemClickListener
            // is read at click time, so a listener set after binding still receives clicks.
            rl1.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View clickedView) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(clickedView, clickedView.getTag());
                    }
                }
            });
        }
    }

    public void setData(JSONObject data) {
        this.data = data;
        List<JSONObject> items = new ArrayList<>();
        // A missing StyleInfoList key leaves jsonArray null, and size() then throws.
        JSONArray jsonArray = data.getJSONArray(DataParser.Parent.StyleInfoList);
        for (int i = 0; i < jsonArray.size(); i++) {
            items.add(jsonArray.getJSONObject(i));
        }
        this.itemList = items;
        setDateList(items, true);
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        // Every viewType inflates the one layout given to the constructor.
        return CommonViewHolder.createViewHolder(context, parent, layoutRes);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        // Null is accepted; clicks are then ignored by the null check in the row listener.
        this.itemClickListener = itemClickListener;
    }
}
