package com.alipay.mobile.mascanengine.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.alipay.ma.common.result.ResultMaType;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A picture's code is read through ScanDecoder and the decoder: a PNG that holds a QR code gives its text,
 * one without a code gives no result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaPictureEngineServiceImplTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String png(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        if (text != null) {
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (qr.get(x, y)) {
                        bitmap.setPixel(x, y, 0xFF000000);
                    }
                }
            }
        }
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void aPictureGivesItsCode() throws Exception {
        MaPictureEngineServiceImpl engine = new MaPictureEngineServiceImpl();
        MaScanResult result = engine.process(png("https://example.com/pay?id=42"), false);
        assertEquals("https://example.com/pay?id=42", result.text);
        assertEquals(ResultMaType.QR, result.type);
        assertNull(engine.process(png(null), false));
    }
}
