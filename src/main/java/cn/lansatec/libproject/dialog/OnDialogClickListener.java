package cn.lansatec.libproject.dialog;

import android.app.Dialog;

/**
 * Told which view of a LiveTimeOutDialog was clicked.
 */
public interface OnDialogClickListener {
    void onDialogClick(Dialog dialog, int viewId);
}
