/*
 * Binds a list of strings to a RecyclerView with one text row each, and can mask phone and ID
 * numbers through SafetyUtil. The row whose text equals curAccount is drawn in fake bold, or
 * failing that the row at curIndex. The divider is hidden on the last row. setCurAccount resets
 * both curIndex and the masking flag.
 */
package com.mobile.mbank.common.api.popupwindow.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.adapter.CommonRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.SafetyUtil;

public class SelectListAdapter extends CommonRecyclerViewAdapter<String> {

    private final Context context;
    /**
     * -1 means no row has been chosen by index. Any value outside 0 to getItemCount()-1 is treated
     * the same way.
     */
    private int curIndex = -1;
    private String curAccount;
    private boolean phoneOrIdcard;

    public SelectListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        // Every row uses the item_select_list_layout layout.
        return CommonViewHolder.createViewHolder(context, parent, R.layout.item_select_list_layout);
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        // In phone/ID mode 11-character and 18-character entries are written masked. Entries
        // of other lengths are written as they are.
        if (phoneOrIdcard) {
            if (getItem(position).length() == 11) {
                holder.setText(R.id.tv_item, SafetyUtil.phoneSafety(getItem(position)));
            } else if (getItem(position).length() == 18) {
                holder.setText(R.id.tv_item, SafetyUtil.idcardSafety(getItem(position)));
            } else {
                holder.setText(R.id.tv_item, getItem(position));
            }
        }else {
            holder.setText(R.id.tv_item, getItem(position));
        }

        TextView tv_item = (TextView) holder.getView(R.id.tv_item);

        //当前选中的item变粗
        if (!TextUtils.isEmpty(curAccount) && curAccount.equals(getItem(position))) {
            tv_item.getPaint().setFakeBoldText(true);
        } else {
            // Reached when curAccount is empty or differs from this row. A curIndex in range bolds
            // only that position, and every other case clears bold, because a reused holder may
            // still have it from an earlier row.
            if (curIndex >= 0 && curIndex < getItemCount()) {
                if (curIndex == position) {
                    tv_item.getPaint().setFakeBoldText(true);
                } else {
                    tv_item.getPaint().setFakeBoldText(false);
                }
            } else {
                tv_item.getPaint().setFakeBoldText(false);
            }
        }

        //最后一行不被划线
        if (position == getItemCount() - 1) {
            // Visibility is set in both branches because this holder may have been the last row
            // before.
            holder.getView(R.id.v_divider).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.v_divider).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also sets curIndex back to -1 and turns masking off. Any later setCurIndex or
     * setPhoneOridcard call must therefore come after this one, or it is undone.
     */
    public void setCurAccount(String account) {
        this.curAccount = account;
        this.curIndex = -1;
        this.phoneOrIdcard = false;
    }
    public void setCurIndex(int position){
        this.curIndex = position;
    }

    public void setPhoneOridcard(boolean phoneOrIdcard){
        this.phoneOrIdcard = phoneOrIdcard;
    }
}
