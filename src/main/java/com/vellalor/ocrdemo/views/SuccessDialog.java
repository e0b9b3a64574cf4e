/*
 * Shows the success layout in a full-screen dialog that the back key and outside touches cannot
 * cancel. No button is wired in this class, so the caller alone decides when to dismiss it; only
 * the layout differs from the loading dialog.
 */
package com.vellalor.ocrdemo.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.vellalor.ocrdemo.R;

public class SuccessDialog extends Dialog {

    public SuccessDialog(Activity context) {
        super(context, R.style.privatedialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.successdialog);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);	}
}
