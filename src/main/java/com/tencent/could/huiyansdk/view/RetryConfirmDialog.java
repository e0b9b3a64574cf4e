/*
 * Single-button dialog: tapping the button dismisses it and, when a listener was given, logs and
 * restarts the camera on the listener's owner fragment. The listener interface is empty, so the
 * listener must be a RetryDialogAdapter for that cast to work.
 */
package com.tencent.could.huiyansdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.could.huiyansdk.R;
import com.tencent.could.huiyansdk.fragments.RetryDialogAdapter;
import com.tencent.could.huiyansdk.manager.LogManager;

import app.scanner.StringTable;

public class RetryConfirmDialog extends Dialog {

    public interface RetryConfirmListener {}
    public RetryConfirmListener listener;
    public RetryConfirmDialog(@NonNull Context context, RetryConfirmListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
    }

    public final void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.txy_retry_confirm_dialog, null);
        setContentView(v);
        // Outside taps are ignored, so the button is the way to continue.
        setCanceledOnTouchOutside(false);
        v.findViewById(R.id.txy_hy_retry_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null){
                    LogManager.InstanceHolder.INSTANCE.log(1, StringTable.b(8984), StringTable.b(8985), true);
                    ((RetryDialogAdapter)listener).owner.fragment.onCameraStart();
                }

            }
        });
    }
}
