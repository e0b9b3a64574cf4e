/*
 * Collects the outcome of a successful live-detection run. It holds the best-face images in plain,
 * clipped, watermarked and encrypted forms, per-action face frames and clips keyed by Integer,
 * video and screen-capture bytes, an optional voiceprint result, and the key, summary and HMAC
 * strings. Both constructors set successCode to 618, and no setter changes it. Arrays and maps are
 * stored and returned by reference, so whoever fills them shares them with every reader.
 */
package cn.lansatec.libproject.entity;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;

import app.scanner.StringTable;

import java.util.HashMap;

public class LiveInfo {
    // 上行数据加密工作密钥
    private String encryptWorkKey;
    // 上行数据加密公钥
    private String encryptPublicKey;
    // 摘要
    private String summary;
    // 上行数据加密公钥索引
    private String publicKeyIndex;
    // HMAC
    private String hMac;
    // 本次动作流程
    private String actions;
    // 本次采集耗时信息参数明文
    private String hackParams;
    // 本次采集耗时信息参数密文
    private String hackParamsEnc;
    // 采集的最佳人脸
    private byte[] bestFace;
    // 采集的剪切后的最佳人脸
    private byte[] clipedBestFace;
    // 采集的水印后的最佳人脸
    private byte[] watermaskBestface;
    // 最佳人脸密文
    private String encBestFace;
    // 活体视频
    private byte[] videoData;
    // 每次动作开始时的人脸信息
    private HashMap<Integer, FaceDetectFrame> liveStartDataMap;
    // 每次动作结束时的人脸信息
    private HashMap<Integer, FaceDetectFrame> liveEndDataMap;
    // 每次动作的活体视频截取
    private HashMap<Integer, byte[]> liveDataMap;
    // 声纹结果
    private VoiceprintResult voiceprintResult;
    // 成功状态码
    private int successCode;

    /**
     * The assignment chain gives hMac, encryptPublicKey, encryptWorkKey, summary and
     * publicKeyIndex one and the same StringTable value; the images, maps, video and voiceprint
     * stay null.
     */
    public LiveInfo() {
        successCode = 618;
        hMac = StringTable.get(96073);
        encryptPublicKey = hMac;
        encryptWorkKey = encryptPublicKey;
        summary = encryptWorkKey;
        publicKeyIndex = summary;
    }

    /**
     * encryptPublicKey has no parameter of its own and takes the encryptWorkKey argument, so both
     * getters return the same string. actions, videoData, liveDataMap, voiceprintResult and
     * screenCaptureData are left null for the setters to fill.
     */
    public LiveInfo(String hackParams, String hackParamsEnc, String encBestFace, byte[] bestFace, byte[] clipedBestFace, byte[] watermaskBestface, HashMap<Integer, FaceDetectFrame> liveStartDataMap, HashMap<Integer, FaceDetectFrame> liveEndDataMap, String hMac, String encryptWorkKey, String publicKeyIndex, String summary) {
        this.successCode = 618;
        this.encBestFace = encBestFace;
        this.hackParams = hackParams;
        this.hackParamsEnc = hackParamsEnc;
        this.bestFace = bestFace;
        this.clipedBestFace = clipedBestFace;
        this.watermaskBestface = watermaskBestface;
        // The start and end frame maps have no setters, so this twelve-argument constructor is the
        // only way to supply them.
        this.liveStartDataMap = liveStartDataMap;
        this.liveEndDataMap = liveEndDataMap;
        // hMac, the work key, the index and the summary have no setters either. After construction
        // they stay as passed here, or as the single default from the no-argument constructor.
        this.hMac = hMac;
        this.encryptWorkKey = encryptWorkKey;
        this.encryptPublicKey = encryptWorkKey;
        this.publicKeyIndex = publicKeyIndex;
        this.summary = summary;
    }

    public String getActions() {
        return this.actions;
    }

    public byte[] getBestFace() {
        return this.bestFace;
    }

    public byte[] getClipedBestFace() {
        return this.clipedBestFace;
    }

    public String getEncBestFace() {
        return this.encBestFace;
    }

    public String getEncryptPublicKey() {
        return this.encryptPublicKey;
    }

    public String getEncryptWorkKey() {
        return this.encryptWorkKey;
    }

    public String getHackParams() {
        return this.hackParams;
    }

    public String getHackParamsEnc() {
        return this.hackParamsEnc;
    }

    public HashMap<Integer, byte[]> getLiveDataMap() {
        return this.liveDataMap;
    }

    public HashMap<Integer, FaceDetectFrame> getLiveEndDataMap() {
        return this.liveEndDataMap;
    }

    public HashMap<Integer, FaceDetectFrame> getLiveStartDataMap() {
        return this.liveStartDataMap;
    }

    public String getPublicKeyIndex() {
        return this.publicKeyIndex;
    }

    /**
     * Filled only through setScreenCaptureData; neither constructor touches it.
     */
    private byte[] screenCaptureData;

    public byte[] getScreenCaptureData() {
        return screenCaptureData;
    }

    public void setScreenCaptureData(byte[] screenCaptureData) {
        this.screenCaptureData = screenCaptureData;
    }

    /**
     * Fixed at 618 by both constructors; there is no setter.
     */
    public int getSuccessCode() {
        return this.successCode;
    }

    public String getSummary() {
        return this.summary;
    }

    public byte[] getVideoData() {
        return this.videoData;
    }

    public VoiceprintResult getVoiceprintResult() {
        return this.voiceprintResult;
    }

    public byte[] getWatermaskBestface() {
        return this.watermaskBestface;
    }

    public String gethMac() {
        return this.hMac;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    /**
     * The image, encrypted-face, hack-parameter and clip-map setters return this so they can be
     * chained, for example new LiveInfo().setBestFace(a).setClipedBestFace(b). setActions,
     * setVideoData, setVoiceprintResult and setScreenCaptureData return void and end a chain.
     */
    public LiveInfo setBestFace(byte[] bestFace) {
        this.bestFace = bestFace;
        return this;
    }

    public LiveInfo setClipedBestFace(byte[] clipedBestFace) {
        this.clipedBestFace = clipedBestFace;
        return this;
    }

    public LiveInfo setEncBestFace(String encBestFace) {
        this.encBestFace = encBestFace;
        return this;
    }

    public LiveInfo setHackParams(String hackParams) {
        this.hackParams = hackParams;
        return this;
    }

    public LiveInfo setHackParamsEnc(String hackParamsEnc) {
        this.hackParamsEnc = hackParamsEnc;
        return this;
    }

    public LiveInfo setLiveDataMap(HashMap<Integer, byte[]> liveDataMap) {
        this.liveDataMap = liveDataMap;
        return this;
    }

    public void setVideoData(byte[] videoData) {
        this.videoData = videoData;
    }

    public void setVoiceprintResult(VoiceprintResult voiceprintResult) {
        this.voiceprintResult = voiceprintResult;
    }

    public LiveInfo setWatermaskBestface(byte[] watermaskBestface) {
        this.watermaskBestface = watermaskBestface;
        return this;
    }

    /**
     * Pairs a quality value, the verify text and the recorded voice bytes. The constructor takes
     * data before verifyText, the reverse of the field order.
     */
    public static class VoiceprintResult {
        private int quality;
        private String verifyText;
        private byte[] data;

        public VoiceprintResult(int quality, byte[] data, String verifyText) {
            this.quality = quality;
            this.data = data;
            this.verifyText = verifyText;
        }

        public byte[] getData() {
            return data;
        }

        public int getQuality() {
            return quality;
        }

        public String getVerifyText() {
            return verifyText;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }

        public void setVerifyText(String verifyText) {
            this.verifyText = verifyText;
        }

        @Override
        public String toString() {
            // When data is null, a StringTable fragment stands in for the array. Otherwise only
            // the array's length is printed, for example 3200 for a 3200-byte recording, never the
            // bytes themselves.
            return StringTable.get(34560) + this.quality + StringTable.get(34561) + this.verifyText + StringTable.get(34562) + (this.data == null ? StringTable.get(34563) : StringTable.get(34564) + this.data.length + "}");
        }
    }
}
