/*
 * Full-screen dialog showing the loading layout that neither the back key nor a touch outside can
 * cancel, so the code that shows it must call dismiss() itself once the work it waits on is done.
 * It keeps no state of its own.
 */
package com.vellalor.ocrdemo.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.vellalor.ocrdemo.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity context) {
        super(context, R.style.privatedialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingdialog);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);	}
}
