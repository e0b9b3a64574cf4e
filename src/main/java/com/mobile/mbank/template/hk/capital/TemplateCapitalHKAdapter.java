/*
 * Renders a card that shows one amount at a time from a list of up to three currency entries.
 * Three tab buttons pick the entry, the card sits over a background image, and an eye icon masks
 * or shows the amount. initViews looks up the views, wires the tabs to this adapter's onClick and
 * positions the root's children. bindData keeps the payload, labels the tabs, loads the background
 * and attaches the eye and detail handlers. The selected tab index is shared state: onClick sets
 * it and restyles the tabs, while updateAmount, the eye handler and the detail handler read it
 * against the dataList of the last bound payload. Whether the amount is visible comes from a value
 * held in AppCache, not in this adapter.
 */
package com.mobile.mbank.template.hk.capital;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.AmountUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.titlebar.utils.StatusBarUtils;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.List;

public class TemplateCapitalHKAdapter extends FixedTemplateGroupAdapter implements View.OnClickListener {
    private ConstraintLayout rootLayout;
    private LinearLayout voLayout;
    private TextView titleText;
    private TextView hkdButton;
    private TextView cnyButton;
    private TextView usdButton;

    private TextView moneyText;
    private ImageView eyeImage;

    private LinearLayout voClickLayout;

    private ImageView bgImage;

    //当前币种
    private int selectedIndex = 0;

    /**
     * Stays 0 until adjustTopMargins meets a TextView child, so a LinearLayout child visited
     * before that gets a top margin without the status bar height.
     */
    private int statusBarHeight;


    /**
     * Replaced by each bindData call. updateAmount reads dataList from here, so tab and eye taps
     * act on the most recently bound payload.
     */
    private JSONObject data;

    public TemplateCapitalHKAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) {
        this.data = data;

        rootLayout = (ConstraintLayout) holder.getView(R.id.cl_parent);
        titleText = (TextView) holder.getView(R.id.tv_title);
        hkdButton = (TextView) holder.getView(R.id.hkd_btn);
        cnyButton = (TextView) holder.getView(R.id.cny_btn);
        usdButton = (TextView) holder.getView(R.id.usd_btn);

        moneyText = (TextView) holder.getView(R.id.tv_money);
        eyeImage = (ImageView) holder.getView(R.id.img_eyes);
        voClickLayout = (LinearLayout) holder.getView(R.id.ll_vo_click);
        bgImage = (ImageView) holder.getView(R.id.iv_bg);

        // The three tabs share this adapter's onClick, which tells them apart by view id.
        hkdButton.setOnClickListener(this);
        cnyButton.setOnClickListener(this);
        usdButton.setOnClickListener(this);


        voLayout = (LinearLayout) holder.getView(R.id.ll_vo);

        adjustTopMargins();

    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject inputData) {
        data = inputData;

        // Assumes bgLogo is present: unlike dataList it is not checked, so a payload without it
        // throws a NullPointerException here.
        ImageUtil.loadImage(bgImage, data.getJSONObject(DataParser.Parent.bgLogo).getString(DataParser.BgLogo.imageUrl));

        final JSONArray dataArray = data.getJSONArray(DataParser.Parent.dataList);

        if (dataArray != null) {

            // Entries map to the tabs by position, and only the first three are used. With two
            // entries, for example, the HKD and CNY buttons get currency labels and the USD button
            // keeps whatever text it already had.
            for (int i = 0; i < dataArray.size(); i++) {
                switch (i) {
                    case 0:
                        hkdButton.setText(dataArray.getJSONObject(0).getString(DataParser.dataList.currency));
                        break;
                    case 1:
                        cnyButton.setText(dataArray.getJSONObject(1).getString(DataParser.dataList.currency));
                        break;
                    case 2:
                        usdButton.setText(dataArray.getJSONObject(2).getString(DataParser.dataList.currency));
                        break;
                }
            }
        }

        // selectedIndex survives rebinding, so a new payload opens on the same tab position. If
        // the new list is shorter, updateAmount returns and the old amount text stays.
        updateAmount(selectedIndex);  //更新金额


        // Flips a cached flag between two table strings: if it equals the first, the second is
        // stored; anything else, including nothing cached yet, stores the first. The amount is
        // then redrawn for the current tab.
        eyeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = AppCache.getInstance().getCache(StringTable.get(54557), false);

                if (StringTable.get(54558).equals(status)) {
                    AppCache.getInstance().putCache(StringTable.get(54557), StringTable.get(54559), false);
                } else {
                    AppCache.getInstance().putCache(StringTable.get(54557), StringTable.get(54558), false);
                }

                updateAmount(selectedIndex);
            }
        });

        voClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataArray != null && dataArray.size() > 0) {
                    // A selected tab with no matching entry, such as tab 2 when the list has two
                    // items, does nothing.
                    if(dataArray.size() <= selectedIndex)
                    {
                        return;
                    }

                    Log.e(StringTable.get(54113), StringTable.get(54112) + dataArray.getJSONObject(selectedIndex).getJSONObject(DataParser.Parent.actionVO));
                    // Opens the selected entry's object under the Parent actionVO key, passing no
                    // extra context.
                    HandlerClick.push(context, dataArray.getJSONObject(selectedIndex).getJSONObject(DataParser.Parent.actionVO), null);
                }
            }
        });
    }

    /**
     * Each branch highlights the tapped tab with the white drawable, red text and 20sp size. The
     * other two get grey 16sp text and a grey drawable chosen for their position. The branch then
     * stores the tab's index and redraws the amount. Views with other ids are ignored.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.hkd_btn) {
            hkdButton.setBackground(context.getResources().getDrawable(R.drawable.template_bg_16_white_left));
            cnyButton.setBackground(context.getResources().getDrawable(R.drawable.template_bg_16_grey_f7f8fc_righttop));
            usdButton.setBackground(context.getResources().getDrawable(R.drawable.template_bg_16_grey_f7f8fc_leftbottom));

            hkdButton.setTextColor(context.getResources().getColor(R.color.c_FF4141));
            hkdButton.setTextSize(20);
            cnyButton.setTextColor(context.getResources().getColor(R.color.c_7F7F7F));
            cnyButton.setTextSize(16);
            usdButton.setTextColor(context.getResources().getColor(R.color.c_7F7F7F));
            usdButton.setTextSize(16);
            selectedIndex = 0;
            updateAmount(selectedIndex);
        } else if (view.getId() == R.id.cny_btn) {
            hkdButton.setBackground(context.getResources().getDrawable(R.drawable.template_bg_16_grey_f7f8fc_lefttop_rightbottom));
            cnyButton.setBackground(context.getResources().getDrawable(R.drawable.template_bg_16_white_left));
            usdButton.setBackground(context.getResources().getDrawable(R.drawable.template_bg_16_grey_f7f8fc_leftbottom_righttop));

            hkdButton.setTextColor(context.getResources().getColor(R.color.c_7F7F7F));
            hkdButton.setTextSize(16);
            cnyButton.setTextColor(context.getResources().getColor(R.color.c_FF4141));
            cnyButton.setTextSize(20);
            usdButton.setTextColor(context.getResources().getColor(R.color.c_7F7F7F));
            usdButton.setTextSize(16);
            selectedIndex = 1;
            updateAmount(selectedIndex);

        } else if (view.getId() == R.id.usd_btn) {
            hkdButton.setBackground(context.getResources().getDrawable(R.drawable.template_bg_16_grey_f7f8fc_lefttop));
            cnyButton.setBackground(context.getResources().getDrawable(R.drawable.template_bg_16_grey_f7f8fc_rightbottom));
            usdButton.setBackground(context.getResources().getDrawable(R.drawable.template_bg_16_white_left));

            hkdButton.setTextColor(context.getResources().getColor(R.color.c_7F7F7F));
            hkdButton.setTextSize(16);
            cnyButton.setTextColor(context.getResources().getColor(R.color.c_7F7F7F));
            cnyButton.setTextSize(16);
            usdButton.setTextColor(context.getResources().getColor(R.color.c_FF4141));
            usdButton.setTextSize(20);
            selectedIndex = 2;
            updateAmount(selectedIndex);
        }
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_capital_hk;
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }


    /**
     * Adds 0.5 before the cast so the pixel value rounds to nearest: at density 2.625, 44dp is
     * 115.5, plus 0.5 gives 116.
     */
    public int dip2px(float dpValue) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Gives the title a 44dp height, a 20dp left margin and a top margin equal to the given status
     * bar height.
     */
    private void setTitleLayout(int statusBarHeight) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.height = dip2px(44);
        params.setMargins(dip2px(20), statusBarHeight, 0, 0);
        titleText.setLayoutParams(params);

    }


    /**
     * 根据不同币种更新显示金额
     */
    private void updateAmount(int index) {

        // dataList is read again from the latest bound data each time a tab or the eye icon is
        // tapped.
        final JSONArray dataArray = data.getJSONArray(DataParser.Parent.dataList);
        // A missing list or an index past it returns early, which leaves both the amount text and
        // the eye icon unchanged.
        if (dataArray == null || dataArray.size() <= index) {
            return;
        }
        String money = dataArray.getJSONObject(index).getString(DataParser.dataList.amount);

        //控制金额显示
        String status = AppCache.getInstance().getCache(StringTable.get(25396), false);
        // The amount is parsed before the visibility check. A missing amount throws
        // NullPointerException and a non-numeric one throws NumberFormatException, even when the
        // amount would be masked.
        final String amount = AmountUtil.formatToAmount(Double.valueOf(money));
        // Only an exact match with this table string shows the amount. Any other cached value, or
        // none, shows the masked text and the closed-eye icon.
        if (StringTable.get(25397).equals(status)) {  // 显示
            moneyText.setText(amount);
            eyeImage.setImageResource(R.drawable.ic_eye_black);

        } else {  //变隐藏状态
            moneyText.setText(StringTable.get(25398));
            eyeImage.setImageResource(R.drawable.ic_eye_black_close);
        }
    }


    /**
     * Walks the root's direct children in layout order. A TextView child reads the status bar
     * height and lays out the title. Each LinearLayout child gets a top margin of titleText height
     * plus 20dp plus statusBarHeight, e.g. 132 + 60 + 72 = 264px at density 3. ImageView children
     * are only logged.
     */
    private void adjustTopMargins() {
          for (int i = 0; i < this.rootLayout.getChildCount(); i ++) {
            View child = this.rootLayout.getChildAt(i);

            ConstraintLayout.LayoutParams params =  (ConstraintLayout.LayoutParams)child.getLayoutParams();

            if (child instanceof LinearLayout) {
                MPLogger.info(StringTable.get(25394),String.valueOf(params.height));
                int topMargin = this.titleText.getHeight() + dip2px(20) + statusBarHeight;
                params.topMargin = topMargin;

            } else if (child instanceof ImageView) {
                MPLogger.info(StringTable.get(25394), StringTable.get(25395) + params.height);
            } else if (child instanceof TextView) {
                statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
                setTitleLayout(statusBarHeight);
            }
        }
    }
}
