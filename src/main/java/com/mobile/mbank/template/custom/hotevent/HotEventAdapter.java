/*
 * Binds hot-event items to the rows of a RecyclerView, where each item is a JSONObject taken from
 * the template data and each row shows an image, a title, a description and an optional button.
 * setData pulls the item array out of the whole template object and hands it to setDateList.
 * onBindViewHolderEvent reads the stored itemList back and calls setDataToUI for the row at that
 * position. A click on a row's container passes the row's JSONObject, read from the view tag, to
 * the listener set through setItemClickListener.
 */
package com.mobile.mbank.template.custom.hotevent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

public class HotEventAdapter extends BaseRecyclerViewAdapter {
    private final Context    context;
    private final int        layoutId;        // 布局id
    private final boolean    showBtn;        // 是否显示按钮
    protected     JSONObject data;        // 整个插件的原始数据
    private       OnItemClickListener itemClickListener;    // item回调事件
    /**
     * Reassigned from the inherited itemList on every bind, so it only mirrors that list.
     */
    private List<JSONObject> dataList;


    /**
     * showBtn is fixed for the adapter's lifetime, and when it is false every row hides its
     * button.
     */
    public HotEventAdapter(Context context, int layoutId, boolean showBtn) {
        this.context = context;
        this.layoutId = layoutId;
        this.showBtn = showBtn;
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        dataList = itemList;
        RelativeLayout rl_hot_event = (RelativeLayout) holder.getView(R.id.rl_hot_event);
        RoundImageView img = (RoundImageView) holder.getView(R.id.img);
        TextView tv_type = (TextView) holder.getView(R.id.tv_type);
        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        TextView tv_join = (TextView) holder.getView(R.id.tv_join);
        if (dataList != null && dataList.size() > 0) {
            // The click handler below reads the item back with v.getTag() on this same container,
            // so this tag is what reaches the listener.
            holder.setTag(rl_hot_event.getId(), dataList.get(position));
            setDataToUI(img, tv_type, tv_content, tv_join, dataList.get(position));
            // A new listener is set on every bind and replaces the one left by the view's previous
            // item.
            rl_hot_event.setOnClickListener(new NoDoubleClickListener() {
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

    /**
     * Keeps the whole template object in data, then copies each entry of the services object's
     * array into a new list and hands it to setDateList with true. If the services object is
     * missing, getJSONObject returns null and the next line throws a NullPointerException.
     */
    public void setData(JSONObject data) {
        this.data = data;
        List<JSONObject> mList = new ArrayList<>();
        JSONObject servicesList = data.getJSONObject(DataParser.Parent.servicesList);
        JSONArray dataArray = servicesList.getJSONArray(DataParser.ServicesList.list);
        for (int i = 0; i < dataArray.size(); i++) {
            mList.add(dataArray.getJSONObject(i));
        }
        setDateList(mList, true);
    }

    public void setDataToUI(ImageView img, TextView tv_type, TextView tv_content, TextView tv_join, JSONObject data) {
        // The image and both text colours change only when their key has a non-empty value.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (!TextUtils.isEmpty(data.getString(DataParser.List.imageurl))) {
            String imageurl = data.getString(DataParser.List.imageurl);
            ImageUtil.loadImage(img, StringTable.get(114585), imageurl);
        }
        if (!TextUtils.isEmpty(data.getString(DataParser.List.titleColor))) {
            tv_type.setTextColor(Color.parseColor(data.getString(DataParser.List.titleColor)));
        }
        if (!TextUtils.isEmpty(data.getString(DataParser.List.titleColor2))) {
            tv_content.setTextColor(Color.parseColor(data.getString(DataParser.List.titleColor2)));
        }
        // Title and description are set even when their key is missing, and TextView shows a null
        // text as empty.
        tv_type.setText(data.getString(DataParser.List.title));
        tv_content.setText(data.getString(DataParser.List.desc));
        // The button's colours are parsed with no emptiness check, so both values must be valid
        // colour strings such as "#FF3366".
        if (showBtn) {
            tv_join.setText(data.getString(DataParser.List.btnMsg));
            tv_join.setContentDescription(data.getString(DataParser.List.speechbtn));
            tv_join.setTextColor(Color.parseColor(data.getString(DataParser.List.btnColor)));
            // mutate() gives this view its own drawable state, so the colour change does not
            // spread to other views that share the same background resource. The cast requires the
            // background to be a GradientDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable) tv_join.getBackground().mutate();
            gradientDrawable.setColor(Color.parseColor(data.getString(DataParser.List.btnBgColor)));
            tv_join.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            tv_join.setVisibility(View.INVISIBLE);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
