package com.mobile.mbank.common.api.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import com.tencent.ocr.sdk.activity.OcrDetectActivity;
import com.tencent.ocr.sdk.common.ISdkOcrEntityResultListener;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.entity.IdCardOcrResult;
import com.tencent.ocr.sdk.entity.OcrProcessResult;
import com.tencent.ocr.sdk.fragment.BaseFragment;
import com.tencent.ocr.sdk.fragment.OcrDetectFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.scanner.StringTable;

/**
 * The ID card front scan as the page starts it: the capture screen asks for the camera, the user
 * refuses for good, and the refusal reaches the page's entity listener.
 */
@RunWith(RobolectricTestRunner.class)
public class TencentOcrUtilsTest {

    @Test
    public void theFirstInitAsksForTheCredentials() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> inits = new ArrayList<>();

        // No credentials yet: init sends their request, and the SDK is set up only from its answer.
        TencentOcrUtils.init(page, () -> inits.add("init"));

        assertEquals(List.of(), inits);
    }

    @Test
    public void refusedCameraReachesTheFrontScanListener() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        OcrSDKKit.getInstance().initWithConfig(page, OcrSDKConfig.newBuilder("id", "key", null).setShowPrivacyPolicyDialog(false).build());
        List<String> failures = new ArrayList<>();
        TencentOcrUtils.startIdCardFront(page, new ISdkOcrEntityResultListener<IdCardOcrResult>() {
            @Override
            public void onProcessSucceed(IdCardOcrResult entity, OcrProcessResult result) {
                failures.add("success");
            }

            @Override
            public void onProcessFailed(String errorCode, String message, OcrProcessResult result) {
                failures.add(errorCode);
            }
        });
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        OcrDetectActivity screen = Robolectric.buildActivity(OcrDetectActivity.class, started).setup().get();
        OcrDetectFragment fragment = (OcrDetectFragment) screen.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OcrDetectFragment).findFirst().get();
        // The camera isn't granted: the preview retries the permission request after 600 ms.
        fragment.previewView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(BaseFragment.requiredPermissions[0], Shadows.shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        screen.onRequestPermissionsResult(100, BaseFragment.requiredPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(StringTable.get(109263)), failures);
    }
}
