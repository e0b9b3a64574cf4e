/*
 * Binds each tool entry of the grid to a card row showing an icon, a title and a button label, all
 * read from the entry's JSON through the keys in DataParser.Child. setData turns a block's
 * toolList array into a list and hands it to the base adapter. onBindViewHolderEvent reads rows
 * from the base class's itemList by position, stores the row JSON with the card and routes taps to
 * the listener set through setmItemClickListener. Rows are inflated from the layout id given to
 * the constructor.
 */
package com.mobile.mbank.template.custom.ftools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateTools01DataAdapter extends BaseRecyclerViewAdapter {

    private final Context context;
    private final int layoutId;
    /**
     * Points at the base class's itemList, reassigned on every bind.
     */
    private List<JSONObject> dataList;
    /**
     * The last block JSON passed to setData.
     */
    protected JSONObject data;

    public TemplateTools01DataAdapter(Context context, int layoutId) {
        super();
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * 绑定item view的数据
     *
     * @param cardView
     * @param img_optimize_item_img
     * @param tv_optimize_item_title
     * @param tv_optimize_item_des
     * @param item
     */
    protected void bindItemView(CardView cardView, final ImageView img_optimize_item_img, TextView tv_optimize_item_title, TextView tv_optimize_item_des, JSONObject item) {
        // 图片处理
        if (null != img_optimize_item_img) {
            // Each view is set only when its value is non-empty. An empty value leaves a recycled
            // view showing what it held before.
            if (!TextUtils.isEmpty(item.getString(DataParser.Child.toolIcon))) {
                String url = item.getString(DataParser.Child.toolIcon);
                ImageUtil.loadImage(img_optimize_item_img, StringTable.get(106082), url);
            }
        }
        if (null != tv_optimize_item_title) {
            if (!TextUtils.isEmpty(item.getString(DataParser.Child.toolTitle))) {
                tv_optimize_item_title.setText(item.getString(DataParser.Child.toolTitle));
            }
        }
        // The button title is read here only for logging. String.valueOf turns a missing value
        // into the text "null" rather than failing.
        String tv = item.getString(DataParser.Child.toolBtnTitle);
        Log.e(StringTable.get(106083), String.valueOf(tv));
        if (null != tv_optimize_item_des) {
            if (!TextUtils.isEmpty(item.getString(DataParser.Child.toolBtnTitle))) {
                tv_optimize_item_des.setText(item.getString(DataParser.Child.toolBtnTitle));
            }
        }
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        // Positions index into the base class's itemList, which setData fills.
        dataList = itemList;
        //item完整布局对象
        CardView cardView = (CardView) holder.getView(R.id.card_view_parent);

        //item左侧图标对象
        ImageView img_tools_item_icon = (ImageView) holder.getView(R.id.img_tools_item_01_icon);

        //item左侧图标下方标题
        TextView tv_tools_item_title = holder.getView(R.id.tv_tools_item_01_title);

        //item最右侧菜单图标
        LinearLayout imgBtn = (LinearLayout) holder.getView(R.id.ll_tools_item_01_btn_title);
        TextView textView = (TextView) holder.getView(R.id.tv_tools_item_01_btn_title);

        // Skips binding when the list is unset or empty, so a position is looked up only when rows
        // exist.
        if (null != dataList && dataList.size() > 0) {
            // Stores the row JSON with the holder under the card's id. The click handler below
            // passes the card's view.getTag() to the listener.
            holder.setTag(cardView.getId(), dataList.get(position));
            // 绑定item view的数据及事件
            bindItemView(cardView, img_tools_item_icon, tv_tools_item_title, textView, dataList.get(position));

            // Setting the listener on every bind replaces the one left from the row this card
            // showed before.
            cardView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // With no listener set, taps do nothing.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, view.getTag());
                    }
                }
            });
        }
    }

    /**
     * Replaces all rows with the entries of the block's toolList array. Like initViews, this needs
     * that key present, and an empty array leaves no rows.
     */
    public void setData(JSONObject jsonObject) {
        this.data = jsonObject;
        List<JSONObject> arList = new ArrayList<JSONObject>();
        JSONArray contentArray = data.getJSONArray(DataParser.Parent.toolList);
        for (int i = 0; i < contentArray.size(); i++) {
            arList.add(contentArray.getJSONObject(i));
        }
        setDateList(arList, true);
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup viewGroup, int viewType) {
        // Every row uses the single layout id fixed in the constructor, whatever the view type.
        return CommonViewHolder.createViewHolder(context, viewGroup, layoutId);
    }


    //item监听事件
    public interface OnItemClickListener {
        void onItemClick(View view, Object object);
    }

    private OnItemClickListener itemClickListener;

    public void setmItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
