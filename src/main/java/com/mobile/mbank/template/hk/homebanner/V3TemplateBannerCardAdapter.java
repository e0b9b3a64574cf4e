/*
 * Renders an auto-rotating banner with one page per entry of the payload's style info list.
 * initViews sets the line indicator, a 196dp banner height and the indicator colors, using the
 * payload's color when present and a default otherwise. bindData rebuilds the page list from each
 * new payload and resizes the banner. One page hides the indicator at 196dp, several show it at
 * 208dp, and none collapses the banner to zero height. Each page is drawn by a BannerViewHolder
 * that loads its image, opens the entry's action on tap and sets an accessibility description.
 */
package com.mobile.mbank.template.hk.homebanner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.banner.BannerView;
import com.mobile.mbank.template.banner.holder.MZHolderCreator;
import com.mobile.mbank.template.banner.holder.MZViewHolder;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class V3TemplateBannerCardAdapter extends FixedTemplateGroupAdapter {

    private LinearLayout rootLayout;

    private BannerView bannerView;

    private final boolean isCompact;

    /**
     * createView must run before onBind, which uses the image view it stores.
     */
    public static class BannerViewHolder implements MZViewHolder<JSONObject> {
        private ImageView bannerImage;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.v3_template_banner_card_item, null);
            bannerImage = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(final Context context, int position, final JSONObject data) {
            // 数据绑定
            String picUrl = data.getString(com.mobile.mbank.template.DataParser.Child.PicUrl);
            if (!TextUtils.isEmpty(picUrl)) {
                ImageUtil.loadImage(bannerImage, StringTable.get(23791), picUrl);
            }

            // 注册点击事件
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both JSON objects are read at tap time from the entry bound here.
                    HandlerClick.push(context, data.getJSONObject(StringTable.get(122835)), data.getJSONObject(com.mobile.mbank.template.DataParser.Child.actionContext));
                }
            });

            bannerImage.setContentDescription(getDescription(data));
        }

        /**
         * Falls back to the default text when the entry, its action object or the description
         * field is null. An empty description is returned as is, since only null is checked.
         */
        private String getDescription(final JSONObject data) {
            final String defaultContent = StringTable.get(23789);
            if (data == null) {
                return defaultContent;
            }

            final JSONObject action = data.getJSONObject(com.mobile.mbank.template.DataParser.Child.action);
            if (action == null) {
                return defaultContent;
            }

            String contentDescription = action.getString(StringTable.get(23790));
            if (contentDescription == null) {
                return defaultContent;
            }

            return contentDescription;
        }
    }

    public V3TemplateBannerCardAdapter(Context context, String place) {
        super(context, place);
        this.isCompact = false;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) {
        this.rootLayout = (LinearLayout) holder.getView(R.id.ll_root);
        bannerView = (BannerView) holder.getView(R.id.banner);
        bannerView.setIndicatorStyle(BannerView.IndicatorStyle.LINE);

        final List<JSONObject> bannerImages = new ArrayList<>();
        JSONArray styleInfoList = data.getJSONArray(com.mobile.mbank.template.DataParser.Parent.StyleInfoList);
        for (int i = 0; i < styleInfoList.size(); i++) {
            bannerImages.add(styleInfoList.getJSONObject(i));
        }

        bannerView.setBannerHeight(dip2px(196));


        // An empty or missing color in the payload selects the default indicator color.
        if (!TextUtils.isEmpty(data.getString(com.mobile.mbank.template.DataParser.Parent.Color))) {
            bannerView.setIndicatorColor(data.getString(com.mobile.mbank.template.DataParser.Parent.Color));
        } else {
            bannerView.setIndicatorColor(StringTable.get(45655));
        }

        bannerView.setIndicatorNormalColor(StringTable.get(45656));
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        final List<JSONObject> bannerImages = new ArrayList<>();
        // Assumes the style info list is present; a payload without it throws a
        // NullPointerException at the size call.
        JSONArray styleInfoList = data.getJSONArray(com.mobile.mbank.template.DataParser.Parent.StyleInfoList);
        for (int i = 0; i < styleInfoList.size(); i++) {
            bannerImages.add(styleInfoList.getJSONObject(i));
        }

        // Height depends on page count: at density 3, one page gives 588px with no indicator, and
        // three pages give 624px with it.
        if (bannerImages.size() > 0) {
            if (bannerImages.size() == 1) {
                // 只有一条数据时，不展示指示器
                bannerView.setIndicatorVisible(false);

                LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams) bannerView.getLayoutParams();
                layoutParams.height = dip2px(196);
                bannerView.setLayoutParams(layoutParams);
            } else {
                bannerView.setIndicatorVisible(true);

                LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams) bannerView.getLayoutParams();
                layoutParams.height = dip2px(208);
                bannerView.setLayoutParams(layoutParams);
            }

            bannerView.setPages(bannerImages, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
            //开始自动翻页
            bannerView.start();
        } else {
            // With no entries the banner is collapsed to zero height, and no pages are set or
            // started.
            LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams) bannerView.getLayoutParams();
            layoutParams.height = 0;
            bannerView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.v3_template_banner;
    }

    /**
     * Same dp-to-pixel rounding as the capital adapter: at density 2.75, 196dp is 539, plus 0.5,
     * cast to 539.
     */
    public int dip2px(float dpValue) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
