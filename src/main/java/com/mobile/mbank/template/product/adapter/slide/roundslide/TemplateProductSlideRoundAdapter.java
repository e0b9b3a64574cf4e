/*
 * Renders a product section with a styled title and either a horizontal carousel of product cards
 * or a message when there are no products. getLayoutId picks the layout and records the choice in
 * hasProducts; initViews then looks up views for that layout, builds the carousel and wires clicks
 * to HandlerClick; bindData fills the title, icon and empty-state text and passes the parent to
 * the card adapter. The views and the flag live in fields shared by these methods, so the calls
 * must run in that order for the same parent.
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

public class TemplateProductSlideRoundAdapter extends FixedTemplateGroupAdapter {
    public TemplateProductSlideRoundAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    /**
     * Decides whether initViews and bindData touch the carousel or the empty-state view; holds
     * only the result of the latest getLayoutId call.
     */
    private boolean hasProducts;
    private TextView titleView;
    private TextView contentView;
    private ImageView plusIcon;
    @Override
    protected int getLayoutId(JSONObject parent) {
        // A missing array and an empty one both lead to the no-list layout; one or more elements
        // lead to the carousel.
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
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_finance_list);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            // Spacing in pixels from dip2px: at density 2.0, 15.4 dp gives 31 and 9.6 dp gives 19.
            SpacesItemDecoration itemDecoration = new SpacesItemDecoration(dip2px(15.4f), dip2px(9.6f));
            recyclerView.addItemDecoration(itemDecoration);
            TemplateSlideBaseAdapter adapter = createItemAdapter();
            List<JSONObject> datas = new ArrayList<>();
            JSONArray productArray = parent.getJSONArray(DataParser.Parent.productList);
            for (int i = 0 ; i< productArray.size(); i++){
                datas.add(productArray.getJSONObject(i));
            }
            // datas is built here from the parent seen by initViews; the click listener below
            // indexes the same list, so a tap maps to the product at that position.
            adapter.setDateList(datas,true);
            adapter.setOnItemClickListener(new TemplateSlideBaseAdapter.OnItemClickListener() {
                @Override
                public void onClick(int pos) {
                    // Items without an action key are ignored on tap; otherwise both the action
                    // and actionContext objects go to HandlerClick.push.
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
        // The header object must exist, titleColor must be a color string Color.parseColor accepts
        // and titleSize a number Float.parseFloat accepts, or these calls throw.
        titleView.setTextColor(Color.parseColor(parent.getJSONObject(DataParser.Parent.header).getString(DataParser.head.titleColor)));
        titleView.setTextSize(Float.parseFloat(parent.getJSONObject(DataParser.Parent.header).getString(DataParser.head.titleSize)));
        // Bold only when titleIsBold equals the table string exactly; a missing value is not equal
        // and gives normal weight.
        titleView.getPaint().setFakeBoldText(TextUtils.equals(parent.getJSONObject(DataParser.Parent.header).getString(DataParser.head.titleIsBold),StringTable.get(53310)));
    }

    private TemplateSlideBaseAdapter createItemAdapter(){
        return new TemplateProductSlideRoundItemAdapter(context);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject parent) {
        titleView.setText(parent.getJSONObject(DataParser.Parent.header).getString(DataParser.head.title));
        // contentView is only set for the no-list layout; an empty or missing noProductDesc leaves
        // the view's text unchanged.
        if (!hasProducts && !TextUtils.isEmpty(parent.getString(DataParser.Parent.noProductDesc)) ){
            contentView.setText(parent.getString(DataParser.Parent.noProductDesc));
        }
        String headIcon = parent.getJSONObject(DataParser.Parent.header).getString(DataParser.head.headerIcon);
        if (!TextUtils.isEmpty(headIcon)){
            ImageUtil.loadImage(plusIcon,StringTable.get(53311),headIcon);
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
        // Adding 0.5 before truncating rounds to the nearest pixel: 15.4 dp at density 3.0 is 46.2
        // + 0.5 = 46.7, giving 46.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
