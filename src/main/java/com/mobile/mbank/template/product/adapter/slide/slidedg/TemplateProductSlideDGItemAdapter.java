/*
 * Binds a product card for the horizontal DG list. The card is 38.7% of the screen width, and
 * holds a name, a rate with its description, a type mark and two key/value rows. Empty fields fall
 * back to a table default or are hidden. While filling the card, it builds an accessibility
 * description that starts with the action URL and adds the rate and key/value texts; this goes on
 * the card, and narrower descriptions go on the rate, amount and term sections. The image URL
 * given to the constructor is loaded with Glide and set as the mark's background. A null item gets
 * only the width and the click listener.
 */
package com.mobile.mbank.template.product.adapter.slide.slidedg;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.product.adapter.slide.DataParser;
import com.mobile.mbank.template.product.adapter.slide.TemplateSlideBaseAdapter;

import app.scanner.StringTable;

public class TemplateProductSlideDGItemAdapter extends TemplateSlideBaseAdapter {

    /**
     * One image for every item; it is loaded again on each bind.
     */
    private final String imageUrl;

    public TemplateProductSlideDGItemAdapter(Context context, int layoutId, String imageUrl) {
        super(context, layoutId);
        this.imageUrl = imageUrl;
    }

    /**
     * Returns the URL stored under a table key in the item's action object, or a table default
     * when data, action or URL is null. The result begins the card's content description.
     */
    private String getActionUrl(JSONObject data) {
        String actionUrl = StringTable.get(106691);
        if (data == null) {
            return actionUrl;
        }
        JSONObject action = data.getJSONObject(DataParser.ProductList.action);
        if (action == null) {
            return actionUrl;
        }
        String url = action.getString(StringTable.get(106692));
        if (url == null) {
            return actionUrl;
        }
        return url;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final JSONObject data, final int position, JSONObject parentData) {
        final CardView cardView = holder.getView(R.id.root_template_finance_item);
        // Example: 1080 px × 0.387 = 417.96, which the int cast truncates to 417 px.
        cardView.getLayoutParams().width = (int) (DensityUtil.getScreenWidth(mContext) * 0.387);
        final LinearLayout rateLayout = holder.getView(R.id.ll_product_earn);
        RelativeLayout amountLayout = holder.getView(R.id.rl_product_amount);
        RelativeLayout termLayout = holder.getView(R.id.rl_product_term);
        final TextView nameText = holder.getView(R.id.tv_product_name);
        final TextView rateText = holder.getView(R.id.tv_product_rate);
        TextView rateDescText = holder.getView(R.id.tv_product_rate_desc);
        final TextView markText = holder.getView(R.id.tv_product_mark);
        TextView key1Text = holder.getView(R.id.tv_product_key1);
        TextView key2Text = holder.getView(R.id.tv_product_key2);
        TextView value1Text = holder.getView(R.id.tv_product_value1);
        TextView value2Text = holder.getView(R.id.tv_product_value2);

        // The listener is set even for a null placeholder, so its position is still reported.
        cardView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }

            }
        });

        if (data != null) {
            // Starts with the action URL; the rate and the key/value texts are appended in display
            // order.
            StringBuilder talkbackBuilder = new StringBuilder(getActionUrl(data));
            String productName = data.getString(DataParser.ProductList.productName);
            nameText.setText(TextUtils.isEmpty(productName) ? StringTable.get(106693) : productName);
            String productRate = data.getString(DataParser.ProductList.productRate);
            String productRateDesc = data.getString(DataParser.ProductList.productRateDesc);
            String productTypeDesc = data.getString(DataParser.ProductList.productTypeDesc);
            String productContextKey1 = data.getString(DataParser.ProductList.productContextKey1);
            if (!TextUtils.isEmpty(productRate)) { //产品利率
                String unit = StringTable.get(106694);

                // If the rate contains the unit string, the unit is stripped from the number and
                // shown through HTML markup. If the rate also contains the second marker, the unit
                // switches to another table string first.
                if (productRate.contains(unit)) {
                    if (productRate.contains(StringTable.get(106695))) {
                        unit = StringTable.get(106696);
                    }

                    // replaceAll treats unit as a regular expression, not plain text.
                    String  value = productRate.replaceAll(unit, StringTable.get(106693));
                    rateText.setText(Html.fromHtml(StringTable.get(106697) + value + StringTable.get(106698) + unit + StringTable.get(106699)));
                    // The spoken form is the description, a separator and the value, followed by
                    // the marker only when the unit includes it.
                    talkbackBuilder.append((TextUtils.isEmpty(productRateDesc) ? StringTable.get(106693) : productRateDesc) + StringTable.get(106700) + value + (unit.contains(StringTable.get(106695)) ? StringTable.get(106695) : StringTable.get(106693)));
                    rateLayout.setContentDescription((TextUtils.isEmpty(productRateDesc) ? StringTable.get(106693) : productRateDesc) + StringTable.get(106700) + value + (!unit.contains(StringTable.get(106695)) ? StringTable.get(106693) : StringTable.get(106695)));
                } else {
                    // A rate without the unit is shown and described exactly as given.
                    rateText.setText(productRate);
                    rateLayout.setContentDescription(productRate);
                    talkbackBuilder.append(productRate);
                }
                rateDescText.setContentDescription(TextUtils.isEmpty(productRateDesc) ? StringTable.get(106693) : productRateDesc);
            } else {
                // With no rate, the field shows the table default and nothing is appended to the
                // card description.
                rateText.setText(StringTable.get(106693));
                rateLayout.setContentDescription(StringTable.get(106693));
            }
            rateDescText.setText(TextUtils.isEmpty(productRateDesc) ? StringTable.get(106693) : productRateDesc);
            markText.setText(TextUtils.isEmpty(productTypeDesc) ? StringTable.get(106693) : productTypeDesc);

            // The key is shown, and added to the card description, only when it is non-empty; the
            // same rule applies to the value and to the second key/value pair below.
            if (!TextUtils.isEmpty(productContextKey1)) {
                key1Text.setVisibility(View.VISIBLE);
                key1Text.setText(productContextKey1);
                talkbackBuilder.append(productContextKey1);
            } else {
                key1Text.setVisibility(View.GONE);
            }
            String productContextValue1 = data.getString(DataParser.ProductList.productContextValue1);
            if (!TextUtils.isEmpty(productContextValue1)) {
                value1Text.setVisibility(View.VISIBLE);
                value1Text.setText(productContextValue1);
                // The key view's description joins the key's displayed text with its value, so the
                // pair is read together.
                key1Text.setContentDescription(key1Text.getText().toString() + productContextValue1);
                talkbackBuilder.append(productContextValue1);
            } else {
                value1Text.setVisibility(View.GONE);
                key1Text.setContentDescription(null);
            }
            StringBuilder amountBuilder = new StringBuilder();
            // The separator is added only when key1 is non-empty. Example: key "Amount" with value
            // "1000" gives "Amount" + separator + "1000"; with no key, only "1000" remains.
            amountBuilder.append(TextUtils.isEmpty(productContextKey1) ? StringTable.get(106693) : productContextKey1 + StringTable.get(106701));
            amountBuilder.append(TextUtils.isEmpty(productContextValue1) ? StringTable.get(106693) : productContextValue1);
            amountLayout.setContentDescription(amountBuilder.toString());


            String productContextKey2 = data.getString(DataParser.ProductList.productContextKey2);
            if (!TextUtils.isEmpty(productContextKey2)) {
                key2Text.setVisibility(View.VISIBLE);
                key2Text.setText(productContextKey2);
                talkbackBuilder.append(productContextKey2);
            } else {
                key2Text.setVisibility(View.GONE);
            }
            String productContextValue2 = data.getString(DataParser.ProductList.productContextValue2);
            if (!TextUtils.isEmpty(productContextValue2)) {
                value2Text.setVisibility(View.VISIBLE);
                value2Text.setText(productContextValue2);
                key2Text.setContentDescription(key2Text.getText().toString() + productContextValue2);
                talkbackBuilder.append(productContextValue2);
            } else {
                value2Text.setVisibility(View.GONE);
                key2Text.setContentDescription(null);
            }
            StringBuilder termBuilder = new StringBuilder();
            // Same pattern as the amount section, built from the second key/value pair.
            termBuilder.append(TextUtils.isEmpty(productContextKey2) ? StringTable.get(106693) : productContextKey2 + StringTable.get(106701));
            termBuilder.append(TextUtils.isEmpty(productContextValue2) ? StringTable.get(106693) : productContextValue2);
            termLayout.setContentDescription(termBuilder.toString());
            // The card's description is the full text collected above, starting with the action
            // URL.
            cardView.setContentDescription(talkbackBuilder.toString());

            // Glide loads the image asynchronously, so the mark's background is set after bindItem
            // has returned, from the image's current drawable.
            Glide.with(mContext).load(imageUrl).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    markText.setBackground(resource.getCurrent());
                }
            });
        }
    }

    @Override
    public int getMultipleView(int pos) {
        // Each position gets its own view type, so a holder is only ever reused for the same
        // position.
        return pos;
    }


}
