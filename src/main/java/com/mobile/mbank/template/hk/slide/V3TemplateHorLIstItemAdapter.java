/*
 * Item adapter for a horizontal list in which each row shows an image and a line of text from one
 * JSON object. Each bind looks up the row's views, passes the row object to holder.setTag under
 * the root layout's id, fills the views, and installs a click listener. That listener hands the
 * root view's tag to the registered OnItemClickListener. V3TemplateHorListAdapter and
 * V3TemplateHorListEnAdapter feed it rows and turn the clicked object into navigation.
 */
package com.mobile.mbank.template.hk.slide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.grid.util.OnItemClickListener;
import com.mobile.mbank.template.hk.view.DiffRoundImageView;

import app.scanner.StringTable;

import java.util.List;

/**
 * @ClassName: V3TemplateHorLIstItemAdapter
 */
public class V3TemplateHorLIstItemAdapter extends BaseRecyclerViewAdapter {

    private final Context context;
    private final int layoutId;
    private List<JSONObject> items;
    /**
     * These view fields are overwritten on every bind and point at the holder bound last. bindData
     * only works right after they are set for the same holder.
     */
    private LinearLayout rootLayout;
    private DiffRoundImageView image;
    private TextView contentText;
    private OnItemClickListener itemClickListener;

    public V3TemplateHorLIstItemAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    protected void bindData(JSONObject item) {
        ImageUtil.loadImage(image, item.getString(StringTable.get(62945)));
        contentText.setText(item.getString(StringTable.get(62946)));
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        items = this.dataList;
        rootLayout = holder.getView(R.id.ll_root);
        image = holder.getView(R.id.div_image);
        contentText = holder.getView(R.id.tv_content);



        // With a null or empty list, no views are filled and no click listener is set.
        if (items != null && items.size() > 0) {
            holder.setTag(rootLayout.getId(), items.get(position));
            bindData(items.get(position));
            rootLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (itemClickListener != null) {
                        // The listener field and the tag are both read at click time, so a
                        // listener set after binding still applies.
                        itemClickListener.onItemClick(v, v.getTag());
                    }
                }
            });
        }

    }

    /**
     * Adds 0.5 before truncating in order to round. For example, 16 dp at density 2.75 is 44.0,
     * plus 0.5 gives 44.5, and the cast yields 44.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup viewGroup, int viewType) {
        return CommonViewHolder.createViewHolder(context, viewGroup, layoutId);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
