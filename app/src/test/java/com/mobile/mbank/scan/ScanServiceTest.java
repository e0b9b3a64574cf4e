package com.mobile.mbank.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mobile.mbank.common.api.service.ScanService;
import com.mobile.mbank.scan.service.ScanServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * The scan service is found through ServiceLoader as the H5 scan plugin finds it; it opens the scanner
 * screen, which hands a code to the listener, or tells it the scan was cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanServiceTest {
    private final List<String> events = new ArrayList<>();

    private final ScanService.ScanResultBackListener listener = new ScanService.ScanResultBackListener() {
        @Override
        public void onSuccess(String result) {
            events.add("success " + result);
        }

        @Override
        public boolean preHandler(String result, Activity from) {
            return false;
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onFail(String message, Context context) {
            events.add("fail");
        }
    };

    private CustomScanActivity openScanner() {
        Activity from = Robolectric.setupActivity(Activity.class);
        ScanService service = ServiceLoader.load(ScanService.class).iterator().next();
        assertTrue(service instanceof ScanServiceImpl);
        service.scanStart(from, listener);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(CustomScanActivity.class.getName(), started.getComponent().getClassName());
        CustomScanActivity scan = Robolectric.buildActivity(CustomScanActivity.class, started).setup().get();
        assertNotNull(scan.findViewById(R.id.ray_view));
        return scan;
    }

    @Test
    public void aScannedCodeGoesToTheListener() {
        CustomScanActivity scan = openScanner();
        scan.onScanResult("6222020200112233");
        assertEquals("[success 6222020200112233]", events.toString());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(scan).getResultCode());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void backCancels() {
        CustomScanActivity scan = openScanner();
        scan.onBackPressed();
        assertEquals("[cancel]", events.toString());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(scan).getResultCode());
    }
}
