/*
 * Renders a template block as a horizontally scrolling row of images. initViews reads the heading
 * once: the round-corner flag, the row height, top and bottom padding, and the initial
 * StyleInfoList items. It then installs a TemplateImgBaseAdapter whose taps go to
 * HandlerClick.push with the item's action and actionContext. bindData later swaps the items
 * through that adapter's setData, so it depends on initViews having run first.
 */
package com.mobile.mbank.template.slide;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.DataParser;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateSlideTwoAdapter extends FixedTemplateGroupAdapter {
    /**
     * Set in initViews; dip2px reads the density through it, so dip2px only works after that
     * assignment.
     */
    private LinearLayout parentLayout;
    private final Context mContext;
    /**
     * Copied into the image adapter when it is constructed, so it must be set before
     * createImgAdapter runs.
     */
    private boolean roundCorner = false;

    public TemplateSlideTwoAdapter(Context context, String templatesName) {
        super(context, templatesName);
        mContext = context;
    }


    @Override
    protected void initViews(CommonViewHolder holder, JSONObject heading) throws Exception {
        roundCorner = TextUtils.equals(heading.getString(DataParser.Parent.RoundCorner), StringTable.get(80592));
        parentLayout = (LinearLayout) holder.getView(R.id.template_image_slide_parent);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_img_slide_list);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // The second part after splitting ImageSize is the row height in dp, and the first part is
        // not used. A value with fewer than two parts, or a non-numeric height, throws; initViews
        // declares this.
        final String[] msg = heading.getString(DataParser.Parent.ImageSize).split(StringTable.get(80593));
        final int height = Integer.parseInt(msg[1]);
        // Works here because parentLayout was assigned just above.
        layoutParams.height = dip2px(height);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        TemplateImgBaseAdapter adapter = createImgAdapter();
        JSONArray list = heading.getJSONArray(DataParser.Parent.StyleInfoList);
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            result.add(list.getJSONObject(i));
        }
        // These heading items are only the first contents; bindData replaces them through setData.
        adapter.setDateList(result, true);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object dataObj) {
                JSONObject data = (JSONObject) dataObj;
                JSONObject action = data.getJSONObject(DataParser.Child.action);
                JSONObject actionContext = data.getJSONObject(DataParser.Child.actionContext);
                HandlerClick.push(mContext, action, actionContext);
            }
        });
        // A missing or empty margin counts as 0; otherwise it is parsed as dp, so 12 at density
        // 2.0 gives (int)(24 + 0.5) = 24 px of padding.
        int topMargin = !TextUtils.isEmpty(heading.getString(DataParser.Parent.TopMargin)) ? Integer.parseInt(heading.getString(DataParser.Parent.TopMargin)) : 0;
        int bottomMargin = !TextUtils.isEmpty(heading.getString(DataParser.Parent.BottomMargin)) ? Integer.parseInt(heading.getString(DataParser.Parent.BottomMargin)) : 0;
        parentLayout.setPadding(0, dip2px(topMargin), 0, dip2px(bottomMargin));
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_img_slide_list);
        // Casts the adapter that initViews installed and passes it the base class's templateName
        // with the new data.
        TemplateImgBaseAdapter baseAdapter = (TemplateImgBaseAdapter) recyclerView.getAdapter();
        baseAdapter.setData(templateName, data);
    }

    private TemplateImgBaseAdapter createImgAdapter() {
        return new TemplateImgBaseAdapter(mContext, R.layout.template_image_slide_2_item, roundCorner);
    }

    @Override
    protected int getLayoutId(JSONObject type) {
        return R.layout.template_image_slide_2;
    }

    public int dip2px(float dpValue) {
        final float scale = parentLayout.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
