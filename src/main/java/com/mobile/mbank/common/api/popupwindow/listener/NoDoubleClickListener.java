/*
 * Drops clicks that come within MIN_CLICK_DELAY_TIME milliseconds of the last accepted click, and
 * passes all other clicks to onNoDoubleClick.
 */
package com.mobile.mbank.common.api.popupwindow.listener;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    public int MIN_CLICK_DELAY_TIME = 800;
    private long lastClickTime = 0;

    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // With the 800 ms default, clicks at t, t+500 and t+900 go pass, drop, pass. A dropped
        // click does not move lastClickTime.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME || currentTime <= 0) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
}
