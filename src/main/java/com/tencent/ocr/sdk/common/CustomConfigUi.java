package com.tencent.ocr.sdk.common;

/**
 * Look of the OCR capture screen as the app sets it.
 */
public class CustomConfigUi {
    private boolean landscape;
    private boolean removeAlbum;

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setRemoveAlbum(boolean removeAlbum) {
        this.removeAlbum = removeAlbum;
    }

    public boolean isRemoveAlbum() {
        return removeAlbum;
    }
}
