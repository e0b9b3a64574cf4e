package com.mobile.mbank.launcher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapCahcheTest {

    @Test
    public void aSquareLargerThanTheEdgeComesBackUsable() {
        Bitmap square = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);

        Bitmap result = BitmapCahche.centerSquareScaleBitmap(square, 100);

        assertFalse(result.isRecycled());
        assertEquals(100, result.getWidth());
    }
}
