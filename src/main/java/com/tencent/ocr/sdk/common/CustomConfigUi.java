package com.tencent.ocr.sdk.common;

/**
 * Look of the OCR capture screen as the app sets it. An int of -2 (colour, resource or layout id)
 * means not set: the screen keeps its own.
 */
public class CustomConfigUi {
    private boolean landscape;
    private boolean removeAlbum;
    private String noCardTips = null;
    private int portraitLayoutResId = -2;
    private int landscapeLayoutResId = -2;
    private String titleBarText = null;
    private int titleColor = -2;
    private int statusBarColor = -2;
    private int takePicturesResId = -2;
    private int imageSelectResId = -2;
    private int backActionIconResId = -2;
    private int lightImageOnResId = -2;
    private int lightImageOffResId = -2;
    private int successRemindTextColor = -2;
    private int cardFrameColor = -2;
    private String bottomTipsContext = null;
    private String showTipsText = null;
    private int showTipsTextColor = 0;
    private int showTipsTextSize = 0;
    private String customPermissionDialogTitle = null;
    private String customPermissionDialogDetail = null;
    private boolean showTitleBar = true;
    private boolean showIdcardLogo = false;
    private boolean onIdCardMode = false;
    private boolean showTips = true;
    private boolean showTipsBackground = false;
    private boolean showTipsIcon = false;
    private boolean showSwitchToManualToast = false;
    private boolean showCustomPermissionDialog = false;
    private boolean removeFlash = false;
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

    public String getNoCardTips() {
        return noCardTips;
    }

    public int getPortraitLayoutResId() {
        return portraitLayoutResId;
    }

    public int getLandscapeLayoutResId() {
        return landscapeLayoutResId;
    }

    public String getTitleBarText() {
        return titleBarText;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getTakePicturesResId() {
        return takePicturesResId;
    }

    public int getImageSelectResId() {
        return imageSelectResId;
    }

    public int getBackActionIconResId() {
        return backActionIconResId;
    }

    public int getLightImageOnResId() {
        return lightImageOnResId;
    }

    public int getLightImageOffResId() {
        return lightImageOffResId;
    }

    public int getSuccessRemindTextColor() {
        return successRemindTextColor;
    }

    public int getCardFrameColor() {
        return cardFrameColor;
    }

    public String getBottomTipsContext() {
        return bottomTipsContext;
    }

    public String getShowTipsText() {
        return showTipsText;
    }

    public int getShowTipsTextColor() {
        return showTipsTextColor;
    }

    public int getShowTipsTextSize() {
        return showTipsTextSize;
    }

    public String getCustomPermissionDialogTitle() {
        return customPermissionDialogTitle;
    }

    public String getCustomPermissionDialogDetail() {
        return customPermissionDialogDetail;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public boolean isShowIdcardLogo() {
        return showIdcardLogo;
    }

    public boolean isOnIdCardMode() {
        return onIdCardMode;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public boolean isShowTipsBackground() {
        return showTipsBackground;
    }

    public boolean isShowTipsIcon() {
        return showTipsIcon;
    }

    public boolean isShowSwitchToManualToast() {
        return showSwitchToManualToast;
    }

    public boolean isShowCustomPermissionDialog() {
        return showCustomPermissionDialog;
    }

    public boolean isRemoveFlash() {
        return removeFlash;
    }
}
