/*
 * Shows a bottom-anchored sheet with two entries and a cancel entry. Each of the two entries
 * closes the sheet and opens an H5 app, using an id matched from a fixed link taken from
 * StringTable. createPopupWindow must run first: it records the activity, builds the view and the
 * PopupWindow, shows the sheet and dims the activity window to half opacity. The dismiss listener
 * it installs restores full opacity, so every way of closing goes through the same reset.
 */
package com.mobile.mbank.common.api.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.utils.OpenUtil;

import app.scanner.StringTable;

public class LoginQRSwitchPopupWindow {


    /**
     * Created on the first createPopupWindow call and kept afterwards. The click handlers read
     * this field at click time, after it has been assigned further down.
     */
    private PopupWindow popupWindow;
    private Activity activity;

    public void createPopupWindow(final Activity context, final View parent) {
        if (context == null) {
            return;
        }
        activity = context;
        // Inflates the layout through a system service whose name comes from StringTable. The null
        // root means the layout's root params are not applied at inflation time.
        View view = ((LayoutInflater) context.getSystemService(StringTable.get( 98609)))
                .inflate(R.layout.popupwindow_login_qr_switch_layout, null);

        View cancelTv = view.findViewById(R.id.tv_cancel);

        View  forget_username = view.findViewById(R.id.forget_username);
        forget_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String url = StringTable.get( 36509);
                String appID = OpenUtil.matchAppIdWithLinkUrl(url);
                OpenUtil.openH5App(activity, appID, url);
            }
        });
        View  forget_pwd = view.findViewById(R.id.forget_pwd);
        forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String url = StringTable.get( 36569);
                String appID = OpenUtil.matchAppIdWithLinkUrl(url);
                OpenUtil.openH5App(activity, appID, url);
            }
        });

        // 实例化PopupWindow
        if (popupWindow == null) {
            // Built only when absent, so a later call reuses the same window object and only
            // reapplies the settings below and shows it again.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // 设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(R.style.BottomDialog_Animation);

        popupWindow.setFocusable(true);
        // Taps outside the sheet do not dismiss it, so the entries are the intended way to close
        // it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        //在底部显示
        popupWindow.showAtLocation(parent,
                Gravity.BOTTOM, 0, 0);
        // 刷新状态
        popupWindow.update();
        // Dims the whole activity window to 0.5 alpha while the sheet is shown. The listener set
        // next puts it back to 1.0 on any dismiss.
        setBackgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(() -> {
            //在dismiss中恢复透明度
            resetBackgroundAlpha();
        });

        //取消动作的监听
        cancelTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Writes alpha into the activity's window attributes. It depends on createPopupWindow having
     * assigned activity first.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 重置背景透明度
     */
    private void resetBackgroundAlpha() {
        setBackgroundAlpha(1.0f);
    }
}
