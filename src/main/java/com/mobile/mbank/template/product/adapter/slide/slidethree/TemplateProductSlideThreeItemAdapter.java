/*
 * Binds cards for a horizontal product list in which null entries of the data list get a separate
 * empty layout. getItemViewType marks a null entry as type 0. onCreateViewHolder inflates the
 * empty layout into an EmptyViewHolder for that type, and bindItem returns at once for such
 * holders. A content card shows the product name, a rate value rebuilt as HTML around a separator,
 * and the rate description. It also shows a background and label image, chosen by the product's
 * category from image URLs in the parent object. A tap on a card goes to the base
 * itemClickListener with the card's position.
 */
package com.mobile.mbank.template.product.adapter.slide.slidethree;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.product.adapter.slide.DataParser;
import com.mobile.mbank.template.product.adapter.slide.TemplateSlideBaseAdapter;

import app.scanner.M;

public class TemplateProductSlideThreeItemAdapter extends TemplateSlideBaseAdapter {
    public TemplateProductSlideThreeItemAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public int getItemViewType(int position) {
        // dataList comes from the base class. The 0/1 values returned here are read by
        // onCreateViewHolder below to pick the layout.
        return dataList.get(position) == null ? 0 : 1;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.template_finance_item_7_empty, parent, false);
            return new EmptyViewHolder(mContext, emptyView);
        }
        View normalView = LayoutInflater.from(mContext).inflate(R.layout.template_finance_item_7_1, parent, false);
        return new ContentViewHolder(mContext, normalView);
    }

    /**
     * Splits the rate at the separator from M.b(28918), extended by the M.b(28919) text when the
     * rate contains it. After the M.b(28920) prefix, each piece is wrapped as M.b(28921) + piece +
     * M.b(28922) + separator + M.b(28923). With separator K, the rate 1K2 gives pieces 1 and 2,
     * each followed by K, so the separator is also added after the last piece. If split leaves no
     * pieces, as when the rate is only separators, the rate is parsed unchanged. Returns null for
     * an empty rate.
     */
    private Spanned formatRateHtml(String rate) {
        if (TextUtils.isEmpty(rate)) return null;
        String key = M.b(28918);
        String extraPart = M.b(28919);
        if (rate.contains(extraPart)) key = key + extraPart;
        String[] rates = rate.split(key);
        if (rates.length > 0) {
            rate = M.b(28920);
            for (int i = 0; i < rates.length; i++) {
                rate += M.b(28921) + rates[i] + M.b(28922) + key + M.b(28923);
            }
        }
        return Html.fromHtml(rate);
    }

    /**
     * Supplies the card's content description: the string under key M.b(28925) in the product's
     * action object, or the default from M.b(28924) when the item, its action or that value is
     * missing.
     */
    private String getActionValue(JSONObject item){
        String defaultValue = M.b(28924);
        if(item == null) return defaultValue;
        JSONObject actionJson = item.getJSONObject(DataParser.ProductList.action);
        if(actionJson == null) return defaultValue;
        String value = actionJson.getString(M.b(28925));
        return value == null ? defaultValue : value;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final JSONObject element, final int position, JSONObject parentObj) {
        if (holder instanceof EmptyViewHolder)  return;  // 空view不做任何绑定
        CardView item_root = (CardView) holder.getView(R.id.root_template_finance_item_7_1);
        LinearLayout ll_parent = (LinearLayout) holder.getView(R.id.ll_parent);
        ImageView img_label = (ImageView) holder.getView(R.id.img_label);
        TextView tv_finance_item_productName = (TextView) holder.getView(R.id.tv_finance_item_productName);
        TextView tv_finance_item_rateValue = (TextView) holder.getView(R.id.tv_finance_item_rateValue);
        TextView finance_item_rate = (TextView) holder.getView(R.id.tv_finance_item_rate);

        // Attached before the null check below, so a content card bound to a null element still
        // reports its position when tapped.
        item_root.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (itemClickListener != null) itemClickListener.onClick(position);
            }
        });

        if (element == null) return;
        tv_finance_item_productName.setText(TextUtils.isEmpty(element.getString(DataParser.ProductList.productName)) ? M.b(28926) : element.getString(DataParser.ProductList.productName));
        // An empty rate never reaches formatRateHtml, because the fallback string is used instead.
        // The two branches yield a String or a Spanned, and both are accepted as CharSequence.
        tv_finance_item_rateValue.setText(TextUtils.isEmpty(element.getString(DataParser.ProductList.productRate)) ? M.b(28926) : formatRateHtml(element.getString(DataParser.ProductList.productRate)));
        // 无障碍
        item_root.setContentDescription(getActionValue(element));

        finance_item_rate.setText(TextUtils.isEmpty(element.getString(DataParser.ProductList.productRateDesc)) ? M.b(28926) : element.getString(DataParser.ProductList.productRateDesc));

        // 背景 标签 icon
        String prodCategory = element.getJSONObject(DataParser.ProductList.actionContext).getString(DataParser.ActionContext.prodCategory);
        // actionContext must be present; otherwise getJSONObject returns null and getString
        // throws. An empty category is replaced by the M.b(28927) value, which the third branch
        // accepts, so a product without a category gets the ck images.
        if (StringUtils.emptyString(prodCategory)) prodCategory = M.b(28927);
        // The category picks which pair of parent images, jj, lc or ck, is loaded. An unmatched
        // category loads neither and clears both views.
        if (prodCategory.equals(M.b(28931))) {
            // parentObj must be non-null in all three image branches, because each one reads its
            // URLs from it.
            ImageUtil.loadBackground(ll_parent, parentObj.getString(DataParser.Parent.jjBgImage));
            ImageUtil.loadImage(img_label, M.b(28926), parentObj.getString(DataParser.Parent.jjLabelImage));
        } else if (prodCategory.equals(M.b(28930))) {
            ImageUtil.loadBackground(ll_parent, parentObj.getString(DataParser.Parent.lcBgImage));
            ImageUtil.loadImage(img_label, M.b(28926), parentObj.getString(DataParser.Parent.lcLabelImage));
        } else if (prodCategory.equals(M.b(28927))
                || prodCategory.equals(M.b(28929))
                || prodCategory.equals(M.b(28928))) {
            ImageUtil.loadBackground(ll_parent, parentObj.getString(DataParser.Parent.ckBgImage));
            ImageUtil.loadImage(img_label, M.b(28926), parentObj.getString(DataParser.Parent.ckLabelImage));
        } else {
            // Clearing both views keeps a recycled card from showing the images of the product it
            // held before.
            ll_parent.setBackground(null);
            img_label.setImageDrawable(null);
        }

    }

    @Override
    public int getMultipleView(int position) {
        return position;
    }

    /**
     * Neither holder type adds anything to CommonViewHolder; they exist so that bindItem can tell
     * empty cards from content cards with instanceof.
     */
    public class ContentViewHolder extends CommonViewHolder {
        public ContentViewHolder(Context context, View convertView) { super(context, convertView); }
    }

    public class EmptyViewHolder extends CommonViewHolder {
        public EmptyViewHolder(Context context, View convertView) { super(context, convertView); }
    }
}
