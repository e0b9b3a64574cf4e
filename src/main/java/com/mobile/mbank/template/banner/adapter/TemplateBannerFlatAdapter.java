/*
 * initViews chooses dot or line indicators from CycleType and sets the indicator colour. It also
 * records roundCorner and pads the parent layout: spaceBetween on the left and right, and the
 * converted top and bottom margins above and below. bindData copies the StyleInfoList entries,
 * sets the banner height from ImageSize or falls back to 130, and passes the banner a factory that
 * builds a BannerPaddingViewHolder for each page. Each holder loads its image and sets its
 * accessibility text and its own tap listener, which sends the page's action and actionContext to
 * HandlerClick.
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
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.DataParser.Child;
import com.mobile.mbank.template.DataParser.Parent;
import com.mobile.mbank.template.banner.BannerView;
import com.mobile.mbank.template.banner.RoundImageView;
import com.mobile.mbank.template.banner.holder.MZHolderCreator;
import com.mobile.mbank.template.banner.holder.MZViewHolder;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner group with horizontal padding between pages. It can round item images via the
 * roundCorner flag.
 */
public class TemplateBannerFlatAdapter extends FixedTemplateGroupAdapter {

    private BannerView bannerView;
    private LinearLayout parentLayout;
    /**
     * Set by initViews. Each banner holder this group creates takes its own copy.
     */
    private boolean roundCorner;


    public TemplateBannerFlatAdapter(Context context, String objInstanceId) {
        super(context, objInstanceId);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject groupInfo) {
        return R.layout.template_banner_3;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject groupInfo) throws Exception {
        bannerView = (BannerView) holder.getView(R.id.template_banner);
        parentLayout = (LinearLayout) holder.getView(R.id.template_banner_parent);
        String type = groupInfo.getString(Parent.CycleType);
        // Null or any value other than the fixed string gives LINE indicators.
        if (M.b(17272).equals(type)) {
            bannerView.setIndicatorStyle(BannerView.IndicatorStyle.DOTS);
        } else {
            bannerView.setIndicatorStyle(BannerView.IndicatorStyle.LINE);
        }
        if (!TextUtils.isEmpty(groupInfo.getString(Parent.Color))) {
            bannerView.setIndicatorColor(groupInfo.getString(Parent.Color));
        } else {
            bannerView.setIndicatorColor(M.b(17273));
        }
        // This is true only for an exact match with a fixed string. The factory in bindData reads
        // the field each time it builds a holder, not when bindData runs.
        roundCorner = TextUtils.equals(groupInfo.getString(Parent.RoundCorner), M.b(17274));
        int topMargin = !TextUtils.isEmpty(groupInfo.getString(Parent.TopMargin)) ? Integer.parseInt(groupInfo.getString(Parent.TopMargin)) : 0;
        int bottomMargin = !TextUtils.isEmpty(groupInfo.getString(Parent.BottomMargin)) ? Integer.parseInt(groupInfo.getString(Parent.BottomMargin)) : 0;
        // spaceBetween is used as raw pixels on both sides, while the top and bottom values pass
        // through bannerView.dip2px. For example, "12" gives exactly 12 px of left and right
        // padding.
        int spaceBeteen = !TextUtils.isEmpty(groupInfo.getString(Parent.spaceBetween)) ? Integer.parseInt(groupInfo.getString(Parent.spaceBetween)) : 0;
        parentLayout.setPadding(spaceBeteen, bannerView.dip2px(topMargin), spaceBeteen, bannerView.dip2px(bottomMargin));
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject groupInfo) throws Exception {
        final List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray styleInfoList = groupInfo.getJSONArray(Parent.StyleInfoList);
        for (int i = 0; i < styleInfoList.size(); i++) {
            list.add(styleInfoList.getJSONObject(i));
        }
        if (list.size() > 0) {
            if (!TextUtils.isEmpty(groupInfo.getString(Parent.ImageSize))) {
                // The second piece after splitting on a fixed separator becomes the height. A
                // value with no separator throws an ArrayIndexOutOfBoundsException, and a second
                // piece that isn't a number throws a NumberFormatException.
                bannerView.setBannerHeight(Integer.parseInt(groupInfo.getString(Parent.ImageSize).split(M.b(17275))[1]));
            } else {
                bannerView.setBannerHeight(130);
            }
            bannerView.setPages(list, new MZHolderCreator<BannerPaddingViewHolder>() {
                @Override
                public BannerPaddingViewHolder createViewHolder() {
                    BannerPaddingViewHolder viewHolder = new BannerPaddingViewHolder();
                    // round must be set before the banner calls createView, because createView
                    // only reads it there. Changing it later has no effect on a view already
                    // inflated.
                    viewHolder.round = roundCorner;
                    return viewHolder;
                }
            });
        }
    }

    public static class BannerPaddingViewHolder implements MZViewHolder<JSONObject> {

        private ImageView imageView;
        /**
         * Saved in createView so the tap listener can use it later.
         */
        private Context context;
        private boolean round;

        @Override
        public View createView(Context context) {
            this.context = context;
            View view = LayoutInflater.from(context).inflate(R.layout.template_banner_item_padding, null);
            imageView = view.findViewById(R.id.banner_image);
            // The cast runs only when round is true. In that case the padding item layout's
            // banner_image must be a RoundImageView.
            if (round) {
                RoundImageView roundImageView = (RoundImageView) imageView;
                roundImageView.setRadius(8);
            }
            return view;
        }

        @Override
        public void onBind(Context context, int position, final JSONObject data) {
            ImageUtil.loadImage(imageView, M.b(45370), data.getString(Child.PicUrl));
            // ImageTitle is used only when getActionDescription returns null or empty text, for
            // example when the action's description field holds an empty string.
            if (TextUtils.isEmpty(getActionDescription(data))) {
                imageView.setContentDescription(data.getString(Child.ImageTitle));
            } else {
                imageView.setContentDescription(getActionDescription(data));
            }

            // A new listener replaces the old one on every bind and captures this page's data. It
            // uses the context saved by createView, not the one passed to onBind.
            imageView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    HandlerClick.push(BannerPaddingViewHolder.this.context,
                            data.getJSONObject(Child.action),
                            data.getJSONObject(Child.actionContext));
                }
            });
        }

        /**
         * Falls back to a fixed default when data is null, when data has no action object, or when
         * the description field is missing. Otherwise it returns that field unchanged.
         */
        private String getActionDescription(JSONObject data) {
            final String defaultDescription = M.b(45368);
            if (data == null) {
                return defaultDescription;
            }
            JSONObject action = data.getJSONObject(Child.action);
            if (action == null) {
                return defaultDescription;
            }
            String localDescription = action.getString(M.b(45369));
            if (localDescription == null) {
                return defaultDescription;
            } else {
                return localDescription;
            }
        }
    }
}
