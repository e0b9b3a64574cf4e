/*
 * Renders a titled vertical list of image entries as one template block. initViews sets the title,
 * with an optional text size and color, copies the images array into a list, and gives that list
 * to a V3TemplateHomeBannerItemHKAdapter inside a vertical RecyclerView. Tapping a row pushes that
 * row's action and action context through HandlerClick. bindData fetches the same adapter back
 * from the RecyclerView and hands it the whole template JSON, so initViews must run first on each
 * holder.
 */
package com.mobile.mbank.template.hk.homebanner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class V3TemplateVerticalBannerHKAdapter extends FixedTemplateGroupAdapter {
    private final boolean enabled = false;
    private TextView titleView;
    private JSONObject data;

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.v3_template_vertical_banner_hk;
    }

    public V3TemplateVerticalBannerHKAdapter(Context context, String templateName) {
        super(context, templateName);

    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 26dp gives 71.5 +
     * 0.5, which truncates to 72.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) {
        this.data = data;
        titleView = (TextView) holder.getView(R.id.tv_title);
        // The title object is required; without it the next line throws a NullPointerException.
        JSONObject titleObject = data.getJSONObject(StringTable.get(31282));
        titleView.setText(titleObject.getString(StringTable.get(31283)));
        // An empty or missing size or color keeps the layout default. A size must parse as an
        // integer and is applied in sp, and a color must be a string Color.parseColor accepts, or
        // the call throws.
        if (!TextUtils.isEmpty(titleObject.getString(StringTable.get(31284)))){
            titleView.setTextSize(Integer.parseInt(titleObject.getString(StringTable.get(31284))));
        }
        if (!TextUtils.isEmpty(titleObject.getString(StringTable.get(31285)))){
            titleView.setTextColor(Color.parseColor(titleObject.getString(StringTable.get(31285))));
        }
        RecyclerView mRecyclerView = (RecyclerView) holder.getView(R.id.rv_list);
        List<JSONObject> mListData = new ArrayList<JSONObject>();
        // Rows keep array order. The array must exist, because size() is called on it directly.
        JSONArray menuList = data.getJSONArray(DataParser.Parent.images);
        for (int i = 0; i < menuList.size(); i++) {
            JSONObject jsonObject = menuList.getJSONObject(i);
            mListData.add(jsonObject);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        V3TemplateHomeBannerItemHKAdapter bannerItemAdapter = new V3TemplateHomeBannerItemHKAdapter(context, R.layout.template_home_banner_item_hk, false);
        bannerItemAdapter.setDateList(mListData, true);
        mRecyclerView.setAdapter(bannerItemAdapter);
        bannerItemAdapter.setItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, Object data) {
                JSONObject jsonObject = (JSONObject)data;
                HandlerClick.push(context, jsonObject.getJSONObject(com.mobile.mbank.template.hk.user.DataParser.Menu.action),jsonObject.getJSONObject(com.mobile.mbank.template.hk.user.DataParser.Menu.actionContext));
            }
        });
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        RecyclerView mRecyclerView = (RecyclerView) holder.getView(R.id.rv_list);
        // If initViews has not set the adapter yet, the cast gives null and setData throws.
        V3TemplateHomeBannerItemHKAdapter bannerItemAdapter = (V3TemplateHomeBannerItemHKAdapter) mRecyclerView.getAdapter();
        bannerItemAdapter.setData(data);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

}
