/*
 * Builds a horizontal navigation-bar item that shows a city icon next to a city name, styled from
 * a child JSON object. initView reads the resting and scrolled image URLs, two sets of title and
 * background colors, a position type and a background flag into fields. It then arranges the icon
 * and text, applies the resting style, and fills the name from AppCache. Later calls reuse those
 * fields: setViewAlpha switches between the first and second style sets as the page scrolls,
 * setCityName overwrites the text, and an event-bus subscriber method re-reads a cached city name.
 */
package com.mobile.mbank.template.navigationbar.childView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.ColorUtil;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.navigationbar.DataParser;

import app.scanner.StringTable;

import org.simple.eventbus.Subscriber;

/**
 * 首页view--定位模块
 */

public class ChildLocationView extends LinearLayout {

    /**
     * Root of the inflated layout. Its background must be a GradientDrawable, because every
     * recoloring step casts it to one.
     */
    private RelativeLayout rootLayout;
    private final Context context;
    private int index;
    private ImageView cityImage;
    private TextView cityText;
    /**
     * Each of the four color fields holds a value only if it passed the format check in initView.
     * Otherwise it stays null, and the styling step that uses it is skipped.
     */
    private String titleColor;
    private String backgroundColor;
    private String backgroundColor2;
    /**
     * Chooses the arrangement in initView: either the text first with the icon to its right, or
     * the icon first with the text to its right.
     */
    private String positionType;
    /**
     * imageUrl is the resting icon and imageUrl2 the scrolled one; setViewAlpha swaps between
     * them.
     */
    private String imageUrl;
    private String imageUrl2;
    private String titleColor2;
    private String backgroundFlag;

    /**
     * Constructors without JSON pass null data, which initView replaces with an empty object, so
     * only the fallback values apply.
     */
    public ChildLocationView(Context context) {
        super(context);
        this.context = context;
        initView(context, null, null);
    }

    public ChildLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, null, null);
    }

    public ChildLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, null, null);
    }

    public ChildLocationView(Context context, JSONObject parentData, JSONObject childData, int j) {
        super(context);
        this.context = context;
        this.index = j;
        initView(context, parentData, childData);

    }

    private void initView(Context context, JSONObject parentData, JSONObject childData) {
        // With a null context nothing is inflated and the view fields stay null; only setCityName
        // and the subscriber check cityText before using it.
        if (context == null) {
            return;
        }
        // An empty object makes every getString below return null instead of throwing, so each
        // field takes its fallback or stays null.
        if (childData == null) {
            childData = new JSONObject();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this as the parent attaches the layout's children to this LinearLayout,
        // which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_child_location, this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

        cityText = (TextView) findViewById(R.id.tv_city);
        cityImage = (ImageView) findViewById(R.id.im_city);

        // 后台没有传imageUrl时使用默认值
        imageUrl = TextUtils.isEmpty(childData.getString(DataParser.Child.imageUrl)) ? StringTable.get(84004) : childData.getString(DataParser.Child.imageUrl);
        imageUrl2 = TextUtils.isEmpty(childData.getString(DataParser.Child.imageUrl2)) ? StringTable.get(84004) : childData.getString(DataParser.Child.imageUrl2);

        // A color is accepted only if it is non-empty, starts with the StringTable prefix, and is
        // 7 or 9 characters long, the lengths of the two hex forms Color.parseColor accepts. This
        // keeps malformed strings away from parseColor, which throws on them.
        if (!TextUtils.isEmpty(childData.getString(DataParser.Child.titleColor)) && childData.getString(DataParser.Child.titleColor).startsWith(StringTable.get(84005)) && (childData.getString(DataParser.Child.titleColor).length() == 7 || childData.getString(DataParser.Child.titleColor).length() == 9)) {
            titleColor = childData.getString(DataParser.Child.titleColor);
        }

        if (!TextUtils.isEmpty(childData.getString(DataParser.Child.titleColor2)) && childData.getString(DataParser.Child.titleColor2).startsWith(StringTable.get(84005)) && (childData.getString(DataParser.Child.titleColor2).length() == 7 || childData.getString(DataParser.Child.titleColor2).length() == 9)) {
            titleColor2 = childData.getString(DataParser.Child.titleColor2);
        }
        // A missing backgroundFlag or positionType falls back to the same StringTable entry.
        backgroundFlag = TextUtils.isEmpty(childData.getString(DataParser.Child.backgroundFlag)) ? StringTable.get(84006) : childData.getString(DataParser.Child.backgroundFlag);
        positionType = TextUtils.isEmpty(childData.getString(DataParser.Child.positionType)) ? StringTable.get(84006) : childData.getString(DataParser.Child.positionType);
        if (!TextUtils.isEmpty(childData.getString(DataParser.Child.backgroundColor)) && childData.getString(DataParser.Child.backgroundColor).startsWith(StringTable.get(84005)) && (childData.getString(DataParser.Child.backgroundColor).length() == 7 || childData.getString(DataParser.Child.backgroundColor).length() == 9)) {
            backgroundColor = childData.getString(DataParser.Child.backgroundColor);
        }

        if (!TextUtils.isEmpty(childData.getString(DataParser.Child.backgroundColor2)) && childData.getString(DataParser.Child.backgroundColor2).startsWith(StringTable.get(84005)) && (childData.getString(DataParser.Child.backgroundColor2).length() == 7 || childData.getString(DataParser.Child.backgroundColor2).length() == 9)) {
            backgroundColor2 = childData.getString(DataParser.Child.backgroundColor2);
        }
        // Before adding RIGHT_OF to one view, its RIGHT_OF rule is removed from the other view.
        // Otherwise the two views could each be placed right of the other, a circular dependency
        // RelativeLayout rejects.
        if (StringTable.get(84007).equals(positionType)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cityText.getLayoutParams();
            params.removeRule(RelativeLayout.RIGHT_OF);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cityImage.getLayoutParams();
            // dp2px converts the 4 dp gap to pixels for the current screen density.
            layoutParams.setMargins(DensityUtil.dp2px(this.context, 4), 0, 0, 0);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, cityText.getId());
            cityImage.setLayoutParams(layoutParams);

        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cityImage.getLayoutParams();
            params.removeRule(RelativeLayout.RIGHT_OF);
            // The icon size is edited on its own params object without calling setLayoutParams.
            // The new 15×18 dp size is picked up by the layout pass that the text's
            // setLayoutParams call below requests.
            params.width = DensityUtil.dp2px(this.context, 15f);
            params.height = DensityUtil.dp2px(this.context, 18f);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cityText.getLayoutParams();
            layoutParams.setMargins(DensityUtil.dp2px(this.context, 4), 0, 0, 0);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, cityImage.getId());
            cityText.setLayoutParams(layoutParams);
        }
        cityImage.setScaleType(ScaleType.CENTER_CROP);
        ImageUtil.loadImage(cityImage, StringTable.get(84004), imageUrl);
        // The background is recolored only when a valid backgroundColor exists and the flag
        // matches. mutate() gives this view its own drawable state, so other views sharing the
        // same background resource keep their color.
        if (!TextUtils.isEmpty(backgroundColor) && StringTable.get(84007).equals(backgroundFlag)) {
            GradientDrawable myGrad = (GradientDrawable) rootLayout.getBackground().mutate();
            myGrad.setColor(ColorUtil.getColorWithAlpha(0.0f, Color.parseColor(backgroundColor)));
            rootLayout.setBackground(myGrad);
        }

        if (!TextUtils.isEmpty(titleColor)) {
            cityText.setTextColor(Color.parseColor(titleColor));
        }
        // The city name comes from AppCache under a fixed key. If it ends with the suffix entry,
        // substring drops exactly one trailing character for display; for example, a 3-character
        // cached name shows 2 characters. In both branches the spoken description ends with the
        // suffix.
        String cityName = AppCache.getInstance().getCache(StringTable.get(84008), false);
        if (!TextUtils.isEmpty(cityName) && cityText != null) {
            if (cityName.endsWith(StringTable.get(84009))) {
                cityText.setText(cityName.substring(0, cityName.length() - 1));
                cityText.setContentDescription(StringTable.get(84010) + cityName);
            } else {
                cityText.setText(cityName);
                cityText.setContentDescription(StringTable.get(84010) + cityName + StringTable.get(84009));
            }
        }
    }


    /**
     * Called by the event bus for this tag. The string argument is ignored; the name is re-read
     * from AppCache under another key, and one trailing character is stripped when it ends with
     * the suffix entry. Unlike initView, it leaves the content description unchanged.
     */
    @Subscriber(tag = "GET_CITY_FROM_INDEXACTIVITY_TEMPLATE")
    private void getLocationPremission(String s) {
        String cityName = AppCache.getInstance().getCache(StringTable.get(84011), false);
        if (!TextUtils.isEmpty(cityName) && cityText != null) {
            if (cityName.endsWith(StringTable.get(84012))) {
                cityText.setText(cityName.substring(0, cityName.length() - 1));
            } else {
                cityText.setText(cityName);
            }
        }

    }

    //外面刷新城市的名字
    public void setCityName(String cityName) {
        // Sets the text exactly as given, with no suffix stripping and no content-description
        // update. Empty input leaves the current name in place.
        if (!TextUtils.isEmpty(cityName) && cityText != null) {
            cityText.setText(cityName);

        }

    }

    //滑动监听
    public void setViewAlpha(String type, int scrollY) {
        // Only a type equal to this StringTable entry selects the scrolled style; null, empty or
        // any other value restores the resting style. scrollY is passed straight to setImageAlpha,
        // which takes 0 (transparent) to 255 (opaque).
        if (!TextUtils.isEmpty(type) && StringTable.get(84014).equals(type)) {
            //有滑动效果,透明度改变
            ImageUtil.loadImage(cityImage, StringTable.get(84013), imageUrl2);
            cityImage.setImageAlpha(scrollY);
            // If titleColor2 was rejected or missing, the text keeps whatever color it had.
            if (!TextUtils.isEmpty(titleColor2)) {
                cityText.setTextColor(Color.parseColor(titleColor2));
            }
            // Here the background color is applied without the backgroundFlag check that initView
            // uses.
            if (!TextUtils.isEmpty(backgroundColor2)) {
                GradientDrawable myGrad = (GradientDrawable) rootLayout.getBackground().mutate();
                myGrad.setColor(ColorUtil.getColorWithAlpha(0.0f, Color.parseColor(backgroundColor2)));
                rootLayout.setBackground(myGrad);
            }

        } else {//还原成最初始的样子
            ImageUtil.loadImage(cityImage, StringTable.get(84013), imageUrl);
            // 255 returns the resting icon to full opacity.
            cityImage.setImageAlpha(255);
            if (!TextUtils.isEmpty(titleColor)) {
                cityText.setTextColor(Color.parseColor(titleColor));
            }
            if (!TextUtils.isEmpty(backgroundColor)) {
                GradientDrawable myGrad = (GradientDrawable) rootLayout.getBackground().mutate();
                myGrad.setColor(ColorUtil.getColorWithAlpha(0.0f, Color.parseColor(backgroundColor)));
                rootLayout.setBackground(myGrad);
            }

        }
    }

}
