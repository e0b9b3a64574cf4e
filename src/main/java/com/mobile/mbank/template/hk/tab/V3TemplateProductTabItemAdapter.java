/*
 * Binds rows of rate and text fields from JSON objects into a fixed row layout and reports taps on
 * a row's root view to an OnItemClickListener. onCreateViewHolderEvent inflates the layout id
 * given to the constructor. onBindViewHolderEvent looks up the row's views and stores them in
 * fields, then bindData fills those fields from the item at that position. The click listener is
 * read when a tap happens, so it can be set before or after the adapter is attached.
 */
package com.mobile.mbank.template.hk.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.M;

import java.util.List;

public class V3TemplateProductTabItemAdapter extends BaseRecyclerViewAdapter {


    private final int layoutId;
    private final Context context;
    private List<JSONObject> items;
    private OnItemClickListener itemClickListener;

    public V3TemplateProductTabItemAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * These hold the views of the row currently being bound; each onBindViewHolderEvent overwrites
     * them, and bindData relies on them having just been set.
     */
    RelativeLayout rootLayout;
    TextView rateView;
    TextView text1View;
    TextView text2View;
    TextView rateTipsView;
    TextView textTipsView;


    protected void bindData(JSONObject object) {

        rateView.setText(object.getString(M.b(72411)));
        rateTipsView.setText(object.getString(M.b(72412)));
        text1View.setText(object.getString(M.b(72413)));
        text2View.setText(object.getString(M.b(72414)));
        textTipsView.setText(object.getString(M.b(72415)));
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        // dataList is an inherited field; when it is null or empty, nothing is bound and no click
        // listener is set.
        this.items = dataList;
        rootLayout = holder.getView(R.id.rl_root);
        rateView = holder.getView(R.id.tv_rate);
        text1View = holder.getView(R.id.tv_text1);
        text2View = holder.getView(R.id.tv_text2);
        rateTipsView = holder.getView(R.id.tv_rate_tips);
        textTipsView = holder.getView(R.id.tv_text_tips);
        if (items != null && items.size() > 0) {
            // The row's JSON is stored as a tag keyed by the root layout's id, and the click
            // handler forwards v.getTag() as the item.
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

    public int dip2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(context, parent, layoutId);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
