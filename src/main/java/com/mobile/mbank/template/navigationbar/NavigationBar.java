/*
 * Builds a page header from a status-bar strip and a title row, then fills the title row from page
 * JSON with left, center and right horizontal containers. The constructors read XML attributes,
 * work out spacing, colors and heights, and create the strip and the row in that order.
 * `loadViewByData` copies the JSON item arrays into three lists, clears the row, and passes three
 * keys to `buildViewsByKey`, which picks a builder by comparing each key with string-table
 * entries. Each builder makes one child view per item by content type, hides it by login state
 * where checked, and sends its clicks to the `clickCallBackListener` set by the host. Other public
 * methods later adjust background alpha while scrolling, the status-bar style, child alpha, badges
 * and city names by walking the containers.
 */
package com.mobile.mbank.template.navigationbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.titlebar.utils.StatusBarUtils;
import com.mobile.mbank.template.navigationbar.childView.ChildCompositeCareTextView;
import com.mobile.mbank.template.navigationbar.childView.ChildCompositeTextView;
import com.mobile.mbank.template.navigationbar.childView.ChildIconListView;
import com.mobile.mbank.template.navigationbar.childView.ChildImageTextView;
import com.mobile.mbank.template.navigationbar.childView.ChildImageView;
import com.mobile.mbank.template.navigationbar.childView.ChildLocationView;
import com.mobile.mbank.template.navigationbar.childView.ChildLogoImageView;
import com.mobile.mbank.template.navigationbar.childView.ChildMessageView;
import com.mobile.mbank.template.navigationbar.childView.ChildSearchView;
import com.mobile.mbank.template.navigationbar.childView.ChildTextView;
import com.mobile.mbank.template.navigationbar.childView.ChildUserAvatorView;
import com.mobile.mbank.template.navigationbar.childView.CompositeTextImageCareView;
import com.mobile.mbank.template.navigationbar.childView.TopNoticeView;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面头部控件，统一页面样式
 */
public class NavigationBar extends RelativeLayout implements OnClickListener {

    static {
        // Runs once when the class is initialized, so it runs before any constructor or builder
        // calls StringTable.get.
        StringTable.load(NavigationBar.class, 2116);
    }

    /**
     * Kept from the constructor because `loadViewByData` has no context parameter and passes this
     * one to every child view except icon lists.
     */
    private final Context context;
    /**
     * Action codes given to OnTitleBarClickListener. `onClick` passes the same numbers as
     * literals, so a changed value here must also change there.
     */
    public static final int CLICK_LEFT_TEXT = 1;
    public static final int CLICK_LEFT_IMAGE = 2;
    public static final int CLICK_CENTER_TEXT = 5;
    public static final int CLICK_RIGHT_TEXT = 3;
    public static final int CLICK_RIGHT_IMAGE = 4;
    /**
     * Inside this RelativeLayout subclass, LayoutParams means RelativeLayout.LayoutParams. Both
     * constants are shared ViewGroup values, so they also work for the LinearLayout params made
     * for children.
     */
    private final int matchParent = LayoutParams.MATCH_PARENT;
    private final int wrapContent = LayoutParams.WRAP_CONTENT;

    /* 子元素相对于父元素的各种间距 */
    private int spacingLarge;
    /**
     * Pixel value of 8dp, used as the left container's right padding when it has at least one
     * item.
     */
    private int spacingSmall;
    /**
     * Pixel value of 10dp, used as the left margin of message views in the left and right
     * containers.
     */
    private int spacingMedium;
    /**
     * Pixel value of 16dp. It is the left container's left padding, the right container's right
     * padding, and the left margin of plain right-side images.
     */
    private int edgePadding;

    /* 标题与背景 */
    private boolean fillStatusBar;
    /**
     * Color of the status-bar strip. It only shows when `initStatusBarView` created the strip.
     */
    private int statusBarColor;
    /**
     * 0 selects dark status-bar mode; any other value selects light mode. It is read on attach and
     * flipped by `toggleStatusBarMode`.
     */
    private int statusBarMode;
    /**
     * Running total of `dy` for the non-upper branch of `setBackgroundOffsetAlpha`. It is held at
     * 0 or above and compared against the bar's full height.
     */
    private int slideDistance;
    /**
     * Running total of `dy` for the upper branch of `setBackgroundOffsetAlpha`. It is reset by
     * `resetSlideDistance` and `setUpperSlideAlphaDistance`.
     */
    private int upperSlideDistance;
    /**
     * Distance at which the upper-branch fade reaches full opacity. While it is 0, the
     * proportional branch can't run, so no division by zero happens: a total of 0 or more gives
     * 255 and a negative total gives 0.
     */
    private int upperSlideAlphaDistance;
    private int titleBarColor;
    /**
     * Inner row that holds the three containers and any views from `setLeftView`, `setCenterView`
     * or `setRightView`. It exists from construction on, and `loadViewByData` empties it.
     */
    private RelativeLayout titleBarLayout;
    // 用于实现状态栏着色
    private View statusBarView;
    /**
     * Row height in pixels. It starts from the attribute (default 44dp) and may be replaced by
     * 70dp in `initTitleBarLayout`.
     */
    private int titleBarHeight;
    /**
     * When null, `onClick` returns at once, so double-tap detection on the row also depends on
     * this being set.
     */
    private OnTitleBarClickListener clickListener;
    private OnTitleBarDoubleClickListener doubleClickListener;
    /**
     * Time in milliseconds of the previous click on the title row. It is updated on every row
     * click while a double-click listener is set.
     */
    private long lastClickTime = 0;

    /* 左侧按钮 */
    private int leftType;
    /**
     * Read from attributes only when `leftType` is 1. With other types it stays null.
     */
    private String leftText;
    private int leftTextColor;
    private float leftTextSize;
    private int leftImageResource;
    private int leftCustomViewId;
    private ImageView leftImageView;
    private TextView leftTextView;
    private View leftCustomView;
    /**
     * Created anew by each left build. Its generated id lets the center container sit to its
     * right, and the alpha and city-name methods walk its children.
     */
    private LinearLayout leftContainer;

    /* 中间的标题 */
    private int centerType;
    /**
     * Read from attributes only when `centerType` is 1.
     */
    private String centerText;
    private int centerTextColor;
    private float centerTextSize;
    private int centerCustomViewId;
    private TextView centerTextView;
    private View centerCustomView;
    /**
     * Created anew by each center build. It spans the space between the side containers that exist
     * at build time and centers its children.
     */
    private LinearLayout centerContainer;

    /* 右侧按钮 */
    private int rightType;
    /**
     * Read from attributes only when `rightType` is 1.
     */
    private String rightText;
    private int rightTextColor;
    private float rightTextSize;
    private int rightImageResource;
    private int rightCustomViewId;
    private ImageView rightImageView;
    private TextView rightTextView;
    private View rightCustomView;
    /**
     * Created anew by each right build. It holds the right-side children that
     * `setRightMessageRemind` searches for a message view.
     */
    private LinearLayout rightContainer;

    /**
     * Receives all clicks on JSON-built children, along with the page data and the clicked item.
     * Most listeners check it for null first, so with no callback set those clicks are dropped.
     */
    private OnTitleBarClickCallBackListener clickCallBackListener;
    /**
     * These three keys are set once in each constructor from string-table entries, and each
     * constructor reads its own set of entries.
     */
    private final String firstKey;
    private final String secondKey;
    private final String thirdKey;
    /**
     * Set by `loadViewByData` before any children are built, and read by `isVisibleForLogin`. It
     * holds the login flag from the page data, or the left key when the data has no login-status
     * object.
     */
    private String loginStatusFlag;
    /**
     * The three lists hold the item objects of the current page, one list per side. They are final
     * and are only emptied and refilled, never replaced.
     */
    private final List<JSONObject> leftList = new ArrayList<>();
    private final List<JSONObject> centerList = new ArrayList<>();
    private final List<JSONObject> rightList = new ArrayList<>();
    /**
     * Icon-list children are built with this field rather than `context`, so the value given to
     * `setActivity` before `loadViewByData` is the one they receive.
     */
    private Activity activity;

    /**
     * 标题栏子视图的点击回调
     */
    public interface OnTitleBarClickCallBackListener {
        /**
         * 子视图点击回调
         * 
         * @param dataObj
         *            页面数据
         * @param itemObject
         *            点击的子项数据
         */
        void onClicked(JSONObject dataObj, JSONObject itemObject);

        /**
         * ChildSearchView 点击搜索回调
         *
         * @param dataObj
         *            页面数据
         * @param itemObject
         *            搜索控件返回的数据
         */
        void onClickSearch(JSONObject dataObj, JSONObject itemObject, String value);

        /**
         * ChildIconListView 点击项回调
         *
         * @param position
         *            点击项
         */
        void onItemClicked(int position, JSONObject itemObject);

        /**
         * CompositeTextImageCareView 点击切换回调
         *
         * @param dataObj
         *            页面数据
         * @param itemObject
         *            点击的当前子项
         */
        void onClickSwitch(JSONObject dataObj, JSONObject itemObject);
    }

    /**
     * `action` is one of the CLICK_ codes, supplied by `onClick` according to which stored view
     * was clicked.
     */
    public interface OnTitleBarClickListener {
        void onClicked(View v, int action);
    }

    /**
     * Called from `onClick` when two title-row clicks come less than 500 ms apart.
     */
    public interface OnTitleBarDoubleClickListener {
        void onClicked(View v);
    }

    /**
     * Sets the keys and context first; `readAttributes` then builds the strip and row, so the view
     * has its structure before any data is loaded.
     */
    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstKey = StringTable.get(98893);
        secondKey = StringTable.get(98894);
        thirdKey = StringTable.get(98895);
        this.context = context;
        readAttributes(context, attrs);
    }

    /**
     * Same steps as the two-argument constructor, with the default style applied by the superclass
     * and a different set of string-table entries for the keys.
     */
    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        firstKey = StringTable.get(98896);
        secondKey = StringTable.get(98897);
        thirdKey = StringTable.get(98898);
        this.context = context;
        readAttributes(context, attrs);
    }

    /**
     * Turns dp spacings into pixels, reads the CommonTitleBar attributes with defaults, sets the
     * outer layout size, and then creates the strip and the row.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        spacingLarge = DensityUtil.dp2px(context, 15);
        spacingSmall = DensityUtil.dp2px(context, 8);
        spacingMedium = DensityUtil.dp2px(context, 10);
        edgePadding = DensityUtil.dp2px(context, 16);
        // The TypedArray must be recycled once, after the last read; any new attribute read has to
        // go before that point.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        // The default is true, so the strip is added unless the layout turns it off and the
        // platform check also allows it.
        fillStatusBar = ta.getBoolean(R.styleable.CommonTitleBar_fillStatusBar, true);// 是否填充状态栏
        statusBarColor =
                ta.getColor(R.styleable.CommonTitleBar_statusBarColor, Color.parseColor(StringTable.get(98899))); // 默认状态栏颜色
        statusBarMode = ta.getInt(R.styleable.CommonTitleBar_statusBarMode, 0);// 状态栏模式
        titleBarColor =
                ta.getColor(R.styleable.CommonTitleBar_titleBarColor, Color.parseColor(StringTable.get(98899))); // 默认标题栏颜色
        // getDimension returns pixels as a float; the cast truncates, so 132.7px becomes 132.
        titleBarHeight =
                (int) ta.getDimension(R.styleable.CommonTitleBar_titleBarHeight, DensityUtil.dp2px(context, 44));

        // 1 reads text, color and size; 2 reads an image resource; 3 reads a custom layout id. Any
        // other value reads nothing, so those fields keep their defaults (null or 0).
        leftType = ta.getInt(R.styleable.CommonTitleBar_leftType, 0);
        if (leftType == 1) {
            leftText = ta.getString(R.styleable.CommonTitleBar_leftText);
            leftTextColor =
                    ta.getColor(R.styleable.CommonTitleBar_leftTextColor, getResources().getColor(android.R.color.black)); // 左侧文字颜色
            leftTextSize = ta.getDimension(R.styleable.CommonTitleBar_leftTextSize, DensityUtil.dp2px(context, 16));
        } else if (leftType == 2) {
            leftImageResource = ta.getResourceId(R.styleable.CommonTitleBar_leftImageResource, 0);// 左侧图片源
        } else if (leftType == 3) {
            leftCustomViewId = ta.getResourceId(R.styleable.CommonTitleBar_leftCustomView, 0);
        }

        // Only 1 (text) and 2 (custom view) read anything for the center.
        centerType = ta.getInt(R.styleable.CommonTitleBar_centerType, 0);
        if (centerType == 1) {
            centerText = ta.getString(R.styleable.CommonTitleBar_centerText);
            centerTextColor = ta.getColor(R.styleable.CommonTitleBar_centerTextColor, Color.parseColor(StringTable.get(98900))); // 中间文字颜色
            // Default text size is 18dp in pixels; the side texts default to 16dp.
            centerTextSize = ta.getDimension(R.styleable.CommonTitleBar_centerTextSize, DensityUtil.dp2px(context, 18));
        } else if (centerType == 2) {
            centerCustomViewId = ta.getResourceId(R.styleable.CommonTitleBar_centerCustomView, 0);
        }

        // Uses the same 1/2/3 scheme as the left side.
        rightType = ta.getInt(R.styleable.CommonTitleBar_rightType, 0);
        if (rightType == 1) {
            rightText = ta.getString(R.styleable.CommonTitleBar_rightText);
            rightTextColor =
                    ta.getColor(R.styleable.CommonTitleBar_rightTextColor, getResources().getColor(android.R.color.black)); // 右侧文字颜色
            rightTextSize = ta.getDimension(R.styleable.CommonTitleBar_rightTextSize, DensityUtil.dp2px(context, 16));
        } else if (rightType == 2) {
            rightImageResource = ta.getResourceId(R.styleable.CommonTitleBar_rightImageResource, 0);// 右侧图片
        } else if (rightType == 3) {
            rightCustomViewId = ta.getResourceId(R.styleable.CommonTitleBar_rightCustomView, 0);
        }
        ta.recycle();
        // Width fills the parent and height wraps the strip plus the title row.
        setLayoutParams(new ViewGroup.LayoutParams(matchParent, wrapContent));
        // The strip must be created before the row, because `initTitleBarLayout` places the row
        // below the strip's generated id when the strip exists.
        initStatusBarView(context);
        initTitleBarLayout(context);
    }

    /**
     * The data object and its options object must both be present, or the array lookups below fail
     * on null. Missing item arrays simply leave that side empty.
     */
    public void loadViewByData(JSONObject dataObj) {
        JSONObject loginStatus = dataObj.getJSONObject(DataParser.Parent.loginStatus);
        // This one value is both the fallback login flag and the first key sent to
        // `buildViewsByKey`.
        String leftKey = StringTable.get(98951);
        if (loginStatus != null) {
            // A login-status object without this field leaves the flag null.
            loginStatusFlag = loginStatus.getString(DataParser.LoginStatus.loginFlag);
        } else {
            loginStatusFlag = leftKey;
        }
        // The three item arrays are read from this options object.
        JSONObject navgationObj = dataObj.getJSONObject(DataParser.Parent.options);

        JSONArray leftArray = navgationObj.getJSONArray(DataParser.Parent.iLeftList);
        JSONArray centerArray = navgationObj.getJSONArray(DataParser.Parent.iCenterList);
        JSONArray rightArray= navgationObj.getJSONArray(DataParser.Parent.iRightList);

        // Emptying the lists first keeps repeated loads from adding the previous page's items
        // again.
        leftList.clear();
        centerList.clear();
        rightList.clear();

        // A null or empty array leaves its list empty, so that side's container is still created
        // but has no children.
        if (leftArray != null && leftArray.size() > 0) {
            for(int i=0; i<leftArray.size(); ++i) {
                JSONObject jsonObject = leftArray.getJSONObject(i);
                leftList.add(jsonObject);
            }
        }
        if (centerArray != null && centerArray.size() > 0) {
            for(int i=0; i<centerArray.size(); ++i) {
                JSONObject jsonObject = centerArray.getJSONObject(i);
                centerList.add(jsonObject);
            }
        }
        if (rightArray != null && rightArray.size() > 0) {
            for(int i=0; i<rightArray.size(); ++i) {
                rightList.add(rightArray.getJSONObject(i));
            }
        }

        // Removing the row's children drops the old containers and any views added by the set*View
        // methods. The status-bar strip is a sibling of the row, not a child, so it stays.
        if (titleBarLayout != null) {
            titleBarLayout.removeAllViews();
        }

        // The calls run in this fixed order, and each builder reads the container ids that exist
        // at the moment it runs.
        buildViewsByKey(context, leftKey, dataObj);
        buildViewsByKey(context, StringTable.get(98952), dataObj);
        buildViewsByKey(context, StringTable.get(98953), dataObj);
    }

    /**
     * Items without a login-display field are always shown. Otherwise, when the login flag equals
     * entry 98948, items showing 98948 or 98949 are visible; in any other state, items showing
     * 98948 or 98950 are visible. So 98948 means shown in both states: with the flag not 98948 and
     * a display value of 98949, the item is hidden.
     */
    private boolean isVisibleForLogin(JSONObject itemObject) {
        if (itemObject.containsKey(DataParser.Child.loginDisplay)) {
            if (loginStatusFlag.equals(StringTable.get(98948))) {
                if (itemObject.getString(DataParser.Child.loginDisplay).equals(StringTable.get(98948))
                        || itemObject.getString(DataParser.Child.loginDisplay).equals(StringTable.get(98949))) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (itemObject.getString(DataParser.Child.loginDisplay).equals(StringTable.get(98948))
                        || itemObject.getString(DataParser.Child.loginDisplay).equals(StringTable.get(98950))) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return true;
        }
    }

    /**
     * The three checks are independent ifs, so a key that matches none of the entries builds
     * nothing. Each builder appends a new container to the row.
     */
    private void buildViewsByKey(Context context, String splitKey, JSONObject dataObj) {
        if (StringTable.get(98911).equals(splitKey)) {
            buildLeftViews(context, dataObj);
        }
        if (StringTable.get(98912).equals(splitKey)) {
            buildCenterViews(context, dataObj);
        }
        if (StringTable.get(98913).equals(splitKey)) {
            buildRightViews(context, dataObj);
        }
    }

    /**
     * 左侧的标题列表
     */
    private void buildLeftViews(Context context, final JSONObject dataObject) {
        // Wraps its content in width and fills the row's height, pinned to the left edge and
        // centered vertically.
        LayoutParams leftParams = new LayoutParams(wrapContent, matchParent);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Example: with two items, the right padding is `spacingSmall`; with none, the container
        // gets only its 16dp left edge padding.
        boolean needSpacing = leftList != null && leftList.size() > 0;
        leftContainer = new LinearLayout(context);
        // The generated id is what `buildCenterViews` uses for its RIGHT_OF rule.
        leftContainer.setId(generateViewId());
        leftContainer.setOrientation(LinearLayout.HORIZONTAL);
        leftContainer.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        leftContainer.setPadding(edgePadding, 0, needSpacing ? spacingSmall : 0, 0);
        titleBarLayout.addView(leftContainer, leftParams);

        // One LayoutParams instance is passed to the plain children below. Children keep that
        // reference, so an item that needs its own margin or width gets params of its own.
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(wrapContent, matchParent);
        if (leftList != null && leftList.size() > 0) {
            for (int i = 0; i < leftList.size(); i++) {
                final JSONObject item = leftList.get(i);
                final int index = i;
                // Picks the view class by the item's content type. A type that matches no branch
                // adds no view. Each branch sets visibility through the login check and forwards
                // clicks with the whole page object and the item.
                if (StringTable.get(98914).equals(item.getString(DataParser.Child.contentType))) {
                    ChildTextView textView = new ChildTextView(context, dataObject, item, index);
                    textView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                    // Clicks go through `NoDoubleClickListener`, whose `onNoDoubleClick` passes
                    // them on to the callback only when one is set.
                    textView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (clickCallBackListener != null) {
                                clickCallBackListener.onClicked(dataObject, item);
                            }
                        }
                    });
                    leftContainer.addView(textView, childParams);
                } else if (StringTable.get(98915).equals(item.getString(DataParser.Child.contentType))) {
                    // An image item becomes a `ChildImageTextView` only when `titleFlag` is
                    // non-empty and equals entry 98917. For example, an empty flag or any other
                    // flag value falls through to a plain `ChildImageView` below.
                    boolean hasFlag = true;
                    if (TextUtils.isEmpty(item.getString(DataParser.Child.titleFlag))) {
                        hasFlag = false;
                    } else {
                        String titleFlag = item.getString(DataParser.Child.titleFlag);
                        if (StringTable.get(98917).equals(titleFlag)) {
                            ChildImageTextView imageTextView = new ChildImageTextView(context, dataObject, item, index);
                            imageTextView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                            imageTextView.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    if (clickCallBackListener != null) {
                                        clickCallBackListener.onClicked(dataObject, item);
                                    }
                                }
                            });
                            leftContainer.addView(imageTextView, childParams);
                        } else {
                            hasFlag = false;
                        }
                    }
                    if (!hasFlag) {
                        ChildImageView imageView = new ChildImageView(context, dataObject, item, index);
                        // Sets an accessibility description from the string table, since an image
                        // has no text to read.
                        imageView.setContentDescription(StringTable.get(98916));
                        imageView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                        imageView.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                if (clickCallBackListener != null) {
                                    clickCallBackListener.onClicked(dataObject, item);
                                }
                            }
                        });
                        leftContainer.addView(imageView, childParams);
                    }
                } else if (StringTable.get(98918).equals(item.getString(DataParser.Child.contentType))) {
                    // message
                    LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(wrapContent, matchParent);
                    messageParams.leftMargin = spacingMedium;
                    // The leftMargin of spacingMedium set just above goes onto this item's own
                    // params. A missing or empty badge is replaced by a table string before
                    // the content description is built.
                    ChildMessageView messageView = new ChildMessageView(context, dataObject, item, index);
                    messageView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                    String badge = TextUtils.isEmpty(item.getString(DataParser.Child.badge)) ? StringTable.get(98919)
                            : item.getString(DataParser.Child.badge);
                    messageView.setContentDescription(StringTable.get(98920)
                            + (TextUtils.isEmpty(badge) ? StringTable.get(98919) : StringTable.get(98921) + badge)
                            + StringTable.get(98922));
                    // The badge badge view gets the raw badge field, not the substituted value
                    // used for the description above.
                    messageView.setTipsNo(item.getString(DataParser.Child.badge));
                    messageView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (clickCallBackListener != null) {
                                clickCallBackListener.onClicked(dataObject, item);
                            }
                        }
                    });
                    leftContainer.addView(messageView, messageParams);
                } else if (StringTable.get(98923).equals(item.getString(DataParser.Child.contentType))) {
                    ChildLocationView locationView = new ChildLocationView(context, dataObject, item, index);
                    locationView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                    locationView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (clickCallBackListener != null) {
                                clickCallBackListener.onClicked(dataObject, item);
                            }
                        }
                    });
                    leftContainer.addView(locationView, childParams);
                } else if (StringTable.get(98924).equals(item.getString(DataParser.Child.contentType))) {
                    // Icon lists report which entry was tapped. Their position and item go to
                    // `onItemClicked` instead of `onClicked`.
                    ChildIconListView iconListView = new ChildIconListView(activity, dataObject, item, index);
                    iconListView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                    iconListView.setOnItemClickListener(new ChildIconListView.OnItemClickListener() {
                        @Override
                        public void OnItemClick(int pos, JSONObject item) {
                            clickCallBackListener.onItemClicked(pos, item);
                        }
                    });
                    leftContainer.addView(iconListView, childParams);
                } else if (StringTable.get(98925).equals(item.getString(DataParser.Child.contentType))) {
                    // The avatar is built from the page data and item only, without the position
                    // index the other views get.
                    ChildUserAvatorView avatorView = new ChildUserAvatorView(context, dataObject, item);
                    avatorView.setContentDescription(StringTable.get(98926));
                    avatorView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                    avatorView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (clickCallBackListener != null) {
                                clickCallBackListener.onClicked(dataObject, item);
                            }
                        }
                    });
                    leftContainer.addView(avatorView, childParams);
                } else if (StringTable.get(98927).equals(item.getString(DataParser.Child.contentType))) {
                    // Composite text and care-text views are also built without an index and
                    // forward plain clicks.
                    ChildCompositeTextView compositeTextView = new ChildCompositeTextView(context, dataObject, item);
                    compositeTextView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                    compositeTextView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (clickCallBackListener != null) {
                                clickCallBackListener.onClicked(dataObject,item);
                            }
                        }
                    });
                    leftContainer.addView(compositeTextView, childParams);
                } else if (StringTable.get(98928).equals(item.getString(DataParser.Child.contentType))) {
                    ChildCompositeCareTextView careTextView = new ChildCompositeCareTextView(context, dataObject, item);
                    careTextView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                    careTextView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (clickCallBackListener != null) {
                                clickCallBackListener.onClicked(dataObject,item);
                            }
                        }
                    });
                    leftContainer.addView(careTextView, childParams);
                } else if (StringTable.get(98929).equals(item.getString(DataParser.Child.contentType))) {
                    // The logo image uses the same description entry as the plain left image.
                    ChildLogoImageView logoImageView = new ChildLogoImageView(context, dataObject, item, index);
                    logoImageView.setContentDescription(StringTable.get(98916));
                    logoImageView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                    logoImageView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (clickCallBackListener != null) {
                                clickCallBackListener.onClicked(dataObject, item);
                            }
                        }
                    });
                    leftContainer.addView(logoImageView, childParams);
                }
            }
        }
    }

    /**
     * Fills the row in both directions. RIGHT_OF and LEFT_OF are added only for containers that
     * already exist, so its span depends on which side builders ran before it.
     */
    private void buildCenterViews(final Context context, final JSONObject dataObject) {
        LayoutParams centerParams = new LayoutParams(matchParent, matchParent);
        if (leftContainer != null) {
            centerParams.addRule(RelativeLayout.RIGHT_OF, leftContainer.getId());
        }
        if (rightContainer != null) {
            centerParams.addRule(RelativeLayout.LEFT_OF, rightContainer.getId());
        }
        // Center children are added visible, with no login check.
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL);

        centerContainer = new LinearLayout(context);
        centerContainer.setId(generateViewId());
        centerContainer.setOrientation(LinearLayout.HORIZONTAL);
        centerContainer.setGravity(Gravity.CENTER);
        centerContainer.setPadding(0, 0, 0, 0);
        titleBarLayout.addView(centerContainer, centerParams);

        // This instance is shared by the children below, except the notice, which gets its own
        // full-width params.
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(wrapContent, matchParent);
        if (centerList != null && centerList.size() > 0) {
            for (int i = 0; i < centerList.size(); i++) {
                final JSONObject item = centerList.get(i);
                final int index = i;
                // The center side recognizes its own set of content-type entries, separate from
                // the left and right ones.
                if (StringTable.get(98901).equals(item.getString(DataParser.Child.contentType))) {
                    ChildTextView textView = new ChildTextView(context, dataObject, item, index);
                    textView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (clickCallBackListener != null) {
                                clickCallBackListener.onClicked(dataObject,item);
                            }
                        }
                    });
                    centerContainer.addView(textView, childParams);
                } else if (StringTable.get(98902).equals(item.getString(DataParser.Child.contentType))) {
                    boolean hasFlag = true;
                    if (TextUtils.isEmpty(item.getString(DataParser.Child.titleFlag))) {
                        hasFlag = false;
                    } else {
                        String titleFlag = item.getString(DataParser.Child.titleFlag);

                        // Same fallback as on the left: only a non-empty `titleFlag` equal to
                        // entry 98903 gives an image-text view.
                        if (StringTable.get(98903).equals(titleFlag)) {
                            ChildImageTextView imageTextView = new ChildImageTextView(context, dataObject, item, index);

                            imageTextView.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    if (clickCallBackListener != null) {
                                        clickCallBackListener.onClicked(dataObject,item);
                                    }
                                }
                            });
                            centerContainer.addView(imageTextView, childParams);
                        } else {
                            hasFlag = false;
                        }
                    }

                    if (!hasFlag) {
                        ChildImageView imageView = new ChildImageView(context, dataObject, item, index);
                        imageView.setContentDescription(StringTable.get(98904));
                        imageView.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                if (clickCallBackListener != null) {
                                    clickCallBackListener.onClicked(dataObject,item);
                                }
                            }
                        });
                        centerContainer.addView(imageView, childParams);
                    }
                } else if (StringTable.get(98905).equals(item.getString(DataParser.Child.contentType))) {
                    ChildLocationView locationView = new ChildLocationView(context, dataObject, item, index);
                    locationView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (clickCallBackListener != null) {
                                clickCallBackListener.onClicked(dataObject,item);
                            }
                        }
                    });
                    centerContainer.addView(locationView, childParams);
                } else if (StringTable.get(98906).equals(item.getString(DataParser.Child.contentType))) {
                    ChildIconListView iconListView = new ChildIconListView(activity, dataObject, item, index);
                    iconListView.setOnItemClickListener(new ChildIconListView.OnItemClickListener() {
                        @Override
                        public void OnItemClick(int pos, JSONObject item) {
                            clickCallBackListener.onItemClicked(pos, item);
                        }
                    });
                    centerContainer.addView(iconListView, childParams);
                } else if (StringTable.get(98907).equals(item.getString(DataParser.Child.contentType))) {
                    // The search view gets the item's leftInfo and rightInfo sub-objects; fastjson
                    // returns null for a missing key.
                    JSONObject leftInfo = item.getJSONObject(DataParser.Child.leftInfo);
                    JSONObject rightInfo = item.getJSONObject(DataParser.Child.rightInfo);
                    ChildSearchView searchView = new ChildSearchView(context, item, leftInfo, rightInfo, index);
                    // Searches report a string value and a JSON object from the search view. Both
                    // go to `onClickSearch` with the page data, not with the item.
                    searchView.setOnClickSearchListener(new ChildSearchView.OnClickSearchListener() {
                        @Override
                        public void clickView(String value, JSONObject view) {
                            if (clickCallBackListener != null) {
                                clickCallBackListener.onClickSearch(dataObject,view, value);
                            }
                        }
                    });
                    centerContainer.addView(searchView, childParams);
                } else if (StringTable.get(98908).equals(item.getString(DataParser.Child.contentType))) {
                    // The cached state is read again on each build, so a change in the cache takes
                    // effect at the next `loadViewByData`.
                    String noticeState = AppCache.getInstance().getCache(StringTable.get(98909), false);
                    // 缓存值匹配时不显示顶部提示
                    if (!StringTable.get(98910).equals(noticeState)) {
                        TopNoticeView topNoticeView = new TopNoticeView(context, item);
                        // The notice uses its own full-width params, so the other center
                        // children keep their width.
                        LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(matchParent, matchParent);
                        centerContainer.addView(topNoticeView, noticeParams);
                    }
                }
            }
        }
    }

    private void buildRightViews(Context context, final JSONObject dataObject) {
        // Pinned to the right edge with 16dp padding on its right side only.
        LayoutParams rightParams = new LayoutParams(wrapContent, matchParent);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);

        rightContainer = new LinearLayout(context);
        rightContainer.setId(generateViewId());
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        rightContainer.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        rightContainer.setPadding(0, 0, edgePadding, 0);
        titleBarLayout.addView(rightContainer, rightParams);

        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(wrapContent, matchParent);
        if (rightList != null && rightList.size() > 0) {
            for (int i = 0; i < rightList.size(); i++) {
                final JSONObject item = rightList.get(i);
                final int index = i;
                // Right items use the same login check and click forwarding as the left side, with
                // their own content-type entries.
                if (StringTable.get(98933).equals(item.getString(DataParser.Child.contentType))) {
                    ChildTextView textView = new ChildTextView(context, dataObject, item, index);
                    textView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                    textView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (clickCallBackListener != null) {
                                clickCallBackListener.onClicked(dataObject,item);
                            }
                        }
                    });
                    rightContainer.addView(textView, childParams);
                } else if (StringTable.get(98934).equals(item.getString(DataParser.Child.contentType))) {
                    boolean hasFlag = true;
                    if (TextUtils.isEmpty(item.getString(DataParser.Child.titleFlag))) {
                        hasFlag = false;
                    } else {
                        String titleFlag = item.getString(DataParser.Child.titleFlag);
                        // Only a non-empty `titleFlag` equal to entry 98937 gives an image-text
                        // view; otherwise the plain image branch runs.
                        if (StringTable.get(98937).equals(titleFlag)) {
                            ChildImageTextView imageTextView = new ChildImageTextView(context, dataObject, item, index);
                            imageTextView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                            imageTextView.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    if (clickCallBackListener != null) {
                                        clickCallBackListener.onClicked(dataObject,item);
                                    }
                                }
                            });
                            rightContainer.addView(imageTextView, childParams);
                        } else {
                            hasFlag = false;
                        }
                    }

                    if (!hasFlag) {
                        ChildImageView imageView = new ChildImageView(context, dataObject, item, index);
                        // Plain images on the right get an edgePadding left margin through
                        // their own params.
                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(wrapContent, matchParent);
                        imageParams.leftMargin = edgePadding;
                        imageView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                        // The description joins an item field, looked up under a string-table key,
                        // with a fixed suffix.
                        imageView.setContentDescription(item.getString(StringTable.get(98936)) + StringTable.get(98935));
                        imageView.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                if (clickCallBackListener != null) {
                                    clickCallBackListener.onClicked(dataObject,item);
                                }
                            }
                        });
                        rightContainer.addView(imageView, imageParams);
                    }
                } else if (StringTable.get(98938).equals(item.getString(DataParser.Child.contentType))) {
                    // message
                    ChildMessageView messageView = new ChildMessageView(context, dataObject, item, index);
                    LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(wrapContent, matchParent);
                    messageParams.leftMargin = spacingMedium;
                    messageView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                    String badge = item.getString(DataParser.Child.badge);
                    int badgeCount = 0;
                    try {
                        // A missing or non-numeric badge leaves badgeCount at 0. For example, "5"
                        // gives 5, while null or "abc" throw and are caught, giving 0. Zero selects
                        // the description without a count.
                        badgeCount = Integer.parseInt(badge);
                    } catch (Exception ignored) {
                    }
                    // A nonzero count adds entry 98940 followed by the number. A count of 0, which
                    // includes an unparseable badge, uses entry 98939 instead.
                    messageView.setContentDescription(item.getString(StringTable.get(98936))
                            + (badgeCount == 0 ? StringTable.get(98939) : StringTable.get(98940) + badgeCount) + StringTable.get(98935));
                    // As on the left, the badge view gets the unparsed badge string.
                    messageView.setTipsNo(badge);
                    messageView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (clickCallBackListener != null) {
                                clickCallBackListener.onClicked(dataObject,item);
                            }
                        }
                    });
                    rightContainer.addView(messageView, messageParams);
                } else if (StringTable.get(98941).equals(item.getString(DataParser.Child.contentType))) {
                    ChildLocationView locationView = new ChildLocationView(context, dataObject, item, index);
                    locationView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                    locationView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (clickCallBackListener != null) {
                                clickCallBackListener.onClicked(dataObject,item);
                            }
                        }
                    });
                    rightContainer.addView(locationView, childParams);
                } else if (StringTable.get(98942).equals(item.getString(DataParser.Child.contentType))) {
                    ChildIconListView iconListView = new ChildIconListView(activity, dataObject, item, index);
                    iconListView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                    iconListView.setOnItemClickListener(new ChildIconListView.OnItemClickListener() {
                        @Override
                        public void OnItemClick(int pos, JSONObject item) {
                            clickCallBackListener.onItemClicked(pos, item);
                        }
                    });
                    rightContainer.addView(iconListView, childParams);
                } else if (StringTable.get(98943).equals(item.getString(DataParser.Child.contentType))) {
                    ChildUserAvatorView avatorView = new ChildUserAvatorView(context, dataObject, item);
                    avatorView.setContentDescription(StringTable.get(98944));
                    avatorView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                    avatorView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (clickCallBackListener != null) {
                                clickCallBackListener.onClicked(dataObject, item);
                            }
                        }
                    });
                    rightContainer.addView(avatorView, childParams);
                } else if (StringTable.get(98945).equals(item.getString(DataParser.Child.contentType))) {
                    ChildCompositeTextView compositeTextView = new ChildCompositeTextView(context, dataObject, item);
                    compositeTextView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                    compositeTextView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (clickCallBackListener != null) {
                                clickCallBackListener.onClicked(dataObject, item);
                            }
                        }
                    });
                    rightContainer.addView(compositeTextView, childParams);
                } else if (StringTable.get(98946).equals(item.getString(DataParser.Child.contentType))
                        || StringTable.get(98947).equals(item.getString(DataParser.Child.contentType))) {
                    CompositeTextImageCareView compositeTextImageCareView = new CompositeTextImageCareView(context, dataObject, item);
                    compositeTextImageCareView.setVisibility(isVisibleForLogin(item) ? VISIBLE : GONE);
                    compositeTextImageCareView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (clickCallBackListener != null) {
                                clickCallBackListener.onClickSwitch(dataObject,item);
                            }
                        }
                    });
                    rightContainer.addView(compositeTextImageCareView, childParams);
                }
            }
        }
    }

    /**
     * The row takes the title color and sends its own clicks to `onClick` for double-tap
     * detection.
     */
    private void initTitleBarLayout(Context context) {
        titleBarLayout = new RelativeLayout(context);
        titleBarLayout.setId(generateViewId());
        titleBarLayout.setBackgroundColor(titleBarColor);
        titleBarLayout.setOnClickListener(this);
        // This setting affects only the row itself; its child views stay visible to accessibility
        // services.
        titleBarLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        LayoutParams titleBarRp = new LayoutParams(matchParent, titleBarHeight);
        // This is the same test as in `initStatusBarView`, so `statusBarView` is non-null whenever
        // the BELOW branch runs.
        if (fillStatusBar && StatusBarUtils.supportTransparentStatusBar()) {
            titleBarRp.addRule(RelativeLayout.BELOW, statusBarView.getId());
        } else {
            titleBarRp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        // A preference read with a string-table default. When it equals entry 98932, the row grows
        // to 70dp whatever the attribute said.
        String preferenceValue = AppPreference.getInstance().getSharePreferences(StringTable.get(98930), StringTable.get(98931));
        if (StringTable.get(98932).equals(preferenceValue)) {
            // 按偏好设置加高标题栏的高度
            titleBarHeight = DensityUtil.dp2px(context, 70);
        }
        // The height is set again here because `titleBarRp` was created before the preference
        // check. For example, at density 3, 44dp (132px) becomes 70dp (210px).
        titleBarRp.height = titleBarHeight;
        addView(titleBarLayout, titleBarRp);
    }

    /**
     * Creates the strip only when filling is on and StatusBarUtils reports support. Otherwise
     * `statusBarView` stays null, and the methods that touch it check for that.
     */
    private void initStatusBarView(Context context) {
        if (!fillStatusBar || !StatusBarUtils.supportTransparentStatusBar()) {
            return;
        }
        statusBarView = new View(context);
        statusBarView.setId(generateViewId());
        statusBarView.setBackgroundColor(statusBarColor);
        // The strip height comes from StatusBarUtils, and the strip is pinned to the top so the
        // row can sit below it.
        LayoutParams lp = new LayoutParams(matchParent, StatusBarUtils.getStatusBarHeight(context));
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(statusBarView, lp);
    }

    /**
     * Uses the context directly when it is an Activity. Otherwise it treats it as a ContextWrapper
     * and takes its base context as the Activity, unwrapping just one level.
     */
    private Window getHostWindow() {
        final Context context = getContext();
        final Activity activity = context instanceof Activity ? (Activity) context : (Activity) ((ContextWrapper) context).getBaseContext();
        return activity != null ? activity.getWindow() : null;
    }

    /**
     * Makes the status bar transparent first, then picks dark text for mode 0 and light text for
     * any other value.
     */
    private void applyStatusBarStyle() {
        final Window window = getHostWindow();
        if (window == null) {
            return;
        }
        StatusBarUtils.transparentStatusBar(window);
        if (statusBarMode == 0) {
            StatusBarUtils.setDarkMode(window);
        } else {
            StatusBarUtils.setLightMode(window);
        }
    }

    /**
     * The style is applied on every attach, so a mode set by attribute or by `setStatusBarMode`
     * before attaching takes effect here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyStatusBarStyle();
    }

    /**
     * Delegates to `View.generateViewId`, which returns an id not already generated in this
     * process, as the RelativeLayout rules need.
     */
    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * A title-row click counts as a double tap when it comes within 500 ms of the previous one,
     * and the time is stored on every row click. For example, clicks at 1000, 1400 and 1800 ms
     * fire twice. The other branches match `v` against stored views and report the codes 1 to 5.
     */
    @Override
    public void onClick(View v) {
        if (clickListener == null) {
            return;
        }
        // With no double-click listener, row clicks fall through to the comparisons below.
        if (v.equals(titleBarLayout) && doubleClickListener != null) {
            long nowTime = System.currentTimeMillis();
            if (nowTime - lastClickTime < 500) {
                doubleClickListener.onClicked(v);
            }
            lastClickTime = nowTime;
        } else if (v.equals(leftTextView)) {
            clickListener.onClicked(v, 1);
        } else if (v.equals(leftImageView)) {
            clickListener.onClicked(v, 2);
        } else if (v.equals(rightTextView)) {
            clickListener.onClicked(v, 3);
        } else if (v.equals(rightImageView)) {
            clickListener.onClicked(v, 4);
        } else if (v.equals(centerTextView)) {
            clickListener.onClicked(v, 5);
        }
    }

    public void setOnTitleBarClickCallBackListener(OnTitleBarClickCallBackListener callBackListener) {
        this.clickCallBackListener = callBackListener;
    }

    /**
     * Must be called before `loadViewByData` for icon lists to get an Activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setClickListener(OnTitleBarClickListener listener) {
        this.clickListener = listener;
    }

    public void setDoubleClickListener(OnTitleBarDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public View getCenterCustomView() {
        return centerCustomView;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public View getLeftCustomView() {
        return leftCustomView;
    }

    public ImageView getLeftImageView() {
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

    /**
     * 重置距离计数
     */
    public void resetSlideDistance() {
        // Only resets the totals; the current alpha stays until the next
        // `setBackgroundOffsetAlpha(int, boolean)` call.
        slideDistance = 0;
        upperSlideDistance = 0;
    }

    /**
     * 标题栏放到状态栏下面
     */
    public void setBELOW() {
        // Adds a rule to the row's existing params without removing earlier rules; the row moves
        // at the next layout pass.
        LayoutParams rp = (LayoutParams) titleBarLayout.getLayoutParams();
        if (fillStatusBar && StatusBarUtils.supportTransparentStatusBar()) {
            // 使用沉浸式状态栏时才能做状态栏背景颜色设置
            rp.addRule(RelativeLayout.BELOW, statusBarView.getId());
        } else {
            rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
    }

    /**
     * Sets the background color of the title bar view.
     * 
     * @param color
     *            The background color.
     */
    @Override
    public void setBackgroundColor(int color) {
        // Colors the strip and the row, not this outer layout. `setBackgroundResource` relies on
        // this to clear both before setting its own background.
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
        titleBarLayout.setBackgroundColor(color);
    }

    /**
     * 依据滑动距离设置不同的透明度
     * 
     * @param dy
     *            滑动的距离
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setBackgroundOffsetAlpha(int dy, boolean upperSlide) {
        // Does nothing without the strip. Alpha is the running total as a share of a reference
        // distance, times 255. The reference is `upperSlideAlphaDistance` in upper mode and the
        // bar's full height otherwise.
        if (titleBarLayout != null && statusBarView != null) {
            Drawable titleBarBackground = titleBarLayout.getBackground();
            Drawable statusBarBackground = statusBarView.getBackground();

            if (titleBarBackground != null && statusBarBackground != null) {
                if (upperSlide) {
                    // 上部滑动
                    upperSlideDistance += dy;
                    Log.d(StringTable.get(98954), StringTable.get(98955) + upperSlideDistance);
                    if (upperSlideDistance < upperSlideAlphaDistance) {
                        // 距离达到之前则逐渐透明
                        if (upperSlideDistance >= 0) {
                            titleBarBackground.setAlpha((int) (upperSlideDistance * 1.0f / upperSlideAlphaDistance * 255));// 计算rgb透明度
                            statusBarBackground.setAlpha((int) (upperSlideDistance * 1.0f / upperSlideAlphaDistance * 255));// 计算rgb透明度
                        } else {
                            titleBarBackground.setAlpha(0);
                            statusBarBackground.setAlpha(0);
                            upperSlideDistance = 0;
                        }
                    } else if (titleBarBackground.getAlpha() < 255) {
                        titleBarBackground.setAlpha(255);
                        statusBarBackground.setAlpha(255);
                    }
                } else {
                    // 下拉滑动
                    slideDistance += dy;
                    Log.d(StringTable.get(98954), StringTable.get(98956) + slideDistance);
                    if (slideDistance < getHeight()) {
                        if (slideDistance >= 0) {
                            titleBarBackground.setAlpha((int) (slideDistance * 1.0f / getHeight() * 255));
                            statusBarBackground.setAlpha((int) (slideDistance * 1.0f / getHeight() * 255));
                        } else {
                            titleBarBackground.setAlpha(0);
                            statusBarBackground.setAlpha(0);
                            slideDistance = 0;
                        }
                    } else if (titleBarBackground.getAlpha() < 255) {
                        titleBarBackground.setAlpha(255);
                        statusBarBackground.setAlpha(255);
                    }
                }
            }
        }
    }

    /**
     * 直接设置标题栏与状态栏背景的透明度
     *
     * @param alpha
     *            透明度
     */
    public void setBackgroundOffsetAlpha(int alpha) {
        // Sets an absolute alpha in the Drawable range 0 to 255. It doesn't touch the running
        // totals, so the next offset call recomputes from them.
        if (titleBarLayout != null) {
            Drawable background = titleBarLayout.getBackground();
            if (background != null) {
                background.setAlpha(alpha);
            }
        }
        if (statusBarView != null) {
            Drawable background = statusBarView.getBackground();
            if (background != null) {
                background.setAlpha(alpha);
            }
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Clears the strip and row colors first, so the resource set on this outer layout shows
        // through them.
        setBackgroundColor(Color.TRANSPARENT);
        super.setBackgroundResource(resId);
    }

    /**
     * Adds the view straight to the row, not to a container, and gives it an id if it has none.
     * The next `loadViewByData` removes it with the rest of the row's children.
     */
    public void setLeftView(View view) {
        if (view.getId() == View.NO_ID) {
            view.setId(generateViewId());
        }
        LayoutParams params = new LayoutParams(wrapContent, matchParent);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBarLayout.addView(view, params);
    }

    public void setCenterView(View view) {
        if (view.getId() == View.NO_ID) {
            view.setId(generateViewId());
        }
        LayoutParams params = new LayoutParams(wrapContent, matchParent);
        // CENTER_IN_PARENT already centers on both axes; the view lies over the row, with no rules
        // relative to the containers.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBarLayout.addView(view, params);
    }

    public void setRightView(View view) {
        if (view.getId() == View.NO_ID) {
            view.setId(generateViewId());
        }
        LayoutParams params = new LayoutParams(wrapContent, matchParent);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBarLayout.addView(view, params);
    }

    /**
     * 设置子控件元素透明度
     * 
     * @param splitKey
     *            区分标识
     * @param alpha
     *            透明度
     */
    public void setChildViewAlpha(String splitKey, int alpha, int splitTime) {
        // Acts only when `splitKey` is non-empty and contains one of two string-table substrings.
        // Each container's children then get the same key and alpha through their own
        // `setViewAlpha`.
        if (!TextUtils.isEmpty(splitKey)
                && (splitKey.contains(StringTable.get(98957)) || splitKey.contains(StringTable.get(98958)))) {
            if (leftContainer != null) {
                for (int i = 0; i < leftContainer.getChildCount(); i++) {
                    View view = leftContainer.getChildAt(i);
                    // In each loop the first matching instanceof wins, and a child whose class
                    // isn't listed, such as the avatar, logo or care-text views on the left, gets
                    // no alpha change.
                    if (view instanceof ChildIconListView) {
                        ((ChildIconListView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildImageTextView) {
                        ((ChildImageTextView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildImageView) {
                        ((ChildImageView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildLocationView) {
                        ((ChildLocationView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildSearchView) {
                        ((ChildSearchView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildTextView) {
                        ((ChildTextView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildCompositeTextView) {
                        ((ChildCompositeTextView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildMessageView) {
                        ((ChildMessageView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof TopNoticeView) {
                        ((TopNoticeView) view).setViewAlpha(splitKey, alpha);
                    }
                }
            }

            if (centerContainer != null) {
                for (int i = 0; i < centerContainer.getChildCount(); i++) {
                    View view = centerContainer.getChildAt(i);
                    // The center loop checks 7 types, fewer than the side loops.
                    if (view instanceof ChildIconListView) {
                        ((ChildIconListView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildImageTextView) {
                        ((ChildImageTextView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildImageView) {
                        ((ChildImageView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildLocationView) {
                        ((ChildLocationView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildSearchView) {
                        ((ChildSearchView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildTextView) {
                        ((ChildTextView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof TopNoticeView) {
                        ((TopNoticeView) view).setViewAlpha(splitKey, alpha);
                    }
                }
            }

            if (rightContainer != null) {
                for (int i = 0; i < rightContainer.getChildCount(); i++) {
                    View view = rightContainer.getChildAt(i);
                    // The right loop checks 10 types, including `CompositeTextImageCareView`.
                    if (view instanceof ChildIconListView) {
                        ((ChildIconListView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildImageTextView) {
                        ((ChildImageTextView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildImageView) {
                        ((ChildImageView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildLocationView) {
                        ((ChildLocationView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildSearchView) {
                        ((ChildSearchView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildTextView) {
                        ((ChildTextView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildCompositeTextView) {
                        ((ChildCompositeTextView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof ChildMessageView) {
                        ((ChildMessageView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof CompositeTextImageCareView) {
                        ((CompositeTextImageCareView) view).setViewAlpha(splitKey, alpha);
                    } else if (view instanceof TopNoticeView) {
                        ((TopNoticeView) view).setViewAlpha(splitKey, alpha);
                    }
                }
            }
        }
    }

    /**
     * Updates only the first message view in the right container, then stops; message views on the
     * left are not touched.
     */
    public void setRightMessageRemind(boolean showRemind) {
        if (rightContainer != null) {
            for (int i = 0; i < rightContainer.getChildCount(); i++) {
                View view = rightContainer.getChildAt(i);
                if (view instanceof ChildMessageView) {
                    // The badge string comes from one of two string-table entries, chosen by
                    // `showRemind`.
                    if (showRemind) {
                        ((ChildMessageView) view).setTipsNo(StringTable.get(98959));
                    } else {
                        ((ChildMessageView) view).setTipsNo(StringTable.get(98960));
                    }
                    break;
                }
            }
        }
    }

    /**
     * 设置地理位置的文本标签
     * 
     * @param locationName
     *            城市名称
     *
     */
    public void setLocationViewCityName(String locationName) {
        // A null or empty name changes nothing. Otherwise the first location view in each of the
        // three containers gets the name.
        if (TextUtils.isEmpty(locationName)) {
            return;
        }
        if (leftContainer != null) {
            for (int i = 0; i < leftContainer.getChildCount(); i++) {
                View view = leftContainer.getChildAt(i);
                if (view instanceof ChildLocationView) {
                    ((ChildLocationView) view).setCityName(locationName);
                    break;
                }
            }
        }
        if (centerContainer != null) {
            for (int i = 0; i < centerContainer.getChildCount(); i++) {
                View view = centerContainer.getChildAt(i);
                if (view instanceof ChildLocationView) {
                    ((ChildLocationView) view).setCityName(locationName);
                    break;
                }
            }
        }

        if (rightContainer != null) {
            for (int i = 0; i < rightContainer.getChildCount(); i++) {
                View view = rightContainer.getChildAt(i);
                if (view instanceof ChildLocationView) {
                    ((ChildLocationView) view).setCityName(locationName);
                    break;
                }
            }
        }
    }

    /**
     * Sets the color of the status bar.
     * 
     * @param color
     *            The color.
     */
    public void setStatusBarColor(int color) {
        // Changes only the strip, and does nothing when there is no strip; the row keeps its
        // color.
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * 状态栏模式
     * 
     * @param mode
     *            0黑字模式，1白字模式
     */
    public void setStatusBarMode(int mode) {
        // Without a host window the method returns before `statusBarMode` is stored; with one, the
        // stored mode then matches the style just applied.
        final Window window = getHostWindow();
        if (window == null) {
            return;
        }
        StatusBarUtils.transparentStatusBar(window);
        statusBarMode = mode;
        if (mode == 0) {
            // 黑字
            StatusBarUtils.setDarkMode(window);
        } else {
            // 白字
            StatusBarUtils.setLightMode(window);
        }
    }

    /**
     * 设置状态栏可见性
     * 
     * @param visible
     *            可见性
     */
    public void setStatusBarVisible(boolean visible) {
        if (statusBarView != null) {
            // GONE rather than INVISIBLE, so the strip takes no space while hidden.
            statusBarView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 设置上部滑动的距离，设置到多少时的标题，背景透明度达到最大
     *
     * @param alphaDistance
     *            上下滑动的距离
     */
    public void setUpperSlideAlphaDistance(int alphaDistance) {
        // Resetting the total makes the next upper-branch fade start again from zero under the new
        // threshold.
        upperSlideAlphaDistance = alphaDistance;
        upperSlideDistance = 0;
    }

    /**
     * toggle the status bar mode.
     */
    public void toggleStatusBarMode() {
        final Window window = getHostWindow();
        if (window == null) {
            return;
        }
        StatusBarUtils.transparentStatusBar(window);
        // Any nonzero mode counts as light, so toggling from mode 2 gives 0 (dark), and from 0 it
        // gives 1 (light).
        if (statusBarMode == 0) {
            statusBarMode = 1;
            StatusBarUtils.setLightMode(window);
        } else {
            statusBarMode = 0;
            StatusBarUtils.setDarkMode(window);
        }
    }
}
