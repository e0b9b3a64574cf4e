/*
 * Runs a native APK check on a background thread and reports its packed result as a use-case
 * event. A global switch can skip the check and send a fixed report instead. The static verified
 * flag stops repeat checks once a run has reported.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.scan.bridge.ScanJNIBridge;

import app.scanner.M;

// apk verification
public final class ApkVerifier {

    private static boolean verified;

    static {
        M.a(ApkVerifier.class, 2770);
    }

    public static void verifyApk() {
        String switchValue = GlobalConfig.getGlobalSwitch(M.b(9693));
        
        // A matching switch value sends the fixed report on every call, even after a successful
        // check.
        if (M.b(9694).equals(switchValue)) {
            MdapReporter.reportUseCaseUnsampled(StatsEvent.UC_RDS_APK_VERIFY, M.b(9695), M.b(9696), M.b(9697));
            return;
        }

        // Only a completed report sets this flag, so after a failure the next call schedules the
        // check again.
        if (verified) return;

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    Context ctx = AppContextHolder.getInstance().context;
                    long ext = ScanJNIBridge.doApkVerifyWork(ctx);

                    int hi = (int) (ext >> 32);
                    int lo = (int) ext;

                    String code = String.valueOf(hi & 0x1FFFFF);
                    String egid = String.valueOf(lo & 0x1FFFFF);
                    // Each 32-bit half packs a 21-bit value in bits 0-20 and a 10-bit value in
                    // bits 21-30; e.g. hi = (3 << 21) | 77 gives code "77" and a diff that starts
                    // with "3".
                    String diff = ((hi >> 21) & 0x3FF) + M.b(51714) + ((lo >> 21) & 0x3FF);

                    MdapReporter.reportUseCaseUnsampled(StatsEvent.UC_RDS_APK_VERIFY, code, egid, diff);
                    verified = true;
                } catch (Throwable t) {
                    LogHelper2.exception(M.b(51715), t);
                    MdapReporter.reportUseCaseUnsampled(StatsEvent.UC_RDS_APK_VERIFY, M.b(51716), M.b(51717), M.b(51718));
                }
            }
        });
    }
}
