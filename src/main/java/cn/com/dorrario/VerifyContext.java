/*
 * Carries one verification run through the checker chain. It holds the request, the server
 * message, code and config, the token, the retry count, both results, and the TimeStats that times
 * the run. VerifyManager builds it, may seed it from the previous run's context, and passes it to
 * each checker in turn. The last methods turn values FeatureDict has collected into emulator,
 * debug and proxy signs and a count of them.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

public class VerifyContext extends BaseTask {

    /**
     * Created with a reference back to this context, so its JSON always reflects this context's
     * results.
     */
    public final TimeStats stats = new TimeStats(this);
    public ProductType request;
    public CcidStatus result2;
    public long timestamp;
    public String message;
    public int code;
    /**
     * Starts as an empty list. VerifyManager may replace it with the previous run's config.
     */
    public OperatorInfoList config = new OperatorInfoList();
    public String token;
    public int retryCount;
    public boolean finished2 = false;

    /**
     * Static accessors that TimeStats uses to read result2 and code.
     */
    public static CcidStatus resultOf(VerifyContext context) {
        return context.result2;
    }

    public static int codeOf(VerifyContext context) {
        return context.code;
    }

    public void setRequest(ProductType request) {
        this.request = request;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult2(CcidStatus result2) {
        this.result2 = result2;
    }

    public void setConfig(OperatorInfoList config) {
        this.config = config;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setFinished2(boolean finished2) {
        this.finished2 = finished2;
    }

    public OperatorInfoList getConfig() {
        return config;
    }

    public String getToken() {
        return token;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getCode() {
        return code;
    }

    public ProductType getRequest() {
        return request;
    }

    public CcidStatus getResult2() {
        return result2;
    }

    public TimeStats getStats() {
        return stats;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isFinished2() {
        return this.finished2;
    }

    /**
     * A context that holds the server's token.
     */
    public boolean isValid() {
        // A null or empty token counts as invalid.
        return !TextUtils.isEmpty(token);
    }

    // Device facts for the fingerprint summary log, read from the collected features.
    public String getDeviceId() {
        return FeatureDict.getValueByName(FeatureDict.ANDROID_ID.getName());
    }

    public String getUuid() {
        return FeatureDict.getValueByName(FeatureDict.UUID.getName());
    }

    /**
     * Any non-empty VM tag value counts as an emulator sign. isDebug applies the same test to the
     * debug tags.
     */
    public boolean isEmulator() {
        return !TextUtils.isEmpty(FeatureDict.getValueByName(FeatureDict.VM_TAGS.getName()));
    }

    public boolean isDebug() {
        return !TextUtils.isEmpty(FeatureDict.getValueByName(FeatureDict.DEBUG_TAGS.getName()));
    }

    /**
     * A missing feature value gives false, because the marker string is the receiver of equals.
     */
    public boolean isProxy() {
        // FeatureDetector.getProxy answers its 17071 marker when a proxy is set.
        return StringTable.get(17071).equals(FeatureDict.getValueByName(FeatureDict.IS_PROXY.getName()));
    }

    /**
     * How many of the emulator, debug and proxy signs are present (0–3).
     */
    public int getRiskLevel() {
        // Each sign present adds one. For example, emulator and proxy without debug give 2.
        return (isEmulator() ? 1 : 0) + (isDebug() ? 1 : 0) + (isProxy() ? 1 : 0);
    }
}
