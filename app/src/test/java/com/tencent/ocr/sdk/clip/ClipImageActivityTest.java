package com.tencent.ocr.sdk.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;

import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.ocr.sdk.base.R;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrSdkContext;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.entity.BankCard;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Card OCR's clip screen as the capture screen hands it a captured image: the screen shows it with
 * a crop box over the middle 85%, and OK returns the cropped image as base64 JPEG through the clip
 * callback. Then a request to the OCR service: its signature needs the digest the code names by a
 * hidden string, so signing fails and the listener gets the code's own failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipImageActivityTest {

    @Test
    public void okReturnsTheCroppedImage() throws Exception {
        holdCardImage();
        List<String> events = recordClipEvents();

        ClipImageActivity activity = Robolectric.buildActivity(ClipImageActivity.class).setup().get();
        idleUntil(() -> activity.cropBox != null);
        assertEquals(1, activity.clipView.cropBoxes.size());

        activity.findViewById(R.id.txy_clip_ok).performClick();
        idleUntil(() -> events.size() >= 2);
        assertEquals(List.of("loading", "success 340x170"), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotatedCropKeepsTheCropSize() throws Exception {
        holdCardImage();
        List<String> events = recordClipEvents();

        ClipImageActivity activity = Robolectric.buildActivity(ClipImageActivity.class).setup().get();
        idleUntil(() -> activity.cropBox != null);
        activity.findViewById(R.id.txy_clip_rotate).performClick();
        idleUntil(() -> activity.cropBox != null);
        activity.findViewById(R.id.txy_clip_ok).performClick();
        idleUntil(() -> events.size() >= 2);

        assertEquals(List.of("loading", "success 170x340"), events);
    }

    /** A 400x200 card image handed over as bytes, as the capture screen does. */
    private static void holdCardImage() {
        Bitmap card = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        card.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ClipImageHolder.Holder.INSTANCE.fromUri = false;
        ClipImageHolder.Holder.INSTANCE.imageData = jpeg.toByteArray();
    }

    private static List<String> recordClipEvents() {
        List<String> events = new ArrayList<>();
        ClipImageHolder.Holder.INSTANCE.callback = new ClipCallback() {
            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onError(String message) {
                events.add("error " + message);
            }

            @Override
            public void onSuccess(String base64Image) {
                byte[] bytes = Base64.decode(base64Image, Base64.NO_WRAP);
                Bitmap clipped = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                events.add("success " + clipped.getWidth() + "x" + clipped.getHeight());
            }

            @Override
            public void showLoading() {
                events.add("loading");
            }
        };
        return events;
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void requestSigningStopsAtTheHiddenDigestName() {
        List<String> failures = new ArrayList<>();
        OcrHelper.sendPostRequest("{}", "action", "host", new IJsonDataListener() {
            @Override
            public void onSuccess(String body) {
                failures.add("success");
            }

            @Override
            public void onFailed(String message) {
                failures.add(message);
            }
        });
        assertEquals(List.of(StringTable.get(131187)), failures);
    }

    @Test
    public void bankCardRequestSendsEachImageOptionItsOwnValue() {
        OcrSDKKit.getInstance().initWithConfig(RuntimeEnvironment.getApplication(),
                OcrSDKConfig.newBuilder("id", "key", null).setOcrType(OcrType.BankCardOCR).build());
        BankCard bankCard = OcrSdkContext.Holder.INSTANCE.startParams.getBankCard();
        bankCard.setRetBorderCutImage(false);
        bankCard.setRetCardNoImage(true);

        // The card type and option names are hidden strings: their tokens stand for them.
        HashMap<String, String> options = OcrHelper.buildConfigMap(StringTable.get(131222));

        assertEquals("false" + StringTable.get(131223), options.get(StringTable.get(131237)));
        assertEquals("true" + StringTable.get(131223), options.get(StringTable.get(131238)));
    }
}
