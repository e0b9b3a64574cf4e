/*
 * Binds one row of a horizontal image-and-text list. setData collects each object of the
 * imageTextList array into a list and passes it to the base adapter through setDateList. On every
 * bind, onBindViewHolderEvent first styles the row from the shared styleConfig, then fills the
 * icon, title, description and click handling from that row's object. Style and visibility are set
 * again on each bind, so a recycled row does not keep the right-button or bottom-line state of the
 * row it last showed.
 */
package com.mobile.mbank.template.imgtext.adapter.composite;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.imgtext.adapter.DataParser;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateImgTextHorizontalAdapter extends BaseRecyclerViewAdapter {
    /**
     * Keeps the whole object last passed to setData, including keys other than the row array.
     */
    protected JSONObject data;
    private final int layoutRes;
    private final Context context;
    /**
     * Reassigned from the base dataList at every bind, so the list stored by setData is replaced
     * by whatever the base class holds at that moment.
     */
    private List<JSONObject> items;
    protected OnItemClickListener itemClickListener;
    /**
     * Shared by every row and parsed again on each bind; a missing size or colour string makes
     * Float.parseFloat or Color.parseColor throw during binding.
     */
    private final JSONObject styleConfig;

    public TemplateImgTextHorizontalAdapter(Context context, int layoutRes, JSONObject styleConfig) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.styleConfig = styleConfig;
    }

    /**
     * Returns a string field of the row's action object, falling back to table string 115771 when
     * the row, its action object or that field is null.
     */
    private String getActionUrl(JSONObject object) {
        String defaultValue = StringTable.get(115771);
        if (object == null) {
            return defaultValue;
        } else {
            JSONObject action = object.getJSONObject(DataParser.Child.action);
            if (action == null) {
                return defaultValue;
            }
            String value = action.getString(StringTable.get(115772));
            return value == null ? defaultValue : value;

        }

    }


    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        // Rows are always read from the base class's dataList, which setData fills.
        items = dataList;
        RelativeLayout rlRoot = (RelativeLayout) holder.getView(R.id.rl_img_text_item_horizontal_root);
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_img_text_item_horizontal_icon);
        View vLine = holder.getView(R.id.v_img_text_item_horizontal_line);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_img_text_item_horizontal_title);
        TextView tvDes = (TextView) holder.getView(R.id.tv_img_text_item_horizontal_des);
        LinearLayout llRight = (LinearLayout) holder.getView(R.id.ll_img_text_item_horizontal_right);
        TextView tvRightTitle = (TextView) holder.getView(R.id.tv_img_text_item_horizontal_right);
        ImageView ivRightCue = (ImageView) holder.getView(R.id.iv_img_text_item_horizontal_right);
        // Text sizes arrive as numeric strings, and the one-argument setTextSize treats them as
        // sp.
        tvTitle.setTextSize(Float.parseFloat(styleConfig.getString(DataParser.Parent.titleTextSize)));
        tvTitle.setTextColor(Color.parseColor(styleConfig.getString(DataParser.Parent.titleColor)));
        // Bold is faked through the paint only when the flag equals table string 115774 exactly;
        // any other value, null included, sets it to false, which also clears bold left on a
        // recycled row.
        tvTitle.getPaint().setFakeBoldText(TextUtils.equals(styleConfig.getString(DataParser.Parent.titleIsBold), StringTable.get(115774)));
        tvDes.setTextSize(Float.parseFloat(styleConfig.getString(DataParser.Parent.desTextSize)));
        tvDes.setTextColor(Color.parseColor(styleConfig.getString(DataParser.Parent.desColor)));
        tvDes.getPaint().setFakeBoldText(TextUtils.equals(styleConfig.getString(DataParser.Parent.desIsBlod), StringTable.get(115774)));
        // The same flag value decides whether the right-side block shows; when it is hidden, its
        // title and cue image are not touched.
        if (TextUtils.equals(styleConfig.getString(DataParser.Parent.isRightBtn), StringTable.get(115774))) {
            llRight.setVisibility(View.VISIBLE);
            if (tvRightTitle != null) {
                // A null button title keeps whatever text the layout or an earlier bind left in
                // the view.
                if (styleConfig.getString(DataParser.Parent.locationBtnTitle) != null) {
                    tvRightTitle.setText(styleConfig.getString(DataParser.Parent.locationBtnTitle));
                }
            }
            if (ivRightCue != null) {
                String cueImageUrl = styleConfig.getString(DataParser.Parent.cueImageUrl);
                ImageUtil.loadImage(ivRightCue, StringTable.get(115775), cueImageUrl);
            }
        } else {
            llRight.setVisibility(View.GONE);
        }
        if (TextUtils.equals(styleConfig.getString(DataParser.Parent.isBottomLine), StringTable.get(115774))) {
            vLine.setVisibility(View.VISIBLE);
        } else {
            vLine.setVisibility(View.GONE);
        }
        /*bind data*/
        JSONObject data = items.get(position);
        bindItemContent(rlRoot, ivIcon, tvTitle, tvDes, data);
        // A new listener replaces the previous one on every bind. It captures this bind's position
        // and reads itemClickListener only at click time, so a listener set after binding still
        // receives clicks.
        rlRoot.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OnItemClickListener listener = itemClickListener;
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

    }


    /**
     * Protected so subclasses can change how a row is filled. The icon, title and description
     * views may be null and are then skipped, but object is read without a null check, so it must
     * not be null.
     */
    protected void bindItemContent(RelativeLayout rlItem, ImageView ivIcon, TextView tvTitle, TextView tvContent, JSONObject object) {
        //给定item设置基础数据
        rlItem.setContentDescription(getActionUrl(object));
        if (ivIcon != null) {
            String imageUrl = object.getString(DataParser.Child.imageUrl);
            ImageUtil.loadImage(ivIcon, StringTable.get(115773), imageUrl);
        }

        // A missing title or description clears the text the recycled row already shows.
        if (tvTitle != null) {
            tvTitle.setText(object.getString(DataParser.Child.title));
        }
        if (tvContent != null) {
            tvContent.setText(object.getString(DataParser.Child.titleDes));
        }

    }

    /**
     * data must contain the imageTextList array: a null data, or a missing array, throws when
     * size() is called. An empty array gives an empty list.
     */
    public void setData(JSONObject data) {
        this.data = data;
        //创建空集合用于储存JSONObject
        List<JSONObject> list = new ArrayList<>();
        //获取并解析JSONArray
        JSONArray jsonArray = data.getJSONArray(DataParser.Parent.imageTextList);
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(jsonArray.getJSONObject(i));
        }
        //将集合赋值给items
        items = list;
        setDateList(list, true);
    }

    /**
     * 将dp转化为px
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        // Every row inflates the same layoutRes, and viewType is ignored.
        return CommonViewHolder.createViewHolder(context, parent, layoutRes);
    }

    /**
     * Receives the adapter position that was captured when the clicked row was bound.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
