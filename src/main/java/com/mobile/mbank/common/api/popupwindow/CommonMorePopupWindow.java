/*
 * Builds a top-right menu popup with three entries, reports which one was tapped to a listener as
 * a position number, and closes itself after any tap.
 */
package com.mobile.mbank.common.api.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.utils.DensityUtil;

import app.scanner.StringTable;

/**
 *
 * description：右上角弹窗
 *
 */
public class CommonMorePopupWindow extends BasePopupwindow implements View.OnClickListener {

    private OnClickPositionListener clickListener;

    /**
     * Sets up the view right away, so the popup is ready for showPopupWindow once constructed.
     */
    public CommonMorePopupWindow(Activity activity) {
        initView(activity);
    }

    @Override
    protected void initView(Activity activity) {
        super.initView(activity);
        setAnimationStyle(0);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(StringTable.get(45908));
        View view = inflater.inflate(R.layout.popupwindow_common_more, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // A transparent background drawable together with outside touch lets a tap outside the
        // popup close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_homepage = (TextView) view.findViewById(R.id.tv_homepage);
        TextView tv_message_center = (TextView) view.findViewById(R.id.tv_message_center);
        TextView tv_customer_service = (TextView) view.findViewById(R.id.tv_customer_serivce);
        tv_homepage.setOnClickListener(this);
        tv_message_center.setOnClickListener(this);
        tv_customer_service.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View view) {
        // Positions are 0 for the home entry, 1 for message center and 2 for customer service;
        // with no listener set, a tap only closes the popup.
        if (view.getId() == R.id.tv_homepage) {
            if(clickListener != null){
                clickListener.clickPosition(0);
            }
        }else if(view.getId() == R.id.tv_message_center){
            if(clickListener != null){
                clickListener.clickPosition(1);
            }
        }else if(view.getId() == R.id.tv_customer_serivce){
            if(clickListener != null){
                clickListener.clickPosition(2);
            }
        }
        dismiss();
    }

    /**
     * Empty override; nothing extra happens for this call or for onPreShow below.
     */
    @Override
    public void hideBackground() {

    }

    @Override
    protected void onPreShow() {

    }

    public void showPopupWindow(View view) {
        if(view == null){
            return;
        }
        // Anchored to the top-right of the window holding the view, offset 10 dp from the right
        // edge and 60 dp from the top, with both offsets converted to pixels for the view's
        // display.
        showAtLocation(view, Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(view.getContext(), 10.0F), DensityUtil.dp2px(view.getContext(), 60.0F));
    }


    public void setOnClickPositionListener(OnClickPositionListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickPositionListener{
        void clickPosition(int position);
    }
}
