/*
 * Builds the transfer-type header card, made of a background image, a title placed below the
 * status bar and a three-column grid of menu entries. initViews loads the background and sets the
 * title. It then fills a TemplateTransferTypeGridDataHKAdapter from the menu array, routes taps to
 * HandlerClick with each entry's action and actionContext, and finally adjusts child heights.
 * bindData later gives the whole card object to the grid adapter, which pulls the menu array out
 * itself. adjustChildHeights visits the children of the root ConstraintLayout in order. It records
 * heights from LinearLayout and ImageView children, sizes every other child from those heights and
 * stores the result in AppCache.
 */
package com.mobile.mbank.template.hk.transfertype;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.titlebar.utils.StatusBarUtils;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.grid.util.OnItemClickListener;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateTransferTypeHKAdapter extends FixedTemplateGroupAdapter {

    public static final String BOTTOM_VIEW_HEIGHT = null;
    private ConstraintLayout parentLayout;
    private LinearLayout gridParent;
    private TextView titleTv;
    /**
     * These heights are in pixels and are filled in by initViews and adjustChildHeights.
     */
    private int statusBarHeight;
    private int imageHeight;
    private int gridHeight;

    static {
        StringTable.load(TemplateTransferTypeHKAdapter.class, 3807);
    }

    public TemplateTransferTypeHKAdapter(Context context,String templateName) {
        super(context, templateName);
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject itemData) throws Exception {
        parentLayout = holder.getView(R.id.cl_parent);
        gridParent = holder.getView(R.id.template_gird_02_parent);
        ImageView image = holder.getView(R.id.iv_bg);
        titleTv = holder.getView(R.id.title_tv);
        RecyclerView recyclerView = holder.getView(R.id.template_gird_recycler);
        holder.getView(R.id.view_bottom);
        // The background object and the menu array are read without null checks, so the card data
        // has to carry both.
        JSONObject bgObject = itemData.getJSONObject(DataParser.Parent.tranferBg);
        ImageUtil.loadImage(image, bgObject.getString(DataParser.TranferBg.imageUrl));
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        // The status bar height becomes the title's top margin, so the title starts just below the
        // status bar.
        setTitleTopMargin(statusBarHeight);
        titleTv.setText(itemData.getString(DataParser.Parent.titleName));
        List<JSONObject> dataList = new ArrayList<>();
        JSONArray jsonArray = itemData.getJSONArray(DataParser.Parent.ImageMenus);
        for (int i = 0; i < jsonArray.size(); i++) {
            dataList.add(jsonArray.getJSONObject(i));
        }
        // GridLayoutManager extends LinearLayoutManager, so the cast used for setOrientation
        // holds.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 3);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        TemplateTransferTypeGridDataHKAdapter adapter = new TemplateTransferTypeGridDataHKAdapter(context, R.layout.template_transfer_type_item_hk);
        // This seeds the first rows; each bindData later replaces them through setData.
        adapter.setDateList(dataList, true);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                JSONObject clickData = (JSONObject) item;
                JSONObject action = clickData.getJSONObject(DataParser.ImageMenus.action);
                JSONObject actionContext = clickData.getJSONObject(DataParser.ImageMenus.actionContext);

                // Unlike the record card, this passes the entry's actionContext along with its
                // action.
                HandlerClick.push(context, action, actionContext);
            }
        });
        // Runs after the grid is filled and the title is laid out, so the measure step in
        // adjustChildHeights covers them.
        adjustChildHeights();
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) throws Exception {
       RecyclerView recyclerView = holder.getView(R.id.template_gird_recycler);
       // The cast holds because initViews installed this adapter on the same RecyclerView.
       TemplateTransferTypeGridDataHKAdapter hkAdapter = (TemplateTransferTypeGridDataHKAdapter) recyclerView.getAdapter();
        hkAdapter.setData(data);
    }


    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_transfer_type_hk;
    }



    private void setTitleTopMargin(int statusBarHeight) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        // The title gets a fixed 44 dp height and a 20 dp left margin, and its top margin is the
        // status bar height in pixels.
        layoutParams.height = dip2px(44);
        layoutParams.setMargins(dip2px(20),statusBarHeight,0,0);
        titleTv.setLayoutParams(layoutParams);
    }


    private void adjustChildHeights() {
        // Order matters, because a child of the third kind uses imageHeight, which stays 0 until
        // the ImageView child has been visited earlier in the loop.
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View child = parentLayout.getChildAt(i);
            int height = 0;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) child.getLayoutParams();
            // gridHeight recorded here is later overwritten by the measured value in the else
            // branch.
            if (child instanceof LinearLayout) {
                MPLogger.info(StringTable.get(25041), String.valueOf(layoutParams.height));
                gridHeight = layoutParams.height;
            } else if (child instanceof ImageView) {
                MPLogger.info(StringTable.get(25041), StringTable.get(25042) + layoutParams.height);
                imageHeight = layoutParams.height;

            } else {
                // no fixed height: measure the grid and give the rest of the image height to this view
                MPLogger.info(StringTable.get(25041), StringTable.get(25043));
                // Both specs are UNSPECIFIED, so gridParent reports its natural size with no limit
                // from the parent.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                gridParent.measure(widthSpec, heightSpec);
                gridHeight = gridParent.getMeasuredHeight();
                // For example, imageHeight 600 px at density 3 (20 dp = 60 px) with a measured
                // grid of 300 px gives 600 - 60 - 300 = 240. That is the part of the image height
                // not taken by the grid and the 20 dp gap.
                height += imageHeight - dip2px(20) - gridHeight;
                // This writes the new height into the child's existing params object.
                layoutParams.height = height;
                MPLogger.info(StringTable.get(25041), StringTable.get(25044) + height);
                // Stores the computed height in AppCache as a string under a table key.
                AppCache.getInstance().putCache(StringTable.get(25045), String.valueOf(height), true);
            }
        }
    }

    public int dip2px(float dipValue) {
        // For example, 44 dp at density 3 gives 132 + 0.5, cast to 132 pixels.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
