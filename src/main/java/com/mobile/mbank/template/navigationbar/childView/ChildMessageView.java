/*
 * Shows a message icon with a count badge in the navigation bar. initView inflates the layout,
 * records the badge's size from the layout, resolves a resting and a scrolled icon URL, and loads
 * the resting one. Two setTipsNo overloads show, hide and resize the badge from a string or an
 * int. The string form restores the recorded size after the 8 dp dot or the 22 dp wide form.
 * setViewAlpha swaps the icon while scrolling and leaves the badge untouched.
 */
package com.mobile.mbank.template.navigationbar.childView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.navigationbar.DataParser;

import app.scanner.StringTable;

/**
 * 首页view--消息模块
 */

public class ChildMessageView extends LinearLayout {
    private final Context context;
    private int index;
    private ImageView contentImage;
    private TextView tipsAmount;
    private String imageUrl;
    private String imageUrl2;
    /**
     * Badge size as defined in the layout, captured before any setTipsNo call resizes it. It is
     * used to return the badge to its normal size.
     */
    private int tipsWidth;
    private int tipsHeight;

    public ChildMessageView(Context context) {
        super(context);
        this.context = context;
        initView(context, null, null);
    }

    public ChildMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, null, null);
    }

    public ChildMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, null, null);
    }

    public ChildMessageView(Context context, JSONObject parentData, JSONObject childData, int index) {
        super(context);
        this.context = context;
        this.index = index;
        initView(context, parentData, childData);
    }

    private void initView(Context context, JSONObject parentData, JSONObject childData) {
        if (context == null) {
            return;
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_custom_child_message, this);
        contentImage = (ImageView) findViewById(R.id.im_content);
        tipsAmount = (TextView) findViewById(R.id.tips_amount);
        // These must be read before any resize; they are taken even for views built without data,
        // because the childData check comes later.
        tipsWidth = tipsAmount.getLayoutParams().width;
        tipsHeight = tipsAmount.getLayoutParams().height;
        if (childData == null) {
            childData = new JSONObject();
        }
        // 后台没有传imageUrl时使用默认值
        imageUrl = TextUtils.isEmpty(childData.getString(DataParser.Child.imageUrl)) ? StringTable.get(18298) : childData.getString(DataParser.Child.imageUrl);
        imageUrl2 = TextUtils.isEmpty(childData.getString(DataParser.Child.imageUrl2)) ? StringTable.get(18298) : childData.getString(DataParser.Child.imageUrl2);

        ImageUtil.loadImage(contentImage, StringTable.get(18298), imageUrl);
    }

    /**
     * Empty input hides the badge. Otherwise the parsed number chooses the form: 0 hides it; -1
     * shows an 8×8 dp badge with a fixed label; above 99 shows a 22 dp wide badge with a fixed
     * label; any other value shows the text at the recorded size. For example, "5" shows "5" at
     * the layout size, and "150" shows the fixed label 22 dp wide.
     */
    public void setTipsNo(String num) {
        if (TextUtils.isEmpty(num)) {
            tipsAmount.setVisibility(GONE);
            return;
        }
        int amount = 0;
        // Non-numeric text throws here, leaving amount at 0, so the badge is hidden.
        try {
            amount = Integer.parseInt(num);
        } catch (Exception e) {
        }

        if (amount == 0) {
            tipsAmount.setVisibility(GONE);
        } else if (amount == -1) {
            tipsAmount.setVisibility(VISIBLE);
            tipsAmount.getLayoutParams().height = dip2px(8f);
            tipsAmount.getLayoutParams().width = dip2px(8f);
            tipsAmount.setText(StringTable.get(18300));
        } else if (amount > 99) {
            tipsAmount.setVisibility(VISIBLE);
            tipsAmount.getLayoutParams().height = tipsHeight;
            tipsAmount.getLayoutParams().width = dip2px(22f);
            tipsAmount.setText(StringTable.get(18301));
        } else {
            tipsAmount.setVisibility(VISIBLE);
            tipsAmount.getLayoutParams().height = tipsHeight;
            tipsAmount.getLayoutParams().width = tipsWidth;
            tipsAmount.setText(num);
        }
    }

    //设置消息角标数字
    public void setTipsNo(int tipsNo) {
        // Negative values change nothing, and the height is never set in this overload. 10 to 98
        // show the number 22 dp wide; exactly 99 shows a fixed label at that width. 1 to 9 and 100
        // upward keep whatever width the badge already has.
        if (tipsAmount != null && tipsNo == 0) {
            tipsAmount.setVisibility(GONE);
        }
        if (tipsAmount != null && tipsNo > 0) {
            tipsAmount.setVisibility(VISIBLE);
            if (tipsNo > 9 && tipsNo < 99) {
                tipsAmount.getLayoutParams().width = dip2px(22f);
                tipsAmount.setText(String.valueOf(tipsNo));
            } else if (tipsNo == 99) {
                tipsAmount.getLayoutParams().width = dip2px(22f);
                tipsAmount.setText(StringTable.get(18299));
            } else {
                tipsAmount.setText(String.valueOf(tipsNo));
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // Scales by the screen density and adds 0.5 before the int cast truncates, which rounds to
        // nearest. For example, 22 dp at density 2.75 gives 60.5 + 0.5 = 61 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //滑动监听
    public void setViewAlpha(String type, int scrollY) {
        // Only this exact StringTable entry selects the scrolled icon, drawn with alpha scrollY (0
        // to 255). Any other type reloads the resting icon at full opacity.
        if (!TextUtils.isEmpty(type) && StringTable.get(18303).equals(type)) {
            //有滑动效果,透明度改变
            ImageUtil.loadImage(contentImage, StringTable.get(18302), imageUrl2);
            contentImage.setImageAlpha(scrollY);


        } else {//还原成最初始的样子
            ImageUtil.loadImage(contentImage, StringTable.get(18302), imageUrl);
            contentImage.setImageAlpha(255);
        }
    }
}
