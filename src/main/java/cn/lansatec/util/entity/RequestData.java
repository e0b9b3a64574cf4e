/*
 * Holds the parameters of one service request as four groups: common request fields (token,
 * timestamp, nonce, sign), an action-sequence group, an anti-spoof group and an encryption group.
 * Each constructor fills the common group plus one or two others and leaves the rest null. The
 * getters for the common, action-sequence and anti-spoof groups replace a null group with an
 * all-empty instance on first call and store it. Later calls therefore return that same object,
 * and callers can set its fields in place. The encryption group has no such default and stays null
 * until the three-argument constructor or setEncryptParams supplies one.
 */
package cn.lansatec.util.entity;

import app.scanner.StringTable;

/**
 * 服务请求参数实体类
 */
public class RequestData {
    private PublicParams publicParams;
    private ActionSequenceParams actionSequenceParams;
    private AntiSpoofParams antiSpoofParams;
    /**
     * The only group whose getter can return null.
     */
    private EncryptParams encryptParams;

    /**
     * Action-sequence request: antiSpoofParams and encryptParams stay null, so getAntiSpoofParams
     * would later build its empty default.
     */
    public RequestData(PublicParams publicParams, ActionSequenceParams actionSequenceParams) {
        this.publicParams = publicParams;
        this.actionSequenceParams = actionSequenceParams;
    }

    /**
     * Anti-spoof request without encryption; encryptParams stays null until setEncryptParams is
     * called.
     */
    public RequestData(PublicParams publicParams, AntiSpoofParams antiSpoofParams) {
        this.publicParams = publicParams;
        this.antiSpoofParams = antiSpoofParams;
    }

    public RequestData(PublicParams publicParams, AntiSpoofParams antiSpoofParams, EncryptParams encryptParams) {
        this.publicParams = publicParams;
        this.antiSpoofParams = antiSpoofParams;
        this.encryptParams = encryptParams;
    }

    public ActionSequenceParams getActionSequenceParams() {
        // Lazy default: the empty instance is written back to the field, so after this call the
        // group is no longer null and every later call returns the same object.
        if (actionSequenceParams == null) {
            actionSequenceParams = new ActionSequenceParams(null, null, null);
        }
        return actionSequenceParams;
    }

    public AntiSpoofParams getAntiSpoofParams() {
        if (antiSpoofParams == null) {
            // Default values are every String null, timeStamp 0, filterType -1, and sdkErroFlag
            // and sdkErroCode 0. The arguments follow the constructor's parameter order, not the
            // field order.
            antiSpoofParams = new AntiSpoofParams(null, null, 0L, null, null,
                    null, null, null, null,
                    null, null, null, null,
                    null, null, -1,
                    0, 0, null);
        }
        return antiSpoofParams;
    }

    /**
     * Unlike the other group getters, this returns null when no encryption group was given, so
     * callers must check before dereferencing.
     */
    public EncryptParams getEncryptParams() {
        return encryptParams;
    }

    public PublicParams getPublicParams() {
        if (publicParams == null) {
            // All four common fields start null in this default instance.
            publicParams = new PublicParams(null, null, null, null);
        }
        return publicParams;
    }

    public void setEncryptParams(EncryptParams encryptParams) {
        this.encryptParams = encryptParams;
    }

    /**
     * Three identifier strings, each of which may be null, as in the default built by
     * getActionSequenceParams.
     */
    public static class ActionSequenceParams {
        private String flowId;
        private String sceneId;
        private String bundleId;

        public ActionSequenceParams(String flowId, String sceneId, String bundleId) {
            this.flowId = flowId;
            this.sceneId = sceneId;
            this.bundleId = bundleId;
        }

        public String getBundleId() {
            return bundleId;
        }

        public String getFlowId() {
            return flowId;
        }

        public String getSceneId() {
            return sceneId;
        }

        public void setBundleId(String bundleId) {
            this.bundleId = bundleId;
        }

        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }

        public void setSceneId(String sceneId) {
            this.sceneId = sceneId;
        }
    }

    /**
     * Anti-spoof group: customer, device, channel and session fields plus a timestamp, a filter
     * type and the SDK error values.
     */
    public static class AntiSpoofParams {
        private String flowId;
        private String deviceType;
        private String custName;
        private String custLevel;
        private String peopleId;
        private String orgCode;
        private String channel;
        private String tradingCode;
        private String devicePrint;
        private String sdkVersion;
        private String locationInfo;
        private String sessionId;
        private String param;
        /**
         * Primitive long, so an unset value reads 0 rather than null; note the differing case from
         * PublicParams.timestamp, which is a String.
         */
        private long timeStamp;
        private String sceneNo;
        /**
         * Set to -1 in the default instance built by RequestData.getAntiSpoofParams, while the two
         * SDK error ints default to 0.
         */
        private int filterType;
        private int sdkErroFlag;
        private int sdkErroCode;
        private String sdkErroMsg;

        /**
         * Parameter order differs from field order: param, sessionId, timeStamp, sdkVersion and
         * sceneNo come first, then flowId and the customer, org, channel, trading, device-print
         * and location Strings, then filterType, and the three SDK error values last. Most
         * arguments are Strings, so a positional swap compiles without error and silently stores
         * values in the wrong fields.
         */
        public AntiSpoofParams(String param, String sessionId, long timeStamp, String sdkVersion, String sceneNo,
                               String flowId, String deviceType, String custName, String custLevel,
                               String peopleId, String orgCode, String channel, String tradingCode,
                               String devicePrint, String locationInfo, int filterType,
                               int sdkErroFlag, int sdkErroCode, String sdkErroMsg) {
            this.flowId = flowId;
            this.deviceType = deviceType;
            this.custName = custName;
            this.custLevel = custLevel;
            this.peopleId = peopleId;
            this.orgCode = orgCode;
            this.channel = channel;
            this.tradingCode = tradingCode;
            this.devicePrint = devicePrint;
            this.sdkVersion = sdkVersion;
            this.locationInfo = locationInfo;
            this.sessionId = sessionId;
            this.param = param;
            this.timeStamp = timeStamp;
            this.sceneNo = sceneNo;
            this.filterType = filterType;
            this.sdkErroFlag = sdkErroFlag;
            this.sdkErroCode = sdkErroCode;
            this.sdkErroMsg = sdkErroMsg;
        }

        public String getChannel() {
            return channel;
        }

        public String getCustLevel() {
            return custLevel;
        }

        public String getCustName() {
            return custName;
        }

        public String getDevicePrint() {
            return devicePrint;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public int getFilterType() {
            return filterType;
        }

        public String getFlowId() {
            return flowId;
        }

        public String getLocationInfo() {
            return locationInfo;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public String getParam() {
            return param;
        }

        public String getPeopleId() {
            return peopleId;
        }

        public String getSceneNo() {
            return sceneNo;
        }

        public int getSdkErroCode() {
            return sdkErroCode;
        }

        public int getSdkErroFlag() {
            return sdkErroFlag;
        }

        public String getSdkErroMsg() {
            return sdkErroMsg;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public String getSessionId() {
            return sessionId;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public String getTradingCode() {
            return tradingCode;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCustLevel(String custLevel) {
            this.custLevel = custLevel;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public void setDevicePrint(String devicePrint) {
            this.devicePrint = devicePrint;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setFilterType(int filterType) {
            this.filterType = filterType;
        }

        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }

        public void setLocationInfo(String locationInfo) {
            this.locationInfo = locationInfo;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public void setPeopleId(String peopleId) {
            this.peopleId = peopleId;
        }

        public void setSceneNo(String sceneNo) {
            this.sceneNo = sceneNo;
        }

        public void setSdkErroCode(int sdkErroCode) {
            this.sdkErroCode = sdkErroCode;
        }

        public void setSdkErroFlag(int sdkErroFlag) {
            this.sdkErroFlag = sdkErroFlag;
        }

        public void setSdkErroMsg(String sdkErroMsg) {
            this.sdkErroMsg = sdkErroMsg;
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public void setTradingCode(String tradingCode) {
            this.tradingCode = tradingCode;
        }
    }

    /**
     * Encryption group: an encrypted work key, a signature, and a public key with its index.
     */
    public static class EncryptParams {
        private String encWorkKey;
        private String sign;
        private String publicKey;
        private String publicKeyIndex;

        /**
         * Two-argument form fills publicKey from a fixed StringTable entry and copies that same
         * value into publicKeyIndex, so both getters return one value until either setter changes
         * it.
         */
        public EncryptParams(String encWorkKey, String sign) {
            this.encWorkKey = encWorkKey;
            this.sign = sign;
            this.publicKey = StringTable.get(58390);
            this.publicKeyIndex = publicKey;
        }

        /**
         * Three-argument form takes publicKeyIndex from the caller and leaves publicKey null.
         */
        public EncryptParams(String encWorkKey, String publicKeyIndex, String sign) {
            this.encWorkKey = encWorkKey;
            this.publicKeyIndex = publicKeyIndex;
            this.sign = sign;
        }

        public String getEncWorkKey() {
            return encWorkKey;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public String getPublicKeyIndex() {
            return publicKeyIndex;
        }

        public String getSign() {
            return sign;
        }

        public void setEncWorkKey(String encWorkKey) {
            this.encWorkKey = encWorkKey;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setPublicKeyIndex(String publicKeyIndex) {
            this.publicKeyIndex = publicKeyIndex;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }

    /**
     * Common fields sent with every request; all are Strings, including timestamp.
     */
    public static class PublicParams {
        private String token;
        private String timestamp;
        private String nonce;
        private String sign;

        public PublicParams(String token, String timestamp, String nonce, String sign) {
            this.token = token;
            this.timestamp = timestamp;
            this.nonce = nonce;
            this.sign = sign;
        }

        public String getNonce() {
            return nonce;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getToken() {
            return token;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
