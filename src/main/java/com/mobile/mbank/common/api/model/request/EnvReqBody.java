/*
 * Collects the results of client environment checks together with device and version details for a
 * request, storing every value as a string. Boolean setters turn their argument into one of two
 * StringTable strings, each setter with its own pair of keys, while string setters store whatever
 * the caller passes. setIsHook and setIsRoot are sticky: once their field holds the positive
 * string, later false calls leave it unchanged, so the order of checks cannot clear a detection.
 * The constructor presets os_, isProxy_ and isVpn_; other fields stay null until set, and os_ has
 * no setter.
 */
package com.mobile.mbank.common.api.model.request;

import app.scanner.StringTable;

public class EnvReqBody {

    private String checkResult_;

    private String clientVersion_;
    private String detectDetail_;
    private String deviceBrand_;
    private String deviceId_;
    private String deviceModel_;
    private String os_;
    private String osVersion_;

    /**
     * Unlike most flags, isRoot_ (and isHook_ below) moves to its positive string only once; see
     * setIsRoot and setIsHook.
     */
    private String isRoot_;
    private String isPrison_;
    private String isSimulator_;
    private String isXposed_;
    private String isHook_;
    private String isVirtualSpaceApp_;
    private String isDevMode_;
    private String isAdb_;
    private String isM1M2_;
    private String isPackage_;
    private String isScreenRecording_;
    private String isToastCover_;
    private String isScreenShot_;

    /**
     * The iOS flags here and isUnauthedScreenimage_, isMalware_ and isAbuseAuxFunctions_ take
     * caller strings, so their value format is decided by the caller, not by StringTable.
     */
    private String isDevModeIos16_;
    private String isDevModeIosOth_;
    private String isIosScreenRecording_;
    private String isIosScreenShot_;
    private String isUnauthedScreenimage_;
    private String isMalware_;
    private String isAbuseAuxFunctions_;

    /**
     * Each field from here to isVpn_ is written by a boolean setter with its own StringTable pair.
     */
    private String isHookingFrameworks_;
    private String isNativeCodeHooks_;
    private String isTaskHijacking_;
    private String isScreenMirroring_;
    private String isScreenReader_;
    private String isProxy_;
    private String isVpn_;

    /**
     * os_ is fixed here for the life of the object because no setter for it exists.
     */
    public EnvReqBody() {
        this.os_ = StringTable.get(72198);
        // Both flags start from one shared table value, read under a key separate from those
        // setIsProxy and setIsVpn use; the other flags have no default and read as null until set.
        this.isProxy_ = this.isVpn_ = StringTable.get(72199);
    }

    /**
     * Sticky: starting from null, setIsHook(false) stores the 72205 string and setIsHook(true)
     * then stores the 72204 string; a later setIsHook(false) finds the field equal to the 72204
     * string and returns without change. Only a new instance resets it.
     */
    public void setIsHook(boolean isHook) {
        // String.equals returns false for a null argument, so the first call always assigns.
        if (!StringTable.get(72204).equals(isHook_)) {
            this.isHook_ = isHook ? StringTable.get(72204) : StringTable.get(72205);
        }
    }

    /**
     * Same one-way rule as setIsHook, with keys 72214 and 72215, so a positive result from any
     * check survives later negative ones.
     */
    public void setIsRoot(boolean isRoot) {
        if (!StringTable.get(72214).equals(isRoot_)) {
            this.isRoot_ = isRoot ? StringTable.get(72214) : StringTable.get(72215);
        }
    }

    /**
     * Null until setCheckResult is called.
     */
    public String getCheckResult() {
        return checkResult_;
    }

    public String getClientVersion() {
        return this.clientVersion_;
    }

    public String getDetectDetail() {
        return this.detectDetail_;
    }

    public String getDeviceBrand() {
        return this.deviceBrand_;
    }

    public String getDeviceId() {
        return this.deviceId_;
    }

    public String getDeviceModel() {
        return this.deviceModel_;
    }

    public String getIsAbuseAuxFunctions() {
        return isAbuseAuxFunctions_;
    }

    public String getIsAdb() {
        return isAdb_;
    }

    public String getIsDevMode() {
        return isDevMode_;
    }

    public String getIsDevModeIos16() {
        return isDevModeIos16_;
    }

    public String getIsDevModeIosOth() {
        return isDevModeIosOth_;
    }

    /**
     * Holds the positive string if any setIsHook(true) call happened, otherwise the last negative
     * result or null.
     */
    public String getIsHook() {
        return isHook_;
    }

    public String getIsHookingFrameworks() {
        return isHookingFrameworks_;
    }

    public String getIsIosScreenRecording() {
        return isIosScreenRecording_;
    }

    public String getIsIosScreenShot() {
        return isIosScreenShot_;
    }

    public String getIsM1M2() {
        return isM1M2_;
    }

    public String getIsMalware() {
        return isMalware_;
    }

    public String getIsNativeCodeHooks() {
        return isNativeCodeHooks_;
    }

    public String getIsPackage() {
        return isPackage_;
    }

    public String getIsPrison() {
        return isPrison_;
    }

    public String getIsProxy() {
        return isProxy_;
    }

    public String getIsRoot() {
        return isRoot_;
    }

    public String getIsScreenMirroring() {
        return isScreenMirroring_;
    }

    public String getIsScreenReader() {
        return isScreenReader_;
    }

    public String getIsScreenRecording() {
        return isScreenRecording_;
    }

    public String getIsScreenShot() {
        return isScreenShot_;
    }

    public String getIsSimulator() {
        return isSimulator_;
    }

    public String getIsTaskHijacking() {
        return isTaskHijacking_;
    }

    public String getIsToastCover() {
        return isToastCover_;
    }

    public String getIsUnauthedScreenimage() {
        return isUnauthedScreenimage_;
    }

    public String getIsVirtualSpaceApp() {
        return isVirtualSpaceApp_;
    }

    public String getIsVpn() {
        return isVpn_;
    }

    public String getIsXposed() {
        return isXposed_;
    }

    /**
     * Always the constructor value, since os_ has no setter.
     */
    public String getOs() {
        return this.os_;
    }

    public String getOsVersion() {
        return this.osVersion_;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult_ = checkResult;
    }

    public void setClientVersion(String clientVersion_) {
        this.clientVersion_ = clientVersion_;
    }

    public void setDetectDetail(String detectDetail_) {
        this.detectDetail_ = detectDetail_;
    }

    public void setDeviceBrand(String deviceBrand_) {
        this.deviceBrand_ = deviceBrand_;
    }

    public void setDeviceId(String deviceId_) {
        this.deviceId_ = deviceId_;
    }

    public void setDeviceModel(String deviceModel_) {
        this.deviceModel_ = deviceModel_;
    }

    public void setIsAbuseAuxFunctions(String isAbuseAuxFunctions) {
        this.isAbuseAuxFunctions_ = isAbuseAuxFunctions;
    }

    /**
     * Overwrites on every call, so unlike setIsRoot the last call wins.
     */
    public void setIsAdb(boolean isAdb) {
        this.isAdb_ = isAdb ? StringTable.get(72200) : StringTable.get(72201);
    }

    public void setIsDevMode(boolean isDevMode) {
        this.isDevMode_ = isDevMode ? StringTable.get(72202) : StringTable.get(72203);
    }

    public void setIsDevModeIos16(String isDevModeIos16) {
        this.isDevModeIos16_ = isDevModeIos16;
    }

    public void setIsDevModeIosOth(String isDevModeIosOth) {
        this.isDevModeIosOth_ = isDevModeIosOth;
    }

    public void setIsHookingFrameworks(boolean isHookingFrameworks) {
        this.isHookingFrameworks_ = isHookingFrameworks ?
                StringTable.get(72206) : StringTable.get(72207);
    }

    public void setIsIosScreenRecording(String isIosScreenRecording) {
        this.isIosScreenRecording_ = isIosScreenRecording;
    }

    public void setIsIosScreenShot(String isIosScreenShot) {
        this.isIosScreenShot_ = isIosScreenShot;
    }

    public void setIsM1M2(String isM1M2) {
        this.isM1M2_ = isM1M2;
    }

    public void setIsMalware(String isMalware) {
        this.isMalware_ = isMalware;
    }

    public void setIsNativeCodeHooks(boolean isNativeCodeHooks) {
        this.isNativeCodeHooks_ = isNativeCodeHooks ?
                StringTable.get(72208) : StringTable.get(72209);
    }

    public void setIsPackage(boolean isPkg) {
        this.isPackage_ = isPkg ? StringTable.get(72210) : StringTable.get(72211);
    }

    /**
     * Takes a string rather than a boolean, so callers pass their own encoding.
     */
    public void setIsPrison(String isPrison) {
        this.isPrison_ = isPrison;
    }

    /**
     * Replaces the constructor default with the string for key 72212 or 72213; the last call wins.
     */
    public void setIsProxy(boolean isProxy) {
        this.isProxy_ = isProxy ? StringTable.get(72212) : StringTable.get(72213);
    }

    public void setIsScreenMirroring(boolean isScreenMirroring) {
        this.isScreenMirroring_ = isScreenMirroring ?
                StringTable.get(72216) : StringTable.get(72217);
    }

    public void setIsScreenReader(boolean isScreenReader) {
        this.isScreenReader_ = isScreenReader ?
                StringTable.get(72218) : StringTable.get(72219);
    }

    public void setIsScreenRecording(String isScreenRecording) {
        this.isScreenRecording_ = isScreenRecording;
    }

    public void setIsScreenShot(String isScreenShot) {
        this.isScreenShot_ = isScreenShot;
    }

    public void setIsSimulator(boolean isSimulator) {
        this.isSimulator_ = isSimulator ?
                StringTable.get(72220) : StringTable.get(72221);
    }

    public void setIsTaskHijacking(boolean isTaskHijacking) {
        this.isTaskHijacking_ = isTaskHijacking ?
                StringTable.get(72222) : StringTable.get(72223);
    }

    public void setIsToastCover(String isToastCover) {
        this.isToastCover_ = isToastCover;
    }

    public void setIsUnauthedScreenimage(String isUnauthedScreenimage) {
        this.isUnauthedScreenimage_ = isUnauthedScreenimage;
    }

    public void setIsVirtualSpaceApp(boolean isVirtualSpaceApp) {
        this.isVirtualSpaceApp_ =
                isVirtualSpaceApp
                        ? StringTable.get(72224)
                        : StringTable.get(72225);
    }

    /**
     * Replaces the constructor default with the string for key 72226 or 72227; the last call wins.
     */
    public void setIsVpn(boolean isVpn) {
        this.isVpn_ = isVpn ? StringTable.get(72226) : StringTable.get(72227);
    }

    public void setIsXposed(String isXposed) {
        this.isXposed_ = isXposed;
    }

    /**
     * Stored as given; no format is checked.
     */
    public void setOsVersion(String osVersion_) {
        this.osVersion_ = osVersion_;
    }

}
