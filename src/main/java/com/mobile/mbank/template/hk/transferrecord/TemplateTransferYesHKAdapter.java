/*
 * Lists pay-bill entries as rows. Each row shows the account name, a registered tag, and a line
 * made of the bank name plus either the account number or the payment code. The parent card
 * creates the adapter with a row layout and later replaces the rows through setData.
 * onBindViewHolderEvent reads from this class's own dataList, which setData fills, and tags each
 * row with its JSON object so the click listener can pass the object on. Taps pass through
 * NoDoubleClickListener before they reach the listener set with setItemClickListener.
 */
package com.mobile.mbank.template.hk.transferrecord;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateTransferYesHKAdapter extends BaseRecyclerViewAdapter {

    /**
     * The rows kept apart from the base adapter's list; each bind looks its entry up here by
     * position.
     */
    private final List<JSONObject> dataList = new ArrayList<>();
    private final Context context;
    private final int layoutId;
    private OnItemClickListener itemClickListener;
    private ImageView bankLogoIv;
    private TextView usernameTv;
    private TextView registerTagTv;
    private TextView accountTv;
    /**
     * Overwritten on every bind and so holds only the row bound last. For that reason the click
     * path reads the view's tag and not this field.
     */
    private JSONObject currentItem;
    private LinearLayout layoutTransferYes;

    public TemplateTransferYesHKAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        currentItem = dataList.get(position);
        layoutTransferYes = holder.getView(R.id.layout_transfer_yes);
        bankLogoIv = holder.getView(R.id.iv_bank_logo);
        usernameTv = holder.getView(R.id.tv_username);
        registerTagTv = holder.getView(R.id.tv_had_register_tag);
        accountTv = holder.getView(R.id.tv_account);
        usernameTv.setText(currentItem.getString(DataParser.Parent.acctName));
        String isRegistered = currentItem.getString(DataParser.Parent.isRegistered);
        // The table string is the receiver of equals, so a missing isRegistered value yields false
        // and hides the tag instead of throwing.
        if (StringTable.get(52907).equals(isRegistered)) {
            registerTagTv.setVisibility(View.VISIBLE);
        } else {
            registerTagTv.setVisibility(View.GONE);
        }
        String transferType = currentItem.getString(DataParser.Parent.transferType);
        // One transfer-type value shows acctNum after the separator. Any other value, a missing
        // one included, shows fpsCodeValue.
        if (StringTable.get(52908).equals(transferType)) {
            accountTv.setText(currentItem.getString(DataParser.Parent.bankName) + StringTable.get(52909) + currentItem.getString(DataParser.Parent.acctNum));
        } else {
            accountTv.setText(currentItem.getString(DataParser.Parent.bankName) + StringTable.get(52909) + currentItem.getString(DataParser.Parent.fpsCodeValue));
        }
        if (dataList != null && dataList.size() > 0) {
            holder.setTag(layoutTransferYes.getId(), dataList.get(position));
            // A new listener is set on every bind, so a recycled row reports the object tagged for
            // its current position.
            layoutTransferYes.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, view.getTag());
                    }
                }
            });
        }
    }

    public void setData(JSONArray values) {
        // A null or empty array returns early, so the rows shown before stay in place and are not
        // cleared.
        if (values == null || values.size() <= 0)
            return;
        dataList.clear();
        for (int i = 0; i < values.size(); i++) {
            JSONObject bankCardInfo = values.getJSONObject(i);
            dataList.add(bankCardInfo);
        }
        notifyDataSetChanged();
    }

    public int dip2px(float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 7 dp at density 1.5
        // gives 10.5 + 0.5 = 11.
        return (int) ((dpValue * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup viewGroup, int viewType) {
        return CommonViewHolder.createViewHolder(context, viewGroup, layoutId);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
