/*
 * Builds a native title bar for an H5 page from the h5_navigation_bar layout and lets the page and
 * JS bridge handlers change it. The bar has back and close buttons on the left, a text or image
 * title in the middle, and up to two option slots on the right. Bridge handlers store the caller's
 * H5BridgeContext, and onClick later answers taps through it with
 * sendBridgeResultWithCallbackKept. The right-hand views are reached through parallel lists in
 * which index 0 is the "1" group and index 1 the unsuffixed group. URL images are downloaded in
 * the background and applied in a callback, while base64 images are decoded at once.
 */
package com.mobile.mbank.h5service.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Param;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5TitleBarFrameLayout;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.StatusBarUtil;
import com.mobile.mbank.common.api.utils.YnetSharedPrefUtil;
import com.mobile.mbank.h5service.R;
import com.mobile.mbank.h5service.manager.UrlImage;
import com.mobile.mbank.h5service.util.PresetImageTransUtil;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Serves both as the H5TitleView the container drives and as the single click listener for its own
 * buttons, so onClick tells taps apart by comparing the clicked view with each field.
 */
public class H5TitleViewImpl implements H5TitleView, View.OnClickListener {

    private final Context context;

    /**
     * Outer inflated view returned by getContentView; its content background drawable is set to a
     * white resource color in the constructor and is what openTranslucentStatusBarSupport compares
     * against white.
     */
    private final H5TitleBarFrameLayout titleBarLayout;

    /**
     * Inner bar returned by viewTitleBar; setBackgroundColor paints this view and leaves the
     * content background drawable of titleBarLayout as it was.
     */
    private final LinearLayout titleBarContainer;
    /**
     * Second entry of leftMenuButtons; showCloseButton always hides it, and only setLeftMenu with
     * two menus or showLeftMenu(true) make it visible.
     */
    private final ImageTextButton closeButton;
    /**
     * First entry of leftMenuButtons; a tap either steps back in the web view history or reports
     * through leftBridgeContext.
     */
    private final ImageTextButton backButton;
    private final TextView titleView;
    private final RelativeLayout titleBarRelativeLayout;
    private final TextView subTitleView;
    private final View divider;
    private final View hDividerInTitle;
    private final View statusBarAdjustView;
    /**
     * Replaces titleView and subTitleView in the middle of the bar once setImgTitle or
     * loadTitleImage switch to an image title; nothing in this class switches back to text.
     */
    final ImageView titleImage;
    /**
     * Ordered back button then close button, so setLeftMenu hands menus[0] to back and menus[1] to
     * close.
     */
    private final List<ImageTextButton> leftMenuButtons = new ArrayList<ImageTextButton>();
    /**
     * Container of the unsuffixed right-hand group, which is index 1 in the lists below and the
     * slot a single menu uses; onClick ignores taps on its buttons while it is GONE.
     */
    public View h5NavOptions;
    /**
     * Container of the "1" group, index 0 in the lists below; setOptionMenu shows it only when two
     * menus are given.
     */
    public View h5NavOptions1;
    /**
     * 字体
     */
    public TextView btText;

    /**
     * 图标
     */
    public ImageButton btIcon;

    /**
     * 字体和图标组合
     */
    public ImageTextButton btIconText;

    /**
     * 菜单字体
     */
    public TextView btMenu;

    public TextView btText1;
    public ImageButton btIcon1;
    public ImageTextButton btIconText1;
    public TextView btMenu1;
    /**
     * Parallel lists filled in the constructor with the "1" view at index 0 and the unsuffixed
     * view at index 1, so the first of two option menus lands in the "1" views.
     */
    public List<View> h5NavOptionsList = new ArrayList<>();
    public List<TextView> btMenuList = new ArrayList<>();
    public List<ImageButton> btIconList = new ArrayList<>();
    public List<TextView> btTextList = new ArrayList<>();
    public List<ImageTextButton> btIconTextList = new ArrayList<>();
    private String title;
    private H5Page page;
    /**
     * Bridge context from the last non-null setLeftMenu call; back and close taps answer through
     * it and send no result while it is null.
     */
    private H5BridgeContext leftBridgeContext;
    /**
     * Bridge context from the last setRightMenu call with an item; right-hand button taps answer
     * through it.
     */
    private H5BridgeContext rightBridgeContext;
    /**
     * Picks which of two page event names the back button sends when the web view cannot go back;
     * setLeftMenu rereads it from each item with true as the default.
     */
    private boolean backEventEnabled = true;

    /**
     * 菜单个数 标志
     * 1:单个按钮;2:两个按钮；
     */
    private int optionCount;
    /**
     * Set to 1 when setOptionMenu receives no menu array and applies its whole argument as the
     * single item.
     */
    private int optionMenuFlag = 0;

    /**
     * Inflates with the activity's content view as parent only to get matching layout params;
     * attachToRoot is false, so the caller must add getContentView to a hierarchy. A non-Activity
     * context inflates with a null parent.
     */
    public H5TitleViewImpl(Context context) {
        this.context = context;
        ViewGroup vg = null;
        if (context instanceof Activity) {
            vg = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        }
        titleBarLayout = (H5TitleBarFrameLayout) LayoutInflater.from(context).inflate(R.layout.h5_navigation_bar, vg, false);
        titleBarLayout.getContentBgView().setColor(context.getResources().getColor(R.color.h5_white_custom));
        titleBarLayout.setVisibility(View.VISIBLE);
        titleBarContainer = (LinearLayout) titleBarLayout.findViewById(R.id.h5_rl_title_bar);
        titleView = (TextView) titleBarLayout.findViewById(R.id.h5_tv_title);
        titleBarRelativeLayout = (RelativeLayout) titleBarLayout.findViewById(R.id.h5_title_bar_layout);
        //重新适配title bar 高度
        ViewGroup.LayoutParams layoutParams = titleBarRelativeLayout.getLayoutParams();
        // Forces the inner bar to 48dp whatever the layout file says; at a density of 3.0 that is
        // 144 px.
        layoutParams.height = DensityUtil.dp2px(context, 48F);
        titleBarRelativeLayout.setLayoutParams(layoutParams);
        //适配结束
        titleView.setTypeface(null, Typeface.NORMAL);
        // Baseline title size of 18sp, which setTextSize later scales by its step factor.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        subTitleView = (TextView) titleBarLayout.findViewById(R.id.h5_tv_subtitle);
        // 覆写title标题栏上面的图片
        titleImage = (ImageView) titleBarLayout.findViewById(R.id.h5_tv_title_img);
        titleImage.setOnClickListener(this);
        closeButton = (ImageTextButton) titleBarLayout.findViewById(R.id.h5_nav_close);
        closeButton.setOnClickListener(this);
        backButton = (ImageTextButton) titleBarLayout.findViewById(R.id.h5_tv_nav_back);
        // The back button starts visible; showBackButton and showLeftMenu can change it later.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        divider = titleBarLayout.findViewById(R.id.h5_v_divider);
        hDividerInTitle = titleBarLayout.findViewById(R.id.h5_h_divider_intitle);
        h5NavOptions = titleBarLayout.findViewById(R.id.h5_nav_options);
        h5NavOptions1 = titleBarLayout.findViewById(R.id.h5_nav_options1);
        statusBarAdjustView = titleBarLayout.findViewById(R.id.h5_status_bar_adjust_view);

        btIcon = (ImageButton) titleBarLayout.findViewById(R.id.h5_bt_image);
        btText = (TextView) titleBarLayout.findViewById(R.id.h5_bt_text);
        btMenu = (TextView) titleBarLayout.findViewById(R.id.h5_bt_options);
        btIconText = (ImageTextButton) titleBarLayout.findViewById(R.id.h5_bt_image_text);

        btIcon1 = (ImageButton) titleBarLayout.findViewById(R.id.h5_bt_image1);
        btText1 = (TextView) titleBarLayout.findViewById(R.id.h5_bt_text1);
        btMenu1 = (TextView) titleBarLayout.findViewById(R.id.h5_bt_options1);
        btIconText1 = (ImageTextButton) titleBarLayout.findViewById(R.id.h5_bt_image1_text1);

        //添加右边三组合控件的组列
        h5NavOptionsList.add(h5NavOptions1);
        // Insertion order fixes what each index means in all four lists. Swapping these pairs
        // would swap which slot the first of two menus fills and which result value onClick
        // reports for it.
        h5NavOptionsList.add(h5NavOptions);
        btIconList.add(btIcon1);
        btIconList.add(btIcon);
        btTextList.add(btText1);
        btTextList.add(btText);
        btMenuList.add(btMenu1);
        btMenuList.add(btMenu);
        btIconTextList.add(btIconText1);
        btIconTextList.add(btIconText);

        // Back first, close second, matching the order in which setLeftMenu assigns menus.
        leftMenuButtons.add(backButton);
        leftMenuButtons.add(closeButton);
        // Only the text, icon and icon-text buttons of both groups get this listener here,
        // alongside the image title, back and close buttons set above.
        btText.setOnClickListener(this);
        btIcon.setOnClickListener(this);
        btIconText.setOnClickListener(this);
        btText1.setOnClickListener(this);
        btIcon1.setOnClickListener(this);
        btIconText1.setOnClickListener(this);
    }

    /**
     * Returns the inner container, while getContentView returns the outer layout that holds it.
     */
    public View viewTitleBar() {
        return titleBarContainer;
    }

    /**
     * Scales a bitmap to 30dp high while keeping its aspect ratio with integer arithmetic. A
     * 200x100 bitmap at density 3.0 (90 px) becomes 90 * 200 / 100 = 180 px wide. A zero-height
     * bitmap makes the division throw, which the base64 caller catches.
     */
    private Bitmap scaleToTitleHeight(Bitmap bp) {
        WindowManager wm = (WindowManager) context.getSystemService(M.b(122602));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int bpWidth = bp.getWidth();
        int bpHeight = bp.getHeight();
        int titleBarIconHeight = DensityUtil.dp2px(context, 30F);
        int newBpWidth = titleBarIconHeight * bpWidth / bpHeight;
        return Bitmap.createScaledBitmap(bp, newBpWidth, titleBarIconHeight, true);
    }

    /**
     * 设置标题栏右侧按钮图标
     *
     * @param needReverse true:只设置index下的按钮，false:设置index之前的所有按钮
     */
    private void setBtIconVisibility(int index, int flag, boolean needReverse) {
        // Acts only when isIndexValid returns false, that is for a non-empty list and an index not
        // above its size. With needReverse true only the view at index changes; otherwise views 0
        // up to index - 1 change, so index 0 changes nothing and index 2 changes both.
        if (!isIndexValid(index, btIconList.size())) {
            if (needReverse) {
                btIconList.get(index).setVisibility(flag);
            } else {
                for (int j = 0; j < index; j++) {
                    btIconList.get(j).setVisibility(flag);
                }
            }
        }
    }

    /**
     * 设置标题栏右侧按钮菜单
     *
     * @param needReverse true:只设置index下的按钮，false:设置index之前的所有按钮
     */
    private void setBtMenuVisibility(int index, int flag, boolean needReverse) {
        // Same selection rule as setBtIconVisibility, applied to the menu views.
        if (!isIndexValid(index, btMenuList.size())) {
            if (needReverse) {
                btMenuList.get(index).setVisibility(flag);
            } else {
                for (int j = 0; j < index; j++) {
                    btMenuList.get(j).setVisibility(flag);
                }
            }
        }
    }

    /**
     * 设置标题栏右侧按钮文字
     *
     * @param needReverse true:只设置index下的按钮，false:设置index之前的所有按钮
     */
    private void setBtTextVisibility(int index, int flag, boolean needReverse) {
        // Same selection rule as setBtIconVisibility, applied to the text views.
        if (!isIndexValid(index, btTextList.size())) {
            if (needReverse) {
                btTextList.get(index).setVisibility(flag);
            } else {
                for (int j = 0; j < index; j++) {
                    btTextList.get(j).setVisibility(flag);
                }
            }
        }
    }

    /**
     * 加载并显示标题栏图片
     *
     * @param image 图片地址
     */
    private void loadTitleImage(String image) {
        // A null address leaves the title untouched, but the size log below runs either way and
        // reports the image view's current layout size, which is 0 before it has been laid out.
        if (image != null) {
            this.setURLImage(image, new ImgCall() {
                @Override
                void onLoaded(Bitmap img) {
                    titleImage.setImageBitmap(img);
                }
            });
            // Visibility switches at once, before the download ends. The image is set later on
            // the main thread, and never if the request fails.
            titleImage.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            subTitleView.setVisibility(View.GONE);
        }
        String log = M.b(122603) + titleImage.getWidth() + M.b(122604) + titleImage.getHeight();
        MPLogger.debug(M.b(122605), log);
    }


    @Override
    public void setTitle(String title) {
        // Accepts a title only when it is non-empty and does not contain a fixed marker string;
        // the text, an accessibility description with a fixed suffix, and the stored title then
        // all change. Otherwise the visible text and getTitle keep their previous values and only
        // the description is replaced with a fixed one.
        if (!TextUtils.isEmpty(title) && !title.contains(M.b(122668))) {
            titleView.setText(title);
            titleView.setContentDescription(title + M.b(122669));
            this.title = title;
        } else {
            titleView.setContentDescription(M.b(122670));
        }
    }

    @Override
    public void setSubTitle(String subTitle) {
        // Shows the subtitle even for null or empty text; only switching to an image title hides
        // it again.
        subTitleView.setVisibility(View.VISIBLE);
        subTitleView.setText(subTitle);
    }

    private final Runnable accessibilityRunnable = new Runnable() {
        @Override
        public void run() {
            titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    };

    /**
     * Maps any font scale to three steps: below 1.0 gives 0.8, above 1.0 gives 1.2, and exactly
     * 1.0 keeps 1. With a scale of 1.3 the title becomes 18 * 1.2 = 21.6sp, the text buttons 15 *
     * 1.2 = 18sp and the subtitle 12 * 1.2 = 14.4sp.
     */
    public void setTextSize(float fontScale) {
        float textSize = 1;
        if (fontScale < 1.0) {
            textSize = 0.8f;
        } else if (fontScale > 1.0) {
            textSize = 1.2f;
        }

        if (btText != null)
            btText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * textSize);

        if (btIconText != null)
            btIconText.setTextSize(18 * textSize);

        if (titleView != null)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 * textSize);

        if (subTitleView != null)
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 * textSize);

        if (btMenu != null)
            btMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23 * textSize);

        if (btText1 != null)
            btText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * textSize);

        if (btMenu1 != null)
            btMenu1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23 * textSize);
    }

    @Override
    public void setTitleView(View titleView) {

    }

    @Override
    public View setTitleBarSearch(Bundle bundle) {
        return null;
    }

    @Override
    public void setOptionMenu(String menuStr, JSONObject item) {

    }

    @Override
    public void showOptionMenu(boolean show) {
        // Hides both right-hand containers whatever show is; only setOptionMenu makes them visible
        // again.
        h5NavOptions1.setVisibility(View.GONE);
        h5NavOptions.setVisibility(View.GONE);
    }

    /**
     * Returns true for an empty list or an index above the size, false otherwise, and callers go
     * ahead only on false. For a two-entry list, index 0 or 1 gives false and index 3 gives true.
     * After releaseViewList empties a list, every call returns true and the guarded updates stop.
     */
    private boolean isIndexValid(int index, int btistSize) {
        if (btistSize == 0) {
            return true;
        }
        if (btistSize >= index) {
            return false;
        }
        return true;
    }

    @Override
    public void setOptionType(H5Param.OptionType type) {
        // Targets index 0 only, the "1" group, because needAll is true and is passed on as
        // needReverse.
        this.setOptionType(type, 0, true);
    }

    /**
     * 设置option按钮类型
     *
     * @param type
     * @param index
     * @param needAll true:只设置index下的版式，false:设置index之前的所有版式
     */
    @Override
    public void setOptionType(H5Param.OptionType type, int index, boolean needAll) {
        // Text views are hidden with GONE but icon and menu views with INVISIBLE, so hidden icons
        // and menus keep their layout space while hidden text collapses. needAll becomes
        // needReverse: true changes only the view at index, false the views before it.
        boolean showIcon = type == H5Param.OptionType.ICON;
        boolean showText = type == H5Param.OptionType.TEXT;
        boolean showMenu = type == H5Param.OptionType.MENU;
        setBtTextVisibility(index, showText ? View.VISIBLE : View.GONE, needAll);
        setBtIconVisibility(index, showIcon ? View.VISIBLE : View.INVISIBLE, needAll);
        setBtMenuVisibility(index, showMenu ? View.VISIBLE : View.INVISIBLE, needAll);
    }

    @Override
    public void setBtIcon(Bitmap icon, int index) {
        // Uses the same guard as the visibility helpers, so the bitmap is applied only for an
        // index isIndexValid rejects as invalid.
        if (!isIndexValid(index, btIconList.size())) {
            btIconList.get(index).setImageBitmap(icon);
        }
    }

    @Override
    public void enableBackButtonBackground(boolean enable) {
        // do nothing
    }

    @Override
    public void showBackHome(boolean show) {
        // do nothing
    }

    @Override
    public void showTitleDisclaimer(boolean show) {
        // do nothing
    }

    @Override
    public void switchToBlueTheme() {
        //do nothing here
    }

    @Override
    public void switchToWhiteTheme() {
        //do nothing here
    }

    @Override
    public void switchToTitleBar() {
        //do nothing here
    }

    @Override
    public void initTitleSegControl(JSONObject params) {
        //do nothing here
    }

    @Override
    public void enableTitleSegControl(boolean enable) {
        //do nothing here

    }

    @Override
    public void showTitleLoading(boolean show) {
        // do nothing
    }

    @Override
    public String getTitle() {
        // Last title accepted by setTitle, or null until one is.
        return title;
    }

    @Override
    public TextView getMainTitleView() {
        return titleView;
    }

    @Override
    public TextView getSubTitleView() {
        return subTitleView;
    }

    @Override
    public View getOptionMenuContainer() {
        // Returns only the unsuffixed container; the indexed overload returns null.
        return h5NavOptions;
    }

    @Override
    public View getDivider() {
        return divider;
    }

    @Override
    public View getHdividerInTitle() {
        return hDividerInTitle;
    }

    @Override
    public ColorDrawable getContentBgView() {
        return this.titleBarLayout.getContentBgView();
    }

    @Override
    public View getOptionMenuContainer(int i) {
        return null;
    }

    @Override
    public int getBackgroundColor() {
        // Returns 0 whatever setBackgroundColor was given.
        return 0;
    }

    @Override
    public View getPopAnchor() {
        // Pop menus anchor on the unsuffixed menu view.
        return btMenu;
    }

    @Override
    public void setIH5TinyPopMenu(IH5TinyPopMenu ih5TinyPopMenu) {

    }

    @Override
    public IH5TinyPopMenu getH5TinyPopMenu() {
        return null;
    }

    @Override
    public View getContentView() {
        // Outer layout to place in the page; viewTitleBar gives the inner bar.
        return this.titleBarLayout;
    }

    @Override
    public void setOptionMenu(JSONObject params) {
        // Without a menu array, the whole params object is applied as one item to the unsuffixed
        // slot while both containers stay GONE. onClick therefore drops taps on those buttons
        // until a later call shows h5NavOptions.
        JSONArray menus = H5Utils.getJSONArray(params, M.b(122666), null);
        if (menus == null || menus.isEmpty()) {
            h5NavOptions.setVisibility(View.GONE);
            h5NavOptions1.setVisibility(View.GONE);
            applyOptionItem(params, 0, 1);
            optionMenuFlag = 1;
        } else {
            int index = 0;
            // At most two menus are used and an empty array cannot reach here, so the else below
            // always handles exactly two.
            int size = menus.size() > 2 ? 2 : menus.size();
            if (size == 1) {
                // optionCount tells onClick which result value the unsuffixed buttons report:
                // primary for one menu, secondary for two.
                optionCount = 1;
                JSONObject item = menus.getJSONObject(0);
                if (item != null) {
                    String itemStr = item.toString();
                    // A single item whose JSON text equals a fixed marker string leaves the bar as
                    // it was, with optionCount already set to 1.
                    if (TextUtils.equals(M.b(122667), itemStr)) {
                        return;
                    }
                    h5NavOptions.setVisibility(View.VISIBLE);
                    h5NavOptions1.setVisibility(View.GONE);
                    // Type 1 writes the unsuffixed views directly rather than through the lists.
                    applyOptionItem(item, 0, 1);
                }
            } else {
                optionCount = 2;
                h5NavOptions.setVisibility(View.VISIBLE);
                h5NavOptions1.setVisibility(View.VISIBLE);
                // option最多2个，多余的舍弃
                while (index < size) {
                    JSONObject item = menus.getJSONObject(index);
                    // Through the list order, item 0 fills the "1" views and item 1 fills the
                    // unsuffixed views.
                    applyOptionItem(item, index, 2);
                    index++;
                }
            }
        }
    }

    /**
     * Type 1 writes the unsuffixed fields directly; type 2 writes the list entries at index. The
     * first matching kind wins: a non-empty preset, then an icon with a name, then an icon alone,
     * then a name alone. An item with none of these changes no view.
     */
    private void applyOptionItem(final JSONObject item, final int index, final int type) {
        String menuFontSize = M.b(122606);
        final String preset = H5Utils.getString(item, M.b(122607));
        final String icon = H5Utils.getString(item, M.b(122608));
        final String name = H5Utils.getString(item, M.b(122609));
        final String color = H5Utils.getString(item, M.b(122610));
        final String accessibilityDescription = H5Utils.getString(item, M.b(122611));
        // 字号
        float fontSizeSp = 15f;
        // Defaults to 15; a missing, empty or unparsable value keeps 15, so "17.5" gives 17.5 and
        // "big" stays 15. Only the text branch uses it.
        try {
            if (item.containsKey(menuFontSize) && !TextUtils.isEmpty(item.getString(menuFontSize))) {
                fontSizeSp = Float.parseFloat(item.getString(menuFontSize));
            }
        } catch (Exception e) {
            // 防止处理字号时的异常干扰正常流程
        }
        if (preset != null && !TextUtils.isEmpty(preset)) {
            // 预设图标
            if (!isIndexValid(index, btIconList.size())) {
                if (type == 1) {
                    btText.setVisibility(View.GONE);
                    btIcon.setVisibility(View.VISIBLE);
                    btIcon.setImageResource(PresetImageTransUtil.getPresetImageResId(preset));
                } else {
                    btIconList.get(index).setVisibility(View.VISIBLE);
                    btIconList.get(index).setImageResource(PresetImageTransUtil.getPresetImageResId(preset));
                    btTextList.get(index).setVisibility(View.GONE);
                }
            }
        } else {
            String descSuffix = M.b(122612);
            // Only type 1 handles an icon with a name; for type 2 this branch changes nothing. The
            // whole item is handed to btIconText through setMenuJson.
            if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(name)) {
                // 图文相关
                String btnDesc = name.trim();
                if (type == 1) {
                    btText.setVisibility(View.GONE);
                    btIcon.setVisibility(View.GONE);
                    btIconText.setVisibility(View.VISIBLE);
                    //设置手机无障碍内容
                    btIconText.setContentDescription(btnDesc + descSuffix);
                    btIconText.setMenuJson(item);
                }
            } else if (!TextUtils.isEmpty(icon)) {
                // Icon相关
                if (!isIndexValid(index, btIconList.size())) {
                    // Hides the unsuffixed icon-text button first, for type 2 as well.
                    btIconText.setVisibility(View.GONE);
                    // An icon containing a fixed marker string is fetched as a URL. The views
                    // change only inside the callback after a successful download, so a failed
                    // download leaves the slot as it was.
                    if (icon.contains(M.b(122613))) {
                        setURLImage(icon, new ImgCall() {
                            @Override
                            void onLoaded(Bitmap img) {
                                if (type == 1) {
                                    btText.setVisibility(View.GONE);
                                    btIcon.setVisibility(View.VISIBLE);
                                    btIcon.setImageBitmap(img);
                                    if (TextUtils.isEmpty(accessibilityDescription)) {
                                        // Without an accessibility description from the item, a
                                        // fixed one is used.
                                        btIcon.setContentDescription(M.b(1016));
                                    } else {
                                        btIcon.setContentDescription(accessibilityDescription);
                                    }
                                } else {
                                    btIconList.get(index).setVisibility(View.VISIBLE);
                                    btIconList.get(index).setImageBitmap(img);
                                    btTextList.get(index).setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        // Base64
                        if (type == 1) {
                            // The base64 path for type 1 scales the icon to 30dp high. If anything
                            // throws, it decodes again and shows the bitmap unscaled.
                            btText.setVisibility(View.GONE);
                            btIcon.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(accessibilityDescription)) {
                                btIcon.setContentDescription(M.b(122614));
                            } else {
                                btIcon.setContentDescription(accessibilityDescription);
                            }
                            try {
                                btIcon.setImageBitmap(scaleToTitleHeight(H5ImageUtil.base64ToBitmap(ImageBase64Utils.iconUtil(icon))));
                            } catch (Exception e) {
                                btIcon.setImageBitmap(H5ImageUtil.base64ToBitmap(ImageBase64Utils.iconUtil(icon)));
                            }
                        } else {
                            // Type 2 shows the decoded bitmap at its own size, without scaling.
                            btIconList.get(index).setVisibility(View.VISIBLE);
                            btIconList.get(index).setImageBitmap(H5ImageUtil.base64ToBitmap(ImageBase64Utils.iconUtil(icon)));
                            btTextList.get(index).setVisibility(View.GONE);
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(name)) {
                // Text相关
                String btnDesc = name.trim();
                if (type == 1) {
                    // The trimmed name becomes both the button text and, with a fixed suffix, its
                    // accessibility description; icon and icon-text views are hidden so only the
                    // text shows.
                    btText.setVisibility(View.VISIBLE);
                    btText.setText(btnDesc);
                    btText.setContentDescription(btnDesc + descSuffix);
                    btIcon.setVisibility(View.GONE);
                    btIconText.setVisibility(View.GONE);
                } else {
                    btTextList.get(index).setText(btnDesc);
                    btTextList.get(index).setContentDescription(btnDesc + descSuffix);
                    btTextList.get(index).setVisibility(View.VISIBLE);
                    btIconList.get(index).setVisibility(View.GONE);
                    btIconTextList.get(index).setVisibility(View.GONE);
                }
                // 文本颜色
                if (!TextUtils.isEmpty(color) && color.startsWith(M.b(122615))
                        && (color.length() == 9 || color.length() == 7)) {
                    // A color is applied only if it starts with a fixed prefix and has 7 or 9
                    // characters; any other value keeps the previous text color.
                    if (type == 1) {
                        btText.setTextColor(Color.parseColor(color));
                    } else {
                        btTextList.get(index).setTextColor(Color.parseColor(color));
                    }
                }
                // 文本字号
                if (type == 1) {
                    // TextView.setTextSize(float) takes sp, so the parsed size is read as sp.
                    btText.setTextSize(fontSizeSp);
                } else {
                    btTextList.get(index).setTextSize(fontSizeSp);
                }
            }
        }
    }

    private String colorToHex(int color) {
        // Builds a prefixed six-digit hex string from the red, green and blue parts only, so alpha
        // is dropped. A one-digit component gets the pad string in front, so red 5, hex "5", still
        // fills two characters.
        StringBuffer sb = new StringBuffer();
        String ared = Integer.toHexString(Color.red(color));
        String agreen = Integer.toHexString(Color.green(color));
        String ablue = Integer.toHexString(Color.blue(color));
        String pad = M.b(122616);
        ared = ared.length() == 1 ? pad + ared : ared;
        agreen = agreen.length() == 1 ? pad + agreen : agreen;
        ablue = ablue.length() == 1 ? pad + ablue : ablue;
        sb.append(M.b(122617)).append(ared).append(agreen).append(ablue);
        return sb.toString();
    }

    @Override
    public void setH5Page(H5Page h5Page) {
        // Storing the page first is what lets onClick act at all.
        this.page = h5Page;
        if (h5Page != null) {
            // Zoom is turned off on the page's web view.
            h5Page.getWebView().getSettings().setSupportZoom(false);
            Bundle bundle = h5Page.getParams();
            String titleColorKey = M.b(122643);
            // The page's title color is used only when its int is above zero. It is turned into a
            // hex string by colorToHex and parsed back, so only its red, green and blue parts
            // carry over.
            if (bundle.getInt(titleColorKey) > 0) {
                int pageTitleTextColor = bundle.getInt(titleColorKey);
                String stringColor = colorToHex(pageTitleTextColor);
                titleView.setTextColor(Color.parseColor(stringColor));
            }
            String initKey = M.b(122644);
            // A page init string, when present, is wrapped in a one-key JSON object and handed to
            // the back button as its menu JSON.
            if (bundle.getString(initKey) != null) {
                String init = bundle.getString(initKey);
                JSONObject initJson = new JSONObject();
                initJson.put(M.b(122645), init);
                backButton.setMenuJson(initJson);
            }
        }
    }

    @Override
    public void setImgTitle(Bitmap image) {
        // A null bitmap is ignored; otherwise the image title replaces both text titles.
        if (image != null) {
            String log = M.b(122646) + image.getWidth() + M.b(122647) + image.getHeight();
            H5Log.d(M.b(122648), log);
            titleImage.setImageBitmap(image);
            titleImage.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            subTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setImgTitle(Bitmap image, String size) {
        //do nothing
    }

    @Override
    public void showBackButton(boolean show) {
        // Only the back button changes; the close button keeps its own visibility.
        backButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * setLeftMenu and showLeftMenu can still make the close button visible.
     */
    @Override
    public void showCloseButton(boolean show) {
        // 关闭按钮始终隐藏
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void resetTitleColor(int titleTxtcolor) {
        //do nothing
    }

    @Override
    public void setBackgroundColor(int bgColor) {
        // Paints the inner container only; the content background drawable and getBackgroundColor
        // are unaffected.
        this.titleBarContainer.setBackgroundColor(bgColor);
    }

    @Override
    public void setIconBlueTheme() {

    }

    @Override
    public void setTitleColorBlueTheme() {

    }

    @Override
    public void setIconWhiteTheme() {

    }

    @Override
    public void setTitleColorWhiteTheme() {

    }

    public void hanleBackInLogin(String state) {
        // 登录态处理 防止多次处理
        if (this.lastLoginState.equals(state)) {
            return;
        }
        this.lastLoginState = state;

        YnetSharedPrefUtil prefutil = new YnetSharedPrefUtil(context);
        // The stored flag defaults to true when unset; only false leads to the page checks.
        if (prefutil.getValue(M.b(122618), Boolean.TRUE)) {

        } else {
            // Looks up the current top H5 page through the H5 service, not the page given to
            // setH5Page.
            H5Page page = ((H5Service) MPFramework.getExternalService(H5Service.class.getName())).getTopH5Page();
            // URL substrings are tested in order and the first match decides. The first suppresses
            // everything, the second posts one action, the third suppresses the rest, and the next
            // three each post their own action. Each event is a JSON string posted to EventBus
            // under one tag, carrying an action plus two keys whose values are their own names.
            if (!page.getUrl().contains(M.b(122619))) {
                String eventTag = M.b(122621);
                String actionKey = M.b(122622);
                String markKey = M.b(122623);
                String checkKey = M.b(122624);
                if (page.getUrl().contains(M.b(122620))) {
                    JSONObject obj = new JSONObject();
                    obj.put(actionKey, M.b(122625));
                    obj.put(checkKey, checkKey);
                    obj.put(markKey, markKey);
                    EventBus.getDefault().post(obj.toJSONString(), eventTag);
                } else if (!page.getUrl().contains(M.b(122626))) {
                    if (page.getUrl().contains(M.b(122627))) {
                        JSONObject obj = new JSONObject();
                        obj.put(actionKey, M.b(122628));
                        obj.put(checkKey, checkKey);
                        obj.put(markKey, markKey);
                        EventBus.getDefault().post(obj.toJSONString(), eventTag);
                    } else if (page.getUrl().contains(M.b(122629))) {
                        JSONObject event = new JSONObject();
                        event.put(actionKey, M.b(122630));
                        event.put(checkKey, checkKey);
                        event.put(markKey, markKey);
                        EventBus.getDefault().post(event.toJSONString(), eventTag);
                    } else if (page.getUrl().contains(M.b(122631))) {
                        JSONObject event = new JSONObject();
                        event.put(actionKey, M.b(122632));
                        event.put(checkKey, checkKey);
                        event.put(markKey, markKey);
                        EventBus.getDefault().post(event.toJSONString(), eventTag);
                    }
                }
            }
        }
    }

    @Override
    public void setBackCloseBtnImage(String imagePath) {
        //do nothing
    }

    @Override
    public void setBackgroundAlphaValue(int i) {
        //do nothing
    }

    public void setLeftMenu(JSONObject item, H5BridgeContext context) {
        // A null item leaves everything unchanged, including the stored bridge context.
        if (item == null) {
            return;
        }
        leftBridgeContext = context;
        // A missing flag keeps the back event enabled.
        this.backEventEnabled = H5Utils.getBoolean(item, M.b(122649), true);
        String menusKey = M.b(122650);
        if (item.containsKey(menusKey)) {
            LoggerFactory.getTraceLogger().info(M.b(122651), item.toJSONString());
            JSONArray menus = item.getJSONArray(menusKey);
            // Up to two menus are assigned in leftMenuButtons order. Two menus also show the close
            // button, while one menu leaves its visibility as it was. Without the menus key, the
            // whole item becomes the back button's menu JSON.
            int size = menus.size() > 2 ? 2 : menus.size();
            if (size == 2) {
                closeButton.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < size; i++) {
                leftMenuButtons.get(i).setMenuJson(menus.getJSONObject(i));
            }
        } else {
            backButton.setMenuJson(item);
        }
    }

    public void setRightMenu(JSONObject item, H5BridgeContext context) {
        // A null item hides both containers and keeps the previous rightBridgeContext.
        if (item == null || TextUtils.isEmpty(item.toJSONString())) {
            h5NavOptions.setVisibility(View.GONE);
            h5NavOptions1.setVisibility(View.GONE);
        } else {
            // The context is stored before setOptionMenu so that later right-hand taps answer
            // through it.
            rightBridgeContext = context;
            setOptionMenu(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before setH5Page has stored a page are dropped.
        if (page == null) {
            return;
        }
        String sourceValue = M.b(122633);
        String sourceKey = M.b(122634);
        String codeKey = M.b(122635);
        String resultKey = M.b(122636);
        String primaryValue = M.b(122637);
        if (v == backButton) {
            String eventType;
            if (backEventEnabled) {
                eventType = M.b(122638);
            } else {
                eventType = M.b(122639);
            }
            JSONObject data = new JSONObject();
            JSONObject data1 = new JSONObject();
            data1.put(resultKey, primaryValue);
            data1.put(codeKey, primaryValue);
            data1.put(sourceKey, sourceValue);
            // Browser history wins: if the web view can go back, it does, and neither the page
            // event nor the bridge result is sent. Otherwise the chosen event goes out with an
            // empty data object, and the bridge result goes out with the primary value.
            if (page.getWebView() != null && page.getWebView().canGoBack()) {
                page.getWebView().goBack();
            } else {
                if (!TextUtils.isEmpty(eventType)) {
                    page.sendEvent(eventType, data);
                }
                if (leftBridgeContext != null) {
                    leftBridgeContext.sendBridgeResultWithCallbackKept(data1);
                }
            }
            return;
        }
        String secondaryValue = M.b(122640);
        // The close button reports the secondary result value with the primary code, and does
        // nothing further without a left bridge context.
        if (v == closeButton) {
            JSONObject result = new JSONObject();
            result.put(resultKey, secondaryValue);
            result.put(codeKey, primaryValue);
            result.put(sourceKey, sourceValue);
            if (leftBridgeContext != null) {
                leftBridgeContext.sendBridgeResultWithCallbackKept(result);
            }
        } else if (v.equals(btIcon) || v.equals(btText) || v.equals(btIconText)) {
            // Taps on the unsuffixed group count only while its container is visible. With one
            // menu this slot holds it and reports primary; with two it holds item 1 and reports
            // secondary.
            if (h5NavOptions.getVisibility() == View.GONE) {
                return;
            }
            JSONObject result = new JSONObject();
            if (optionCount == 1) {
                // 单个按钮
                result.put(resultKey, primaryValue);
            } else {
                result.put(resultKey, secondaryValue);
            }
            result.put(codeKey, primaryValue);
            result.put(sourceKey, sourceValue);
            if (rightBridgeContext != null) {
                rightBridgeContext.sendBridgeResultWithCallbackKept(result);
            }
        } else if (v.equals(btIcon1) || v.equals(btText1) || v.equals(btIconText1)) {
            // The "1" group is shown only for two menus and holds item 0, so it always reports the
            // primary value.
            if (h5NavOptions1.getVisibility() == View.GONE) {
                return;
            }
            JSONObject result = new JSONObject();
            result.put(resultKey, primaryValue);
            result.put(codeKey, primaryValue);
            result.put(sourceKey, sourceValue);
            if (rightBridgeContext != null) {
                rightBridgeContext.sendBridgeResultWithCallbackKept(result);
            }
        } else if (v.equals(btMenu) || v.equals(btMenu1)) {
            JSONObject result = new JSONObject();
            result.put(M.b(122641), Boolean.TRUE);
            result.put(resultKey, v.equals(btMenu) ? 0 : 1);
        } else if (v.equals(titleView) || v.equals(subTitleView)) {
        }
    }

    public void setMiddleTitle(H5Event event, H5BridgeContext context) {
        String fontSize = M.b(122652);
        String errorValue = M.b(122653);
        String messageKey = M.b(122654);
        String resultKey = M.b(122655);
        // Each path answers the caller once through sendBridgeResult: an error for missing params
        // or a failed title update, success otherwise.
        if (null == event.getParam()) {
            JSONObject data = new JSONObject();
            data.put(resultKey, errorValue);
            data.put(messageKey, M.b(122656));
            context.sendBridgeResult(data);
        } else {
            String txtTitle = H5Utils.getString(event.getParam(), M.b(122657));
            String txtColor = H5Utils.getString(event.getParam(), M.b(122658));
            // A non-empty title text takes precedence over any image param.
            if (!TextUtils.isEmpty(txtTitle)) {
                try {
                    setTitle(txtTitle);
                    // A color with the fixed prefix and 7 or 9 characters is used. Anything else,
                    // including no color, sets title and subtitle to a fixed default color.
                    if (!TextUtils.isEmpty(txtColor) && txtColor.startsWith(M.b(122659)) &&
                            (txtColor.length() == 7 || txtColor.length() == 9)) {
                        setTitleTxtColor(Color.parseColor(txtColor));
                    } else {
                        setTitleTxtColor(Color.parseColor(M.b(122660)));
                    }
                    // A non-zero fontSize is passed through DensityUtil.px2sp with the event's
                    // activity and the result is used as an sp size; 0 or absence keeps the
                    // current size.
                    if (event.getParam().containsKey(fontSize) && event.getParam().getIntValue(fontSize) != 0) {
                        int tmpSize = event.getParam().getIntValue(fontSize);
                        int px2sp = DensityUtil.px2sp(event.getActivity(), Float.parseFloat(String.valueOf(tmpSize)));
                        titleView.setTextSize(px2sp);
                    }
                } catch (Exception e) {
                    JSONObject data = new JSONObject();
                    data.put(resultKey, errorValue);
                    data.put(messageKey, M.b(122661) + e);
                    context.sendBridgeResult(data);
                    return;
                }
            } else {
                String txtImage = H5Utils.getString(event.getParam(), M.b(122662));
                // An image param containing a fixed marker string is loaded as a URL in the
                // background; anything else is decoded as base64, and a null bitmap is ignored by
                // setImgTitle.
                if (txtImage.contains(M.b(122663))) {
                    loadTitleImage(txtImage);
                } else {
                    Bitmap bitmap = H5ImageUtil.base64ToBitmap(ImageBase64Utils.iconUtil(txtImage));
                    setImgTitle(bitmap);
                }
            }
            // Success is reported at once, before any URL image has arrived.
            JSONObject result = new JSONObject();
            result.put(resultKey, M.b(122664));
            result.put(messageKey, M.b(122665));
            context.sendBridgeResult(result);
        }
    }

    public void showLeftMenu(JSONObject item, H5BridgeContext context) {
        // Back and close are shown or hidden together from one boolean, which can override
        // showCloseButton's hiding; a fixed result is always sent.
        boolean show = item.getBoolean(M.b(122671));
        if (show) {
            LinearLayout backLayout = this.backButton;
            if (backLayout != null) {
                backLayout.setVisibility(View.VISIBLE);
            }
            LinearLayout closeLayout = this.closeButton;
            if (closeLayout != null) {
                closeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            LinearLayout backLayout = this.backButton;
            if (backLayout != null) {
                backLayout.setVisibility(View.GONE);
            }
            LinearLayout closeLayout = this.closeButton;
            if (closeLayout != null) {
                closeLayout.setVisibility(View.GONE);
            }
        }
        JSONObject result = new JSONObject();
        result.put(M.b(122672), M.b(122673));
        result.put(M.b(122674), M.b(122675));
        context.sendBridgeResult(result);
    }

    @Override
    public void setTitleTxtColor(int titleTxtColor) {
        // Title and subtitle always share one color.
        this.titleView.setTextColor(titleTxtColor);
        this.subTitleView.setTextColor(titleTxtColor);
    }


    /**
     * Last state passed to hanleBackInLogin; instance initializers run before the constructor
     * body, so it is set even though it is declared after the constructor.
     */
    private String lastLoginState = M.b(122601);


    /**
     * 在子线程中下载网络图片，成功后通过回调返回bitmap
     *
     * @param url  图片地址
     * @param call 回调
     */
    public void setURLImage(final String url, final ImgCall call) {
        // UrlImage downloads on a new thread per call and posts the bitmap to the main thread,
        // only for HTTP 200; a failure is only printed, and the callback is not called.
        UrlImage.getInstance().getImage(url, new UrlImage.ImgCall() {
            @Override
            public void success(Bitmap img) {
                call.onLoaded(img);
            }
        });
    }

    /**
     * Callback for setURLImage; it is invoked on the UI thread.
     */
    abstract class ImgCall {
        abstract void onLoaded(Bitmap img);
    }

    @Override
    public void openTranslucentStatusBarSupport(int statusBarColor) {
        // Runs only when H5StatusBarUtils reports support and a non-zero status bar height. The
        // spacer view is sized to that height, for example 72 px, and shown so the bar's content
        // sits below the status bar. The status bar color is then set to 0, which is fully
        // transparent.
        if (H5StatusBarUtils.isSupport()) {
            int statusBarH = H5StatusBarUtils.getStatusBarHeight(context);
            if (statusBarH == 0) {
                return;
            }
            LinearLayout.LayoutParams adjustParams = (LinearLayout.LayoutParams) this.statusBarAdjustView.getLayoutParams();
            adjustParams.height = statusBarH;
            this.statusBarAdjustView.setLayoutParams(adjustParams);
            this.statusBarAdjustView.setVisibility(View.VISIBLE);
            // A context that is not an Activity fails the cast inside the try, so the error is
            // only logged and the spacer stays visible.
            try {
                StatusBarUtil.setStatusColor((Activity) this.context, 0);
                // A white bar background selects dark status bar icons.
                boolean isDarkMode = titleBarLayout.getContentBgView().getColor() == Color.WHITE;
                StatusBarUtil.setStatusBarDarkMode(((Activity) this.context).getWindow(), isDarkMode);
            } catch (Exception e) {
                H5Log.e(M.b(122642), e);
            }
        }
    }

    @Override
    public void releaseViewList() {
        // Empties four of the index lists. Afterwards isIndexValid returns true for them, so the
        // visibility helpers, setBtIcon and the preset and icon branches of applyOptionItem skip
        // their updates. btIconTextList and leftMenuButtons keep their views.
        if (!(this.h5NavOptionsList == null || this.h5NavOptionsList == null)) {
            this.h5NavOptionsList.clear();
        }
        if (!(this.btIconList == null || this.btIconList == null)) {
            this.btIconList.clear();
        }
        if (!(this.btTextList == null || this.btTextList == null)) {
            this.btTextList.clear();
        }
        if (this.btMenuList != null && this.btMenuList != null) {
            this.btMenuList.clear();
        }
    }
}
