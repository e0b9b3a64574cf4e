/*
 * Renders a service card from one flat template JSON object. initViews stores the views from the
 * holder in fields and makes the arrow icon and the go text push the object's action through
 * HandlerClick. bindData then sets three texts, their colors, and the background and arrow images,
 * all through those fields, so initViews must run first.
 */
package com.mobile.mbank.template.custom.myservice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.List;

public class TemplateMyCommonServiceAdapter extends FixedTemplateGroupAdapter {

    private RelativeLayout parentLayout;
    private TextView accountTitle;
    private TextView explainText;
    private TextView goText;
    private ImageView rightArrow;
    private ImageView bgImage;

    public TemplateMyCommonServiceAdapter(Context context, String templateCode) {
        super(context, templateCode);
    }

    @Override
    protected int getLayoutId(JSONObject object) {
        return R.layout.template_my_service;
    }

    /**
     * Rounds dp times density to the nearest pixel; 10dp at density 1.5 gives 15 + 0.5 = 15.5,
     * truncated to 15.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject object) {
        // parentLayout is stored but, unlike the arrow and the go text, gets no click listener
        // here.
        parentLayout = holder.getView(R.id.template_my_service_parent);
        accountTitle = holder.getView(R.id.tv_my_service_title);
        explainText = holder.getView(R.id.tv_my_service_explain);
        goText = holder.getView(R.id.tv_my_service_go);
        bgImage = holder.getView(R.id.iv_my_service_bg);
        rightArrow = holder.getView(R.id.iv_right_arrow);
        // Each listener captures the object passed to initViews, so objects passed later to
        // bindData do not change the pushed action.
        rightArrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HandlerClick.push(context, object.getJSONObject(DataParser.Parent.action));
            }
        });
        goText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HandlerClick.push(context, object.getJSONObject(DataParser.Parent.action));
            }
        });
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject object) {
        accountTitle.setText(object.getString(DataParser.Parent.accountTitle));
        goText.setText(object.getString(DataParser.Parent.describe));
        explainText.setText(object.getString(DataParser.Parent.titleExplain));
        // Each color has its own try block. A missing or unparsable value, which makes
        // Color.parseColor throw, falls back to a fixed StringTable color for that one text only.
        try {
            accountTitle.setTextColor(Color.parseColor(object.getString(DataParser.Parent.titleColor)));
        } catch (Exception e) {
            e.printStackTrace();
            accountTitle.setTextColor(Color.parseColor(StringTable.get(93592)));
        }
        try {
            explainText.setTextColor(Color.parseColor(object.getString(DataParser.Parent.explainColor)));
        } catch (Exception e) {
            e.printStackTrace();
            explainText.setTextColor(Color.parseColor(StringTable.get(93593)));
        }
        try {
            goText.setTextColor(Color.parseColor(object.getString(DataParser.Parent.describeColor)));
        } catch (Exception e) {
            e.printStackTrace();
            goText.setTextColor(Color.parseColor(StringTable.get(93594)));
        }
        // Both images pass the same StringTable.get(93595) value as the second argument and differ
        // only in the URL key.
        ImageUtil.loadImage(bgImage, StringTable.get(93595), object.getString(DataParser.Parent.accountBg));
        ImageUtil.loadImage(rightArrow, StringTable.get(93595), object.getString(DataParser.Parent.cueImageUrl));
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
