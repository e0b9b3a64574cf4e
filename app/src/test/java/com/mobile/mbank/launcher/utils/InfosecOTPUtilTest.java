package cn.com.brivotia.mobile.android.otp;

import static org.junit.Assert.assertFalse;

import app.scanner.StringTable;
import cn.com.brivotia.mobile.android.IMSSdk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * OTP start: IMSSdk loads the OTP native library (its stand-in, lib8988.so) and InfosecOTP gets a
 * context from it; the stand-in holds no seed, so the seed check answers no.
 */
@RunWith(RobolectricTestRunner.class)
public class InfosecOTPTest {

    @Test
    public void contextComesFromNativeStandInWhichHoldsNoSeed() {
        // The two permissions the SDK needs are not granted here.
        assertFalse(IMSSdk.initialization(RuntimeEnvironment.getApplication()));

        InfosecOTP otp = new InfosecOTP("user01", StringTable.get(32877), "org01");
        assertFalse(otp.checkSeedExist());
    }
}
