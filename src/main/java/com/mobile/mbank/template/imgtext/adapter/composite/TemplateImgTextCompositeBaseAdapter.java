/*
 * Shared RecyclerView adapter that draws one image-text row per entry of a section's
 * imageTextList. Each bind styles the title and description from the options JSON, applies
 * type-specific rules (icon size and bottom border for some types, end padding for the rest),
 * fills icon, title and description from the entry through the overridable bindItemView, and
 * forwards taps to an optional OnItemClickListener by position. setData replaces the rows from a
 * new section JSON, and mList is pointed at the base class's dataList on each bind so the last-row
 * check and item lookup use the current rows.
 */
package com.mobile.mbank.template.imgtext.adapter.composite;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.mobile.mbank.template.imgtext.adapter.DataParser;
import com.mobile.mbank.template.imgtext.view.BorderRelativeLayout;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文列表项的公共解析与点击事件
 */
public abstract class TemplateImgTextCompositeBaseAdapter extends BaseRecyclerViewAdapter {
    private final Context context;
    private final int layoutId;                            //需要填充列表的 布局id
    /**
     * Selects the per-type branches in onBindViewHolderEvent; the group adapters pass either a
     * fixed key or the template name.
     */
    private final String type;
    protected String style;
    private final JSONObject options;                       //组件样式配置
    protected JSONObject data;                              //data json对象 组件数据原型
    /**
     * Current rows; reassigned from dataList on every bind and from setData.
     */
    private List<JSONObject> mList;

    public TemplateImgTextCompositeBaseAdapter(Context context, int layoutId, String type, JSONObject options) {
        this.context = context;
        this.layoutId = layoutId;
        this.type = type;
        this.options = options;
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        // Every view type inflates the same layoutId passed to the constructor.
        return CommonViewHolder.createViewHolder(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, final int position) {
        // mList is taken from the base adapter's dataList on every bind, which setData fills.
        this.mList = dataList;
        //公共参数
        final RelativeLayout rlParentView = (RelativeLayout) holder.getView(R.id.rl_template_img_text_item_root);
        //真实数据
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_template_img_text_item_icon);
        TextView tvTitle = (TextView) holder.getView(R.id.iv_template_img_text_item_title);
        TextView tvTitleDesc = (TextView) holder.getView(R.id.iv_template_img_text_item_desc);
        ImageView ivBtn = (ImageView) holder.getView(R.id.iv_template_img_text_item_btn);
        //按配置的宽高调整图标大小
        if (TextUtils.equals(type, StringTable.get(78385))) {
            try {
                RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                // imageWH is split on a separator and parts 0 and 1 are read as width and height
                // in dp; a missing key, too few parts or non-numeric text throws, is caught here
                // and leaves the icon at its layout size.
                int width = Integer.parseInt(options.getString(DataParser.Parent.imageWH).split(StringTable.get(78384))[0]);
                int height = Integer.parseInt(options.getString(DataParser.Parent.imageWH).split(StringTable.get(78384))[1]);
                para.width = dip2px(width);
                para.height = dip2px(height);
                ivIcon.setLayoutParams(para);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //---------- 组件单独处理 ----------
        //设置底部线
        if (TextUtils.equals(type, StringTable.get(78385)) || TextUtils.equals(type, StringTable.get(78388))) {
            // For these types isBottomLine must be present, since equals is called on it, and the
            // root view must be a BorderRelativeLayout for the cast; any other value leaves the
            // border as it was.
            if (options.getString(DataParser.Parent.isBottomLine).equals(StringTable.get(78386))) {
                ((BorderRelativeLayout) rlParentView).setNeedBottomBorder(false);
            } else if (options.getString(DataParser.Parent.isBottomLine).equals(StringTable.get(78387))) {
                ((BorderRelativeLayout) rlParentView).setNeedBottomBorder(true);
            }
        } else { //其他组件
            // For other types only the last row gets 15.4 dp of right padding (31 px at density
            // 2.0); other rows get back the layout's own. The other sides keep their values.
            Object baseRightPadding = rlParentView.getTag(R.id.rl_template_img_text_item_root);
            // The original right padding is cached once in a keyed tag, so a recycled view that
            // was the last row and got the wider padding can still return to its layout's value.
            if (baseRightPadding == null) {
                baseRightPadding = rlParentView.getPaddingRight();
                rlParentView.setTag(R.id.rl_template_img_text_item_root, baseRightPadding);
            }
            rlParentView.setPadding(rlParentView.getPaddingLeft(), rlParentView.getPaddingTop(),
                    position == mList.size() - 1 ? dip2px(15.4f) : (Integer) baseRightPadding,
                    rlParentView.getPaddingBottom());
        }
        //---------- 赋值 ----------
        //公共赋值
        //标题
        tvTitle.setTextSize(Float.parseFloat(options.getString(DataParser.Parent.titleTextSize)));
        tvTitle.setTextColor(Color.parseColor(options.getString(DataParser.Parent.titleColor)));
        // Bold is on only when the value equals the same key that turns the bottom border on.
        tvTitle.getPaint().setFakeBoldText(TextUtils.equals(options.getString(DataParser.Parent.titleIsBold), StringTable.get(78387)));
        //描述
        tvTitleDesc.setTextSize(Float.parseFloat(options.getString(DataParser.Parent.desTextSize)));
        tvTitleDesc.setTextColor(Color.parseColor(options.getString(DataParser.Parent.desColor)));
        tvTitleDesc.getPaint().setFakeBoldText(TextUtils.equals(options.getString(DataParser.Parent.desIsBlod), StringTable.get(78387)));
        //是否需要右侧按钮
        if (TextUtils.equals(options.getString(DataParser.Parent.imageOption), StringTable.get(78386))
                && TextUtils.equals(options.getString(DataParser.Parent.isRightBtn), StringTable.get(78387))) {
            String btnImageUrl = options.getString(DataParser.Parent.btnImageUrl);
            ImageUtil.loadImage(ivBtn, StringTable.get(78389), btnImageUrl);
        }
        //item必要数据赋值
        bindItemView(rlParentView, ivIcon, tvTitle, tvTitleDesc, mList.get(position));
        //---------- 点击事件 ----------
        rlParentView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (itemClickListener != null) {
                    // position is the one captured at bind time, and the tap is dropped when no
                    // listener is set.
                    itemClickListener.onClick(position);
                }
            }
        });
    }

    /**
     * 公共赋值
     *
     * @param rlParentView 父布局
     * @param ivIcon       图标
     * @param tvTitle      标题
     * @param tvTitleDesc  描述
     * @param item         当前项数据
     */
    protected void bindItemView(RelativeLayout rlParentView, ImageView ivIcon, TextView tvTitle, TextView tvTitleDesc, JSONObject item) {
        //点击事件
        rlParentView.setContentDescription(getActionUrl(item));
        //图标
        if (ivIcon != null) {
            String imageUrl = item.getString(DataParser.Child.imageUrl);
            ImageUtil.loadImage(ivIcon, StringTable.get(78383), imageUrl);
        }
        //标题
        if (tvTitle != null) {
            // Title and description are always set. A missing value clears the text the
            // recycled view already shows.
            String title = item.getString(DataParser.Child.title);
            tvTitle.setText(title);
        }
        //描述
        if (tvTitleDesc != null) {
            String title = item.getString(DataParser.Child.titleDes);
            tvTitleDesc.setText(title);
        }
    }

    /**
     * 获取 item 的 actionUrl
     *
     * @param item 布局中使用的item数据源
     * @return 点击事件
     */
    private String getActionUrl(JSONObject item) {
        Object itemObj = item;
        // Each of the three lookups returns the same fallback string when its level is missing: no
        // item, no action object, or no URL key inside it.
        if (itemObj == null) {
            return StringTable.get(78381);
        }
        JSONObject action = item.getJSONObject(DataParser.Child.action);
        Object actionObj = action;
        if (actionObj == null) {
            return StringTable.get(78381);
        }
        String actionUrl = action.getString(StringTable.get(78382));
        Object actionUrlObj = actionUrl;
        if (actionUrlObj == null) {
            return StringTable.get(78381);
        }
        return actionUrl;
    }

    /**
     * 给外部刷新数据
     *
     * @param style
     * @param data
     */
    public void setData(String style, JSONObject data) {
        this.style = style;
        this.data = data;
        // imageTextList must be present or size() throws; style and data are stored first and stay
        // set even then.
        JSONArray imageTextList = data.getJSONArray(DataParser.Parent.imageTextList);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < imageTextList.size(); i++) {
            list.add(imageTextList.getJSONObject(i));
        }
        this.mList = list;
        //刷新数据
        setDateList(list, true);
    }

    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 is 28.0, cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * ****************************************************************************************************************************
     * 子项点击事件
     * ****************************************************************************************************************************
     */
    protected OnItemClickListener itemClickListener;

    /**
     * position is the adapter index of the tapped row, valid for the list bound at that time.
     */
    public interface OnItemClickListener {
        /**
         * 回传当前索引
         *
         * @param position
         */
        void onClick(final int position);
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
