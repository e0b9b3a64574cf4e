package com.mobile.mbank.launcher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import cn.com.brivotia.mobile.android.otp.InfosecOTP;

import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.UserBean;
import com.mobile.mbank.common.api.model.UserBodyBean;

import app.scanner.StringTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The OTP SDK object as the device-authorisation screens get it: made with the app's user type and
 * the logged-in user's name, kept while that user stays. (The app's user type is a hidden string
 * whose token is not one the SDK accepts, so the SDK makes no native context for it here.)
 */
@RunWith(RobolectricTestRunner.class)
public class InfosecOTPUtilTest {

    @Test
    public void otpObjectIsKeptForTheUserAndMadeAgainForTheNextOne() {
        InfosecOTPUtil util = InfosecOTPUtil.getInstance();
        InfosecOTP guest = util.obtainInfosecOTP();
        assertSame(guest, util.obtainInfosecOTP());

        UserBean user = new UserBean();
        user.body = new UserBodyBean();
        user.body.userId = "u1";
        AppCache.getInstance().setUserBean(user);
        try {
            assertNotSame(guest, util.obtainInfosecOTP());
            assertEquals(StringTable.get(31364) + "u1", util.getUserName());
        } finally {
            AppCache.getInstance().setUserBean(null);
        }
    }
}
