/*
 * Runs one fingerprint verification and reports the outcome through VerifyCallBack. startVerify
 * turns away unsupported devices, devices with no enrolled fingerprint and changed fingerprints,
 * each with its own code, then creates the dialog, starts authentication and shows the dialog
 * shortly after. otherVerify and stopVerify share the dialog, callBack and fingerPrint fields and
 * act only on a dialog that startVerify has created.
 */
package com.mobile.mbank.common.api.fingerprint;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.utils.StringUtils;

import app.scanner.StringTable;

public class FingerPrintControl {

    FingerPrint fingerPrint;

    Context context;

    FingerPrintDialog dialog;

    VerifyCallBack callBack;

    private FingerPrintControl() {
    }

    public FingerPrintControl(@NonNull Context context) {
        this.context = context;
        fingerPrint = new FingerPrint(context);
    }


    public void otherVerify() {
        // Does nothing until startVerify has created the dialog, so call it afterwards; the click
        // dismisses the dialog, cancels authentication and reports 5000.
        if (dialog != null)
            dialog.setOnOtherClickListener(new FingerPrintDialog.onOtherClickListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                    fingerPrint.cancelAuthenticate();
                    callBack.failed(5000, StringTable.get(84789));
                }
            });
    }

    public void startVerify(@NonNull final VerifyCallBack verifyCallBack) {


        callBack = verifyCallBack;

        // The checks run in this order because the first two also decide which API FingerPrint
        // uses for the change check and for authentication.
        if (!fingerPrint.supportFingerprint()) {
            //不支持指纹
            verifyCallBack.failed(4402, context.getString(R
                    .string.phone_not_support_touch_id));

            return;
        }

        if (!fingerPrint.hasFingerPrint()) {
            //无指纹
            verifyCallBack.failed(4404, context.getString(R
                    .string.touch_id_in_settings_first));
            return;
        }

        if (fingerPrint.checkFingerIsChange()) {
            //指纹改变
            verifyCallBack.failed(4405, context.getString
                    (R.string.touch_id_in_your_mobile_device_has_been_changed));
            return;
        }

        dialog = new FingerPrintDialog(context);
        dialog.setOnCancleClickListener(new FingerPrintDialog.onCancleClickListener() {
            @Override
            public void onClick() {
                stopVerify();
            }
        });



        fingerPrint.authenticationFingerprint(new FingerPrint.MyAuthenticationCallBack() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {

                // 7 and 9 are the platform's lockout and permanent-lockout error codes; they map
                // to 4406 and 4407.
                if (errMsgId == 7) {
                    verifyCallBack.failed(4406, StringUtils.getStringByLocale
                            (context, R.string.touch_id_verification_failed_over));
                }

                if (errMsgId == 9) {
                    verifyCallBack.failed(4407, StringUtils
                            .getStringByLocale(context, R.string.hint_fingerprint_login_wrong));

                }

                // Any other error ends the check too. 5 answers the cancel of stopVerify and otherVerify,
                // which tell the caller themselves.
                if (errMsgId != 7 && errMsgId != 9 && errMsgId != 5) {
                    verifyCallBack.failed(errMsgId, String.valueOf(errString));
                }

                // Every error ends the session: the dialog is dismissed and cleared so the delayed
                // show below skips it, and the request is cancelled.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

                fingerPrint.cancelAuthenticate();

            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

                if (helpMsgId == 1011) {
                    dialog.dismiss();
                    fingerPrint.cancelAuthenticate();
                }

            }

            @Override
            public void onAuthenticationSucceeded(Object result) {
                verifyCallBack.success();
                dialog.dismiss();
            }

            @Override
            public void onAuthenticationFailed() {

                // A rejected finger is not final: the dialog stays open and authentication keeps
                // listening, so failed can be called once per attempt before a success or an
                // error.
                verifyCallBack.failed(4408, StringUtils.getStringByLocale
                        (context, R.string.touch_id_verification_failed));
            }
        });

        // new Handler() binds to the calling thread's looper, so startVerify must run on a looper
        // thread; if an immediate error clears the dialog within the 100 ms delay, nothing is
        // shown.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.show();
                }
            }
        }, 100);

    }

    /**
     * 关闭指纹验证 *
     */
    public void stopVerify() {
        //异常处理，  确保窗口关闭
        if (dialog != null) {
            // Cancelling here ends the platform request, and the close call below is what tells
            // the caller about this stop.
            dialog.dismiss();
            fingerPrint.cancelAuthenticate();
        }
        if (callBack != null) {
            callBack.close();
        }
    }

    /**
     * failed can be called several times in one session; close comes from stopVerify, which also
     * runs when the dialog's cancel listener fires.
     */
    public interface VerifyCallBack {

        void success();

        void failed(int errCode, String errString);

        void close();
    }
}
