/*
 * Provides one shared CustomConfigUi for the OCR screens, set to portrait with the album option
 * removed. It is built when the singleton is created, and rebuilt by getCustomConfigUi if the
 * field is null.
 */
package com.mobile.mbank.common.api.utils;

import com.tencent.ocr.sdk.common.CustomConfigUi;

public class TencentCustomConfigUtil {
    private CustomConfigUi customConfigUi;

    /**
     * The holder class is loaded on the first getInstance call, so the singleton is created
     * lazily.
     */
    private static final class CustomConfigUtilHolder {
        private final static TencentCustomConfigUtil instance = new TencentCustomConfigUtil();
    }

    private void configure() {
        customConfigUi = new CustomConfigUi();
        customConfigUi.setLandscape(false);
        customConfigUi.setRemoveAlbum(true);
    }

    public CustomConfigUi getCustomConfigUi() {
        if (customConfigUi == null) {
            configure();
        }
        return customConfigUi;
    }

    private TencentCustomConfigUtil() {
        configure();
    }

    public static TencentCustomConfigUtil getInstance() {
        return CustomConfigUtilHolder.instance;
    }
}
