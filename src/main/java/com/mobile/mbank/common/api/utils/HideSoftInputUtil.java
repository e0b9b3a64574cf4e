/*
 * Hides or shows the soft keyboard through the InputMethodManager system service, either for an
 * activity's currently focused view or for a given view.
 */
package com.mobile.mbank.common.api.utils;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.scanner.StringTable;

/**
 * 软键盘开启关闭工具类
 */

public class HideSoftInputUtil {
    /**
     * 隐藏虚拟键盘
     * @param activity
     * @throws Exception
     */
    public static void hideKeyboard(Activity activity) throws Exception {
        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(StringTable.get(3919));
        if (inputMethodManager == null) {
            return;
        }
        // Nothing is hidden when no view holds focus, because hideSoftInputFromWindow needs the
        // focused view's window token; the flag 0 passes no extra hide options.
        if(inputMethodManager.isActive()) {
            if (activity.getCurrentFocus() == null) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null || view.getContext() == null) {
            return;
        }
        // A null view, null context or missing service makes this a no-op; hiding uses the view's
        // own window token rather than the focused view's.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(StringTable.get(3920));
        if (inputMethodManager == null) {
            return;
        }
        //隐藏键盘
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(View view) {
        if (view == null || view.getContext() == null){
            return;
        }

        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(StringTable.get(3921));
        if (imm == null){
            return;
        }

        // Focus is requested first, and the show call is posted 200 ms later on the view's queue,
        // so the focus change can take effect before the keyboard is requested. SHOW_FORCED asks
        // for the keyboard even without an explicit user request.
        view.requestFocus();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }
}
