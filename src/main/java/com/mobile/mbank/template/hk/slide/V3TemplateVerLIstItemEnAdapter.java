/*
 * Row adapter for an image, a content text and a time text per JSON object, where the time view is
 * hidden when the object has no time value. Each bind refetches the views into fields, passes the
 * row object to holder.setTag under the root layout's id, fills the views through bindData, and
 * sets a NoDoubleClickListener. That listener forwards the root view's tag to the registered
 * OnItemClickListener.
 */
package com.mobile.mbank.template.hk.slide;

import android.content.Context;
import android.text.TextUtils;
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
 * @ClassName: V3TemplateVerLIstItemEnAdapter
 */
public class V3TemplateVerLIstItemEnAdapter extends BaseRecyclerViewAdapter {

    private final Context context;
    private final int layoutId;
    private List<JSONObject> items;
    /**
     * Overwritten on every bind and read by bindData, so they always hold the views of the holder
     * bound last.
     */
    private LinearLayout rootLayout;
    private DiffRoundImageView image;
    private TextView contentText;
    private TextView timeText;
    private OnItemClickListener itemClickListener;

    public V3TemplateVerLIstItemEnAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    protected void bindData(JSONObject item) {
        ImageUtil.loadImage(image, item.getString(StringTable.get(131450)));
        contentText.setText(item.getString(StringTable.get(131451)));
        String timeKey = StringTable.get(131452);
        // TextUtils.isEmpty is true for both null and "". A missing or empty time therefore gives
        // GONE, which also removes the view from the layout; any other value is shown.
        if(TextUtils.isEmpty(item.getString(timeKey))){
            timeText.setVisibility(View.GONE);
        }else {
            timeText.setText(item.getString(timeKey));
            // Set to VISIBLE explicitly, because a recycled row may have been hidden while bound
            // to an earlier item without a time.
            timeText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        items = this.dataList;
        rootLayout = holder.getView(R.id.ll_root);
        image = holder.getView(R.id.div_image);
        contentText = holder.getView(R.id.tv_content);
        timeText = holder.getView(R.id.tv_time);


        // With a null or empty list, nothing is filled and no click listener is installed.
        if (items != null && items.size() > 0) {
            holder.setTag(rootLayout.getId(), items.get(position));
            bindData(items.get(position));
            rootLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, v.getTag());
                    }
                }
            });
        }

    }

    /**
     * Rounds half up. For example, 12 dp at density 1.5 is 18.0, plus 0.5 gives 18.5, and the cast
     * yields 18.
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
