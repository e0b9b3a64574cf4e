/*
 * Binds one product row: name, rate, a rate description found by product type, a divider styled
 * from the parent block, and a row of tag labels built at bind time. The productDesc array given
 * to the constructor is one lookup table shared by every row, while the parent JSON passed to
 * bindItem supplies the divider settings. A blank or missing text field shows one common
 * placeholder string, and the row's content description comes from the product's action object.
 */
package com.mobile.mbank.template.product.adapter.list;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ColorUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;

public class TemplateProductListItemAdapter extends TemplateProductListItemBaseAdapter {

    /**
     * Entries of the form {type, desc: {rateDesc}}, matched against each row's productType. When
     * this is null, every row shows the placeholder description.
     */
    JSONArray productDescs;

    public TemplateProductListItemAdapter(Context context, int layoutId, JSONArray descs) {
        super(context, layoutId);
        this.productDescs = descs;
    }

    /**
     * Returns the same fallback string when the item, its action object or the description key
     * inside it is absent, so the caller never receives null.
     */
    private String getActionDescription(JSONObject dataItem) {
        if (dataItem == null) return M.b(82555);
        JSONObject actionObj = dataItem.getJSONObject(DataParser.ProductList.action);
        if (actionObj == null) return M.b(82555);
        String description = actionObj.getString(M.b(82556));
        if (description == null) return M.b(82555);
        return description;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final JSONObject item, final int position, JSONObject parent) {
        RelativeLayout root = (RelativeLayout) holder.getView(R.id.root_template_finance_item_2_2);
        TextView rateValue1 = (TextView) holder.getView(R.id.tv_finance_rate_value);
        TextView rate1 = (TextView) holder.getView(R.id.tv_finance_rate);
        TextView name = (TextView) holder.getView(R.id.tv_finance_name);
        LinearLayout finance_tag = (LinearLayout) holder.getView(R.id.ll_finance_tag);
        TextView tv_finance_tag_1 = (TextView) holder.getView(R.id.tv_finance_tag_1);
        TextView tv_finance_tag_2 = (TextView) holder.getView(R.id.tv_finance_tag_2);
        TextView tv_finance_tag_3 = (TextView) holder.getView(R.id.tv_finance_tag_3);
        View dividerLine = holder.getView(R.id.view_divider_line1);

        // The listener is attached before the null check below, so a row with missing data still
        // reacts to taps. itemClickListener is read at click time, so a listener set after binding
        // still applies.
        root.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (itemClickListener != null) itemClickListener.onClick(position);
            }
        });

        if (parent == null || item == null) return;
        String itemDescription = getActionDescription(item);
        root.setContentDescription(itemDescription);
        // A non-empty divider equal to one marker value hides the line. Any other value, or no
        // value at all, paints the line with dividerColor, with a default colour string passed as
        // the second argument.
        if (!TextUtils.isEmpty(parent.getString(DataParser.Parent.divider))) {
            String divider = parent.getString(DataParser.Parent.divider);
            if (M.b(82557).equals(divider)) {
                dividerLine.setVisibility(View.GONE);
            } else {
                dividerLine.setBackgroundColor(ColorUtil.parseColor(parent.getString(DataParser.Parent.dividerColor), M.b(82558)));
            }
        } else {
            dividerLine.setBackgroundColor(ColorUtil.parseColor(parent.getString(DataParser.Parent.dividerColor), M.b(82558)));
        }
        // The same placeholder fills every blank field and also replaces the markers in the label
        // cleanup below.
        String noValue = M.b(82559);
        name.setText(TextUtils.isEmpty(item.getString(DataParser.ProductList.productName)) ? noValue : item.getString(DataParser.ProductList.productName));
        rateValue1.setText(TextUtils.isEmpty(item.getString(DataParser.ProductList.productRate)) ? noValue : item.getString(DataParser.ProductList.productRate));
        String productType = item.getString(DataParser.ProductList.productType);
        String desc = noValue;
        // Linear search in which the first entry whose type equals productType wins. A null
        // productType matches nothing and keeps the placeholder. For example, productType "2" with
        // entries of type "1" and "2" takes the second entry's rateDesc.
        for (int i = 0; productDescs != null && i < productDescs.size(); i++) {
            JSONObject productDesc = productDescs.getJSONObject(i);
            if (productType != null && productType.equals(productDesc.getString(DataParser.ProductDesc.type))) {
                desc = productDesc.getJSONObject(DataParser.ProductDesc.desc).getString(DataParser.ProductDesc.rateDesc);
                break;
            }
        }
        rate1.setText(TextUtils.isEmpty(desc) ? noValue : desc);
        List<String> labelList = new ArrayList<String>();
        String labelStr = item.getString(DataParser.ProductList.labelList);
        // The raw label string is normalised by swapping two markers for the placeholder before
        // splitting. A missing value becomes an empty string, so the split below always has input.
        labelStr = (labelStr == null ? "" : labelStr).replace(M.b(82560), noValue).
                replace(M.b(82561), noValue);
        // Each piece gets one more substitution, and only non-empty pieces become tags. Adjacent
        // separators produce empty pieces, and those are dropped.
        String[] tagArr = labelStr.split(M.b(82562));
        for (int i = 0; i < tagArr.length; i++) {
            tagArr[i] = tagArr[i].replace(M.b(82563), noValue);
            if (!TextUtils.isEmpty(tagArr[i])) {
                labelList.add(tagArr[i]);
            }
        }
        String itemStyle = parent.getString(DataParser.Parent.noteType);
        if (!TextUtils.isEmpty(M.b(82564))) {
            // The container is cleared first because rows are recycled; without this a reused row
            // would keep its previous product's tags.
            finance_tag.removeAllViews();
            for (int i = 0; i < labelList.size(); i++) {
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The first tag gets no left margin, and each later tag is spaced dp4 from the one
                // before.
                if (i != 0) titleParams.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.dp4), 0, 0, 0);
                TextView titleTv = new TextView(mContext);
                titleTv.setText(labelList.get(i));
                titleTv.setTextSize(11);
                titleTv.setTextColor(Color.parseColor(M.b(82565)));
                titleTv.setMaxLines(1);
                titleTv.setEllipsize(TextUtils.TruncateAt.END);
                titleTv.setBackgroundResource(R.drawable.template_finance_item_3_tag_bg);
                // The asymmetric padding (dp2 top, dp1_5 bottom) fits the text inside the tag
                // background drawable.
                titleTv.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp4), mContext.getResources().getDimensionPixelSize(R.dimen.dp2), mContext.getResources().getDimensionPixelSize(R.dimen.dp4), mContext.getResources().getDimensionPixelSize(R.dimen.dp1_5));
                titleTv.setLayoutParams(titleParams);
                finance_tag.addView(titleTv);
            }
        } else {
            // This style draws plain 12sp text tags with no background, spaced dp7_5 apart.
            finance_tag.removeAllViews();
            for (int i = 0; i < labelList.size(); i++) {
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i != 0) titleParams.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.dp7_5), 0, 0, 0);
                TextView titleTv = new TextView(mContext);
                titleTv.setText(labelList.get(i));
                titleTv.setTextSize(12);
                titleTv.setTextColor(Color.parseColor(M.b(82566)));
                titleTv.setMaxLines(1);
                titleTv.setEllipsize(TextUtils.TruncateAt.END);
                titleTv.setLayoutParams(titleParams);
                finance_tag.addView(titleTv);
            }
        }

    }
}
