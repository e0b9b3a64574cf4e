/*
 * Binds service items, held as JSON objects, to card rows in a RecyclerView. Items arrive either
 * through setData, which pulls the array out of a template's JSON, or through setDateList called
 * directly. onBindViewHolderEvent copies the base list reference into its own dataList and fills
 * the image and two text views through setDataToUI. It also tags the card with its item and
 * forwards clicks, through a NoDoubleClickListener, to the registered OnItemClickListener together
 * with that item.
 */
package com.mobile.mbank.template.custom.specialservice;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

public class SpecialServiceAdapter extends BaseRecyclerViewAdapter {

    /**
     * Optional: while it is null, card clicks are ignored.
     */
    private OnItemClickListener itemClickListener;
    private final Context context;
    /**
     * Inflated for every row, so the layout must contain the rl_special_service, img, tv_type and
     * tv_content ids.
     */
    private final int layoutId;

    public SpecialServiceAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        // dateList is inherited from the base adapter. Its reference is copied into this class's
        // dataList, which the rest of the method reads.
        this.dataList = dateList;
        RelativeLayout temlayout = (RelativeLayout) holder.getView(R.id.rl_special_service);
        RoundImageView img = (RoundImageView) holder.getView(R.id.img);
        TextView tvtype = (TextView) holder.getView(R.id.tv_type);
        TextView tvcontent = (TextView) holder.getView(R.id.tv_content);

        // With a null or empty list the row keeps the views just as the layout created them, and
        // no click handler is attached.
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        holder.setTag(temlayout.getId(), dataList.get(position));
        setDataToUI(img,tvtype,tvcontent,dataList.get(position));
        temlayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (itemClickListener != null) {
                    // Passes the clicked card's tag as the item. TemplateSpecialServiceAdapter's
                    // listener casts it to JSONObject.
                    itemClickListener.onItemClick(v, v.getTag());
                }
            }
        });
    }

    private List<JSONObject> dataList;
    protected JSONObject data;
    /**
     * Expects the servicesList object with the list array inside it. If either key is missing, the
     * lookup returns null and the next call throws NullPointerException. Each array entry is
     * copied into a new list that replaces the items through setDateList.
     */
    public void setData(JSONObject data) {
        this.data = data;
        List<JSONObject> list = new ArrayList<>();
        JSONObject jsonObject = data.getJSONObject(DataParser.Parent.servicesList);
        JSONArray jsonArray = jsonObject.getJSONArray(DataParser.ServicesList.list);
        for (int index = 0; index < jsonArray.size(); index++
                ) {
            list.add(jsonArray.getJSONObject(index));
        }
        setDateList(list, true);
    }

    /**
     * The image and the two colors are applied only when their values are non-empty, so a missing
     * color keeps the layout's color. Color.parseColor throws IllegalArgumentException on text it
     * cannot parse. Title and description are always set, and a missing key shows empty text.
     */
    public void setDataToUI(RoundImageView img,TextView tvtype,TextView tvcontent,JSONObject jsonObject){
        if (!TextUtils.isEmpty(jsonObject.getString(DataParser.List.imageurl))){
            String imageurl = jsonObject.getString(DataParser.List.imageurl);
            ImageUtil.loadImage(img, StringTable.get(116904),imageurl);
        }
        if (!TextUtils.isEmpty(jsonObject.getString(DataParser.List.titleColor))){
            tvtype.setTextColor(Color.parseColor(jsonObject.getString(DataParser.List.titleColor)));
        }
        if (!TextUtils.isEmpty(jsonObject.getString(DataParser.List.titleColor2))){
            tvcontent.setTextColor(Color.parseColor(jsonObject.getString(DataParser.List.titleColor2)));
        }
        tvtype.setText(jsonObject.getString(DataParser.List.title));
        tvcontent.setText(jsonObject.getString(DataParser.List.desc));
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(context, parent, layoutId);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
