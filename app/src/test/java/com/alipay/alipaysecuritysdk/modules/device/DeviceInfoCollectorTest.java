package com.alipay.alipaysecuritysdk.modules.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.scanner.StringTable;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoCollectorTest {
    @Test
    public void collectionReportsEnabledMockLocation() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), StringTable.get(19655), 1);

        Map<String, String> info = DeviceInfoCollector.collectDeviceInfo(app);

        assertEquals("true", info.get(StringTable.get(18027)));
    }
}
