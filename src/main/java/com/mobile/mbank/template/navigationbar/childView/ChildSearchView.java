/*
 * Builds the search box of the navigation bar: a left search icon, a title text and a right icon,
 * styled from a parent object plus left and right info objects. initView resolves URLs, title and
 * colors into fields and shows or hides the right icon from a flag. It also wires three click
 * handlers that report through the OnClickSearchListener, then applies the resting style.
 * setViewAlpha later switches icons, title color and background between the resting and scrolled
 * sets. The listener may be set after construction, because each handler reads the field at click
 * time.
 */
package com.mobile.mbank.template.navigationbar.childView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.utils.ColorUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.navigationbar.DataParser;

import app.scanner.StringTable;

/**
 * 首页view-搜索模块
 */

public class ChildSearchView extends LinearLayout {
    /**
     * Each constructor fills these three from its own StringTable entries.
     */
    private final String defaultValue;
    private final String textValue;
    private final String textValue2;
    private final Context context;
    private int index;
    private ImageView searchIcon, voiceIcon;
    private TextView searchText;
    private String imageUrl;
    private String imageUrl2;
    private String title;
    /**
     * Null until setOnClickSearchListener is called; clicks before that reach no one.
     */
    private OnClickSearchListener listener;
    private String rightImageUrl;
    private String rightImageUrl2;
    private String titleColor;
    /**
     * Its background must be a GradientDrawable, since initView and setViewAlpha cast it before
     * recoloring.
     */
    private RelativeLayout rootLayout;
    private String backgroundFlag;
    private RelativeLayout contentLayout;
    private String titleColor2;
    private String backgroundColor;
    private String backgroundColor2;

    /**
     * Constructors without JSON pass empty objects rather than null, so every getString in
     * initView returns null and the fallbacks apply.
     */
    public ChildSearchView(Context context) {
        super(context);
        defaultValue = StringTable.get(90504);
        textValue = StringTable.get(90505);
        textValue2 = StringTable.get(90506);
        this.context = context;
        initView(context, new JSONObject(), new JSONObject(), new JSONObject());
    }

    public ChildSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultValue = StringTable.get(90507);
        textValue = StringTable.get(90508);
        textValue2 = StringTable.get(90509);
        this.context = context;
        initView(context, new JSONObject(), new JSONObject(), new JSONObject());
    }

    public ChildSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultValue = StringTable.get(90510);
        textValue = StringTable.get(90511);
        textValue2 = StringTable.get(90512);
        this.context = context;
        initView(context, new JSONObject(), new JSONObject(), new JSONObject());
    }

    /**
     * Only this constructor passes the caller's JSON objects; the others pass empty ones. leftInfo
     * and rightInfo are captured by the click listeners and handed back to the caller unchanged.
     */
    public ChildSearchView(Context context, JSONObject parentData, JSONObject leftInfo,
                           JSONObject rightInfo, int index) {
        super(context);
        defaultValue = StringTable.get(90513);
        textValue = StringTable.get(90514);
        textValue2 = StringTable.get(90515);
        this.context = context;
        this.index = index;
        // initView calls getString on all three objects with no null check, so this constructor
        // needs non-null parentData, leftInfo and rightInfo.
        initView(context, parentData, leftInfo, rightInfo);
    }

    private void initView(Context context, JSONObject parentData, JSONObject leftInfo, JSONObject rightInfo) {
        if (context == null) {
            return;
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_custom_child_search, this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_search_bg);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_search_bg_content);
        //将最外层的布局设置成不需要无障碍辅助功能
        rootLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        searchIcon = (ImageView) findViewById(R.id.im_search);
        searchText = (TextView) findViewById(R.id.tv_search);
        voiceIcon = (ImageView) findViewById(R.id.iv_voice);

        // 后台没有传imageUrl，title时使用默认值
        imageUrl = TextUtils.isEmpty(leftInfo.getString(DataParser.LeftInfo.imageUrl)) ? StringTable.get(90516) : leftInfo.getString(DataParser.LeftInfo.imageUrl);
        imageUrl2 = TextUtils.isEmpty(leftInfo.getString(DataParser.LeftInfo.imageUrl2)) ? StringTable.get(90516) : leftInfo.getString(DataParser.LeftInfo.imageUrl2);
        // The title falls back to the same StringTable entry as the two image URLs.
        title = TextUtils.isEmpty(leftInfo.getString(DataParser.LeftInfo.title)) ? StringTable.get(90516) : leftInfo.getString(DataParser.LeftInfo.title);

        // The flag is read from parentData using the Child key set, not the LeftInfo keys.
        backgroundFlag = TextUtils.isEmpty(parentData.getString(DataParser.Child.backgroundFlag)) ? StringTable.get(90516) : parentData.getString(DataParser.Child.backgroundFlag);

        // Kept only if it is non-empty, starts with the prefix entry, and is 7 or 9 characters
        // long, the two hex lengths Color.parseColor accepts. Otherwise it stays null and the
        // styling that uses it is skipped.
        if (!TextUtils.isEmpty(leftInfo.getString(DataParser.LeftInfo.titleColor)) && leftInfo.getString(DataParser.LeftInfo.titleColor).startsWith(StringTable.get(90517)) && (leftInfo.getString(DataParser.LeftInfo.titleColor).length() == 7 || leftInfo.getString(DataParser.LeftInfo.titleColor).length() == 9)) {
            titleColor = leftInfo.getString(DataParser.LeftInfo.titleColor);
        }
        if (!TextUtils.isEmpty(leftInfo.getString(DataParser.LeftInfo.titleColor2)) && leftInfo.getString(DataParser.LeftInfo.titleColor2).startsWith(StringTable.get(90517)) && (leftInfo.getString(DataParser.LeftInfo.titleColor2).length() == 7 || leftInfo.getString(DataParser.LeftInfo.titleColor2).length() == 9)) {
            titleColor2 = leftInfo.getString(DataParser.LeftInfo.titleColor2);
        }


        // Both background colors come from parentData and are checked the same way as the title
        // colors.
        if (!TextUtils.isEmpty(parentData.getString(DataParser.Child.backgroundColor)) && parentData.getString(DataParser.Child.backgroundColor).startsWith(StringTable.get(90517)) && (parentData.getString(DataParser.Child.backgroundColor).length() == 7 || parentData.getString(DataParser.Child.backgroundColor).length() == 9)) {
            backgroundColor = parentData.getString(DataParser.Child.backgroundColor);
        }

        if (!TextUtils.isEmpty(parentData.getString(DataParser.Child.backgroundColor2)) && parentData.getString(DataParser.Child.backgroundColor2).startsWith(StringTable.get(90517)) && (parentData.getString(DataParser.Child.backgroundColor2).length() == 7 || parentData.getString(DataParser.Child.backgroundColor2).length() == 9)) {
            backgroundColor2 = parentData.getString(DataParser.Child.backgroundColor2);
        }
        // The right icon is hidden only when rightFlag equals this entry. INVISIBLE keeps its
        // space in the layout, so the title does not shift. A missing flag or any other value
        // shows it.
        if (TextUtils.isEmpty(parentData.getString(DataParser.Child.rightFlag)) || !StringTable.get(90518).equals(parentData.getString(DataParser.Child.rightFlag))) {
            voiceIcon.setVisibility(VISIBLE);
        } else {
            voiceIcon.setVisibility(INVISIBLE);
        }

        rightImageUrl = TextUtils.isEmpty(rightInfo.getString(DataParser.RightInfo.imageUrl)) ? StringTable.get(90516) : rightInfo.getString(DataParser.RightInfo.imageUrl);
        rightImageUrl2 = TextUtils.isEmpty(rightInfo.getString(DataParser.RightInfo.imageUrl2)) ? StringTable.get(90516) : rightInfo.getString(DataParser.RightInfo.imageUrl2);


        // Each handler checks the listener when the click happens and reports a fixed tag plus the
        // info object it captured.
        searchIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.clickView(StringTable.get(108781), leftInfo);
                }
            }
        });
        searchIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        rootLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    // The whole box reports the same leftInfo as the search icon, but with its own
                    // tag, so the listener can tell the two apart.
                    listener.clickView(StringTable.get(108751), leftInfo);
                }
            }
        });
        voiceIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    // Only the right icon reports rightInfo.
                    listener.clickView(StringTable.get(108449), rightInfo);
                }
            }
        });


        searchIcon.setScaleType(ScaleType.CENTER_CROP);
        ImageUtil.loadImage(searchIcon, StringTable.get(90516), imageUrl);
        searchText.setText(title);
        // With the root, the icon and the text excluded from accessibility, the description on
        // contentLayout is the one announced for the box.
        searchText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        //无障碍模式下朗读contentLayout的内容描述
        contentLayout.setContentDescription(title + StringTable.get(90519));

        if (!TextUtils.isEmpty(titleColor)) {
            searchText.setTextColor(Color.parseColor(titleColor));
        }
        // A matching flag wins and paints a fixed StringTable color at full strength, ignoring
        // backgroundColor. Otherwise a valid backgroundColor is applied through getColorWithAlpha
        // with factor 0.2f. mutate() keeps the change out of other views sharing the drawable.
        if (!TextUtils.isEmpty(backgroundFlag) && StringTable.get(90518).equals(backgroundFlag)) {
            GradientDrawable myGrad = (GradientDrawable) rootLayout.getBackground().mutate();
            myGrad.setColor(Color.parseColor(StringTable.get(90520)));
            rootLayout.setBackground(myGrad);
        } else if (!TextUtils.isEmpty(backgroundColor)) {
            GradientDrawable myGrad = (GradientDrawable) rootLayout.getBackground().mutate();
            myGrad.setColor(ColorUtil.getColorWithAlpha(0.2f, Color.parseColor(backgroundColor)));
            rootLayout.setBackground(myGrad);
        }


        voiceIcon.setScaleType(ScaleType.CENTER_CROP);
        ImageUtil.loadImage(voiceIcon, StringTable.get(90516), rightImageUrl);

    }


    /**
     * A type equal to this entry applies the scrolled set: both icons switch to their second URLs
     * with alpha scrollY (0 to 255), plus titleColor2 and the second background. Any other type
     * reloads the resting URLs at alpha 255. The title text itself never changes; if the needed
     * title color is null, the text keeps its current color.
     */
    public void setViewAlpha(String type, int scrollY) {

        if (!TextUtils.isEmpty(type) && StringTable.get(90524).equals(type)) {
            //有滑动效果,透明度改变
            ImageUtil.loadImage(searchIcon, StringTable.get(90523), imageUrl2);
            searchIcon.setImageAlpha(scrollY);
            //设置title的颜色变化
            if (!TextUtils.isEmpty(titleColor2)) {
                searchText.setTextColor(Color.parseColor(titleColor2));
            }
            // Here the flag is compared with a different StringTable entry than in initView. When
            // it matches, a fixed color is used and backgroundColor2 is ignored.
            if (!TextUtils.isEmpty(backgroundFlag) && StringTable.get(90522).equals(backgroundFlag)) {
                GradientDrawable myGrad = (GradientDrawable) rootLayout.getBackground().mutate();
                myGrad.setColor(Color.parseColor(StringTable.get(90521)));
                rootLayout.setBackground(myGrad);
            } else if (!TextUtils.isEmpty(backgroundColor2)) {
                GradientDrawable myGrad = (GradientDrawable) rootLayout.getBackground().mutate();
                myGrad.setColor(ColorUtil.getColorWithAlpha(0.2f, Color.parseColor(backgroundColor2)));
                rootLayout.setBackground(myGrad);
            }
            ImageUtil.loadImage(voiceIcon, StringTable.get(90523), rightImageUrl2);
            voiceIcon.setImageAlpha(scrollY);

        } else {//还原成最初始的样子
            ImageUtil.loadImage(searchIcon, StringTable.get(90523), imageUrl);
            searchIcon.setImageAlpha(255);

            if (!TextUtils.isEmpty(titleColor)) {
                searchText.setTextColor(Color.parseColor(titleColor));
            }
            if (!TextUtils.isEmpty(backgroundFlag) && StringTable.get(90522).equals(backgroundFlag)) {
                GradientDrawable myGrad = (GradientDrawable) rootLayout.getBackground().mutate();
                myGrad.setColor(Color.parseColor(StringTable.get(90521)));
                rootLayout.setBackground(myGrad);
            } else if (!TextUtils.isEmpty(backgroundColor)) {
                GradientDrawable myGrad = (GradientDrawable) rootLayout.getBackground().mutate();
                myGrad.setColor(ColorUtil.getColorWithAlpha(0.2f, Color.parseColor(backgroundColor)));
                rootLayout.setBackground(myGrad);
            }

            ImageUtil.loadImage(voiceIcon, StringTable.get(90523), rightImageUrl);
            voiceIcon.setImageAlpha(255);
        }
    }

    /**
     * Replaces any earlier listener; passing null makes later clicks do nothing.
     */
    public void setOnClickSearchListener(OnClickSearchListener listener) {
        this.listener = listener;

    }

    /**
     * One callback serves all three clickable parts: the tag tells them apart, and info is
     * leftInfo for the icon and the box, rightInfo for the right icon.
     */
    public interface OnClickSearchListener {
        /**
         * 点击搜索模块中的某个部分（搜索图标、最外侧布局、右侧图标）
         *
         * @param tag  被点击部分的标识
         * @param info 被点击部分对应的数据
         */
        void clickView(String tag, JSONObject info);
    }
}
