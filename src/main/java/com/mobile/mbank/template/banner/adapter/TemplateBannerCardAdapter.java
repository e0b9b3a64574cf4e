/*
 * Builds a banner group from a groupInfo JSON object. initViews finds the BannerView and its
 * CardView, sets dot indicators and the indicator colour, and, when the group asks for it, gives
 * the card margins, a fixed height and a corner radius. It then turns the top and bottom margin
 * values into card padding. bindData copies the StyleInfoList entries and hands them to the
 * banner, with a factory that makes one BannerViewHolder per page. Both steps share the view
 * fields, so initViews must run before bindData and before any dip2px call, because dip2px reads
 * its density from cardView.
 */
package com.mobile.mbank.template.banner.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.ScreenUtils;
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

public class TemplateBannerCardAdapter extends FixedTemplateGroupAdapter {

    private BannerView bannerView;
    private CardView cardView;

    public TemplateBannerCardAdapter(Context context, String objInstanceId) {
        super(context, objInstanceId);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject groupInfo) {
        return R.layout.template_banner_1;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject groupInfo) throws Exception {
        bannerView = (BannerView) holder.getView(R.id.template_banner);
        cardView = (CardView) holder.getView(R.id.template_banner_parent);
        bannerView.setIndicatorStyle(BannerView.IndicatorStyle.DOTS);
        bannerView.setIndicatorRes(R.drawable.template_cz_indicator_normal, R.drawable.template_cz_indicator_selected);
        // The indicator row is shifted 20 dp from the left.
        bannerView.setIndicatorPadding(dip2px(20), 0, 0, 0);
        // A non-empty Color value is passed on unchanged; otherwise a fixed default is used.
        if (!TextUtils.isEmpty(groupInfo.getString(Parent.Color))) {
            bannerView.setIndicatorColor(groupInfo.getString(Parent.Color));
        } else {
            bannerView.setIndicatorColor(M.b(93928));
        }
        // This is true only for an exact match with a fixed string. A null or any other value
        // leaves the card's margins, height and radius as they were laid out.
        boolean roundCorner = TextUtils.equals(groupInfo.getString(Parent.RoundCorner), M.b(93929));
        if (roundCorner) {
            // The cast needs the card's parent to supply margin-capable layout params. Otherwise a
            // ClassCastException leaves initViews.
            ViewGroup.LayoutParams cardLayoutParams = cardView.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) cardLayoutParams).leftMargin = dip2px((float) 15.3D);
            ((ViewGroup.MarginLayoutParams) cardLayoutParams).rightMargin = dip2px((float) 15.3D);
            // For example, at density 3 this gives 930 px for the 310 dp height, 46 px for each
            // 15.3 dp margin (45.9 + 0.5, truncated) and 24 px for the 8 dp radius.
            cardLayoutParams.height = dip2px(310);
            cardView.setLayoutParams(cardLayoutParams);
            cardView.setRadius(dip2px((float) 8));
        }
        // TopMargin and BottomMargin are whole numbers of dp, and a null or empty value counts as
        // 0. Text that isn't a number throws a NumberFormatException. Both values become the
        // card's padding, not its margins.
        int topMargin = !TextUtils.isEmpty(groupInfo.getString(Parent.TopMargin)) ? Integer.parseInt(groupInfo.getString(Parent.TopMargin)) : 0;
        int bottomMargin = !TextUtils.isEmpty(groupInfo.getString(Parent.BottomMargin)) ? Integer.parseInt(groupInfo.getString(Parent.BottomMargin)) : 0;
        cardView.setPadding(0, bannerView.dip2px(topMargin), 0, bannerView.dip2px(bottomMargin));
    }

    public int dip2px(float dpValue) {
        final float scale = cardView.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for values that are not
        // negative. For example, 15.3 dp at density 2.75 is 42.075, plus 0.5 is 42.575, which
        // truncates to 42.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject groupInfo) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        // Entries are copied in order. If the array is empty, the size check below skips all
        // banner setup.
        JSONArray styleInfoList = groupInfo.getJSONArray(Parent.StyleInfoList);
        for (int i = 0; i < styleInfoList.size(); i++) {
            list.add(styleInfoList.getJSONObject(i));
        }
        if (list.size() > 0) {
            // The indicator is hidden when there is exactly one page.
            bannerView.setIndicatorVisible(!(list.size() == 1));
            ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
            // The height keeps a 358:375 ratio to the screen width. For example, a screen 1080 px
            // wide gives 358 × 2.88 = 1031.04, which truncates to 1031.
            layoutParams.height = (int) (358 * (ScreenUtils.getScreenWidth(context) / 375f));
            bannerView.setBannerHeight(layoutParams.height);
            // The factory is called for each page the banner builds, and every call returns a new
            // BannerViewHolder.
            bannerView.setPages(list, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
        }
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(M.b(93927));
        Point point = new Point();
        // getRealSize gives the full display size, with the system bars included.
        wm.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * Inflates the card item layout and rounds its image with an 8 dp radius. The cast in
     * createView requires banner_image in that layout to be a RoundImageView.
     */
    public static class BannerCardViewHolder implements MZViewHolder<JSONObject> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // createView stores imageView, so it must run before onBind on the same holder.
            View view = LayoutInflater.from(context).inflate(R.layout.template_banner_item_card, null);
            imageView = view.findViewById(R.id.banner_image);
            RoundImageView roundImageView = (RoundImageView) imageView;
            roundImageView.setRadius(8);
            return view;
        }

        @Override
        public void onBind(Context context, int index, JSONObject data) {
            // PicUrl is passed on even when it is null or empty.
            ImageUtil.loadImage(imageView, M.b(37968), data.getString(Child.PicUrl));
            imageView.setContentDescription(getActionDescription(data));
        }

        /**
         * Returns the action's description field when it is present. It falls back to a fixed
         * default when data is null, when data has no action object, or when that field is
         * missing. A field holding an empty string is returned as it is.
         */
        private String getActionDescription(JSONObject data) {
            final String defaultDescription = M.b(37966);
            if (data == null) {
                return defaultDescription;
            }
            JSONObject action = data.getJSONObject(Child.action);
            if (action == null) {
                return defaultDescription;
            }
            String localDescription = action.getString(M.b(37967));
            if (localDescription == null) {
                return defaultDescription;
            } else {
                return localDescription;
            }
        }
    }

    public static class BannerViewHolder implements MZViewHolder<JSONObject> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // createView stores imageView, so it must run before onBind on the same holder.
            View view = LayoutInflater.from(context).inflate(R.layout.template_banner_item, null);
            imageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(final Context context, int index, final JSONObject data) {
            String picUrl = data.getString(Child.PicUrl);
            // No image load is started when PicUrl is null or empty.
            if (!TextUtils.isEmpty(picUrl)) {
                ImageUtil.loadImage(imageView, M.b(64597), picUrl);
            }
            // A new listener is set on every bind and captures this page's data. A tap sends the
            // object stored under a fixed key, together with actionContext, to HandlerClick.push.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HandlerClick.push(context,
                            data.getJSONObject(M.b(125976)),
                            data.getJSONObject(Child.actionContext));
                }
            });
            imageView.setContentDescription(getActionDescription(data));
        }

        private String getActionDescription(JSONObject data) {
            final String defaultDescription = M.b(64595);
            if (data == null) {
                return defaultDescription;
            }
            JSONObject action = data.getJSONObject(Child.action);
            if (action == null) {
                return defaultDescription;
            }
            String localDescription = action.getString(M.b(64596));
            if (localDescription == null) {
                return defaultDescription;
            } else {
                return localDescription;
            }
        }
    }
}
