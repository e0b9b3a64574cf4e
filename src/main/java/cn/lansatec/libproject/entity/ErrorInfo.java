/*
 * Carries the details of a failed run: an error code, an optional child code and message, any
 * recorded video bytes and hack parameters, plus key, summary and key-index strings. Every
 * constructor seeds those three strings with one StringTable entry, each constructor using a
 * different entry, and then stores only its own arguments. Everything else stays null or zero
 * until a setter is called.
 */
package cn.lansatec.libproject.entity;

import app.scanner.StringTable;

public class ErrorInfo {
    // 上行数据加密工作密钥
    private String encryptWorkKey;
    // 摘要
    private String summary;
    // 公钥索引
    private String publicKeyIndex;
    // 预置的后续动作流程
    private String presetActions;
    /**
     * Set only by the four-argument constructor or by setHackParams.
     */
    private String hackParams;
    private int errorCode;
    private String errorMsg;
    private String childErrorCode;
    /**
     * Stored as passed, without copying; getVideoData hands back the same array.
     */
    private byte[] videoData;

    /**
     * Leaves errorCode at 0, and every field other than the three seeded strings stays null.
     */
    public ErrorInfo() {
        String defaultValue = StringTable.get(70906);
        encryptWorkKey = defaultValue;
        summary = defaultValue;
        publicKeyIndex = defaultValue;
    }

    public ErrorInfo(int errorCode) {
        String defaultValue = StringTable.get(70907);
        encryptWorkKey = defaultValue;
        summary = defaultValue;
        publicKeyIndex = defaultValue;
        this.errorCode = errorCode;
    }

    /**
     * childErrorCode is a String, unlike the int errorCode, and every other constructor leaves it
     * null.
     */
    public ErrorInfo(int errorCode, String childErrorCode) {
        String defaultValue = StringTable.get(70908);
        encryptWorkKey = defaultValue;
        summary = defaultValue;
        publicKeyIndex = defaultValue;
        this.errorCode = errorCode;
        this.childErrorCode = childErrorCode;
    }

    /**
     * The two video constructors take the same kinds of values in different orders: code then
     * bytes here, bytes then code below. Argument order therefore decides which one is called.
     */
    public ErrorInfo(int errorCode, byte[] videoData, String errorMsg) {
        String defaultValue = StringTable.get(70909);
        encryptWorkKey = defaultValue;
        summary = defaultValue;
        publicKeyIndex = defaultValue;
        this.errorCode = errorCode;
        this.videoData = videoData;
        this.errorMsg = errorMsg;
    }

    public ErrorInfo(byte[] videoData, int errorCode, String errorMsg, String hackParams) {
        String defaultValue = StringTable.get(70910);
        encryptWorkKey = defaultValue;
        summary = defaultValue;
        publicKeyIndex = defaultValue;
        this.videoData = videoData;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.hackParams = hackParams;
    }

    public String getChildErrorCode() {
        return childErrorCode;
    }

    public String getEncryptWorkKey() {
        return encryptWorkKey;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getHackParams() {
        return hackParams;
    }

    public String getPresetActions() {
        return presetActions;
    }

    public String getPublicKeyIndex() {
        return publicKeyIndex;
    }

    public String getSummary() {
        return summary;
    }

    public byte[] getVideoData() {
        return videoData;
    }

    public void setChildErrorCode(String childErrorCode) {
        this.childErrorCode = childErrorCode;
    }

    public void setEncryptWorkKey(String encryptWorkKey) {
        this.encryptWorkKey = encryptWorkKey;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setHackParams(String hackParams) {
        this.hackParams = hackParams;
    }

    /**
     * The only way to fill presetActions; no constructor sets it.
     */
    public void setPresetActions(String presetActions) {
        this.presetActions = presetActions;
    }

    public void setPublicKeyIndex(String publicKeyIndex) {
        this.publicKeyIndex = publicKeyIndex;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setVideoData(byte[] videoData) {
        this.videoData = videoData;
    }
}
