/*
 * Binds one card element of a custom template, either as a single banner image or as an image with
 * a title, a description and one button label. getLayoutId picks the layout from cardType and
 * records the choice in isBanner. initViews then looks up the views that layout holds, and
 * bindData fills them from the same JSON object. The view fields are shared state between these
 * steps, so each call works on whatever the previous step stored.
 */
package com.mobile.mbank.template.card.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.template.account.view.RoundImageView;

import app.scanner.StringTable;

import java.util.List;

/**
 * 自定义模板——卡片组件
 */
public class TemplateCardAdapter extends FixedTemplateGroupAdapter {
    /**
     * Set by getLayoutId and read by initViews to know which view ids the inflated layout holds.
     */
    private boolean isBanner;
    private RoundImageView bannerImage;
    private ImageView cardImage;
    private TextView cardTitleView;
    private TextView cardDescView;
    private TextView cardButton;
    private String imageUrl;

    public TemplateCardAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected int getLayoutId(JSONObject obj) {
        if (TextUtils.equals(obj.getString(DataParser.Parent.cardType), StringTable.get(54296))) {
            isBanner = true;
            return R.layout.template_card_banner;
        } else if (TextUtils.equals(obj.getString(DataParser.Parent.cardType), StringTable.get(54297))) {
            isBanner = false;
            return R.layout.template_card;
        } else {
            // Any other cardType, including a missing one, also gets the plain card layout.
            return R.layout.template_card;
        }
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject obj) {
        if (isBanner) {
            bannerImage = holder.getView(R.id.iv_card_banner);
        } else {
            cardImage = holder.getView(R.id.iv_card);
            cardTitleView = holder.getView(R.id.tv_card_title);
            cardDescView = holder.getView(R.id.tv_card_desc);
            cardButton = holder.getView(R.id.btn_card);
        }
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject obj) {
        imageUrl = obj.getString(DataParser.Parent.cardImg);
        // Picks the branch by whether initViews stored a banner view, not by isBanner; both
        // branches load cardImg.
        if (bannerImage != null) {
            ImageUtil.loadImage(bannerImage, StringTable.get(54298), imageUrl);
        } else {
            ImageUtil.loadImage(cardImage, StringTable.get(54298), imageUrl);
            cardTitleView.setText(obj.getString(DataParser.Parent.cardTitle));
            cardDescView.setText(obj.getString(DataParser.Parent.cardDesc));
            // Only the first button is shown. An empty or missing btnArray clears the label.
            JSONArray array = obj.getJSONArray(DataParser.Parent.btnArray);
            // The first element is cast to JSONObject, so a first entry that is not an object
            // throws ClassCastException.
            JSONObject buttonObj = array == null || array.isEmpty() ? null : (JSONObject) array.get(0);
            cardButton.setText(buttonObj == null ? null : buttonObj.getString(StringTable.get(54299)));
        }
    }

    //获取模板名称
    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * Converts dp to pixels by the screen density, adding 0.5 before the int cast to round; e.g.
     * 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
