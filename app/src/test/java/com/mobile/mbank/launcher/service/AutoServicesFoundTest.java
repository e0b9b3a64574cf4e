package com.mobile.mbank.launcher.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ServiceLoader;

/**
 * Each @AutoService class of this part is the one ServiceLoader hands its callers (iterator().next())
 * through its META-INF/services entry (the scan service: ScanServiceTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AutoServicesFoundTest {
    private static final String API = "com.mobile.mbank.common.api.service.";

    @Test
    public void eachServiceIsFoundThroughServiceLoader() throws Exception {
        String[][] services = {
                {"H5NebulaHeplerService", "com.mobile.mbank.h5service.impl.H5NebulaHeplerServiceImpl"},
                {"MiniAppService", "com.mobile.mbank.h5service.impl.MiniAppServiceImpl"},
                {"NativeModuleHeplerService", "com.mobile.mbank.launcher.service.NativeModuleServiceImpl"},
                {"DebitCardService", "com.mobile.mbank.launcher.service.DebitCardServiceImpl"},
                {"FingerPrintOpenService", "com.mobile.mbank.launcher.service.FingerPrintOpenServiceImpl"},
                {"UserDeviceMauthService", "com.mobile.mbank.launcher.service.UserDeviceMauthServiceImpl"},
                {"UserEmailStatusService", "com.mobile.mbank.launcher.service.UserEmailStatusServiceImpl"},
                {"PayCodeService", "com.mobile.mbank.launcher.service.PayCodeServiceImpl"},
                {"DalreliaService", "com.mobile.mbank.keyboard.impl.DalreliaServiceImpl"},
        };
        for (String[] s : services) {
            assertEquals(s[1], ServiceLoader.load(Class.forName(API + s[0])).iterator().next().getClass().getName());
        }
    }
}
