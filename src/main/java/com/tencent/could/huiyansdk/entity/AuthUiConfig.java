package com.tencent.could.huiyansdk.entity;

/**
 * The host's look for the check pages. Colours of 0 and ids of -1 mean "not set": the SDK's own
 * resources stay.
 */
public class AuthUiConfig {
    public int mainActivityThemeId = -1;
    public int authLayoutResId = -1;
    public int landAuthLayoutResId = -1;
    public int authWithLongCheck720LayoutResId = -1;
    public int statusBarColor;
    public int authLayoutBgColor;
    public int feedBackTxtColor;
    public int feedBackErrorColor;
    public int feedBackExtraTipColor;
    public int authCircleErrorColor;
    public int authCircleCorrectColor;
    public int transparentStatusBarMoveHeight;
    public boolean transparentStatusBar;
    public boolean useDeepColorStatusBarIcon;
    public boolean hideFrontCircleViewOnStart;
    public boolean hideFrontCircleViewOnReflect;
    public boolean hideAvatarGuideFrame;
    public boolean showCountdown = true;
    public boolean showErrorDialog = true;

    public int getMainActivityThemeId() {
        return mainActivityThemeId;
    }

    public int getAuthLayoutResId() {
        return authLayoutResId;
    }

    public int getLandAuthLayoutResId() {
        return landAuthLayoutResId;
    }

    public int getAuthWithLongCheck720LayoutResId() {
        return authWithLongCheck720LayoutResId;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getAuthLayoutBgColor() {
        return authLayoutBgColor;
    }

    public int getFeedBackTxtColor() {
        return feedBackTxtColor;
    }

    public void setFeedBackTxtColor(int feedBackTxtColor) {
        this.feedBackTxtColor = feedBackTxtColor;
    }

    public int getFeedBackErrorColor() {
        return feedBackErrorColor;
    }

    public void setFeedBackErrorColor(int feedBackErrorColor) {
        this.feedBackErrorColor = feedBackErrorColor;
    }

    public int getFeedBackExtraTipColor() {
        return feedBackExtraTipColor;
    }

    public int getAuthCircleErrorColor() {
        return authCircleErrorColor;
    }

    public void setAuthCircleErrorColor(int authCircleErrorColor) {
        this.authCircleErrorColor = authCircleErrorColor;
    }

    public int getAuthCircleCorrectColor() {
        return authCircleCorrectColor;
    }

    public void setAuthCircleCorrectColor(int authCircleCorrectColor) {
        this.authCircleCorrectColor = authCircleCorrectColor;
    }

    public int getTransparentStatusBarMoveHeight() {
        return transparentStatusBarMoveHeight;
    }

    public boolean isTransparentStatusBar() {
        return transparentStatusBar;
    }

    public boolean isUseDeepColorStatusBarIcon() {
        return useDeepColorStatusBarIcon;
    }

    public boolean isHideFrontCircleViewOnStart() {
        return hideFrontCircleViewOnStart;
    }

    public boolean isHideFrontCircleViewOnReflect() {
        return hideFrontCircleViewOnReflect;
    }

    public boolean isHideAvatarGuideFrame() {
        return hideAvatarGuideFrame;
    }

    public boolean isShowCountdown() {
        return showCountdown;
    }

    public boolean isShowErrorDialog() {
        return showErrorDialog;
    }
}
