/*
 * Renders an order card whose layout depends on the data. getLayoutId picks a list layout when the
 * user is logged in and has orders, and a text-only layout otherwise, recording that choice in
 * hasOrderList and descText. initViews finds the views of the chosen layout, builds a vertical
 * RecyclerView of order entries with click handling, and styles the header title. bindData fills
 * in the title, the description and the sum. getLayoutId must run before initViews, and initViews
 * before bindData, because each relies on fields the earlier one sets.
 */
package com.mobile.mbank.template.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.Utils;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateOrderAdapter extends FixedTemplateGroupAdapter {
    private final Context mContext;

    /**
     * Text for the no-list layout, set by getLayoutId from desc or unLoginDesc.
     */
    private String descText;

    /**
     * Chosen in getLayoutId; it tells initViews which views exist in the inflated layout.
     */
    private boolean hasOrderList;
    /**
     * Set only when the list layout is built; bindData shows it when it is non-empty.
     */
    private String orderSum;
    private TextView titleView;
    private TextView contentView;
    private TextView sumView;

    public TemplateOrderAdapter(Context context, String templateName) {
        super(context, templateName);
        this.mContext = context;
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        // The user counts as logged in only when loginFlag equals this string; any other value
        // takes the logged-out branch.
        if (TextUtils.equals(data.getJSONObject(DataParser.Parent.loginStatus).getString(DataParser.LoginStatus.loginFlag), StringTable.get(91610))) {
            // A missing or empty orderList shows the logged-in description without a list.
            if (data.getJSONObject(DataParser.Parent.orderInfo).getJSONArray(DataParser.OrderInfo.orderList) == null || data.getJSONObject(DataParser.Parent.orderInfo).getJSONArray(DataParser.OrderInfo.orderList).size() == 0) {
                this.hasOrderList = false;
                this.descText = data.getJSONObject(DataParser.Parent.orderDesc).getString(DataParser.OrderDesc.desc);
                return R.layout.template_order_no_list;
            } else if (data.getJSONObject(DataParser.Parent.orderInfo).getJSONArray(DataParser.OrderInfo.orderList) == null || data.getJSONObject(DataParser.Parent.orderInfo).getJSONArray(DataParser.OrderInfo.orderList).size() <= 0) {
                return R.layout.template_order_no_list;
            } else {
                // Only a non-empty orderList reaches the list layout.
                this.hasOrderList = true;
                return R.layout.template_order_list;
            }
        } else {
            this.hasOrderList = false;
            this.descText = data.getJSONObject(DataParser.Parent.orderDesc).getString(DataParser.OrderDesc.unLoginDesc);
            return R.layout.template_order_no_list;
        }
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) {
        this.titleView = (TextView) holder.getView(R.id.tv_template_title);
        // sumView and the RecyclerView exist only in the list layout, and contentView only in the
        // other layout, so each is looked up only in its own branch.
        if (this.hasOrderList) {
            this.sumView = (TextView) holder.getView(R.id.tv_template_sum);
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_order_item_list);
            initRecyclerView(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
                @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
                public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
                    // Every item gets an 11.5dp top offset, and
                    // the last item also gets an 11.5dp bottom offset.
                    if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                        // Compares the view's adapter position with the last index. With 3 items,
                        // only position 2 gets the bottom offset.
                        if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                            rect.bottom = Utils.dip2px(TemplateOrderAdapter.this.mContext, 11.5f);
                        }
                        rect.top = Utils.dip2px(TemplateOrderAdapter.this.mContext, 11.5f);
                        rect.left = 0;
                        rect.right = 0;
                    }
                }
            });
            JSONObject orderInfo = data.getJSONObject(DataParser.Parent.orderInfo);
            this.orderSum = orderInfo.getString(DataParser.OrderInfo.orderSum);
            final JSONArray orderList = orderInfo.getJSONArray(DataParser.OrderInfo.orderList);
            // The entries are copied as JSONObjects into the same list handed to setDateList, so a
            // clicked position maps back to its entry.
            final List orders = new ArrayList();
            for (int i = 0; i < orderList.size(); i++) {
                orders.add(orderList.getJSONObject(i));
            }
            TemplateOrderItemBaseAdapter itemAdapter = createItemAdapter(orderInfo);
            itemAdapter.setDateList(orders, true);
            recyclerView.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener(new TemplateOrderItemBaseAdapter.OnItemClickListener(){
                @Override // com.mobile.mbank.template.order.adapter.TemplateOrderItemBaseAdapter.OnItemClickListener
                public void onClick(int position) {
                    // An entry without an action key does nothing on tap. The action value is read
                    // as a JSON object.
                    if (((JSONObject) orders.get(position)).containsKey(DataParser.OrderList.action)) {
                        HandlerClick.push(TemplateOrderAdapter.this.mContext, ((JSONObject) orders.get(position)).getJSONObject(DataParser.OrderList.action));
                    }
                }
            });
        } else {
            this.contentView = (TextView) holder.getView(R.id.tv_template_content);
        }
        // Header styling runs for both layouts. Color.parseColor throws IllegalArgumentException
        // on a colour it cannot parse, and Float.parseFloat throws on a missing or non-numeric
        // size.
        this.titleView.setTextColor(Color.parseColor(data.getJSONObject(DataParser.Parent.header).getString(DataParser.Header.titleColor)));
        // setTextSize(float) treats the value as scaled pixels, so a titleSize of 16 gives 16sp.
        this.titleView.setTextSize(Float.parseFloat(data.getJSONObject(DataParser.Parent.header).getString(DataParser.Header.titleSize)));
        // Bold is faked on the paint only when titleIsBold equals this string.
        this.titleView.getPaint().setFakeBoldText(TextUtils.equals(data.getJSONObject(DataParser.Parent.header).getString(DataParser.Header.titleIsBold), StringTable.get(91611)));
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        this.titleView.setText(data.getJSONObject(DataParser.Parent.header).getString(DataParser.Header.title));
        // contentView exists only in the no-list layout, so it is used only when hasOrderList is
        // false.
        if (!this.hasOrderList && !TextUtils.isEmpty(this.descText)) {
            this.contentView.setText(this.descText);
        }
        if (!TextUtils.isEmpty(this.orderSum)) {
            this.sumView.setText(this.orderSum);
        }
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext);
        // Vertical orientation is required by the item decoration, which applies offsets only when
        // orientation is VERTICAL.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private TemplateOrderItemBaseAdapter createItemAdapter(JSONObject orderInfo) {
        // Returns the concrete adapter typed as its base class, and passes the whole orderInfo
        // object through as extras, not just the list.
        return new TemplateOrderItemAdapter(this.mContext, orderInfo);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
