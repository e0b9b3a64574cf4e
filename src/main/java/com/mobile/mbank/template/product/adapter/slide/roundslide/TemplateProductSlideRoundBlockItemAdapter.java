/*
 * Binds the cards of the block carousel, each drawn in one of three styles chosen from the item's
 * productStyle. onCreateViewHolderEvent inflates a layout per item by treating the view type as
 * the item's position, and bindItem first calls bindViews to resolve the views of that style into
 * fields, then sizes the card to 76.8% of the screen width, sets its click and accessibility text,
 * fills the style's fields and styles the button from the parent's colors. The view fields and
 * styleType are shared by all cards and overwritten on each bind, so they only describe the card
 * currently being bound.
 */
package com.mobile.mbank.template.product.adapter.slide.roundslide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.product.adapter.slide.TemplateSlideBaseAdapter;

import app.scanner.StringTable;

public class TemplateProductSlideRoundBlockItemAdapter extends TemplateSlideBaseAdapter {

    public TemplateProductSlideRoundBlockItemAdapter(Context context) {
        super(context);
    }

    /**
     * Set in bindViews to the style of the item being bound. bindViews and bindItem branch on it.
     */
    private String styleType = StringTable.get(12482);
    /**
     * Natural height of the card root, measured in bindViews before its width is changed and
     * reused as the fixed height in bindItem.
     */
    private int measuredHeight;

    /**
     * Each bind reassigns only the fields its style looks up; the others still point at views of
     * an earlier card.
     */
    RelativeLayout productParentLayout;
    TextView productNameView;
    TextView rateView;
    TextView descView;
    TextView labelView;
    TextView buttonView;
    TextView dateLabelView;
    ImageView trendIcon;
    TextView diffAmountView;
    TextView diffRateView;
    ImageView productImageView;
    TextView productMarkView;
    TextView priceMarkView;
    TextView priceView;

    /**
     * Returns the string under a table key in the item's action object, used as the card's content
     * description; a null item, a missing action or a missing entry each yield the same fallback
     * string.
     */
    private String getActionDescription(JSONObject jsonObject) {
        if (jsonObject == null) {
            return StringTable.get(12483);
        }
        JSONObject actionObject = jsonObject.getJSONObject(DataParser.ProductList.action);
        if (actionObject == null) {
            return StringTable.get(12483);
        }
        String btnInfo = actionObject.getString(StringTable.get(12484));
        if (btnInfo == null) {
            return StringTable.get(12483);
        }
        return btnInfo;
    }

    private void bindViews(CommonViewHolder holder, JSONObject item) {
        String productStyle = item.getString(DataParser.ProductList.productStyle);
        // Any productStyle other than the two accepted strings, including null, falls back to the
        // default style; onCreateViewHolderEvent compares against the same two strings when
        // choosing the layout.
        this.styleType = TextUtils.equals(productStyle, StringTable.get(12497)) || TextUtils.equals(productStyle, StringTable.get(12498))
                ? productStyle : StringTable.get(12499);
        productParentLayout = (RelativeLayout) holder.getView(R.id.product_parent_lay);
        // With WRAP_CONTENT params, measure(0, 0) passes an UNSPECIFIED spec in both directions,
        // so the measured height is the card's unconstrained natural height.
        productParentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        productParentLayout.measure(0, 0);

        measuredHeight = productParentLayout.getMeasuredHeight();

        productNameView = (TextView) holder.getView(R.id.tv_product_name);
        buttonView = (TextView) holder.getView(R.id.tv_finance_btn);

        // Each branch looks up a different set of view ids, and the matching branch in bindItem
        // writes exactly that set of fields.
        if (TextUtils.equals(styleType, StringTable.get(12485))) {
            rateView = (TextView) holder.getView(R.id.tv_finance_rate);
            descView = (TextView) holder.getView(R.id.tv_finance_desc);
            dateLabelView = (TextView) holder.getView(R.id.tv_finance_date);
            labelView = (TextView) holder.getView(R.id.tv_finance_label_1);
        } else if (TextUtils.equals(styleType, StringTable.get(12486))) {
            rateView = (TextView) holder.getView(R.id.tv_finance_rate);
            trendIcon = (ImageView) holder.getView(R.id.iv_trend);
            diffAmountView = (TextView) holder.getView(R.id.diff_amont);
            diffRateView = (TextView) holder.getView(R.id.diff_rate);
            descView = (TextView) holder.getView(R.id.tv_finance_desc);
            labelView = (TextView) holder.getView(R.id.tv_finance_label_1);
        } else if (TextUtils.equals(styleType, StringTable.get(12487))) {
            productImageView = (ImageView) holder.getView(R.id.iv_product);
            descView = (TextView) holder.getView(R.id.tv_product_desc);
            productMarkView = (TextView) holder.getView(R.id.tv_product_mark);
            priceMarkView = (TextView) holder.getView(R.id.tv_price_mark);
            priceView = (TextView) holder.getView(R.id.tv_product_price);
        }

    }

    @Override
    protected void bindItem(final CommonViewHolder holder, JSONObject item, final int position, JSONObject parent) {

        bindViews(holder, item);

        ViewGroup.LayoutParams layoutParams = productParentLayout.getLayoutParams();
        // Example: a screen 1080 px wide gives 1080 / 100 * 76.8 = 829.44, truncated to 829 px.
        layoutParams.width = (int) ((getScreenWidth() / 100.f) * 76.8);
        layoutParams.height = measuredHeight;
        productParentLayout.setLayoutParams(layoutParams);
        productParentLayout.setContentDescription(getActionDescription(item));
        // position is captured at bind time and passed to itemClickListener, which the outer
        // adapter uses to index its own product list.
        productParentLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }
            }
        });

        if (TextUtils.equals(styleType, StringTable.get(12488))) {
            productNameView.setText(item.getString(DataParser.ProductList.productName));
            rateView.setText(item.getString(DataParser.ProductList.productRate));
            descView.setText(item.getString(DataParser.ProductList.productRateDesc));
            // TextUtils.isEmpty treats null and "" alike, so the date label is hidden when
            // labelDesc is absent.
            if (!TextUtils.isEmpty(item.getString(DataParser.ProductList.labelDesc))) {
                dateLabelView.setText(item.getString(DataParser.ProductList.labelDesc));
                dateLabelView.setVisibility(View.VISIBLE);
            } else {
                dateLabelView.setVisibility(View.GONE);
            }
            labelView.setText(item.getString(DataParser.ProductList.productLabel));
        } else if (TextUtils.equals(styleType, StringTable.get(12489))) {
            productNameView.setText(item.getString(DataParser.ProductList.productName));
            // In this style the rate and description views show price and priceDesc rather than
            // productRate.
            rateView.setText(item.getString(DataParser.ProductList.price));
            descView.setText(item.getString(DataParser.ProductList.priceDesc));
            // Only the two recognised trend values set the icon and colors; any other value,
            // including null, leaves both as they already were.
            if (TextUtils.equals(item.getString(DataParser.ProductList.trend), StringTable.get(12490))) {
                trendIcon.setImageResource(R.drawable.icon_trend_up);
                diffAmountView.setTextColor(Color.parseColor(StringTable.get(12491)));
                diffRateView.setTextColor(Color.parseColor(StringTable.get(12491)));
            } else if (TextUtils.equals(item.getString(DataParser.ProductList.trend), StringTable.get(12492))) {
                trendIcon.setImageResource(R.drawable.icon_trend_down);
                diffAmountView.setTextColor(Color.parseColor(StringTable.get(12493)));
                diffRateView.setTextColor(Color.parseColor(StringTable.get(12493)));
            }
            diffAmountView.setText(item.getString(DataParser.ProductList.trendAmount));
            diffRateView.setText(item.getString(DataParser.ProductList.trendRate));
            labelView.setText(item.getString(DataParser.ProductList.trendRegion));
        } else if (TextUtils.equals(styleType, StringTable.get(12494))) {
            productNameView.setText(item.getString(DataParser.ProductList.productName));
            ImageUtil.loadImage(productImageView, StringTable.get(12495), item.getString(DataParser.ProductList.productImage));
            descView.setText(item.getString(DataParser.ProductList.productLabel));
            // The mark is shown only when the productMark object and its title both exist; its
            // titleColor and bgColor must then be valid color strings.
            if (item.getJSONObject(DataParser.ProductList.productMark) != null && item.getJSONObject(DataParser.ProductList.productMark).getString(DataParser.ProductMark.title) != null) {
                productMarkView.setText(item.getJSONObject(DataParser.ProductList.productMark).getString(DataParser.ProductMark.title));
                productMarkView.setVisibility(View.VISIBLE);
                productMarkView.setTextColor(Color.parseColor(item.getJSONObject(DataParser.ProductList.productMark).getString(DataParser.ProductMark.titleColor)));
                productMarkView.setBackgroundColor(Color.parseColor(item.getJSONObject(DataParser.ProductList.productMark).getString(DataParser.ProductMark.bgColor)));
            } else {
                productMarkView.setVisibility(View.GONE);
            }
            priceView.setText(item.getString(DataParser.ProductList.price));
            // The price mark is hidden when priceMark is null or empty.
            if (!TextUtils.isEmpty(item.getString(DataParser.ProductList.priceMark))) {
                priceMarkView.setText(item.getString(DataParser.ProductList.priceMark));
                priceMarkView.setVisibility(View.VISIBLE);
            } else {
                priceMarkView.setVisibility(View.GONE);
            }

        }

        // btnArray must be present with at least one object; only the first entry's btnTitle is
        // shown.
        JSONObject BtnArray = item.getJSONArray(DataParser.ProductList.btnArray).getJSONObject(0);
        buttonView.setText(BtnArray.getString(DataParser.BtnArray.btnTitle));
        //按钮
        GradientDrawable drawableB = new GradientDrawable();
        drawableB.setShape(GradientDrawable.RECTANGLE);//矩形
        // A rounded rectangle with a 15.36 dp radius; at density 2.0 that is 30.72 + 0.5,
        // truncated to 31 px.
        drawableB.setCornerRadius(dip2px(15.36f));
        // Button colors come from the parent, so every card in the row shares them; both must be
        // strings Color.parseColor accepts.
        drawableB.setColor(Color.parseColor(parent.getString(DataParser.Parent.btnBgColor)));
        buttonView.setBackground(drawableB);//设置背景
        buttonView.setTextColor(Color.parseColor(parent.getString(DataParser.Parent.btnTitleColor)));
    }

    /**
     * 获取屏幕宽度(px)
     */
    public int getScreenWidth() {
        // Looks up the window service by a name from StringTable and reads the default display's
        // width in pixels.
        WindowManager wm = (WindowManager) mContext.getSystemService(StringTable.get(12496));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup viewGroup, int viewType) {
        // viewType is used as an index here, which matches getMultipleView returning the position
        // itself.
        JSONObject item = getItem(viewType);

        if (TextUtils.equals(item.getString(DataParser.ProductList.productStyle), StringTable.get(12497))) {
            return CommonViewHolder.createViewHolder(mContext, viewGroup, R.layout.template_finance_round_slide_item_2);
        } else if (TextUtils.equals(item.getString(DataParser.ProductList.productStyle), StringTable.get(12498))) {
            return CommonViewHolder.createViewHolder(mContext, viewGroup, R.layout.template_finance_round_slide_item_2_1);
        } else {
            return CommonViewHolder.createViewHolder(mContext, viewGroup, R.layout.template_finance_round_slide_item_2_2);
        }
    }

    /**
     * dp转px
     */
    public int dip2px(float dpValue) {
        // Same dp-to-pixel rounding as the outer adapters, using this adapter's mContext.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public int getMultipleView(int position) {
        // Each position gets its own view type, e.g. positions 0, 1 and 2 give types 0, 1 and 2,
        // so onCreateViewHolderEvent can read the item for it.
        return position;
    }
}
