/*
 * Builds a title bar from XML attributes. It has an optional status-bar filler view at the top,
 * then a fixed-height inner RelativeLayout with up to three slots: left, center and right. A type
 * attribute makes each slot text, an image or an inflated custom layout. The constructors call
 * initAttributes, which reads the attributes and then creates the status-bar view, the inner
 * layout and the slot views in that order, because the inner layout is placed below the status-bar
 * view's id. Taps on the built-in text and image slots go to OnTitleBarClickListener as action
 * codes, quick double taps on the bar background go to OnTitleBarDoubleClickListener, and
 * attaching to a window restyles the host Activity's status bar.
 */
package com.mobile.mbank.fixedtemplate.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.titlebar.utils.StatusBarUtils;

import app.scanner.StringTable;

public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {
    /// 点击左侧文本
    public static final int CLICK_LEFT_TEXT = 1;
    /// 点击左侧图片
    public static final int CLICK_LEFT_IMAGE = 2;
    /// 点击右侧文本
    public static final int CLICK_RIGHT_TEXT = 3;
    /// 点击右侧图片
    public static final int CLICK_RIGHT_IMAGE = 4;
    /// 点击中间文本
    public static final int CLICK_CENTER_TEXT = 5;

    /// 填充状态栏
    private boolean fillStatusBar;
    /// 状态栏颜色
    private int statusBarColor;
    /// 状态栏模式
    private int statusBarMode;
    /// 标题栏高度
    private int titleBarHeight;
    /// 标题栏颜色
    private int titleBarColor;

    // 标题左侧控件类型：
    // 0：无，1：文本，2：图片 3：自定义控件
    // 默认：0
    private int leftType;
    // 左侧文本（leftType==1 时有效）
    private String leftText;
    // 左侧文本颜色
    private int leftTextColor;
    // 左侧文本字体大小
    private float leftTextSize;
    // 左侧图片资源（leftType==2 时有效）
    private int leftImageResource;
    // 左侧自定义控件id（leftType==3 时有效）
    private int leftCustomViewId;

    // 标题中间控件类型：
    // 0：无，1：文本，2：自定义控件
    // 默认：0
    private int centerType;
    // 中间文本（centerType == 1时有效）
    private String centerText;
    // 文字颜色（centerType == 1时有效）
    private int centerTextColor;

    /**
     * Layout resource inflated into the center slot when centerType is 2; it stays 0 when the
     * attribute is missing.
     */
    private int centerCustomViewId;
    /**
     * Center text size in pixels, as getDimension returns it, so it is later applied with
     * COMPLEX_UNIT_PX.
     */
    private float centerTextSize;

    // 标题右侧控件类型：
    // 0：无，1：文本，2：图片 3：自定义控件
    // 默认：0
    private int rightType;
    // 右侧文本（rightType==1 时有效）
    private String rightText;
    // 右侧文本颜色
    private int rightTextColor;
    // 右侧文本字体大小
    private float rightTextSize;
    // 右侧图片资源（rightType==2 时有效）
    private int rightImageResource;
    // 右侧自定义控件id (rightType==3 时有效）
    private int rightCustomViewId;

    // 左中右控件之间的间距
    private int sidePadding;

    // 左侧文本
    private TextView leftTextView;
    // 左侧图片
    private ImageView leftImageView;
    // 左侧自定义控件
    private View leftCustomView;

    // 右侧文本
    private TextView rightTextView;
    // 右侧图片
    private ImageView rightImageView;
    // 右侧自定义控件
    private View rightCustomView;

    // 中间文本
    private TextView centerTextView;
    // 中间自定义控件
    private View centerCustomView;

    /// 状态栏
    private View statusBarView;
    // 标题栏容器
    private RelativeLayout titleBarLayout;

    /**
     * Shorthands for the RelativeLayout size constants used by every LayoutParams built in this
     * class.
     */
    private final int matchParent = LayoutParams.MATCH_PARENT;
    private final int wrapContent = LayoutParams.WRAP_CONTENT;

    /**
     * Gets taps on the left and right text and image views and the center text view; onClick also
     * returns early without it, which silences the double-tap callback too.
     */
    private OnTitleBarClickListener clickListener;
    /**
     * Gets the inner bar layout when two background taps come less than 500 ms apart.
     */
    private OnTitleBarDoubleClickListener doubleClickListener;

    /**
     * Time of the previous background tap in ms; starting at 0 means the very first tap can never
     * count as the second of a double tap.
     */
    private long lastClickTime = 0;

    static {
        // Runs once when the class loads, before any constructor, so this registration precedes
        // the StringTable.lookup calls in initAttributes.
        StringTable.register(CommonTitleBar.class, 1788);
    }

    /**
     * Both constructors require an AttributeSet, so the bar is always built from attributes; every
     * slot view exists once the constructor returns.
     */
    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Returns a fresh id from the platform on each call; ids are needed so RelativeLayout rules
     * such as BELOW can refer to a child.
     */
    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * Only centerType 1 (text) or 2 (inflated layout) adds anything. Both variants use
     * CENTER_IN_PARENT with sidePadding margins, so the center is positioned against the bar
     * itself and not relative to the side slots.
     */
    private void addCenterView(Context context) {
        if (centerType == 1) {
            LayoutParams layoutParams = new LayoutParams(wrapContent, matchParent);
            layoutParams.setMarginStart(sidePadding);
            layoutParams.setMarginEnd(sidePadding);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            centerTextView = new TextView(context);
            centerTextView.setText(centerText);
            centerTextView.setTextColor(centerTextColor);
            // The size is already in pixels from getDimension, so PX avoids scaling it for density
            // a second time.
            centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerTextSize);
            centerTextView.setGravity(Gravity.CENTER);
            centerTextView.setSingleLine();
            centerTextView.setOnClickListener(this);
            titleBarLayout.addView(centerTextView, layoutParams);
        }else if(centerType == 2) {
            // The parent is passed only so the layout's root params can be resolved; it is not
            // attached here (false), and the params built below replace the inflated ones.
            centerCustomView = LayoutInflater.from(context)
                    .inflate(centerCustomViewId, titleBarLayout, false);

            // A layout whose root has no id gets a generated one, so the view can still be
            // referred to by id.
            if(centerCustomView.getId() == View.NO_ID){
                centerCustomView.setId(generateViewId());
            }

            LayoutParams layoutParams = new LayoutParams(wrapContent, matchParent);
            layoutParams.setMarginStart(sidePadding);
            layoutParams.setMarginEnd(sidePadding);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            titleBarLayout.addView(centerCustomView, layoutParams);
        }
    }

    /**
     * Left and right are added before center, so the center view draws on top where they overlap;
     * a type of 0 skips a slot entirely.
     */
    private void addViews(Context context) {
        if (leftType != 0) {
            addLeftView(context);
        }

        if(rightType != 0) {
            addRightView(context);
        }

        if (centerType != 0) {
            addCenterView(context);
        }

    }

    /**
     * The shared params pin the slot to the left edge at the bar's full height; leftType values
     * other than 1 to 3 add nothing. Only the text and image variants get this class as click
     * listener, so taps on a custom left layout never reach OnTitleBarClickListener.
     */
    private void addLeftView(Context context) {
        LayoutParams layoutParams = new LayoutParams(wrapContent, matchParent);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        if(leftType == 1) {
            leftTextView = new TextView(context);
            leftTextView.setId(generateViewId());
            leftTextView.setText(leftText);
            leftTextView.setTextColor(leftTextColor);
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
            leftTextView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            leftTextView.setSingleLine();
            leftTextView.setOnClickListener(this);
            // Padding rather than margin, so the 15dp gap from the edge is part of the tappable
            // area.
            leftTextView.setPadding(sidePadding, 0, sidePadding, 0);

            titleBarLayout.addView(leftTextView, layoutParams);
        } else if (leftType == 2) {
            leftImageView = new ImageView(context);
            leftImageView.setId(generateViewId());
            leftImageView.setImageResource(leftImageResource);
            leftImageView.setPadding(sidePadding, 0, sidePadding, 0);
            leftImageView.setOnClickListener(this);

            titleBarLayout.addView(leftImageView, layoutParams);
        } else if(leftType == 3) {
            leftCustomView = LayoutInflater.from(context)
                    .inflate(leftCustomViewId, titleBarLayout, false);
            if(leftCustomView.getId() == View.NO_ID){
                leftCustomView.setId(generateViewId());
            }
            titleBarLayout.addView(leftCustomView, layoutParams);
        }
    }

    /**
     * Must run after addStatusBarView. The BELOW rule reads statusBarView's id, and both methods
     * test the same condition, so statusBarView is non-null whenever that branch is taken.
     */
    private void addTitleBarLayout(Context context) {
        titleBarLayout = new RelativeLayout(context);
        titleBarLayout.setId(generateViewId());
        titleBarLayout.setBackgroundColor(titleBarColor);
        // Background taps reach onClick, where they drive double-tap detection.
        titleBarLayout.setOnClickListener(this);

        LayoutParams layoutParams = new LayoutParams(matchParent, titleBarHeight);

        if(fillStatusBar && StatusBarUtils.supportTransparentStatusBar()) {
            layoutParams.addRule(RelativeLayout.BELOW, statusBarView.getId());
        } else {
            layoutParams.addRule(ALIGN_PARENT_TOP);
        }

        layoutParams.height = titleBarHeight;
        addView(titleBarLayout, layoutParams);
    }

    /**
     * Mirrors addLeftView on the right edge. The image variant also uses CENTER_INSIDE, so an icon
     * larger than the bar is scaled down to fit instead of being cropped.
     */
    private void addRightView(Context context) {
        LayoutParams layoutParams = new LayoutParams(wrapContent, matchParent);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        if(rightType == 1) {
            rightTextView = new TextView(context);
            rightTextView.setId(generateViewId());
            rightTextView.setText(rightText);
            rightTextView.setTextColor(rightTextColor);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
            rightTextView.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
            rightTextView.setSingleLine();
            rightTextView.setPadding(sidePadding, 0, sidePadding, 0);
            rightTextView.setOnClickListener(this);
            titleBarLayout.addView(rightTextView, layoutParams);
        } else if(rightType == 2) {
            rightImageView = new ImageView(context);
            rightImageView.setId(generateViewId());
            rightImageView.setImageResource(rightImageResource);
            rightImageView.setBackgroundColor(Color.TRANSPARENT);
            rightImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            rightImageView.setPadding(sidePadding, 0, sidePadding, 0);
            rightImageView.setOnClickListener(this);
            titleBarLayout.addView(rightImageView, layoutParams);
        } else if(rightType == 3) {
            rightCustomView = LayoutInflater.from(context)
                    .inflate(rightCustomViewId, titleBarLayout, false);

            if(rightCustomView.getId() == View.NO_ID){
                rightCustomView.setId(generateViewId());
            }

            titleBarLayout.addView(rightCustomView, layoutParams);
        }
    }

    /**
     * The filler exists only when fillStatusBar is true and StatusBarUtils reports support for a
     * transparent status bar. Otherwise statusBarView stays null, and setStatusBarColor,
     * setStatusBarVisible and setBackgroundColor skip it. Its height is the system status bar
     * height, so the bar content starts just below the status bar.
     */
    private void addStatusBarView(Context context) {
        if(fillStatusBar && StatusBarUtils.supportTransparentStatusBar()) {
            statusBarView = new View(context);
            statusBarView.setId(generateViewId());
            statusBarView.setBackgroundColor(statusBarColor);

            LayoutParams layoutParams = new LayoutParams(matchParent, StatusBarUtils.getStatusBarHeight(context));
            layoutParams.addRule(ALIGN_PARENT_TOP);
            addView(statusBarView, layoutParams);
        }
    }

    /**
     * Expects the view's context to be an Activity or a ContextWrapper whose base context is one;
     * only one wrapper layer is unwrapped. It returns null when that base context is null.
     */
    private Window getHostWindow() {
        Context context = getContext();
        Activity activity;
        if(context instanceof  Activity){
            activity = (Activity) context;
        }else {
            activity =  (Activity) ((ContextWrapper) context).getBaseContext();
        }
        if(activity != null) {
            return activity.getWindow();
        }
        return null;
    }

    /**
     * Any statusBarMode other than 0 counts as light. Because this runs on every attach, a mode
     * flipped by toggleStatusBarMode is applied again after the view is detached and reattached.
     */
    private void applyStatusBarStyle() {
        Window window = getHostWindow();
        if (window == null) {
            return;
        }
        StatusBarUtils.transparentStatusBar(window);
        //statusBarMode：0 深色 ，1 浅色
        if(statusBarMode == 0) {
            StatusBarUtils.setDarkMode(window);
        } else {
            StatusBarUtils.setLightMode(window);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyStatusBarStyle();
    }

    /**
     * Matches the tapped view against the slot views built from attributes and reports codes 1 to
     * 5, equal to CLICK_LEFT_TEXT through CLICK_CENTER_TEXT. Custom slot layouts and views added
     * through setLeftView, setCenterView and setRightView are not wired to this listener.
     */
    @Override
    public void onClick(View view) {
        if (clickListener == null) {
            return;
        }

        // A background tap with a double-tap listener set ends here. With taps at 1000 ms and 1300
        // ms the gap is 300, under 500, so the callback fires. lastClickTime moves on every tap,
        // so a further tap at 1900 ms (gap 600) does not fire.
        if (view.equals(titleBarLayout) && doubleClickListener != null) {
            long now = System.currentTimeMillis();
            if(now - lastClickTime < 500){
                doubleClickListener.onClicked(view);
            }
            lastClickTime = now;
            return;
        }

        if(view.equals(leftTextView)) {
            clickListener.onClicked(view, 1);
        } else if(view.equals(leftImageView)) {
            clickListener.onClicked(view, 2);
        } else if(view.equals(rightTextView)) {
            clickListener.onClicked(view, 3);
        } else if(view.equals(rightImageView)) {
            clickListener.onClicked(view, 4);
        } else if(view.equals(centerTextView)) {
            clickListener.onClicked(view, 5);
        }
    }

    /**
     * Colors the status-bar filler, when present, and the inner bar instead of this layout. This
     * needs titleBarLayout to exist, which holds once the constructor has finished.
     */
    @Override
    public void setBackgroundColor(int color) {
        if(statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
        titleBarLayout.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Both child layers clear, so the resource set on this layout shows through.
        setBackgroundColor(Color.TRANSPARENT);
        super.setBackgroundResource(resid);
    }

    /**
     * Adds another child on each call and does not remove the slot view built from attributes.
     * Unlike addCenterView, it sets no side margins and attaches no click listener.
     */
    public void setCenterView(View centerView) {
        if(centerView.getId() == View.NO_ID) {
            centerView.setId(generateViewId());
        }

        LayoutParams layoutParams = new LayoutParams(wrapContent, matchParent);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        titleBarLayout.addView(centerView, layoutParams);
    }

    /**
     * Adds another child at the left edge next to any slot view built from attributes; taps on it
     * are not routed through onClick.
     */
    public void setLeftView(View leftView) {
        if(leftView.getId() == View.NO_ID) {
            leftView.setId(generateViewId());
        }

        LayoutParams layoutParams = new LayoutParams(wrapContent, matchParent);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        titleBarLayout.addView(leftView, layoutParams);
    }

    /**
     * Adds another child at the right edge next to any slot view built from attributes; taps on it
     * are not routed through onClick.
     */
    public void setRightView(View rightView) {
        if(rightView.getId() == View.NO_ID) {
            rightView.setId(generateViewId());
        }

        LayoutParams layoutParams = new LayoutParams(wrapContent, matchParent);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        titleBarLayout.addView(rightView, layoutParams);
    }

    public void setClickListener(OnTitleBarClickListener listener) {
        this.clickListener = listener;
    }

    public void setDoubleClickListener(OnTitleBarDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    /**
     * Has no effect when the filler was not created (see addStatusBarView).
     */
    public void setStatusBarColor(int color) {
        if(statusBarView != null){
            statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden filler takes no space.
     */
    public void setStatusBarVisible(boolean visible) {
        if(statusBarView != null) {
            statusBarView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Flips the stored mode and applies it at once: 0 becomes 1 (light), and any other value
     * becomes 0 (dark). Without a host window it returns before changing the stored mode.
     */
    public void toggleStatusBarMode() {
        Window window = getHostWindow();
        if (window == null) {
            return;
        }
        StatusBarUtils.transparentStatusBar(window);

        if (statusBarMode == 0) {
            statusBarMode = 1;
            StatusBarUtils.setLightMode(window);
        } else {
            statusBarMode = 0;
            StatusBarUtils.setDarkMode(window);
        }
    }

    /**
     * Reads only the attributes that each slot's chosen type uses, and leaves the others at their
     * zero or null defaults. The three add calls at the end must keep this order (status bar,
     * inner layout, slot views), because each step uses views made by the one before it.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        sidePadding = DensityUtil.dp2px(context, 15.0f);

        // 获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        fillStatusBar = typedArray.getBoolean(R.styleable.CommonTitleBar_fillStatusBar, true);
        // Default colors come from strings looked up in StringTable; Color.parseColor throws
        // IllegalArgumentException if such a string is not a valid color.
        statusBarColor = typedArray.getColor(R.styleable.CommonTitleBar_statusBarColor, Color.parseColor(StringTable.lookup(11683)));
        statusBarMode = typedArray.getInt(R.styleable.CommonTitleBar_statusBarMode, 0);
        titleBarColor = typedArray.getColor(R.styleable.CommonTitleBar_titleBarColor, Color.parseColor(StringTable.lookup(11683)));
        // getDimension returns pixels as a float, and the int cast drops the fraction; the default
        // is 44dp in pixels.
        titleBarHeight = (int) typedArray.getDimension(R.styleable.CommonTitleBar_titleBarHeight, DensityUtil.dp2px(context, 44.0f));

        leftType = typedArray.getInt(R.styleable.CommonTitleBar_leftType, 0);
        if(leftType == 1) {
            leftText = typedArray.getString(R.styleable.CommonTitleBar_leftText);
            // Side texts default to black when no color attribute is given.
            leftTextColor = typedArray.getColor(R.styleable.CommonTitleBar_leftTextColor, getResources().getColor(android.R.color.black));
            leftTextSize = typedArray.getDimension(R.styleable.CommonTitleBar_leftTextSize, DensityUtil.dp2px(context, 16.0f));
        }else if(leftType == 2) {
            leftImageResource = typedArray.getResourceId(R.styleable.CommonTitleBar_leftImageResource, 0);
        } else if(leftType == 3) {
            leftCustomViewId = typedArray.getResourceId(R.styleable.CommonTitleBar_leftCustomView, 0);
        }

        centerType = typedArray.getInt(R.styleable.CommonTitleBar_centerType, 0);
        if(centerType == 1) {
            centerText = typedArray.getString(R.styleable.CommonTitleBar_centerText);
            centerTextColor = typedArray.getColor(R.styleable.CommonTitleBar_centerTextColor, Color.parseColor(StringTable.lookup(11684)));
            centerTextSize = typedArray.getDimension(R.styleable.CommonTitleBar_centerTextSize, DensityUtil.dp2px(context, 18.0f));
        } else if(centerType == 2) {
            centerCustomViewId = typedArray.getResourceId(R.styleable.CommonTitleBar_centerCustomView, 0);
        }

        rightType = typedArray.getInt(R.styleable.CommonTitleBar_rightType, 0);
        if(rightType == 1) {
            rightText = typedArray.getString(R.styleable.CommonTitleBar_rightText);
            rightTextColor = typedArray.getColor(R.styleable.CommonTitleBar_rightTextColor, getResources().getColor(android.R.color.black));
            rightTextSize = typedArray.getDimension(R.styleable.CommonTitleBar_rightTextSize, DensityUtil.dp2px(context, 16.0f));
        }else if(rightType == 2) {
            rightImageResource = typedArray.getResourceId(R.styleable.CommonTitleBar_rightImageResource,
                    0);
        } else if(rightType == 3) {
            rightCustomViewId = typedArray.getResourceId(R.styleable.CommonTitleBar_rightCustomView, 0);
        }
        // Recycled right after the last read; the TypedArray must not be used after this.
        typedArray.recycle();

        // Full width, with height wrapping the children, which are the filler plus the
        // titleBarHeight bar.
        ViewGroup.LayoutParams mainParams = new ViewGroup.LayoutParams(matchParent, wrapContent);
        setLayoutParams(mainParams);

        addStatusBarView(context);
        addTitleBarLayout(context);
        addViews(context);
    }

    /**
     * The getters return null unless XML chose the matching slot type, because each view is
     * created only for its own type.
     */
    public View getLeftCustomView() {
        return leftCustomView;
    }

    public ImageView getLeftImageView () {
        return leftImageView;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public View getRightCustomView() {
        return rightCustomView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public View getCenterCustomView() {
        return centerCustomView;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    /**
     * onClick calls this with action set to one of the CLICK_* constants, 1 to 5.
     */
    public interface OnTitleBarClickListener {
        /**
         * 标题栏点击回调
         * @param view 点击的控件
         * @param action 点击的部位
         */
        void onClicked(View view, int action);
    }

    public interface OnTitleBarDoubleClickListener {
        void onClicked(View view);
    }
}
