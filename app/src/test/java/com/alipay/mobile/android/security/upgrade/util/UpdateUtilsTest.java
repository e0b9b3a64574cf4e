package com.alipay.mobile.android.security.upgrade.util;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The upgrade's network condition (the gateway's stored answer names "WIFI") is not met while the
 * device has no network: the check answers false, so the version check reports no new version.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {

    @Test
    public void networkConditionIsNotMetWithoutNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.init(app);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertFalse(UpdateUtils.checkNetWorkCondition("WIFI"));
    }
}
