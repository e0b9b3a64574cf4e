/*
 * Binds one product card in the horizontal list: the name, rate value, rate description, up to
 * three tags and an accessibility description. The rate description does not come from the product
 * itself. It is looked up in the descArray passed at construction, by matching the product's type.
 * A tap on a card goes to the base class's itemClickListener with the card's position, and the
 * parent adapter maps that position back to a product. The text fields fall back to the string
 * from M.b(76368) when their source value is empty.
 */
package com.mobile.mbank.template.product.adapter.slide.slideone;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.product.adapter.slide.DataParser;
import com.mobile.mbank.template.product.adapter.slide.TemplateSlideBaseAdapter;

import app.scanner.M;

public class TemplateProductSlideOneItemAdapter extends TemplateSlideBaseAdapter {

    /**
     * Each entry pairs a type with a desc object that holds rateDesc. If this is null, the lookup
     * loop never runs and every card shows the fallback rate text.
     */
    JSONArray descArray;

    public TemplateProductSlideOneItemAdapter(Context mContext, int layoutResId, JSONArray descArray) {
        super(mContext, layoutResId);
        this.descArray = descArray;
    }

    @Override
    public int getMultipleView(int position) {
        return position;
    }

    /**
     * Supplies the card's content description. It returns the string under key M.b(76367) in the
     * product's action object, or the default from M.b(76366) when the item, its action or that
     * value is missing.
     */
    private String getActionValue(JSONObject item){
        String defaultValue = M.b(76366);
        if(item == null) return defaultValue;
        JSONObject actionJson = item.getJSONObject(DataParser.ProductList.action);
        if(actionJson == null) return defaultValue;
        String value = actionJson.getString(M.b(76367));
        return value == null ? defaultValue : value;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final JSONObject element, final int position, JSONObject parentObj) {
        CardView item_root = (CardView) holder.getView(R.id.root_template_finance_item_3_1);
        TextView tv_finance_rate_value = (TextView) holder.getView(R.id.tv_finance_rate_value);
        TextView tv_finance_rate = (TextView) holder.getView(R.id.tv_finance_rate);
        TextView tv_finance_name = (TextView) holder.getView(R.id.tv_finance_name);
        LinearLayout ll_finance_tag = (LinearLayout) holder.getView(R.id.ll_finance_tag);
        TextView tv_finance_tag_1 = (TextView) holder.getView(R.id.tv_finance_tag_1);
        TextView tv_finance_tag_2 = (TextView) holder.getView(R.id.tv_finance_tag_2);
        TextView tv_finance_tag_3 = (TextView) holder.getView(R.id.tv_finance_tag_3);

        // The listener is attached before the null check, so a card bound to a null element still
        // reports its position when tapped. If itemClickListener is unset, the tap is ignored.
        item_root.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (itemClickListener != null) itemClickListener.onClick(position);
            }
        });

        if (element != null){

            tv_finance_name.setText(TextUtils.isEmpty(element.getString(DataParser.ProductList.productName)) ? M.b(76368) : element.getString(DataParser.ProductList.productName));
            tv_finance_rate_value.setText(TextUtils.isEmpty(element.getString(DataParser.ProductList.productRate)) ? M.b(76368) : element.getString(DataParser.ProductList.productRate));
            String productType = element.getString(DataParser.ProductList.productType);
            //无障碍
            item_root.setContentDescription(getActionValue(element));
            // Example: with descArray [{type:A,...}, {type:B, desc:{rateDesc:R}}] and productType
            // B, the loop skips the first entry and sets findRate to R. A matching entry must
            // carry a desc object; otherwise getJSONObject returns null and the chained getString
            // throws.
            String findRate = M.b(76368);
            for (int i = 0;descArray != null && i < descArray.size() ; i ++){
                JSONObject tempObj = descArray.getJSONObject(i);
                String type = tempObj.getString(DataParser.ProductDesc.type);
                // The first entry with an equal type wins; a product without a type matches none.
                if (productType != null && productType.equals(type)){
                    findRate = tempObj.getJSONObject(DataParser.ProductDesc.desc).getString(DataParser.ProductDesc.rateDesc);
                    break;
                }
            }
            tv_finance_rate.setText(TextUtils.isEmpty(findRate) ? M.b(76368) : findRate);
            // A missing labelList counts as empty. Two substrings are removed, the rest is split
            // into tags, and a further substring is stripped from each tag.
            String labelList = element.getString(DataParser.ProductList.labelList);
            labelList = (labelList == null ? "" : labelList).replace(M.b(76369),M.b(76368)).replace( M.b(76370),M.b(76368));
            // split treats its argument as a regular expression and drops trailing empty strings.
            // An empty labelList still yields one empty label, which the emptiness check below
            // keeps hidden.
            String[] labels = labelList.split(M.b(76371));
            for(int i = 0; i < labels.length; i++){
                labels[i] = labels[i].replace(M.b(76372),M.b(76368));
            }
            // At most three tags are shown. An empty label hides its view. A slot whose index is
            // past the end of labels is hidden.
            tv_finance_tag_1.setVisibility(View.GONE);
            tv_finance_tag_2.setVisibility(View.GONE);
            tv_finance_tag_3.setVisibility(View.GONE);
            // Every slot was hidden just above, so a recycled card never keeps tags from the
            // product it showed before, and a product with fewer labels leaves the later slots
            // hidden.
            if (labels.length > 0){
                if (!TextUtils.isEmpty(labels[0])){
                    tv_finance_tag_1.setText(labels[0]);
                    tv_finance_tag_1.setVisibility(View.VISIBLE);
                }
            }
            if (labels.length > 1){
                if (!TextUtils.isEmpty(labels[1])){
                    tv_finance_tag_2.setText(labels[1]);
                    tv_finance_tag_2.setVisibility(View.VISIBLE);
                }
            }
            if (labels.length > 2){
                if (!TextUtils.isEmpty(labels[2])){
                    tv_finance_tag_3.setText(labels[2]);
                    tv_finance_tag_3.setVisibility(View.VISIBLE);
                }
            }
        }

    }







}
