/*
 * Binds one card of the horizontal product row: name, rate, a rate description and a highlight
 * label, with table entry 124504 shown whenever a value is missing or empty. The rate description
 * comes from the descList passed in at construction, matched by product type. The highlight comes
 * from comparing the type with three table entries. The card's content description is set to the
 * product's action URL, and taps forward the card's position to the item click listener.
 */
package com.mobile.mbank.template.product.adapter.slide.slidetwo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.product.adapter.slide.DataParser;
import com.mobile.mbank.template.product.adapter.slide.TemplateSlideBaseAdapter;

import app.scanner.StringTable;

public class TemplateProductSlideTwoItemAdapter extends TemplateSlideBaseAdapter {

    /**
     * May be null; bindItem then keeps the default rate description for every card.
     */
    JSONArray descList;

    public TemplateProductSlideTwoItemAdapter(Context context, int layoutId, JSONArray descList) {
        super(context, layoutId);
        this.descList = descList;
    }

    /**
     * Falls back to table entry 124502 at each step: a null product, no action object in it, or no
     * URL field (key from entry 124503) in that action.
     */
    private String getActionUrl(JSONObject product) {
        String url = StringTable.get(124502);
        if (product == null) {
            return url;
        }
        JSONObject action = product.getJSONObject(DataParser.ProductList.action);
        if (action == null) {
            return url;
        }
        String actionUrl = action.getString(StringTable.get(124503));
        if (actionUrl == null) return url;
        return actionUrl;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, JSONObject data, final int position,JSONObject parent) {
        CardView root_view = (CardView) holder.getView(R.id.root_template_finance_item_6_1);
        TextView tv_highlight = (TextView) holder.getView(R.id.tv_finance_item_highlight);
        TextView tv_productName = (TextView) holder.getView(R.id.tv_finance_item_productName);
        TextView tv_rateValue = (TextView) holder.getView(R.id.tv_finance_item_rateValue);
        TextView tv_rate = (TextView) holder.getView(R.id.tv_finance_item_rate);

        // Set before the null check, so a card with no data still reports taps with its position.
        root_view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onClick(position);
                }
            }
        });
        if(null==data){
            return;
        }
        tv_productName.setText(TextUtils.isEmpty(data.getString(DataParser.ProductList.productName))?StringTable.get(124504):data.getString(DataParser.ProductList.productName));
        tv_rateValue.setText(TextUtils.isEmpty(data.getString(DataParser.ProductList.productRate))?StringTable.get(124504):data.getString(DataParser.ProductList.productRate));

        // Look up the rate description matching this product's type
        String productType = data.getString(DataParser.ProductList.productType);
        String rateDesc = StringTable.get(124504);
        // The first entry whose type equals productType wins, and later entries are not checked. A
        // null productType matches nothing. A matching entry must hold a desc object, or the
        // getString call on it throws.
        for (int i = 0; descList != null && i < descList.size(); i++) {
            JSONObject item = descList.getJSONObject(i);
            String type = item.getString(DataParser.ProductDesc.type);
            if(productType != null && productType.equals(type)){
                JSONObject desc = item.getJSONObject(DataParser.ProductDesc.desc);
                rateDesc = desc.getString(DataParser.ProductDesc.rateDesc);
                break;
            }
        }
        root_view.setContentDescription(getActionUrl(data));

        // Also covers a matched desc that has no rateDesc value, since rateDesc is then null.
        tv_rate.setText(TextUtils.isEmpty(rateDesc)?StringTable.get(124504):rateDesc);

        String highlight = StringTable.get(124504);
        // A type equal to none of the three entries keeps the default highlight; a chosen entry
        // that is empty also falls back to entry 124504 below.
        if (StringTable.get(124505).equals(productType)) {
            highlight = StringTable.get(124506);
        }else if (StringTable.get(124507).equals(productType)){
            highlight = StringTable.get(124508);
        }else if (StringTable.get(124509).equals(productType)){
            highlight = StringTable.get(124510);
        }
        tv_highlight.setText(TextUtils.isEmpty(highlight)?StringTable.get(124504):highlight);
    }

    @Override
    public int getMultipleView(int position) {
        // Returns the position unchanged.
        return position;
    }

}
