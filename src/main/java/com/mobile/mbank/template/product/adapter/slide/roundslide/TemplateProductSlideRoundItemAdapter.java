/*
 * Binds product cards for a horizontal slide list and gives each item one of three layouts, chosen
 * from the item's productStyle. getMultipleView returns the position, and onCreateViewHolderEvent
 * uses viewType as an index to fetch that item, inflate its layout, set style and call initViews.
 * bindItem works out style again from the same item and reruns initViews so the shared view fields
 * point into the holder being bound. It then sizes the card to 48% of the screen width and the
 * measured height, and fills the fields of the matching branch. style and the view fields belong
 * to the adapter and are overwritten on every create and bind, so they only describe the holder in
 * the current call.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.LogUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.product.adapter.slide.roundslide.DataParser;
import com.mobile.mbank.template.product.adapter.slide.TemplateSlideBaseAdapter;

import app.scanner.StringTable;

/**
 * Horizontal slide item adapter that picks each item's layout from that product's productStyle.
 * style records the choice for the holder being created or bound, and initViews and bindItem
 * branch on it.
 */
public class TemplateProductSlideRoundItemAdapter extends TemplateSlideBaseAdapter {

    /**
     * Both callers of initViews assign style before calling it, so initViews never reads this
     * starting value.
     */
    private String style = StringTable.get(78810);

    /**
     * Each of these fields refers to a view in whichever holder initViews last ran on. Fields that
     * the current style does not look up keep the views from an earlier holder.
     */
    private TextView productNameText;
    private ViewGroup parentLayout;
    private TextView rateText;
    private TextView descText;
    private TextView labelText;
    private ImageView trendIcon;
    private TextView diffAmountText;
    private TextView diffRateText;
    private TextView priceText;
    private ImageView productImage;
    private TextView priceMarkText;
    /**
     * The wrap-content height of parentLayout, measured in initViews. bindItem applies it as the
     * card's fixed height.
     */
    private int itemHeight;

    public TemplateProductSlideRoundItemAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the URL string stored under a table key in the item's action object. If data, action
     * or the URL is null, it returns a table default instead. bindItem uses the result as the
     * card's content description.
     */
    private String getActionUrl(JSONObject data) {
        String actionUrl = StringTable.get(78811);
        if (data == null) {
            return actionUrl;
        }
        JSONObject action = data.getJSONObject(DataParser.ProductList.action);
        if (action == null) {
            return actionUrl;
        }
        String url = action.getString(StringTable.get(78812));
        if (url == null) {
            return actionUrl;

        }
        return url;
    }

    /**
     * Looks up the views of the branch whose table string equals style, then measures that
     * branch's root so itemHeight reflects its natural size.
     */
    private void initViews(CommonViewHolder holder, final JSONObject data) {
        productNameText = holder.getView(R.id.tv_product_name);
        if (TextUtils.equals(style, StringTable.get(78813))) {
            parentLayout = holder.getView(R.id.product_parent_lay);
            rateText = holder.getView(R.id.tv_finance_rate);
            descText = holder.getView(R.id.tv_finance_desc);
            labelText = holder.getView(R.id.tv_finance_label);
        } else if (TextUtils.equals(style, StringTable.get(78814))) {
            parentLayout = holder.getView(R.id.product_parent_lay);
            rateText = holder.getView(R.id.tv_finance_rate);
            descText = holder.getView(R.id.tv_finance_desc);
            labelText = holder.getView(R.id.tv_finance_label);
            trendIcon = holder.getView(R.id.iv_trend);
            diffAmountText = holder.getView(R.id.diff_amont);
            diffRateText = holder.getView(R.id.diff_rate);
        } else if (TextUtils.equals(style, StringTable.get(78815))) {
            parentLayout = holder.getView(R.id.product_parent_card_view);
            ((CardView) parentLayout).setRadius(dip2px(7.68f));
            productImage = holder.getView(R.id.iv_product);
            priceText = holder.getView(R.id.tv_price);
            priceMarkText = holder.getView(R.id.tv_price_mark);
        }

        // The root is reset to wrap-content before measuring, so any earlier fixed size from
        // bindItem does not limit the measurement.
        parentLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the view reports the height its
        // content wants.
        parentLayout.measure(0, 0);
        itemHeight = parentLayout.getMeasuredHeight();
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final JSONObject data, final int position, JSONObject parentData) {
        // productStyle is kept if it equals either of the two table strings that
        // onCreateViewHolderEvent tests; any other value, including null, falls back to the
        // default. This matches the layout inflated for this position.
        String productStyle = data.getString(DataParser.ProductList.productStyle);
        style = TextUtils.equals(productStyle, StringTable.get(78827)) || TextUtils.equals(productStyle, StringTable.get(78828))
                ? productStyle : StringTable.get(78829);
        // Runs again because other creates and binds since this holder was made may have moved the
        // view fields to other holders.
        initViews(holder, data);
        ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
        // Example: on a 1080 px wide screen, 1080 / 100 * 48 = 518.4, which truncates to 518 px.
        layoutParams.width = (int) (getScreenWidth() / 100f * 48);
        layoutParams.height = itemHeight;
        parentLayout.setLayoutParams(layoutParams);
        // position is captured when the item is bound and passed to itemClickListener, if one is
        // set.
        parentLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }

            }
        });
        parentLayout.setContentDescription(getActionUrl(data));

        // The label's background and text colours come from the parent's button colours.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        if (TextUtils.equals(style, StringTable.get(78816))) {
            productNameText.setText(data.getString(DataParser.ProductList.productName));
            rateText.setText(data.getString(DataParser.ProductList.productRate));
            descText.setText(data.getString(DataParser.ProductList.productRateDesc));
            labelText.setText(data.getString(DataParser.ProductList.productLabel));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(dip2px(4.8f));
            gradientDrawable.setColor(Color.parseColor(parentData.getString(DataParser.Parent.btnBgColor)));
            labelText.setBackground(gradientDrawable);
            labelText.setTextColor(Color.parseColor(parentData.getString(DataParser.Parent.btnTitleColor)));
        } else if (TextUtils.equals(style, StringTable.get(78817))) {
            productNameText.setText(data.getString(DataParser.ProductList.productName));
            rateText.setText(data.getString(DataParser.ProductList.price));
            descText.setText(data.getString(DataParser.ProductList.priceDesc));
            labelText.setText(data.getString(DataParser.ProductList.productLabel));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(dip2px(4.8f));
            gradientDrawable.setColor(Color.parseColor(parentData.getString(DataParser.Parent.btnBgColor)));
            labelText.setBackground(gradientDrawable);
            labelText.setTextColor(Color.parseColor(parentData.getString(DataParser.Parent.btnTitleColor)));
            //趋势
            if (TextUtils.equals(data.getString(DataParser.ProductList.trend), StringTable.get(78818))) {
                //趋势上升
                trendIcon.setImageResource(R.drawable.icon_trend_up);
                // The up trend uses one table colour for both the amount and the rate.
                diffAmountText.setTextColor(Color.parseColor(StringTable.get(78819)));
                diffRateText.setTextColor(Color.parseColor(StringTable.get(78819)));
            } else if (TextUtils.equals(data.getString(DataParser.ProductList.trend), StringTable.get(78820))) {
                trendIcon.setImageResource(R.drawable.icon_trend_down);
                diffAmountText.setTextColor(Color.parseColor(StringTable.get(78821)));
                diffRateText.setTextColor(Color.parseColor(StringTable.get(78821)));
            }
            diffAmountText.setText(data.getString(DataParser.ProductList.trendAmount));
            diffRateText.setText(data.getString(DataParser.ProductList.trendRate));
        } else if (TextUtils.equals(style, StringTable.get(78822))) {
            ImageUtil.loadImage(productImage, StringTable.get(78823), data.getString(DataParser.ProductList.productImage));
            productNameText.setText(data.getString(DataParser.ProductList.productName));
            priceText.setText(data.getString(DataParser.ProductList.price));
            // TextUtils.isEmpty is true for null as well as for "", so a missing priceMark also
            // hides the view.
            if (TextUtils.isEmpty(data.getString(DataParser.ProductList.priceMark))) {
                priceMarkText.setVisibility(View.GONE);
            } else {
                priceMarkText.setVisibility(View.VISIBLE);
                priceMarkText.setText(data.getString(DataParser.ProductList.priceMark));
            }
        }

    }

    //获取屏幕分辨率宽度
    public int getScreenWidth() {
        // Reads the width in pixels of the default display through the WindowManager system
        // service.
        WindowManager wm = (WindowManager) mContext.getSystemService(StringTable.get(78824));
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        LogUtil.e(StringTable.get(78825), StringTable.get(78826) + viewType);
        // viewType is used as an item index, which works because getMultipleView returns the
        // position.
        JSONObject data = getItem(viewType);
        CommonViewHolder holder = null;
        if (TextUtils.equals(data.getString(DataParser.ProductList.productStyle), StringTable.get(78827))) {
            style = StringTable.get(78827);
            holder = CommonViewHolder.createViewHolder(mContext, parent, R.layout.template_finance_round_slide_item_1);
            // Stores this adapter on the item's root view as its tag.
            holder.getConvertView().setTag(this);
        } else if (TextUtils.equals(data.getString(DataParser.ProductList.productStyle), StringTable.get(78828))) {
            style = StringTable.get(78828);
            holder = CommonViewHolder.createViewHolder(mContext, parent, R.layout.template_finance_round_slide_item_1_1);
            holder.getConvertView().setTag(this);
        } else {
            style = StringTable.get(78829);
            holder = CommonViewHolder.createViewHolder(mContext, parent, R.layout.template_finance_round_slide_item_1_2);
            holder.getConvertView().setTag(this);
        }
        // Measuring here gives itemHeight a value as soon as the holder exists.
        initViews(holder, data);
        return holder;
    }

    //dp转换px
    public int dip2px(float dpValue) {
        // Converts dp to px using display density; adding 0.5 before the int cast rounds to the
        // nearest pixel.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public int getMultipleView(int pos) {
        // Each position gets its own view type, so a holder is only ever reused for the position
        // and layout it was created for.
        return pos;
    }
}
