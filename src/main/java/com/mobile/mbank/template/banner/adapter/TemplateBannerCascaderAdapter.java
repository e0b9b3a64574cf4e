/*
 * Builds a banner group inside a LinearLayout. initViews chooses dot or line indicators from
 * CycleType, sets the indicator colour, records the roundCorner flag, and turns the top and bottom
 * margins into padding. bindData copies the StyleInfoList entries, sets the banner height from
 * ImageSize or falls back to 130, and installs BannerViewHolder pages. It also sets one page click
 * listener on the banner, which sends the tapped entry's action to HandlerClick. The view fields
 * are set by initViews and read by bindData, so initViews must come first.
 */
package com.mobile.mbank.template.banner.adapter;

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
import com.mobile.mbank.template.DataParser.Child;
import com.mobile.mbank.template.DataParser.Parent;
import com.mobile.mbank.template.banner.BannerView;
import com.mobile.mbank.template.banner.holder.MZHolderCreator;
import com.mobile.mbank.template.banner.holder.MZViewHolder;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;

public class TemplateBannerCascaderAdapter extends FixedTemplateGroupAdapter {

    /**
     * The field is static, so all instances share it and the latest initViews call decides its
     * value.
     */
    private static boolean roundCorner;

    private BannerView bannerView;
    private LinearLayout parentLayout;

    public TemplateBannerCascaderAdapter(Context context, String objInstanceId) {
        super(context, objInstanceId);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject groupInfo) {
        return R.layout.template_banner_2;
    }


    @Override
    protected void initViews(CommonViewHolder holder, JSONObject groupInfo) throws Exception {
        bannerView = (BannerView) holder.getView(R.id.template_banner);
        parentLayout = (LinearLayout) holder.getView(R.id.template_banner_parent);
        String type = groupInfo.getString(Parent.CycleType);
        // The constant sits on the left of equals, so a null CycleType is safe here. Null or any
        // value other than the fixed string gives LINE.
        if (M.b(431).equals(type)) {
            bannerView.setIndicatorStyle(BannerView.IndicatorStyle.DOTS);
        } else {
            bannerView.setIndicatorStyle(BannerView.IndicatorStyle.LINE);
        }
        if (!TextUtils.isEmpty(groupInfo.getString(Parent.Color))) {
            bannerView.setIndicatorColor(groupInfo.getString(Parent.Color));
        } else {
            bannerView.setIndicatorColor(M.b(432));
        }
        roundCorner = TextUtils.equals(groupInfo.getString(Parent.RoundCorner), M.b(433));
        int topMargin = !TextUtils.isEmpty(groupInfo.getString(Parent.TopMargin)) ? Integer.parseInt(groupInfo.getString(Parent.TopMargin)) : 0;
        int bottomMargin = !TextUtils.isEmpty(groupInfo.getString(Parent.BottomMargin)) ? Integer.parseInt(groupInfo.getString(Parent.BottomMargin)) : 0;
        // TopMargin and BottomMargin are whole numbers, and a null or empty value counts as 0.
        // Each is converted through bannerView.dip2px and used as padding.
        parentLayout.setPadding(0, bannerView.dip2px(topMargin), 0, bannerView.dip2px(bottomMargin));
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject groupInfo) throws Exception {
        // The list is final so the click listener can read it. A tap indexes the list captured by
        // the bind that set the listener.
        final List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray styleInfoList = groupInfo.getJSONArray(Parent.StyleInfoList);
        for (int i = 0; i < styleInfoList.size(); i++) {
            list.add(styleInfoList.getJSONObject(i));
        }
        if (list.size() > 0) {
            if (!TextUtils.isEmpty(groupInfo.getString(Parent.ImageSize))) {
                // ImageSize is split on a fixed separator and the second piece is parsed as the
                // height. A value with no separator throws an ArrayIndexOutOfBoundsException, and
                // a second piece that isn't a number throws a NumberFormatException.
                bannerView.setBannerHeight(Integer.parseInt(groupInfo.getString(Parent.ImageSize).split(M.b(434))[1]));
            } else {
                bannerView.setBannerHeight(130);
            }
            bannerView.setPages(list, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
            // The position the banner reports is used directly as the list index, so it must lie
            // between 0 and list.size() - 1.
            bannerView.setBannerPageClickListener(new BannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int position) {
                    HandlerClick.push(context,
                            list.get(position).getJSONObject(Child.action),
                            list.get(position).getJSONObject(Child.actionContext));
                }
            });
        }
    }


    public static class BannerViewHolder implements MZViewHolder<JSONObject> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // The plain item layout is used and the image is not rounded. createView must run
            // before onBind, because onBind uses the stored imageView.
            View view = LayoutInflater.from(context).inflate(R.layout.template_banner_item, null);
            imageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, JSONObject data) {
            String picUrl = data.getString(Child.PicUrl);
            // No image load is started when PicUrl is null or empty.
            if (!TextUtils.isEmpty(picUrl)) {
                ImageUtil.loadImage(imageView, M.b(115340), picUrl);
            }
            imageView.setContentDescription(getActionDescription(data));
        }

        /**
         * Falls back to a fixed default when data is null, when data has no action object, or when
         * the description field is missing. Otherwise it returns that field unchanged, even if it
         * is empty.
         */
        private String getActionDescription(JSONObject data) {
            final String defaultDescription = M.b(115338);
            if (data == null) {
                return defaultDescription;
            }
            JSONObject action = data.getJSONObject(Child.action);
            if (action == null) {
                return defaultDescription;
            }
            String localDescription = action.getString(M.b(115339));
            if (localDescription == null) {
                return defaultDescription;
            } else {
                return localDescription;
            }
        }
    }
}
