/*
 * Lists the image-and-text rows of one product in a RecyclerView, inflating the layout id given to
 * the constructor for each row. Rows reach onBindViewHolderEvent through the base class's
 * itemList, which the fragment fills with setDateList. setData builds a filtered list from the
 * full template data by matching each product group's type against the given key.
 */
package com.mobile.mbank.template.hk.selections;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateSelectionsItemDataHKAdapter extends BaseRecyclerViewAdapter {

    private final Context context;
    private final int layoutId;
    /**
     * The product-group type to keep; setData replaces it.
     */
    private String typeFilter;
    protected JSONObject data;
    private List<JSONObject> dataList;

    public TemplateSelectionsItemDataHKAdapter(Context context, int layoutId, String typeFilter) {
        this.context = context;
        this.layoutId = layoutId;
        this.typeFilter = typeFilter;
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(context, parent, layoutId);
    }

    /**
     * Rows without a title hide it and enlarge the description from 12 to 16. Empty icon or
     * description values clear those views.
     */
    protected void bindItemView(ImageView leftImageView, TextView titleTextView, TextView infoTextView, JSONObject itemData) {
        // Each view is null-checked, and the else branches reset a view whose value is empty, so a
        // reused holder does not keep the previous row's image or text.
        if (leftImageView != null && !TextUtils.isEmpty(itemData.getString(DataParser.ImageTextList.imageUrl))) {
            String imgUrl = itemData.getString(DataParser.ImageTextList.imageUrl);
            ImageUtil.loadImage(leftImageView, StringTable.get(67568), imgUrl);
        } else if (leftImageView != null) {
            leftImageView.setImageDrawable(null);
        }
        if (titleTextView != null && !TextUtils.isEmpty(itemData.getString(DataParser.ImageTextList.title))) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(itemData.getString(DataParser.ImageTextList.title));
            infoTextView.setTextSize(12);
        } else if (titleTextView != null) {
            titleTextView.setVisibility(View.GONE);
            infoTextView.setTextSize(16);
        }
        if (infoTextView != null && !TextUtils.isEmpty(itemData.getString(DataParser.ImageTextList.titleDes))) {
            infoTextView.setText(itemData.getString(DataParser.ImageTextList.titleDes));
        } else if (infoTextView != null) {
            infoTextView.setText("");
        }
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        // Rows come from the base class's itemList on every bind, so this replaces any list that
        // setData stored.
        this.dataList = itemList;
        ImageView leftImageView = (ImageView) holder.getView(R.id.left_iv);
        TextView titleTextView = (TextView) holder.getView(R.id.title_tv);
        TextView infoTextView = (TextView) holder.getView(R.id.info_tv);
        bindItemView(leftImageView, titleTextView, infoTextView, dataList.get(position));
    }

    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Keeps every iProdlist entry whose type value equals currType, takes only the first product
     * of each match, and appends that product's imageTextList rows in order. For example, two
     * matching entries holding 2 and 3 rows give 5 items. Every entry needs a type value, and
     * every matching entry needs at least one product.
     */
    public void setData(JSONObject jsonObject, String currType) {
        this.data = jsonObject;
        this.typeFilter = currType;

        ArrayList<JSONObject> tmpItems = new ArrayList<JSONObject>();
        JSONArray proListJsonArray = jsonObject.getJSONArray(DataParser.Parent.iProdlist);
        for (int i = 0; i < proListJsonArray.size(); i++) {
            JSONObject iProdlistJsonObj = proListJsonArray.getJSONObject(i);
            String titleType = iProdlistJsonObj.getString(StringTable.get(67569));
            if (titleType.equals(this.typeFilter)) {
                JSONArray productListJsonArray = iProdlistJsonObj.getJSONArray(DataParser.IProdlist.productList);
                JSONObject productJsonObj = productListJsonArray.getJSONObject(0);
                JSONArray itemArr = productJsonObj.getJSONArray(DataParser.ProductList.imageTextList);
                for (int j = 0; j < itemArr.size(); j++) {
                    tmpItems.add(itemArr.getJSONObject(j));
                }
            }
        }
        this.dataList = tmpItems;
        // Tells the RecyclerView to rebind all visible rows.
        notifyDataSetChanged();
    }

}
