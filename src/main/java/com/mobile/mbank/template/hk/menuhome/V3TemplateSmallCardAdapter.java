/*
 * Fills a small card with an icon, an arrow image, a title, a content line and an optional count
 * badge. initViews stores the card's views in fields, and bindData fills them from the block. The
 * badge count comes only from the first element of a tips array. The whole card view is then made
 * clickable, pushing the block's action object to HandlerClick.
 */
package com.mobile.mbank.template.hk.menuhome;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.List;

public class V3TemplateSmallCardAdapter extends FixedTemplateGroupAdapter {
    /**
     * These are filled by initViews and reused by bindData; contentLayout is looked up but not
     * written to in bindData.
     */
    ImageView imageView;
    TextView titleView;
    TextView contentView;
    ImageView arrowView;
    TextView tipsView;
    View contentLayout;

    public V3TemplateSmallCardAdapter(Context c, String catalogId) {
        super(c, catalogId);
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.v3_template_small_card;
    }

    @Override
    protected void initViews(CommonViewHolder viewHolder, final JSONObject data) throws Exception {
        imageView =  viewHolder.getView(R.id.iv_img);
        arrowView = viewHolder.getView(R.id.iv_arrow);
        titleView = viewHolder.getView(R.id.tv_title);
        contentView =  viewHolder.getView(R.id.tv_content);
        tipsView = viewHolder.getView(R.id.tv_tips);
        contentLayout = viewHolder.getView(R.id.rl_bok_content);
    }

    @Override
    protected void bindData(CommonViewHolder viewHolder, final JSONObject data) throws Exception {
        // Both images are loaded by URL-like values from the block; the image option overload used
        // by the grid adapter is not used here.
        ImageUtil.loadImage(imageView, data.getString(StringTable.get(29812)));
        ImageUtil.loadImage(arrowView, data.getString(StringTable.get(29813)));

        titleView.setText(data.getString(StringTable.get(29814)));
        contentView.setText(data.getString(StringTable.get(29815)));

        // Only element 0 of the tips array is read; a missing or empty array leaves tipsValue null
        // and the badge hidden.
        JSONArray tipsArray = data.getJSONArray(StringTable.get(29816));
        String tipsValue = null;
        if (tipsArray != null && tipsArray.size() > 0) {
            JSONObject json = tipsArray.getJSONObject(0);
            tipsValue = json.getString(StringTable.get(29817));
        }
        int tipsCount = 0;
        if (!TextUtils.isEmpty(tipsValue)) {
            // A value that does not parse is caught and logged, and tipsCount stays 0, so the
            // badge is hidden rather than the bind failing.
            try {
                tipsCount = Integer.parseInt(tipsValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Zero and negative counts hide the badge: "3" shows 3, while "0", "-2" or "abc" hide it.
        if (tipsCount > 0) {
            // The displayed text is the parsed number, so "007" shows as 7.
            String value = String.valueOf(tipsCount);
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(value);
        } else {
            tipsView.setVisibility(View.GONE);
        }

        // The listener is set on the holder's root view, so a click anywhere on the card triggers
        // it, and it is replaced on each bind.
        viewHolder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HandlerClick.push(context, data.getJSONObject(StringTable.get(87208)));
            }
        });
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
