/*
 * Passes a click to onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME milliseconds have
 * passed since this instance's last accepted click; with 800, clicks at 1000 and 1500 ms give one
 * call, and a third at 1900 gives another, since ignored clicks do not reset the clock. A throw
 * from onNoDoubleClick is printed and swallowed, not rerun.
 */
package com.mobile.mbank.common.api.utils;

import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener
{

    public int MIN_CLICK_DELAY_TIME = 800;
    private long lastClickTime = 0;
    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {

        boolean handled = false;
        try{
            long currentTime = System.currentTimeMillis();

            if ((currentTime - lastClickTime > MIN_CLICK_DELAY_TIME)||currentTime<=0) {

                lastClickTime = currentTime;
                handled = true;

                onNoDoubleClick(v);

            }
        }catch (Exception e){
            e.printStackTrace();
            if (!handled) {
                onNoDoubleClick(v);//异常不处理单击时间
            }
        }

    }
}
