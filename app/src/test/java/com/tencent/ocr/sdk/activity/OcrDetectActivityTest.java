package com.tencent.ocr.sdk.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import com.tencent.ocr.sdk.common.ISDKKitResultListener;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrSdkContext;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.entity.OcrProcessResult;
import com.tencent.ocr.sdk.fragment.BaseFragment;
import com.tencent.ocr.sdk.fragment.OcrDetectFragment;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Card OCR as the app starts it (init with the credentials, then a start with its listener): the
 * capture screen opens with OcrDetectFragment; once the camera's preview runs, the recognition
 * framework's licence check refuses and the start ends in the listener's onProcessFailed with the
 * check's code.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrDetectActivityTest {

    @Test
    public void captureScreenOpensAndEndsAtTheLicenceCheck() throws Exception {
        // The camera permission's name is a hidden string: its token is what the screen checks.
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.requestedPermissions = BaseFragment.requiredPermissions;
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        OcrSDKKit.getInstance().initWithConfig(app, OcrSDKConfig.newBuilder("id", "key", null)
                .setOcrType(OcrType.IDCardOCR_FRONT).setShowPrivacyPolicyDialog(false).build());
        List<String> failures = new ArrayList<>();
        OcrSDKKit.getInstance().startProcessOcr(app, OcrType.IDCardOCR_FRONT, null, recording(failures));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(OcrDetectActivity.class.getName(), started.getComponent().getClassName());

        OcrDetectActivity screen = Robolectric.buildActivity(OcrDetectActivity.class, started).setup().get();
        // No display here: the preview's surface is handed to the screen's texture view.
        OcrDetectFragment fragment = (OcrDetectFragment) screen.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OcrDetectFragment).findFirst().get();
        fragment.previewView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        for (int i = 0; i < 40 && failures.isEmpty(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("-1"), failures);
    }

    @Test
    public void startForAnotherCardTypeRequestsThatType() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        OcrSDKKit.getInstance().initWithConfig(app, OcrSDKConfig.newBuilder("id", "key", null)
                .setOcrType(OcrType.BankCardOCR).setShowPrivacyPolicyDialog(false).build());

        OcrSDKKit.getInstance().startProcessOcr(app, OcrType.IDCardOCR_BACK, null, null);

        assertEquals(OcrType.IDCardOCR_BACK.name(), OcrSdkContext.Holder.INSTANCE.startParams.getAction());
    }

    @Test
    public void capturedImageThatCannotBeSignedEndsInTheListener() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        OcrSDKKit.getInstance().initWithConfig(app, OcrSDKConfig.newBuilder("id", "key", null)
                .setOcrType(OcrType.BankCardOCR).setShowPrivacyPolicyDialog(false).build());
        List<String> failures = new ArrayList<>();
        OcrSDKKit.getInstance().startProcessOcr(app, OcrType.BankCardOCR, null, recording(failures));

        // As the capture screen sends the card image: signing needs the digest the code names by
        // a hidden string, so the request cannot be built.
        OcrSDKKit.getInstance().sendSyncNetWork("image");

        assertEquals(List.of(StringTable.get(131198)), failures);
    }

    @Test
    public void interruptedPermissionRequestDoesNotOpenTheCamera() {
        List<String> answers = new ArrayList<>();
        PermissionHelper.Holder.INSTANCE.listener = new PermissionHelper.PermissionListener() {
            @Override
            public void passPermissions() {
                answers.add("pass");
            }

            @Override
            public void forbidPermissions() {
                answers.add("forbid");
            }

            @Override
            public void goSettingPermissions() {
                answers.add("settings");
            }
        };

        PermissionHelper.Holder.INSTANCE.onRequestPermissionsResult(
                Robolectric.buildActivity(Activity.class).setup().get(), new String[0], new int[0]);

        assertEquals(List.of("forbid"), answers);
    }

    /** A listener that notes "success" or each failure's code. */
    private static ISDKKitResultListener recording(List<String> failures) {
        return new ISDKKitResultListener() {
            @Override
            public void onProcessSucceed(String response, OcrProcessResult result) {
                failures.add("success");
            }

            @Override
            public void onProcessFailed(String errorCode, String message, OcrProcessResult result) {
                failures.add(errorCode);
            }
        };
    }
}
