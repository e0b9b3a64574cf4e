package com.tencent.ocr.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Two-sided card capture (ID card front then back): each captured image is kept for the side
 * being captured; before a side starts nothing is kept, and reset clears both sides.
 */
@RunWith(RobolectricTestRunner.class)
public class DouSideStateEntityTest {

    @Test
    public void imagesAreKeptPerSide() {
        DouSideStateEntity entity = new DouSideStateEntity();
        entity.setBase64Image("ignored");
        assertNull(entity.firstBase64Image);

        entity.setDoubleSideConfig(new DoubleSideConfig(OcrType.IDCardOCR_BACK));
        entity.updateState(1);
        entity.setBase64Image("front");
        entity.updateState(2);
        entity.setBase64Image("back");

        assertEquals("front", entity.getBase64Image(1));
        assertEquals("back", entity.getBase64Image(2));
        assertEquals(OcrType.IDCardOCR_BACK, entity.getDoubleSideConfig().getSecondType());

        entity.reset();
        assertNull(entity.getBase64Image(1));
        assertNull(entity.getDoubleSideConfig());
    }
}
