package com.tencent.could.huiyansdk.entity;

import com.tencent.could.huiyansdk.enums.PackageTest;

/**
 * Settings of one check as the SDK screens read them: the base settings plus page, camera,
 * timeout-display and recording switches.
 */
public class HuiYanSdkConfig extends HuiYanBaseConfig {
    public boolean showPrivacyPolicyDialog;
    public boolean showGuidePage;
    public boolean autoScreenBrightness;
    public boolean backgroundStopAuth;
    public boolean deleteVideoCache;
    public boolean disableSystemRecordScreen;
    public boolean landMode;
    public boolean mustDiffMinAndMaxFps;
    public boolean openLightReflectAnim;
    public boolean openLongCheck;
    public boolean recordVideo;
    public boolean resetAfterFarNear;
    public boolean showActionTimeout;
    public boolean showDebugView;
    public boolean showLongCheckTimeout;
    public boolean showPrepareTimeout;
    public boolean supportFarNear;
    public boolean useBackCamera;
    public boolean useYouTuTimeOut;
    public long animFarNearChangeTime = 500L;
    public int zoomLevel;
    public int wsEncryptType;
    public PackageTest packageTest;

    public boolean isShowPrivacyPolicyDialog() {
        return showPrivacyPolicyDialog;
    }

    public boolean isAutoScreenBrightness() {
        return autoScreenBrightness;
    }

    public boolean isBackgroundStopAuth() {
        return backgroundStopAuth;
    }

    public boolean isDeleteVideoCache() {
        return deleteVideoCache;
    }

    public boolean isDisableSystemRecordScreen() {
        return disableSystemRecordScreen;
    }

    public boolean isLandMode() {
        return landMode;
    }

    public boolean isMustDiffMinAndMaxFps() {
        return mustDiffMinAndMaxFps;
    }

    public boolean isOpenLightReflectAnim() {
        return openLightReflectAnim;
    }

    public boolean isOpenLongCheck() {
        return openLongCheck;
    }

    public boolean isRecordVideo() {
        return recordVideo;
    }

    public boolean isResetAfterFarNear() {
        return resetAfterFarNear;
    }

    public boolean isShowActionTimeout() {
        return showActionTimeout;
    }

    public boolean isShowDebugView() {
        return showDebugView;
    }

    public boolean isShowLongCheckTimeout() {
        return showLongCheckTimeout;
    }

    public boolean isShowPrepareTimeout() {
        return showPrepareTimeout;
    }

    public boolean isSupportFarNear() {
        return supportFarNear;
    }

    public boolean isUseBackCamera() {
        return useBackCamera;
    }

    public boolean isUseYouTuTimeOut() {
        return useYouTuTimeOut;
    }

    public long getAnimFarNearChangeTime() {
        return animFarNearChangeTime;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public PackageTest getPackageTest() {
        return packageTest;
    }
}
