/*
 * Builds a header card for a template page. When the bound JSON marks the user as logged in it
 * shows a greeting, icon and last-login line; otherwise it shows a greeting hint. A background
 * image and a banner carousel are shown in both cases. initViews looks up the views and sets up
 * the banner indicator once. bindData runs on every bind: it stores the data in itemData, switches
 * visibility, calls applyTopMargins, loads the background and fills the banner from StyleInfoList.
 */
package com.mobile.mbank.template.hk.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.manager.UserLogoDownload;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.WindowUtils;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.fixedtemplate.util.ProjectUtils;
import com.mobile.mbank.template.banner.BannerView;
import com.mobile.mbank.template.banner.holder.MZHolderCreator;
import com.mobile.mbank.template.banner.holder.MZViewHolder;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 用户信息头部
 */
public class TemplateUserInfoHKAdapter extends FixedTemplateGroupAdapter implements View.OnClickListener {

    private ConstraintLayout rootLayout;
    private ImageView bgImage;
    private TextView usernameView;
    private ImageView userIconView;
    private TextView lastLoginView;
    private TextView hintView;
    private JSONObject itemData;
    private LinearLayout userLayout;
    /**
     * Set from the login status on every bindData and passed on to applyTopMargins.
     */
    private boolean loggedIn = false;
    private BannerView bannerView;

    public TemplateUserInfoHKAdapter(Context context, String pageName) {
        super(context, pageName);
    }

    /**
     * Walks every direct child of rootLayout and sets its margins for the login state.
     * LinearLayout children get 74dp (logged in) or 90dp (logged out) plus the status bar height
     * on top. BannerView children get 20dp or 36dp on top and none below, and any other child is
     * only logged. Every child must use ConstraintLayout.LayoutParams because of the cast. Example
     * at density 2 with a 48px status bar: a logged-in LinearLayout gets 148 + 48 = 196px.
     */
    private void applyTopMargins(boolean isLoggedIn) {
        String message = StringTable.get(17770);
        String tag = StringTable.get(17771);
        int i = 0;
        int i2 = 0;
        if (isLoggedIn) {
            while (i < this.rootLayout.getChildCount()) {
                View child = this.rootLayout.getChildAt(i);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) child.getLayoutParams();
                if (child instanceof LinearLayout) {
                    layoutParams.topMargin = dip2px(74.0f) + WindowUtils.getStatusBarHeight(this.context);
                } else if (child instanceof BannerView) {
                    layoutParams.topMargin = dip2px(20.0f);
                    layoutParams.bottomMargin = dip2px(0.0f);
                } else {
                    MPLogger.info(tag, message);
                }
                i++;
            }
        } else {
            while (i2 < this.rootLayout.getChildCount()) {
                View child = this.rootLayout.getChildAt(i2);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) child.getLayoutParams();
                if (child instanceof LinearLayout) {
                    layoutParams.topMargin = dip2px(90.0f) + WindowUtils.getStatusBarHeight(this.context);
                } else if (child instanceof BannerView) {
                    layoutParams.topMargin = dip2px(36.0f);
                    layoutParams.bottomMargin = dip2px(0.0f);
                } else {
                    MPLogger.info(tag, message);
                }
                i2++;
            }
        }
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) {
        // Kept so onClick can read the action object later. bindData refreshes it on every bind.
        this.itemData = data;
        this.rootLayout = (ConstraintLayout) holder.getView(R.id.cl_root_view);
        this.bgImage = (ImageView) holder.getView(R.id.img_bg);
        this.usernameView = (TextView) holder.getView(R.id.tv_username);
        this.userIconView = (ImageView) holder.getView(R.id.iv_user_icon);
        this.lastLoginView = (TextView) holder.getView(R.id.tv_last_login);
        this.hintView = (TextView) holder.getView(R.id.tv_hiht);
        this.userLayout = (LinearLayout) holder.getView(R.id.ll_user);
        this.bannerView = (BannerView) holder.getView(R.id.template_banner);
        this.usernameView.setOnClickListener(this);
        this.userIconView.setOnClickListener(this);
        // A view keeps one click listener, so this one replaces the adapter for the icon. Icon
        // taps post an EventBus event built from two table strings instead of going through
        // onClick.
        this.userIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(StringTable.get(122265), StringTable.get(122266));
            }
        });
        this.bannerView.setIndicatorColor(StringTable.get(17772));
        this.bannerView.setIndicatorStyle(BannerView.IndicatorStyle.DOTS);
        this.bannerView.setIndicatorRes(R.drawable.template_cz_indicator_normal, R.drawable.template_cz_indicator_selected);
        this.bannerView.setIndicatorPadding(dip2px(6.0f), 0, 0, 0);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        this.itemData = data;
        // loggedIn is true only when the status object exists and its field equals the expected
        // table string. A present status object must carry that field, since equals is called on
        // its value.
        JSONObject loginStatus = data.getJSONObject(StringTable.get(17773));
        this.loggedIn = loginStatus != null && loginStatus.getString(StringTable.get(17774)).equals(StringTable.get(17775));
        int i = 0;
        if (this.loggedIn) {
            // The logged-in path needs a non-empty userInfo array. Its first element supplies the
            // name, shown after the getTimePeriod prefix, and the last login time.
            JSONArray userInfoList = data.getJSONArray(DataParser.Parent.userInfo);
            String userName = userInfoList.getJSONObject(0).getString(DataParser.UserInfo.userName);
            this.usernameView.setText(ProjectUtils.getTimePeriod(this.context) + ProjectUtils.getAccountStringNoNull(userName));
            // The cast requires the adapter to be built with an Activity context.
            UserLogoDownload.setUserIconCacheOrFetch((Activity) this.context, this.userIconView);
            this.lastLoginView.setText(this.context.getString(R.string.last_login_time) + data.getJSONArray(DataParser.Parent.userInfo).getJSONObject(0).getString(DataParser.UserInfo.lastLoginTime));
            this.hintView.setVisibility(View.GONE);
            this.userIconView.setVisibility(View.VISIBLE);
            this.userLayout.setVisibility(View.VISIBLE);
        } else {
            this.hintView.setVisibility(View.VISIBLE);
            this.userIconView.setVisibility(View.GONE);
            this.userLayout.setVisibility(View.GONE);
            // The hint is the getTimePeriod string minus its last character, e.g. a 6-character
            // string shows its first 5. An empty string would make substring throw.
            this.hintView.setText(ProjectUtils.getTimePeriod(this.context).substring(0, ProjectUtils.getTimePeriod(this.context).length() - 1));
        }
        // Margins are applied after the visibility switch on every bind, so changing login state
        // also moves the user row and the banner.
        applyTopMargins(this.loggedIn);
        // The data must contain bgImage. Its imageUrl is passed through ImageUtil.getLastUrl with
        // a table string before loading.
        String lastUrl = ImageUtil.getLastUrl(StringTable.get(17776), data.getJSONObject(DataParser.Parent.bgImage).getString(DataParser.BgImage.imageUrl));
        // Glide loads the bitmap asynchronously, so the background is set only after bindData has
        // returned. The bitmap goes onto the view's background, not its image source.
        Glide.with(this.context).load(lastUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                TemplateUserInfoHKAdapter.this.bgImage.setBackground(new BitmapDrawable(bitmap));
            }
        });
        ArrayList pages = new ArrayList();
        // StyleInfoList must be present. The loop copies each element into pages and fills the
        // banner only if there is at least one page. With an empty list it returns, and the banner
        // keeps what an earlier bind gave it.
        JSONArray styleInfoList = data.getJSONArray(com.mobile.mbank.template.DataParser.Parent.StyleInfoList);
        while (true) {
            int i2 = i;
            if (i2 < styleInfoList.size()) {
                pages.add(styleInfoList.getJSONObject(i2));
                i = i2 + 1;
            } else if (pages.size() > 0) {
                if (!TextUtils.isEmpty(data.getString(com.mobile.mbank.template.DataParser.Parent.ImageSize))) {
                    // The height is the second token of ImageSize after splitting on a table
                    // separator, e.g. tokens 750 and 300 give 300. Without ImageSize the height
                    // defaults to 240.
                    this.bannerView.setBannerHeight(Integer.parseInt(data.getString(com.mobile.mbank.template.DataParser.Parent.ImageSize).split(StringTable.get(17777))[1]));
                } else {
                    this.bannerView.setBannerHeight(240.0f);
                }
                this.bannerView.setPages(pages, new MZHolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new BannerViewHolder();
                    }
                });
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Username taps land here and open the action object of the latest bound data through
     * HandlerClick.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_username || viewId == R.id.iv_user_icon) {
            HandlerClick.push(this.context, this.itemData.getJSONObject(DataParser.Parent.action));
        }
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_user_info_hk_;
    }

    /**
     * Adds 0.5 before the int cast so positive values round to the nearest pixel, e.g. 74dp at
     * density 2.75 gives 203.5 + 0.5 = 204px.
     */
    public int dip2px(float dpValue) {
        return (int) ((dpValue * this.context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * Banner page holder. createView inflates one item layout and keeps its image view, and onBind
     * fills that view from each page's JSON.
     */
    public static class BannerViewHolder implements MZViewHolder<JSONObject> {
        private ImageView bannerImage;

        @Override
        public View createView(final Context context) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.template_banner_item, null);
            this.bannerImage = (ImageView) itemView.findViewById(R.id.banner_image);
            return itemView;
        }

        @Override
        public void onBind(final Context context, int position, final JSONObject data) {
            String picUrl = data.getString(com.mobile.mbank.template.DataParser.Child.PicUrl);
            // With an empty PicUrl nothing is loaded, so a reused image view keeps what it showed
            // before.
            if (!TextUtils.isEmpty(picUrl)) {
                ImageUtil.loadImage(this.bannerImage, StringTable.get(11619), picUrl);
            }
            // The listener captures this bind's data and is replaced on each bind. A tap pushes
            // the object under a table key together with the page's actionContext.
            this.bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HandlerClick.push(context, data.getJSONObject(StringTable.get(91497)), data.getJSONObject(com.mobile.mbank.template.DataParser.Child.actionContext));
                }
            });
        }
    }
}
