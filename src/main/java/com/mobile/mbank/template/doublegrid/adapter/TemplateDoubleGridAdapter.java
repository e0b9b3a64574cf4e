/*
 * Binds one template JSON object into a fixed banner-pager layout. initViews first turns the
 * menus1, menus2 and notice arrays into lists, then loads the background images. It then builds a
 * four-column grid for menus1 and a five-column grid for menus2, each with its own adapter. Clicks
 * from either grid pass the tapped menu JSON to HandlerClick.push. The first notice title is
 * shown, and the item's height is set from dp values.
 */
package com.mobile.mbank.template.doublegrid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateDoubleGridAdapter extends FixedTemplateGroupAdapter {
    private final String templateKey = StringTable.getString(75062);

    public TemplateDoubleGridAdapter(Context context, String source) {
        super(context, source);
    }

    /**
     * The same layout is used for every JSON object, so every item built here has the banner-pager
     * views that initViews looks up.
     */
    @Override
    protected int getLayoutId(JSONObject json) {
        return R.layout.template_hf_banner_pager_item;
    }

    @Override
    protected void initViews(final CommonViewHolder helper, JSONObject json) throws Exception {

        FrameLayout layout = (FrameLayout) helper.getView(R.id.banner_pager_parent);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        ImageView image = (ImageView) helper.getView(com.mobile.mbank.fixedtemplate.R.id.iv_banner_pager_bg);
        ImageView gridImage = (ImageView) helper.getView(com.mobile.mbank.fixedtemplate.R.id.iv_banner_pager_bg_long);
        FrameLayout calendarLayout = (FrameLayout) helper.getView(com.mobile.mbank.fixedtemplate.R.id.fl_banner_pager_calendar);
        TextView textTitle = (TextView) helper.getView(com.mobile.mbank.fixedtemplate.R.id.tv_hf_notice);
        ImageView noticeBg = (ImageView) helper.getView(com.mobile.mbank.fixedtemplate.R.id.iv_bee);

        // Each call returns an empty list when the key is absent or its array is empty, so the
        // grid adapters and the notice check below never get null.
        List<JSONObject> menus1 = parseObjectList(json, DataParser.Parent.menus1);
        List<JSONObject> menus2 = parseObjectList(json, DataParser.Parent.menus2);
        List<JSONObject> noticeList = parseObjectList(json, DataParser.Parent.noticeList);

        //grid背景
        ImageUtil.loadImage(gridImage,(json.getString(DataParser.Parent.bgImageUrl)));
        calendarLayout.setVisibility(View.VISIBLE);
        params.height =DensityUtil.dp2px(this.context,538f);

        RecyclerView hotGrid = (RecyclerView) helper.getView(R.id.rv_banner_grid_top);
        // Four columns match the top menu adapter, which sizes each cell to a quarter of the
        // screen when it has exactly four items.
        LinearLayoutManager ordinaryLinearLayoutManager = new GridLayoutManager(this.context, 4);
        ordinaryLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hotGrid.setLayoutManager(ordinaryLinearLayoutManager);
        hotGrid.setItemAnimator(new DefaultItemAnimator());
        hotGrid.setHasFixedSize(true);
        TemplateDoubleGridTopMenusAdapter hotGridAdapter = new TemplateDoubleGridTopMenusAdapter(this.context, R.layout.template_hf_banner_grid_top_item);
        // The menu objects are handed to the adapter before setAdapter, so the first layout pass
        // already has data.
        hotGridAdapter.setDateList(menus1, true);
        hotGrid.setAdapter(hotGridAdapter);
        hotGridAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item) {
                // Every grid item is a JSONObject from menus1, so the cast holds and the whole
                // menu entry is passed on to HandlerClick.
                HandlerClick.push(TemplateDoubleGridAdapter.this.context, (JSONObject) item);
            }
        });

        ImageUtil.loadImage((ImageView) helper.getView(R.id.bg_grid_five), json.getString(DataParser.Parent.noticeBgImgeUrl));

        RecyclerView ordinaryGrid = (RecyclerView) helper.getView(R.id.rv_banner_grid_bottom);
        // Five columns match the bottom menu adapter, which divides the row width by at most five
        // items.
        LinearLayoutManager hotLinearLayoutManager = new GridLayoutManager(this.context, 5);
        hotLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ordinaryGrid.setLayoutManager(hotLinearLayoutManager);
        ordinaryGrid.setItemAnimator(new DefaultItemAnimator());
        ordinaryGrid.setHasFixedSize(true);
        TemplateDoubleGridBottomMenusAdapter oridinaryGridAdapter = new TemplateDoubleGridBottomMenusAdapter(this.context, R.layout.template_hf_banner_grid_bottom_item);
        oridinaryGridAdapter.setDateList(menus2, true);
        ordinaryGrid.setAdapter(oridinaryGridAdapter);
        oridinaryGridAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item) {
                // Same routing as the top grid: the tapped menus2 entry goes to HandlerClick.push.
                HandlerClick.push(TemplateDoubleGridAdapter.this.context, (JSONObject) item);
            }
        });

        ImageUtil.loadImage(noticeBg, json.getString(DataParser.Parent.noticeImageUrl));
        // Only the first notice is shown. With an empty list the title is set to the empty string,
        // so an empty list never reaches get(0).
        textTitle.setText(noticeList.isEmpty() ? "" : noticeList.get(0).getString(DataParser.NoticeList.title));
        // The height is converted from dp to pixels for the current density. For example, 475dp at
        // density 3 gives 1425px, which is written back to the layout.
        params.height =DensityUtil.dp2px(this.context,475f);
        layout.setLayoutParams(params);
        calendarLayout.setVisibility(View.GONE);
    }

    @Override
    protected void bindData(CommonViewHolder helper, JSONObject json) throws Exception {

    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * Copies each element of the named JSON array into a new list, in order. An array of three
     * objects gives a three-entry list. A missing key returns a null array, and that case, like an
     * empty array, gives an empty list.
     */
    private List<JSONObject> parseObjectList(JSONObject jsonObject, String id) {
        JSONArray array = jsonObject.getJSONArray(id);
        List<JSONObject> list = new ArrayList<>();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); ++i) {
                list.add(array.getJSONObject(i));
            }
        }

        return list;
    }

}
