package com.mobile.mbank.common.api.utils;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opening another installed app from a page (H5NativeCommonApiPlugin's open-app action).
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void anInstalledAppWithoutALauncherScreenIsNotOpened() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.nolauncher";
        shadowOf(app.getPackageManager()).installPackage(info);

        assertFalse(Utils.openApp(app, "com.example.nolauncher"));
    }
}
