/*
 * Shows a product block with a header title and icon above either a horizontally scrolling row of
 * cards, built by TemplateProductSlideRoundBlockItemAdapter, or an empty-state message.
 * getLayoutId chooses between the two layouts and stores the outcome in hasProducts, initViews
 * finds the views and configures the RecyclerView and tap handling, and bindData writes the texts
 * and gives the parent object to the card adapter through setData. Because these steps share the
 * view fields and the flag, initViews must follow getLayoutId and bindData must follow initViews.
 */
package com.mobile.mbank.template.product.adapter.slide.roundslide;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.product.adapter.slide.TemplateSlideBaseAdapter;
import com.mobile.mbank.template.product.adapter.util.SpacesItemDecoration;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/***
 * Block容器内轮播
 */

public class TemplateProductSlideRoundBlockAdapter extends FixedTemplateGroupAdapter {

    public TemplateProductSlideRoundBlockAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    /**
     * Written only by getLayoutId and read by initViews and bindData to choose which views exist.
     */
    private boolean hasProducts;
    private TextView contentView;
    private TextView titleView;
    private ImageView plusIcon;
    @Override
    protected int getLayoutId(JSONObject parent) {
        // Example: productList with three entries gives the carousel layout; an empty array or no
        // key gives template_finance_no_list.
        if( parent.getJSONArray(DataParser.Parent.productList) != null &&
                parent.getJSONArray(DataParser.Parent.productList).size() > 0){
            hasProducts = true;
            return R.layout.template_finance_round_slide;
        }
        hasProducts = false;
        return R.layout.template_finance_no_list;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject parent) {
        titleView = (TextView) holder.getView(R.id.title);
        plusIcon = (ImageView)holder.getView(R.id.plus);
        if (hasProducts){
            // This id is only looked up when the carousel layout was chosen, since the no-list
            // path uses tv_template_content instead.
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_finance_list);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            // Both gaps are converted from dp; at density 3.0 they come to 46 and 29 pixels.
            SpacesItemDecoration itemDecoration = new SpacesItemDecoration(dip2px(15.4f), dip2px(9.6f));
            recyclerView.addItemDecoration(itemDecoration);
            TemplateSlideBaseAdapter adapter = createItemAdapter();
            List<JSONObject> datas = new ArrayList<>();
            JSONArray productArray = parent.getJSONArray(DataParser.Parent.productList);
            for (int i = 0 ; i< productArray.size(); i++){
                datas.add(productArray.getJSONObject(i));
            }
            // The same datas list feeds the card adapter's base list and the tap handler, so a
            // tapped position resolves against the parent given to initViews.
            adapter.setDateList(datas,true);
            adapter.setOnItemClickListener(new TemplateSlideBaseAdapter.OnItemClickListener() {
                @Override
                public void onClick(int pos) {
                    // Only products that contain the action key navigate; the action and
                    // actionContext objects are passed to HandlerClick.push.
                    if (datas.get(pos).containsKey(DataParser.ProductList.action)){
                        HandlerClick.push(context,datas.get(pos).getJSONObject(DataParser.ProductList.action),
                                datas.get(pos).getJSONObject(DataParser.ProductList.actionContext));
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }else {
            contentView = (TextView) holder.getView(R.id.tv_template_content);
        }
        // These calls throw if the header object is missing or titleColor or titleSize cannot be
        // parsed.
        titleView.setTextColor(Color.parseColor(parent.getJSONObject(DataParser.Parent.header).getString(DataParser.head.titleColor)));
        titleView.setTextSize(Float.parseFloat(parent.getJSONObject(DataParser.Parent.header).getString(DataParser.head.titleSize)));
        // TextUtils.equals treats a missing titleIsBold as different from the table string, so the
        // title then stays non-bold.
        titleView.getPaint().setFakeBoldText(TextUtils.equals(parent.getJSONObject(DataParser.Parent.header).getString(DataParser.head.titleIsBold),StringTable.get(19944)));
    }

    private TemplateSlideBaseAdapter createItemAdapter(){
        return new TemplateProductSlideRoundBlockItemAdapter(context);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject parent) {
        titleView.setText(parent.getJSONObject(DataParser.Parent.header).getString(DataParser.head.title));
        // The message is only written in the empty-state case, and only when the text is
        // non-empty.
        if (!hasProducts && !TextUtils.isEmpty(parent.getString(DataParser.Parent.noProductDesc)) ){
            contentView.setText(parent.getString(DataParser.Parent.noProductDesc));
        }
        String headIcon = parent.getJSONObject(DataParser.Parent.header).getString(DataParser.head.headerIcon);
        // The icon is loaded only for a non-empty headerIcon; otherwise plusIcon keeps whatever it
        // showed.
        if (!TextUtils.isEmpty(headIcon)){
            ImageUtil.loadImage(plusIcon,StringTable.get(19945),headIcon);
        }
        // the item adapter only exists when the product list layout was used
        if (hasProducts) {
            ((TemplateSlideBaseAdapter) ((RecyclerView) holder.getView(R.id.rv_template_finance_list))
                    .getAdapter())
                    .setData(templateName,parent);
        }
    }

    /***
     * dp转px
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel for positive inputs: 9.6 dp at density 2.0 is 19.2 + 0.5,
        // truncated to 19.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
