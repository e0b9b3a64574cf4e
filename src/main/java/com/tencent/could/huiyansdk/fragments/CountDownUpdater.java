/*
 * Shows each countdown tick on the AuthingFragment's countdown label as the remaining number
 * followed by a localized suffix.
 */
package com.tencent.could.huiyansdk.fragments;

import com.tencent.could.huiyansdk.R;
import com.tencent.could.huiyansdk.callback.CountDownListener;

/**
 * 倒计时更新
 */
public class CountDownUpdater implements CountDownListener {
    public final AuthingFragment fragment;

    public CountDownUpdater(AuthingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountDown(final int time) {
        // The view update is posted through the fragment to the UI thread, where Android requires
        // view changes to run.
        fragment.runOnUiThread(() -> showCountDown(time));
    }

    private void showCountDown(int time) {
        // For a time of 5, the label reads "5" followed by the txy_count_down_txt string.
        String countDownText = time +
                fragment.getResString(R.string.txy_count_down_txt);
        fragment.countDownText.setText(countDownText);
    }
}
