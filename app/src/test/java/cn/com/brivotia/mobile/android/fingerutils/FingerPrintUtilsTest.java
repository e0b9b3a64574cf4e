package cn.com.brivotia.mobile.android.fingerutils;

import static org.junit.Assert.assertEquals;

import android.hardware.fingerprint.FingerprintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A fingerprint request on a device that gives no fingerprint service (here the service's name is
 * a hidden string's token, which the host knows no service by) is told that fingerprint is not
 * supported.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintUtilsTest {

    @Test
    public void callFingerPrintReportsUnsupportedWithoutAFingerprintService() {
        final int[] supportFailed = {0};
        FingerPrintUtils.callFingerPrint(RuntimeEnvironment.getApplication(), new FingerPrintUtils.OnCallBackListener() {
            @Override
            public void onSupportFailed() {
                supportFailed[0]++;
            }

            @Override
            public void onInsecurity() {
            }

            @Override
            public void onEnrollFailed() {
            }

            @Override
            public void onAuthenticationStart() {
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            }

            @Override
            public void onAuthenticationFailed() {
            }
        });
        assertEquals(1, supportFailed[0]);
    }
}
