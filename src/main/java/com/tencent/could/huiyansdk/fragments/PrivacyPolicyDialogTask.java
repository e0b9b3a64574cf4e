/*
 * Runs on the AuthingFragment's UI thread to decide whether the privacy-policy confirmation is
 * needed before auth starts. If the tips were shown before, it skips the dialog and triggers the
 * confirm path directly. Otherwise it shows the dialog and waits. Confirming starts the auth flow.
 * Without an activity, auth starts with no dialog.
 */
package com.tencent.could.huiyansdk.fragments;

import androidx.fragment.app.FragmentActivity;

import com.tencent.could.huiyansdk.manager.LogManager;
import com.tencent.could.huiyansdk.view.OcrConfirmAdapter;
import com.tencent.could.huiyansdk.view.OcrConfirmDialog;

import app.scanner.StringTable;

/**
 * 隐私政策弹窗任务类
 */
public class PrivacyPolicyDialogTask implements Runnable {
    public final AuthingFragment fragment;

    public PrivacyPolicyDialogTask(AuthingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        String TAG = StringTable.get(65812);
        if (activity != null) {
            // Only confirming continues to startAuthFlow. Cancelling does nothing here, so the
            // flow stays paused.
            OcrConfirmDialog confirmDialog = new OcrConfirmDialog(activity, new OcrConfirmAdapter(this) {
                @Override
                public void onOcrConfirmed() {
                    LogManager.InstanceHolder.INSTANCE.log(1, TAG, StringTable.get(65815), true);
                    fragment.startAuthFlow();
                }

                @Override
                public void onOcrCanceled() {

                }
            });
            // Once the tips have been shown, the dialog's stored confirm listener is called
            // instead of showing the dialog, so auth starts without another tap.
            if (confirmDialog.hasShownTips(activity)) {
                LogManager.InstanceHolder.INSTANCE.log(1, StringTable.get(65813), StringTable.get(65814), true);
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                // 直接调用确定按钮点击方法
                OcrConfirmDialog.OcrConfirmListener listener = confirmDialog.listener;
                if (listener != null) {
                    listener.onOcrConfirmed();
                }
            } else {
                confirmDialog.show();
            }
        } else {
            // No dialog can be shown without an activity, so the flow goes straight to
            // authentication.
            LogManager.InstanceHolder.INSTANCE.log(1, TAG, StringTable.get(65816), true);
            fragment.startAuthFlow();
        }
    }

}
