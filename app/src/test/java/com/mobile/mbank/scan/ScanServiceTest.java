package com.mobile.mbank.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mobile.mbank.common.api.service.ScanService;
import com.mobile.mbank.scan.service.ScanServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ServiceLoader;

/**
 * The scan service is found through ServiceLoader as the H5 scan plugin finds it; it opens the scanner
 * screen, whose camera frames are decoded until one holds a code, which goes to the listener; back tells it
 * the scan was cancelled.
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

    private ActivityController<CustomScanActivity> openScanner() {
        Activity from = Robolectric.setupActivity(Activity.class);
        ScanService service = ServiceLoader.load(ScanService.class).iterator().next();
        assertTrue(service instanceof ScanServiceImpl);
        service.scanStart(from, listener);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(CustomScanActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CustomScanActivity> controller = Robolectric.buildActivity(CustomScanActivity.class, started).setup();
        // Robolectric's TextureView makes no surface: the test hands the preview view one, as the display would.
        TextureView preview = controller.get().findViewById(R.id.surface_view);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), preview.getWidth(), preview.getHeight());
        return controller;
    }

    /** An NV21 preview frame, white, with a QR code of the text in its middle when there is one. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        if (text != null) {
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    if (qr.get(x, y)) {
                        frame[(size.height / 2 - 100 + y) * size.width + size.width / 2 - 100 + x] = 0;
                    }
                }
            }
        }
        return frame;
    }

    @Test
    public void aCameraFrameWithACodeGoesToTheListener() throws Exception {
        ActivityController<CustomScanActivity> controller = openScanner();
        CustomScanActivity scan = controller.get();
        ShadowCamera camera = Shadows.shadowOf(scan.camera);
        assertTrue(camera.isPreviewing());

        camera.invokePreviewCallback(frame(scan.camera, null));
        assertEquals("[]", events.toString());
        assertFalse(scan.isFinishing());

        camera.invokePreviewCallback(frame(scan.camera, "6222020200112233"));
        assertEquals("[success 6222020200112233]", events.toString());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(scan).getResultCode());
        assertTrue(scan.isFinishing());
        controller.pause();
        assertTrue(camera.isReleased());
    }

    @Test
    public void backCancels() {
        CustomScanActivity scan = openScanner().get();
        scan.onBackPressed();
        assertEquals("[cancel]", events.toString());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(scan).getResultCode());
    }
}
