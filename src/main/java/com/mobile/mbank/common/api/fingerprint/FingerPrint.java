/*
 * Wraps device fingerprint checks and authentication behind one object tied to a Context.
 * supportFingerprint and hasFingerPrint first ask the compat manager and fall back to the
 * framework manager only when it answers no and the permission is granted; a yes from the
 * framework clears useCompat. checkFingerIsChange and authenticationFingerprint then choose the
 * compat or framework path from that flag, so callers should run the two support checks first.
 * cancelAuthenticate cancels whichever cancellation signal authenticationFingerprint stored.
 */
package com.mobile.mbank.common.api.fingerprint;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import app.scanner.StringTable;

@TargetApi(23)
public class FingerPrint {

    Context context;

    public FingerPrint(Context context){
        this.context = context;
    }

    private CancellationSignal cancellationSignal;
    private androidx.core.os.CancellationSignal compatCancellationSignal;

    /**
     * 兼容低版本，用compat下的
     */
    private boolean useCompat = true;


    /**
     * 是否为Android M及以上版本（始终返回true）
     */
    public boolean checkSDKThanM() {
        return true;
    }

    /**
     * 验证设备root
     */
    public boolean checkRoot() {
        return false;

    }


    /**
     * 判断系统是否支持识别指纹功能？
     */
    public boolean supportFingerprint() {
        boolean detected = false;
        FingerprintManagerCompat compat = FingerprintManagerCompat.from(context);
        if (compat != null) {
            detected = compat.isHardwareDetected();
        }
        // Example: compat reports no hardware but the framework manager finds it; the method
        // returns true and later calls use the framework API. Without the permission the method
        // returns false without asking the framework manager.
        if (!detected) {
            if (ContextCompat.checkSelfPermission(context,
                    StringTable.get(131437)) != PackageManager
                    .PERMISSION_GRANTED) {
                return false;
            }
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService
                    (StringTable.get(131438));
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                useCompat = false;
                detected = true;
            }
        }
        return detected;
    }

    /**
     * 判断手机是否设置锁屏
     */
    public boolean isKeyguardSecure() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(StringTable.get(131436));
        // A missing keyguard service counts as no secure lock screen.
        if (keyguardManager != null) {
            return keyguardManager.isKeyguardSecure();
        }
        return false;
    }

    /**
     * 判断是否已录入指纹？
     */
    public boolean hasFingerPrint() {
        boolean ret = false;
        FingerprintManagerCompat compat = FingerprintManagerCompat.from(context);
        if (compat != null) {
            ret = compat.hasEnrolledFingerprints();
        }
        // Same fallback as supportFingerprint: a yes from the framework also moves this object to
        // the framework path.
        if (!ret) {
            if (ContextCompat.checkSelfPermission(context,
                    StringTable.get(131434)) != PackageManager
                    .PERMISSION_GRANTED) {
                return false;
            }
            FingerprintManager fingerPrintManager = (FingerprintManager) context.getSystemService
                    (StringTable.get(131435));
            if (fingerPrintManager != null && fingerPrintManager.hasEnrolledFingerprints()) {
                useCompat = false;
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 验证用户的指纹状态是否变更？
     */
    public boolean checkFingerIsChange() {
        boolean result = false;
        try {
            // Building the crypto object loads or creates the key and initializes a cipher with
            // it; any exception, a permanently invalidated key among them, is reported as a
            // change.
            if (useCompat)
                new CryptoObjectHelper().buildCryptoObject_v4();
            else
                new CryptoObjectHelper().buildCryptoObject();
        } catch (Exception e) {
            result = true;
        }
        return result;
    }

    /////////////////////////////////////////////////////////////CallBack

    public interface MyAuthenticationCallBack {

        public void onAuthenticationError(int errMsgId, CharSequence errString);

        /**
         * result is the compat or the framework AuthenticationResult depending on useCompat, so
         * receivers should not assume one type.
         */
        public void onAuthenticationSucceeded(Object result);

        public void onAuthenticationFailed();

        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString);
    }


    /**
     * 发起指纹验证
     */
    public void authenticationFingerprint(final MyAuthenticationCallBack callBack) {

        // Any exception thrown while building the crypto object or starting authentication is
        // caught at the end of this method, and no callback method is called for it.
        try {

            if (useCompat) {
                FingerprintManagerCompat compat = FingerprintManagerCompat
                        .from(context);
                // The signal is stored before authenticate so that cancelAuthenticate can stop
                // this request; a new call replaces any earlier signal.
                compatCancellationSignal = new androidx.core.os.CancellationSignal();
                if (compat != null) {
                    // A new helper builds the crypto object here, so a key invalidated since
                    // checkFingerIsChange throws and ends in the catch below.
                    compat.authenticate(new CryptoObjectHelper().buildCryptoObject_v4
                            (), 0, compatCancellationSignal,
                            new FingerprintManagerCompat.AuthenticationCallback() {

                                @Override
                                public void onAuthenticationError(int errMsgId,
                                                                  CharSequence errString) {
                                    callBack.onAuthenticationError(errMsgId, errString);
                                }

                                @Override
                                public void onAuthenticationFailed() {
                                    callBack.onAuthenticationFailed();
                                }

                                @Override
                                public void onAuthenticationHelp(int helpMsgId,
                                                                 CharSequence helpString) {
                                    callBack.onAuthenticationHelp(helpMsgId, helpString);
                                }

                                @Override
                                public void
                                onAuthenticationSucceeded(FingerprintManagerCompat
                                                                  .AuthenticationResult result) {
                                    callBack.onAuthenticationSucceeded(result);
                                }
                            }, null);
                }
            } else {
                FingerprintManager fingerPrintManager = (FingerprintManager)
                        context.getSystemService
                                (StringTable.get(131431));

                cancellationSignal = new CancellationSignal();

                if (fingerPrintManager != null) {

                    // On the framework path the permission is checked here, and a missing one is
                    // reported through onAuthenticationError as -1 with a table message instead of
                    // starting authentication.
                    if (ContextCompat.checkSelfPermission(context, StringTable.get(131432))
                            != PackageManager.PERMISSION_GRANTED) {
                        callBack.onAuthenticationError(-1,
                                StringTable.get(131433));
                        return;
                    }

                    fingerPrintManager.authenticate(new CryptoObjectHelper().buildCryptoObject(),
                            cancellationSignal, 0, new FingerprintManager
                                    .AuthenticationCallback() {
                                @Override
                                public void onAuthenticationError(int errMsgId, CharSequence
                                        errString) {
                                    callBack.onAuthenticationError(errMsgId, errString);
                                }

                                @Override
                                public void onAuthenticationFailed() {
                                    callBack.onAuthenticationFailed();
                                }

                                @Override
                                public void onAuthenticationHelp(int helpMsgId, CharSequence
                                        helpString) {
                                    callBack.onAuthenticationHelp(helpMsgId, helpString);
                                }

                                @Override
                                public void onAuthenticationSucceeded(FingerprintManager
                                                                              .AuthenticationResult result) {
                                    callBack.onAuthenticationSucceeded(result);
                                }
                            }, null);


                }
            }


        } catch (Exception e) {
        }




    }


    /**
     * 取消验证
     */
    public void cancelAuthenticate() {
        // Both signals are checked because the path in use can differ between calls; clearing them
        // makes a second call do nothing.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        if (compatCancellationSignal != null) {
            compatCancellationSignal.cancel();
            compatCancellationSignal = null;
        }
    }
}
