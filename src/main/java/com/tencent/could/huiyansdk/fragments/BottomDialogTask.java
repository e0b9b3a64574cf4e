/*
 * Builds the retry confirmation dialog for an AuthingFragment, sizes it to sit at the bottom of
 * the screen, and shows it. The dialog is stored in the fragment's tipDialog field, so the
 * fragment keeps a handle on it. When the fragment has no activity, only a log entry is written
 * and no dialog is created.
 */
package com.tencent.could.huiyansdk.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.could.huiyansdk.manager.LogManager;
import com.tencent.could.huiyansdk.view.RetryConfirmDialog;

import app.scanner.StringTable;

/**
 * 弹窗任务类
 */
public class BottomDialogTask implements Runnable {
    public final AuthingFragment fragment;

    public BottomDialogTask(AuthingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A detached fragment returns null here, and a dialog cannot be built without an activity
        // context.
        final Activity activity = fragment.getActivity();
        if (activity != null) {
            // The retry button restarts the camera through this task's fragment.
            fragment.tipDialog = new RetryConfirmDialog(activity, new RetryDialogAdapter(this));
            Dialog dialog = fragment.tipDialog;
            WindowManager windowManager = activity.getWindowManager();
            // If the window manager is null, the sizing is skipped and the dialog is still shown
            // with its default layout.
            if (windowManager != null) {
                // 弹窗铺满屏幕宽度、占屏幕高度的42%，贴底显示
                Display defaultDisplay = windowManager.getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getSize(point);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // On a 1080×2340 screen this gives a width of 1080 and a height of (int)(2340 ×
                // 0.42) = 982.
                attributes.width = (int) (point.x * 1.0F);
                attributes.height = (int) (point.y * 0.42F);
                attributes.gravity = Gravity.BOTTOM;
                // The transparent colour hides the window's default background.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The attribute changes only take effect once they are written back to the window.
                window.setAttributes(attributes);
            }
            fragment.tipDialog.show();
        } else {
            LogManager.InstanceHolder.INSTANCE.log(2, StringTable.get(65759), StringTable.get(65760), true);
        }
    }
}
