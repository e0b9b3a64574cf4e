/*
 * Shows a full-width image carousel with a line indicator, plus an optional flipping notice strip
 * of articles, for one home group JSON object. initViews has to run before bindData: it stores the
 * indicator, banner, flipper and notice layout in fields, styles the indicator and attaches the
 * nested HomePageBannerAdapter. bindData then fills the notice strip, resizes the carousel height
 * to the configured image size and hands the style list to the banner. Slide and article clicks go
 * through HandlerClick.push. Closing the notice hides it, writes a value to AppCache and posts an
 * EventBus event.
 */
package com.mobile.mbank.template.hk.homebanner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.ColorUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.common.api.utils.WindowUtils;
import com.mobile.mbank.common.widget.Banner;
import com.mobile.mbank.common.widget.banner.adapter.BannerAdapter;
import com.mobile.mbank.common.widget.banner.indicator.DrawableIndicator;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.titlebar.utils.StatusBarUtils;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.DataParser;
import com.mobile.mbank.template.hk.notice.ArticleView;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * module:  V3TemplateHomeBannerAdapter
 * desc:  点阵轮播图
 */
public class V3TemplateHomeBannerAdapter extends FixedTemplateGroupAdapter {

    /**
     * These view fields are assigned in initViews and read in bindData and bindNotice, so they
     * refer to the holder most recently passed to initViews.
     */
    private DrawableIndicator indicator;
    /**
     * Height-to-width ratio the carousel is currently sized for; it starts at 1.28, so a
     * configured size with exactly that ratio never triggers a resize.
     */
    private float aspectRatio = 1.28f;
    private Banner banner;
    private ViewFlipper newsFlipper;
    private LinearLayout noticeLayout;

    public V3TemplateHomeBannerAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject groupData) {
        noticeLayout = (LinearLayout) holder.getView(R.id.ll_notice);
        newsFlipper = (ViewFlipper) holder.getView(R.id.vf_news);
        indicator = (DrawableIndicator) holder.getView(R.id.out_indicator);
        banner = (Banner) holder.getView(R.id.template_banner);
        // Falls back to the indicator's own context when the adapter has none, and drawables are
        // set only when some context is found.
        Context c = context;
        if (c == null) {
            c = indicator.getContext();
        }
        if (c != null) {
            indicator.setNormalDrawable(AppCompatResources.getDrawable(c, R.drawable.template_banner_indicator_home_normal_line));
            indicator.setSelectedDrawable(AppCompatResources.getDrawable(c, R.drawable.template_banner_indicator_home_selected_line));
        }
        // A configured color tints normal and selected indicator items alike; without it, two
        // separate table colors are used.
        if (!TextUtils.isEmpty(groupData.getString(DataParser.Parent.Color))) {
            indicator.setIndicatorNormalColorFilter(groupData.getString(DataParser.Parent.Color));
            indicator.setIndicatorSelectedColorFilter(groupData.getString(DataParser.Parent.Color));
        } else {
            indicator.setIndicatorNormalColorFilter(StringTable.get(30327));
            indicator.setIndicatorSelectedColorFilter(StringTable.get(30328));
        }
        banner.setIndicator(indicator, false);
        HomePageBannerAdapter homePageBannerAdapter = new HomePageBannerAdapter();
        banner.setAdapter(homePageBannerAdapter);
        // The banner is registered as a lifecycle observer only when its context is a
        // LifecycleOwner; other contexts get no observer.
        if (null != banner.getContext() && banner.getContext() instanceof LifecycleOwner) {
            banner.addBannerLifecycleObserver((LifecycleOwner) banner.getContext());
        }

    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject groupData) {
        // The notice is bound first, and its early return cannot skip the carousel code below.
        bindNotice(groupData);
        try {
            if (!TextUtils.isEmpty(groupData.getString(DataParser.Parent.ImageSize))) {
                String imageSize = groupData.getString(DataParser.Parent.ImageSize);
                // The size string is split on a table separator into width, then height; a missing
                // part or a non-number throws, and the catch below logs it and leaves the height
                // unchanged.
                int width = Integer.parseInt(imageSize.split(StringTable.get(30329))[0]);
                int height = Integer.parseInt(imageSize.split(StringTable.get(30329))[1]);
                int screenWidth = WindowUtils.getScreenWidth(context == null ? banner.getContext() : context);
                float ratio = (float) height * 1.0f / (float) width;
                // An exact float comparison, so the container is resized only when the ratio
                // changes, and the new ratio is stored for the next bind.
                if (ratio != aspectRatio) {
                    ViewGroup bannerContainer = banner.getViewPager2();
                    ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
                    // The new height is screenWidth * height / width: a size of 750 by 400 on a
                    // 1080 px screen gives 1080 / 1.875 = 576 px.
                    params.height = (int) ((float) screenWidth / ((float) width * 1.0f / (float) height));
                    bannerContainer.setLayoutParams(params);
                    aspectRatio = ratio;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<JSONObject> menus = new ArrayList<>();
        JSONArray styleInfoList = groupData.getJSONArray(DataParser.Parent.StyleInfoList);
        // Each style entry becomes one slide, in array order.
        for (int i = 0; i < styleInfoList.size(); i++) {
            JSONObject styleInfoObj = styleInfoList.getJSONObject(i);
            menus.add(styleInfoObj);
        }
        // An empty list leaves the banner with the data it already had, and a single slide hides
        // the indicator.
        if (menus.size() > 0) {
            if (menus.size() == 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }
            banner.setDatas(menus);
        }
    }

    /**
     * Shows or hides the notice strip and rebuilds one ArticleView per article in the flipper.
     */
    private void bindNotice(JSONObject data) {
        String showFlag = data.getString(StringTable.get(30318));
        String yesFlag = StringTable.get(30319);
        if (yesFlag.equals(showFlag)) {
            // The strip is shown only when this cached value does not equal the table string, so a
            // missing cache entry still shows it.
            String showCloseFlag = AppCache.getInstance().getCache(StringTable.get(30320), false);
            if (!StringTable.get(30321).equals(showCloseFlag)) {
                // Pads the strip down by 44 dp plus the status bar height, e.g. 121 px plus a 72
                // px status bar gives 193 px.
                noticeLayout.setPadding(0, (dip2px(44) + StatusBarUtils.getStatusBarHeight(this.context)), 0, 0);
                noticeLayout.setVisibility(View.VISIBLE);
                JSONArray articleList = data.getJSONArray(StringTable.get(30322));
                if (articleList != null && articleList.size() > 0) {
                    // Only the first list entry's article array is used; a null array returns
                    // before autostart is set, leaving the layout visible and the flipper
                    // untouched.
                    JSONArray articles = articleList.getJSONObject(0).getJSONArray(StringTable.get(30323));
                    if (articles == null) {
                        return;
                    }
                    String bgColro = data.getString(com.mobile.mbank.template.hk.notice.DataParser.Parent.bgColor);
                    // A background is applied only to a color string that starts with the table
                    // prefix, and the second argument is passed to ColorUtil.parseColor as the
                    // fallback.
                    if (!TextUtils.isEmpty(bgColro) && bgColro.startsWith(StringTable.get(30324))) {
                        noticeLayout.setBackgroundColor(ColorUtil.parseColor(bgColro, StringTable.get(30325)));
                    }

                    // Cleared before adding, so rebinding does not duplicate articles.
                    newsFlipper.removeAllViews();
                    for (int i = 0; i < articles.size(); i++) {
                        // Both images default to the same table string, and the has-image flags,
                        // read again for each article, replace them with the configured URLs.
                        String leftImage = StringTable.get(30326);
                        String rightImage = StringTable.get(30326);
                        if (yesFlag.equals(data.getString(com.mobile.mbank.template.hk.notice.DataParser.Parent.hasLeftImage))) {
                            leftImage = data.getString(com.mobile.mbank.template.hk.notice.DataParser.Parent.leftImageUrl);
                        }
                        if (yesFlag.equals(data.getString(com.mobile.mbank.template.hk.notice.DataParser.Parent.hasRightImage))) {
                            rightImage = data.getString(com.mobile.mbank.template.hk.notice.DataParser.Parent.rightImageUrl);
                        }
                        final JSONObject article = articles.getJSONObject(i);
                        String title = article.getString(com.mobile.mbank.template.hk.notice.DataParser.Parent.title);
                        LinearLayout view = new ArticleView(context,
                                leftImage,
                                rightImage,
                                title,
                                data.getString(com.mobile.mbank.template.hk.notice.DataParser.Parent.titleColor));
                        view.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // The article id is appended to a table prefix to build a default
                                // app action for HandlerClick.
                                JSONObject action = HandlerClick.createAppDefaultApp(StringTable.get(86508) + article.getString(com.mobile.mbank.template.hk.notice.DataParser.Parent.id), false);
                                HandlerClick.push(context, action);

                            }
                        });
                        ImageView imageView = view.findViewById(R.id.img_right);
                        // The close icon is looked up inside each article view, so every article
                        // gets its own close handler.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hides the strip, writes a cache value and posts a string event
                                // with a tag through EventBus.
                                noticeLayout.setVisibility(View.GONE);
                                AppCache.getInstance().putCache(StringTable.get(86383), StringTable.get(86384), false);
                                EventBus.getDefault().post(StringTable.get(86385), StringTable.get(86386));
                            }
                        });
                        newsFlipper.addView(view);
                    }
                }
                // Also reached when the article list is null or empty, leaving an empty flipper
                // set to autostart.
                newsFlipper.setAutoStart(true);
            } else {
                noticeLayout.setVisibility(View.GONE);
            }
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId(JSONObject groupData) {
        return R.layout.v3_template_home_top_banner;
    }

    /**
     * Same dp-to-pixel rounding as the notice padding uses; it needs a non-null context.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Static, so it holds no reference to the outer adapter and works only from each slide's JSON.
     */
    private static class HomePageBannerAdapter extends BannerAdapter<JSONObject, HomePageBannerAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_home_banner_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindView(ViewHolder holder, final JSONObject item, int position, int size) {
            try {
                // A blank URL skips loading, and the image view keeps whatever it showed before.
                String imageUrl = item.getString(DataParser.Child.PicUrl);
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageUtil.loadImageFitWidth(holder.mImageView.getContext(), imageUrl, com.mobile.mbank.common.api.R.color.color_fff3f3f3, holder.mImageView);
                }
                holder.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Exceptions from a missing or malformed action are caught and logged
                            // inside the click handler.
                            HandlerClick.push(holder.mImageView.getContext(), item.getJSONObject(StringTable.get(127427)), item.getJSONObject(DataParser.Child.actionContext));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The content description carries the action URL, or the fallback string from
                // getActionUrl.
                holder.mImageView.setContentDescription(getActionUrl(item));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the same fallback table string for a null item, a null action or a null url.
         */
        private String getActionUrl(JSONObject item) {
            if (item == null) {
                return StringTable.get(119165);
            } else {
                JSONObject action = item.getJSONObject(DataParser.Child.action);
                if (action == null) {
                    return StringTable.get(119165);
                } else {
                    String url = action.getString(StringTable.get(119166));
                    if (url == null) {
                        url = StringTable.get(119165);
                    }
                    return url;
                }
            }
        }

        private static class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView mImageView;

            public ViewHolder(@NonNull View view) {
                super(view);
                mImageView = view.findViewById(R.id.banner_image);
            }
        }
    }
}
