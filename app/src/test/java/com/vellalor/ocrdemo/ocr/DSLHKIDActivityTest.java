package com.vellalor.ocrdemo.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.vellalor.ocrdemo.DSLLocalHKIDActivity;
import com.vellalor.ocrdemo.R;
import com.vellalor.ocrdemo.ocr.manager.OcrSDKManager;
import com.vellalor.ocrdemo.ocr.util.Contants;
import com.vellalor.ocrdemo.ocr.views.HKImageView;
import com.vellalor.ocrdemo.views.CarDialog;
import com.vellalor.ocr.util.DSLHKCardType.DSLHKIDCardRecStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.scanner.StringTable;

/** The HK ID capture screen lays out its card frame between the two bars it sizes in onCreate. */
@RunWith(RobolectricTestRunner.class)
public class DSLHKIDActivityTest {

    @Test
    public void captureScreenPutsTheBarsAtTopAndBottom() {
        Contants.isOldOrNew = 2;
        DSLHKIDActivity capture = Robolectric.buildActivity(DSLHKIDActivity.class).setup().get();

        View header = capture.findViewById(R.id.surface_header_layout);
        View bottom = capture.findViewById(R.id.surface_bottom_layout);
        View root = (View) bottom.getParent();
        DisplayMetrics dm = capture.getResources().getDisplayMetrics();
        assertTrue(capture.findViewById(R.id.rectView) instanceof HKImageView);
        assertEquals(0, header.getTop());
        assertEquals((dm.heightPixels - dm.widthPixels) / 2, bottom.getHeight());
        assertEquals(root.getHeight(), bottom.getBottom());
    }

    @Test
    public void videoErrorKeepsTheCardVersion() {
        Contants.isOldOrNew = 2;
        DSLHKIDActivity capture = Robolectric.buildActivity(DSLHKIDActivity.class).setup().get();

        capture.videoCallback.videoError();

        assertEquals(2, Contants.isOldOrNew);
    }

    @Test
    public void localCommitKeepsTheVideoWhenTheCardImageIsNotCopied() throws Exception {
        OcrSDKManager.initPaths(RuntimeEnvironment.getApplication());
        File video = new File(OcrSDKManager.mp4);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] {1, 2, 3});
        }
        new File(OcrSDKManager.za_hk_idcard).delete();
        DSLLocalHKIDActivity.cardType = StringTable.get(110599);
        DSLLocalHKIDActivity.cardEnv = StringTable.get(110662);
        DSLLocalHKIDActivity local = Robolectric.buildActivity(DSLLocalHKIDActivity.class).setup().get();
        View commit = new View(local);
        commit.setId(R.id.commitBtn);

        local.onClick(commit);

        assertTrue(video.exists());
    }

    @Test
    public void localScanOffersTheCommitWhenTheRecordingEnds() {
        Contants.isOldOrNew = 2;
        DSLLocalHKIDActivity local = Robolectric.buildActivity(DSLLocalHKIDActivity.class).setup().get();

        local.receiveMessage(DSLHKIDCardRecStatus.DSLHKIDCardOperation_STOP3.toString());
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog() instanceof CarDialog);
    }

    @Test
    public void uploadRepliesThatAreNotJsonAreFailures() {
        String errorPage = "<html><body>502 Bad Gateway</body></html>";
        assertNull(DSLRequest_IdUpload.jsonBody(errorPage));
        assertNull(DSLRequest_avaterUpLoad.jsonBody(errorPage));
        assertNull(DSLRequest_videoUpload.jsonBody(errorPage));
    }
}
