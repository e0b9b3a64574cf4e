package com.tencent.ocr.sdk.common;

/**
 * Look of the OCR capture screen as the app sets it.
 */
public class CustomConfigUi {
    private boolean landscape;
    private boolean removeAlbum;
    private int remindDialogCommonStyle = -2;
    private int remindDialogCommonBgColor = 0;
    private String remindDialogText = null;
    private int remindDialogConfirmColor = 0;
    private int remindDialogCancelColor = 0;
    private int remindDialogTextColor = 0;
    private int remindDialogTextSize = 0;
    private String remindDialogConfirmText = null;
    private String remindDialogCancelText = null;
    private boolean remindDialogShowTitle = true;
    private boolean remindDialogChangeModeTextOnLeft = false;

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

    public int getRemindDialogCommonStyle() {
        return remindDialogCommonStyle;
    }

    public int getRemindDialogCommonBgColor() {
        return remindDialogCommonBgColor;
    }

    public String getRemindDialogText() {
        return remindDialogText;
    }

    public int getRemindDialogConfirmColor() {
        return remindDialogConfirmColor;
    }

    public int getRemindDialogCancelColor() {
        return remindDialogCancelColor;
    }

    public int getRemindDialogTextColor() {
        return remindDialogTextColor;
    }

    public int getRemindDialogTextSize() {
        return remindDialogTextSize;
    }

    public String getRemindDialogConfirmText() {
        return remindDialogConfirmText;
    }

    public String getRemindDialogCancelText() {
        return remindDialogCancelText;
    }

    public boolean isRemindDialogShowTitle() {
        return remindDialogShowTitle;
    }

    public boolean isRemindDialogChangeModeTextOnLeft() {
        return remindDialogChangeModeTextOnLeft;
    }
}
