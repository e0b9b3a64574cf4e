/*
 * Renders one transfer-record card made of a title, an optional right button, a list of pay-bill
 * entries and an image that also acts as a link. initViews runs first. It finds the views, routes
 * both click targets to this adapter's onClick and installs a TemplateTransferYesHKAdapter on the
 * inner RecyclerView. bindData then sets the title, chooses what is visible and hands the pay-bill
 * array to that inner adapter. Both methods store the card object in itemData, and onClick reads
 * it to pick the action for the tapped view. Taps on a pay-bill row go through the inner adapter's
 * listener to HandlerClick.push with that row's action.
 */
package com.mobile.mbank.template.hk.transferrecord;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateTransferRecordHKAdapter extends FixedTemplateGroupAdapter implements View.OnClickListener {
    /**
     * Recomputed from the account object at the start of each bindData, before the right-button
     * check reads it.
     */
    private boolean registered = false;
    private TextView titleTv;
    private TextView rightBtn;
    private ImageView registerAccountIv;
    private JSONObject itemData;

    public TemplateTransferRecordHKAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) {
        // Kept so onClick can read the action objects later. bindData refreshes it on every bind.
        this.itemData = data;
        titleTv = holder.getView(R.id.title_tv);
        rightBtn = holder.getView(R.id.right_btn);
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        registerAccountIv = holder.getView(R.id.register_account_iv);
        // Both targets share onClick, which tells them apart by view id.
        rightBtn.setOnClickListener(this);
        registerAccountIv.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The inner adapter inflates each row from the pay-bill row layout passed here.
        TemplateTransferYesHKAdapter adapter = new TemplateTransferYesHKAdapter(context, R.layout.template_transfer_yes_hk);
        List<JSONObject> dataList = new ArrayList<>();
        JSONArray payBills = data.getJSONArray(DataParser.Parent.payBills);
        // The null check comes before size(), so a card without the array gives an empty list
        // instead of throwing.
        for (int i = 0; payBills != null && i < payBills.size(); i++) {
            dataList.add(payBills.getJSONObject(i));
        }
        adapter.setDateList(dataList, true);
        recyclerView.setAdapter(adapter);

        // Each row's click hands over that row's JSON object, so only its action object goes to
        // HandlerClick; other fields of the entry are ignored.
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                JSONObject clickData = (JSONObject) item;
                JSONObject action = clickData.getJSONObject(DataParser.Parent.action);
                HandlerClick.push(context, action);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        this.itemData = data;
        // Uses titleTv, which initViews found, so this method depends on initViews having run for
        // the same holder.
        titleTv.setText(itemData.getString(DataParser.Parent.accountTitle));
        JSONObject accountObj = data.getJSONObject(StringTable.get(100677));
        // True only when the account object is present and its field equals the expected value. It
        // gates the right button below.
        registered = accountObj != null && TextUtils.equals(accountObj.getString(StringTable.get(100678)), StringTable.get(100679));
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        JSONArray payBills = itemData.getJSONArray(DataParser.Parent.payBills);
        // 数据不为空
        if (payBills != null && payBills.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            registerAccountIv.setVisibility(View.VISIBLE);
            // The button shows only when both conditions hold. A non-empty right title with
            // registered false still hides it, and so does an empty title with registered true.
            if (!TextUtils.isEmpty(itemData.getString(DataParser.Parent.rightTitle)) && registered) {
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText(itemData.getString(DataParser.Parent.rightTitle));
            } else {
                rightBtn.setVisibility(View.GONE);
            }
            // The cast holds because initViews set a TemplateTransferYesHKAdapter on this
            // RecyclerView. setData replaces its rows and refreshes the list.
            TemplateTransferYesHKAdapter adapter = (TemplateTransferYesHKAdapter) recyclerView.getAdapter();
            adapter.setData(payBills);

        } else {
            // With no entries the list is hidden but the image stays visible. It loads the
            // empty-state picture, and a tap on it still pushes noPayBillImageAction.
            registerAccountIv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            String noPayBillImage = itemData.getString(DataParser.Parent.noPayBillImage);
            ImageUtil.loadImage(registerAccountIv, StringTable.get(100680), noPayBillImage);
        }
    }

    @Override
    protected int getLayoutId(JSONObject jsonObject) {
        // The same layout is used for every card object.
        return R.layout.template_transfer_record_hk;
    }

    @Override
    public void onClick(View view) {
        // Any other view id matches neither branch and does nothing.
        int id = view.getId();
        if (id == R.id.right_btn) {
            HandlerClick.push(context, itemData.getJSONObject(DataParser.Parent.rightAction));
        } else if (id == R.id.register_account_iv) {
            HandlerClick.push(context, itemData.getJSONObject(DataParser.Parent.noPayBillImageAction));
        }
    }
}
