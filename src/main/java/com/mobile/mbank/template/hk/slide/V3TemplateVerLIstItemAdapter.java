/*
 * Item adapter for a vertical list whose rows show an image, a content text and a time text from
 * one JSON object. Every bind reads the row's views into fields, passes the row object to
 * holder.setTag under the root layout's id, and fills the three views through bindData. It also
 * sets a NoDoubleClickListener that hands the root view's tag to the registered listener.
 * V3TemplateVerListAdapter creates it, supplies the rows and handles the clicks.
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
 * @ClassName: V3TemplateVerLIstItemAdapter
 */
public class V3TemplateVerLIstItemAdapter extends BaseRecyclerViewAdapter {

    private final Context context;
    private final int layoutId;
    private List<JSONObject> items;
    /**
     * Per-adapter fields rewritten on each bind. bindData reads them, so it must run right after
     * they are assigned for the same holder.
     */
    private LinearLayout rootLayout;
    private DiffRoundImageView image;
    private TextView contentText;
    private TextView timeText;
    private OnItemClickListener itemClickListener;

    public V3TemplateVerLIstItemAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    protected void bindData(JSONObject item) {
        ImageUtil.loadImage(image, item.getString(StringTable.get(42034)));
        contentText.setText(item.getString(StringTable.get(42035)));
        // A missing key gives null, and TextView.setText treats null as empty text.
        timeText.setText(item.getString(StringTable.get(42036)));
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        items = this.dataList;
        rootLayout = holder.getView(R.id.ll_root);
        image = holder.getView(R.id.div_image);
        contentText = holder.getView(R.id.tv_content);
        timeText = holder.getView(R.id.tv_time);


        // A null or empty list leaves the row unfilled and without a click listener.
        if (items != null && items.size() > 0) {
            holder.setTag(rootLayout.getId(), items.get(position));
            bindData(items.get(position));
            // The tag and the listener field are both read when the row is clicked, so later
            // changes to either are honoured.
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
     * Rounds to the nearest pixel. For example, 10 dp at density 3 is 30, plus 0.5 gives 30.5,
     * cast to 30; 10.3 dp gives 30.9, plus 0.5 gives 31.4, cast to 31.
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
