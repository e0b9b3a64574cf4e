/*
 * Binds a list of order JSON objects to RecyclerView rows, where each item's style string picks
 * both the row layout and how its fields are filled. Because multipleView returns the row position
 * as the view type, onCreateViewHolderEvent can look up that same item to choose one of four
 * layouts. onBindViewHolderEvent later reads the item's style again to fill the matching views.
 * Taps on a whole row go to the OnItemClickListener set through setOnItemClickListener. The
 * operate buttons pass the action object of the first btnArray entry to HandlerClick.push,
 * together with the stored context.
 */
package com.mobile.mbank.template.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

public abstract class TemplateOrderItemBaseAdapter extends BaseRecyclerViewAdapter<JSONObject> {
    /**
     * Receives the adapter position of a tapped row. It is called with no null check, so it has to
     * be set before rows can be tapped.
     */
    protected OnItemClickListener clickListener;
    private final JSONObject extras;
    /**
     * Used both to inflate row layouts and as the context passed to HandlerClick.push when a
     * button is tapped.
     */
    private final Context context;

    public TemplateOrderItemBaseAdapter(Context context, JSONObject extras) {
        this.extras = extras;
        this.context = context;
    }


    /**
     * Callback for taps on a row's root layout. The position is the index the row was bound with.
     */
    public interface OnItemClickListener {
        public void onClick(int position);
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, final int position) {
        RelativeLayout parentLayout = holder.getView(R.id.rl_template_order_item_root);
        // The listener captures position as it was at bind time, so a tap reports that index
        // rather than reading it again when the tap happens.
        parentLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clickListener.onClick(position);
            }
        });
        // This is the same item whose style chose the layout when the holder was created, because
        // the view type equals the position.
        JSONObject jsonObject = getItem(position);
        // The branch comes from this item's own style key. The keys compared here are looked up
        // separately from the ones that choose the layout.
        String style = jsonObject.getString(DataParser.OrderList.orderStyle);
        // In the first style, each optional field is hidden when its key is missing, so the row
        // shows only the values present in the item.
        if (StringTable.get(2399).equals(style)) {
            TextView orderNameTv = holder.getView(R.id.tv_template_order_item_productName);
            TextView orderMark = holder.getView(R.id.tv_order_mark);
            TextView orderAmount = holder.getView(R.id.tv_template_order_item_amount);
            TextView orderAmountDesc = holder.getView(R.id.tv_template_order_item_desc);
            TextView orderInComeAmount = holder.getView(R.id.tv_template_order_item_inComeAmount);
            TextView orderInComeAmountDesc = holder.getView(R.id.tv_template_order_item_inComeAmoutDesc);
            TextView orderCardNo = holder.getView(R.id.tv_template_order_item_cardNoDesc);
            TextView orderDue = holder.getView(R.id.tv_template_order_item_dueInfo);
            TextView orderOperateBtn = holder.getView(R.id.tv_template_order_item_btn);

            orderNameTv.setText(jsonObject.getString(DataParser.OrderList.productName));
            orderAmount.setText(jsonObject.getString(DataParser.OrderList.amount));
            orderAmountDesc.setText(jsonObject.getString(DataParser.OrderList.amountDesc));
            // fastjson's getString returns null for a missing key, and only then is the view set
            // to GONE. A key that holds an empty string is still shown, as empty text.
            if (jsonObject.getString(DataParser.OrderList.inComeAmount) != null) {
                orderInComeAmount.setText(jsonObject.getString(DataParser.OrderList.inComeAmount));
            } else {
                orderInComeAmount.setVisibility(View.GONE);
            }
            if (jsonObject.getString(DataParser.OrderList.inComeAmountDesc) != null) {
                orderInComeAmountDesc.setText(jsonObject.getString(DataParser.OrderList.inComeAmountDesc));
            } else {
                orderInComeAmountDesc.setVisibility(View.GONE);
            }
            if (jsonObject.getString(DataParser.OrderList.cardNoDesc) != null) {
                orderCardNo.setText(jsonObject.getString(DataParser.OrderList.cardNoDesc));
            } else {
                orderCardNo.setVisibility(View.GONE);
            }
            if (jsonObject.getString(DataParser.OrderList.dueInfo) != null) {
                orderDue.setText(jsonObject.getString(DataParser.OrderList.dueInfo));
            } else {
                orderDue.setVisibility(View.GONE);
            }
            // The mark shows only when orderMark exists and has a title. Its titleColor and
            // bgColor must then be strings that Color.parseColor accepts, such as #RRGGBB, or
            // parseColor throws IllegalArgumentException.
            if (jsonObject.getJSONObject(DataParser.OrderList.orderMark) != null && jsonObject.getJSONObject(DataParser.OrderList.orderMark)
                    .getString(DataParser.OrderMark.title) != null) {
                orderMark.setText(jsonObject.getJSONObject(DataParser.OrderList.orderMark).getString(DataParser.OrderMark.title));
                orderMark.setTextColor(Color.parseColor(jsonObject.getJSONObject(DataParser.OrderList.orderMark)
                        .getString(DataParser.OrderMark.titleColor)));
                orderMark.setBackgroundColor(Color.parseColor(jsonObject.getJSONObject(DataParser.OrderList.orderMark)
                        .getString(DataParser.OrderMark.bgColor)));
            } else {
                orderMark.setVisibility(View.GONE);
            }
            // Only the first btnArray entry drives the button. A missing or empty array hides the
            // button.
            JSONArray jsonArray = jsonObject.getJSONArray(DataParser.OrderList.btnArray);
            if (jsonArray != null && jsonArray.size() > 0) {
                final JSONObject json = jsonArray.getJSONObject(0);
                orderOperateBtn.setText(json.getString(DataParser.BtnArray.btnTitle));
                orderOperateBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Each tap pushes the action object of the captured first entry.
                        HandlerClick.push(context, json.getJSONObject(DataParser.BtnArray.action));
                    }
                });
            } else {
                orderOperateBtn.setVisibility(View.GONE);
            }
        } else if (StringTable.get(2400).equals(style)) {
            TextView orderNameTv = holder.getView(R.id.tv_template_order_item_productName);
            TextView orderLoadAmount = holder.getView(R.id.tv_template_order_item_loanAmount);
            TextView orderLoadAmountDesc = holder.getView(R.id.tv_template_order_item_loadAmountDesc);
            TextView orderIncome = holder.getView(R.id.tv_order_income);
            TextView orderIncomeDesc = holder.getView(R.id.tv_order_income_desc);
            TextView orderOperateBtn = holder.getView(R.id.tv_template_order_item_btn);

            orderNameTv.setText(jsonObject.getString(DataParser.OrderList.productName));
            orderLoadAmount.setText(jsonObject.getString(DataParser.OrderList.loanAmount));
            orderLoadAmountDesc.setText(jsonObject.getString(DataParser.OrderList.loanAmountDesc));
            orderIncome.setText(jsonObject.getString(DataParser.OrderList.inComeAmount));
            orderIncomeDesc.setText(jsonObject.getString(DataParser.OrderList.inComeAmountDesc));

            JSONArray jsonArray = jsonObject.getJSONArray(DataParser.OrderList.btnArray);
            if (jsonArray != null && jsonArray.size() > 0) {
                final JSONObject json = jsonArray.getJSONObject(0);
                orderOperateBtn.setText(json.getString(DataParser.BtnArray.btnTitle));
                orderOperateBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // If the button entry has no action key, the tap does nothing.
                        if (json.containsKey(DataParser.BtnArray.action)) {
                            HandlerClick.push(context, json.getJSONObject(DataParser.BtnArray.action));
                        }
                    }
                });
            } else {
                orderOperateBtn.setVisibility(View.GONE);
            }
        } else if (StringTable.get(2401).equals(style)) {
            ImageView orderImage = holder.getView(R.id.iv_order_item_image);
            TextView orderNameTv = holder.getView(R.id.tv_template_order_item_productName);
            TextView orderLabel = holder.getView(R.id.tv_order_item_label);
            TextView orderLoadAmount = holder.getView(R.id.tv_template_order_item_loanAmount);
            TextView orderBuyTimeDesc = holder.getView(R.id.tv_order_item_buy_timeDesc);
            TextView orderBuyTime = holder.getView(R.id.tv_order_item_buy_time);
            TextView orderBuyDesc = holder.getView(R.id.tv_order_desc);

            ImageUtil.loadImage(orderImage, StringTable.get(2402), jsonObject.getString(DataParser.OrderList.productImage));
            orderNameTv.setText(jsonObject.getString(DataParser.OrderList.productName));
            orderLabel.setText(jsonObject.getString(DataParser.OrderList.productDesc));
            orderLoadAmount.setText(jsonObject.getString(DataParser.OrderList.productAmount));
            orderBuyTimeDesc.setText(jsonObject.getString(DataParser.OrderList.timeDesc));
            orderBuyTime.setText(jsonObject.getString(DataParser.OrderList.time));
            orderBuyDesc.setText(jsonObject.getString(DataParser.OrderList.buyDesc));
        } else if (StringTable.get(2403).equals(style)) {
            ImageView orderImage = holder.getView(R.id.iv_order_item_image);
            TextView orderNameTv = holder.getView(R.id.tv_template_order_item_productName);
            TextView orderDesc = holder.getView(R.id.tv_order_item_desc);
            TextView orderOperateBtn = holder.getView(R.id.tv_order_item_btn);
            TextView orderApplyTimeDesc = holder.getView(R.id.tv_order_item_buy_timeDesc);
            TextView orderApplyTime = holder.getView(R.id.tv_order_item_buy_time);
            TextView orderApproveDesc = holder.getView(R.id.tv_order_desc);
            // This listener pushes the item's own top-level action. When btnArray has an entry,
            // the setOnClickListener call below replaces it, because a view keeps only one click
            // listener.
            orderOperateBtn.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (jsonObject.containsKey(DataParser.OrderList.action)) {
                        HandlerClick.push(context, jsonObject.getJSONObject(DataParser.OrderList.action));
                    }
                }
            });

            ImageUtil.loadImage(orderImage, StringTable.get(2402), jsonObject.getString(DataParser.OrderList.cardImage));
            orderNameTv.setText(jsonObject.getString(DataParser.OrderList.cardName));
            orderDesc.setText(jsonObject.getString(DataParser.OrderList.cardDesc));
            orderApplyTimeDesc.setText(jsonObject.getString(DataParser.OrderList.applyTimeDesc));
            orderApplyTime.setText(jsonObject.getString(DataParser.OrderList.applyTime));
            orderApproveDesc.setText(jsonObject.getString(DataParser.OrderList.approveDesc));
            JSONArray jsonArray = jsonObject.getJSONArray(DataParser.OrderList.btnArray);
            if (jsonArray != null && jsonArray.size() > 0) {
                // The first button entry supplies the button title and, on tap, the action pushed.
                final JSONObject json = jsonArray.getJSONObject(0);
                orderOperateBtn.setText(json.getString(DataParser.BtnArray.btnTitle));
                orderOperateBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (json.containsKey(DataParser.OrderList.action)) {
                            HandlerClick.push(context, json.getJSONObject(DataParser.BtnArray.action));
                        }
                    }
                });
            } else {
                orderOperateBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int multipleView(int position) {
        // Returning the position gives every row its own view type. As a result, holders are never
        // shared between positions, and onCreateViewHolderEvent can treat viewType as an index
        // into the items.
        return position;
    }

    @Override
    public boolean hasViewType() {
        return true;
    }

    /**
     * viewType is a row position here (see multipleView). A null or unrecognised style falls back
     * to layout 1.
     */
    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        // Example: a row at position 5 whose style matches the third key compared below is
        // inflated from template_order_item_3.
        String orderStyle = getItem(viewType).getString(DataParser.OrderList.orderStyle);
        if (StringTable.get(2404).equals(orderStyle)) {
            return CommonViewHolder.createViewHolder(context, parent, R.layout.template_order_item_1);
        } else if (StringTable.get(2405).equals(orderStyle)) {
            return CommonViewHolder.createViewHolder(context, parent, R.layout.template_order_item_2);
        } else if (StringTable.get(2406).equals(orderStyle)) {
            return CommonViewHolder.createViewHolder(context, parent, R.layout.template_order_item_3);
        } else if (StringTable.get(2407).equals(orderStyle)) {
            return CommonViewHolder.createViewHolder(context, parent, R.layout.template_order_item_4);
        }
        return CommonViewHolder.createViewHolder(context, parent, R.layout.template_order_item_1);
    }


    /**
     * Replaces any earlier listener, so the last one set receives all later row taps.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
