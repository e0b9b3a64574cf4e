package com.tencent.could.huiyansdk.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tencent.could.huiyansdk.utils.CommonUtils;

/**
 * Shows why the check failed; closing it ends the check with that error.
 */
public class ErrorDialog extends Dialog {
    public int errorCode;
    public String errorMsg;
    public TextView messageText;

    public ErrorDialog(Context context, int themeResId) {
        super(context, themeResId);
        messageText = new TextView(context);
        setContentView(messageText);
        setOnCancelListener(dialog -> CommonUtils.sendErrorAndExitAuth(errorCode, errorMsg));
    }
}
