/*
 * Binds the transfer-type menu grid, where each cell shows an icon and a title from one menu
 * object and reports taps to a listener. Rows arrive through the base class's setDateList, or
 * through setData, which takes the menu array out of a whole card object and passes it to
 * setDateList. onBindViewHolderEvent reads the base list dateList, tags each cell with its object
 * for the click handler, and sets the cell height from the screen width and the item count.
 */
package com.mobile.mbank.template.hk.transfertype;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.common.api.utils.ScreenUtils;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateTransferTypeGridDataHKAdapter extends BaseRecyclerViewAdapter {


    private final Context context;
    private final int layoutId;
    /**
     * A local reference to the current rows, reassigned on each bind and in setData.
     */
    private List<JSONObject> items;
    /**
     * The card object last given to setData.
     */
    protected JSONObject data;
    private OnItemClickListener itemClickListener;

    public TemplateTransferTypeGridDataHKAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup viewGroup, int viewType) {
        return CommonViewHolder.createViewHolder(context, viewGroup, layoutId);
    }


    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        // take the list handed over through setDateList
        this.items = dateList;
        LinearLayout itemView = holder.getView(R.id.ll_template_menugrid_item_parent);
        ImageView mImageView = holder.getView(R.id.grid_item_iv);
        TextView mTv = holder.getView(R.id.grid_item_tv);

        // The guard also keeps the height division below from dividing by zero.
        if (items != null && items.size() > 0) {
            holder.setTag(itemView.getId(), items.get(position));
            bindItemViews(itemView, mImageView, mTv, items.get(position));
            // NoDoubleClickListener filters repeated taps before the tagged object reaches
            // itemClickListener.
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, view.getTag());
                    }
                }
            });
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // For example, a width of 1080 with 6 items gives 1080 / 6 - 10 = 170 pixels. Integer
            // division drops any remainder.
            layoutParams.height = (ScreenUtils.getScreenWidth(context)/items.size() - 10);
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 填充数据
     */
    protected void bindItemViews(LinearLayout linearLayout, ImageView img, TextView title,
                                 JSONObject gridData) {
        // The image and title are set only when their values are non-empty. Otherwise they are
        // cleared.
        if (img != null && !TextUtils.isEmpty(gridData.getString(DataParser.ImageMenus.imageUrl))) {
            String imageUrl = gridData.getString(DataParser.ImageMenus.imageUrl);
            ImageUtil.loadImage(img, StringTable.get(26389), imageUrl);
        } else if (img != null) {
            img.setImageDrawable(null);
        }
        if (title != null && !TextUtils.isEmpty(gridData.getString(DataParser.ImageMenus.title))) {
            title.setText(gridData.getString(DataParser.ImageMenus.title));
        } else if (title != null) {
            title.setText("");
        }
        // Language type 1 shrinks titles to 11 sp, while other types keep the size from the
        // layout.
        if(MultiLanguageUtil.getInstance().getLanguageType() == 1){
            title.setTextSize(11);
        }
    }

    /**
     * 设置数据
     */
    public void setData(JSONObject data) {
        this.data = data;
        List<JSONObject> mDatas = new ArrayList<>();
        // Expects the card to carry the menu array, since size() is read without a null check.
        JSONArray list = this.data.getJSONArray(DataParser.Parent.ImageMenus);
        int len = list.size();
        for (int i = 0; i < len; i++) {
            mDatas.add(list.getJSONObject(i));
        }
        this.items = mDatas;
        // Both items and the base list now point to the same new list.
        setDateList(mDatas);
    }

    public int dip2px(float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as elsewhere; for example, 10 dp at density 2.625 gives 26.25 + 0.5, cast
        // to 26.
        return (int) (dipValue * scale + 0.5f);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
