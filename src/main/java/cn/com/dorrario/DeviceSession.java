/*
 * Holds process-wide SDK session settings in one lazily created shared instance: server base
 * address, customer id, device uuid, ccid, timeouts and flags. The URL builders join baseUrl with
 * StringTable path pieces and the customer id. setBaseUrl, and setCustId when the address carries
 * no customer id, should therefore run before any of them. The expiry, SDK mode and uuid getters
 * fall back to LocalDataStore when their fields are unset, and the matching setters write through
 * to it. All fields are public and unsynchronized, so any thread can read or change them directly.
 */
package cn.com.dorrario;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import strings.StringTable;

public class DeviceSession {

    // 30 days
    private static final long DEFAULT_EXPIRE_MILLIS = 2592000000L;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile DeviceSession instance;

    /**
     * These defaults come from StringTable and the setters below replace them. custId is read
     * through getCustId by the URL builders and by FeatureProvider2.
     */
    public String cookieCodeKey = StringTable.get(6189);
    public String cookieSourceKey = StringTable.get(6190);
    public String custId = StringTable.get(6191);
    public String uuidKey = StringTable.get(6192);

    public boolean initialized;
    public String baseUrl;
    public String ccid;
    public String uuid;
    public long cacheTimestamp;

    public String tokenUrl;
    public String ccidUrl;
    public String cookieUrl;
    public String sourceUrl;

    public Context context;
    /**
     * -1 means no mode is set, and isSdkModeOn is true only for 1. getSdkMode consults storage
     * only when this is null, which only a direct field write can cause, because setSdkMode takes
     * an int.
     */
    public Integer sdkMode = -1;
    /**
     * getExpireMillis replaces this whenever storage holds a value, so a setExpireSeconds call
     * takes effect on the next read.
     */
    public long expireMillis = DEFAULT_EXPIRE_MILLIS;
    public int timeoutMillis = 55000;

    public boolean debug = false;
    public boolean enabled = false;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static DeviceSession getInstance() {
        if (instance == null) {
            synchronized (DeviceSession.class) {
                if (instance == null) {
                    instance = new DeviceSession();
                }
            }
        }

        return instance;
    }

    public String buildCcidUrl() {
        // The path is derived from baseUrl only while ccidUrl is empty, and it is then cached, so
        // a later setBaseUrl does not change it; setCcidUrl overrides it. The separator and the
        // current customer id are appended on every call.
        if (TextUtils.isEmpty(ccidUrl)) {
            ccidUrl = baseUrl + StringTable.get(6207);
        }
        return ccidUrl + StringTable.get(6208) + getCustId();
    }

    public String buildTokenUrl() {
        // Same lazy caching as buildCcidUrl, with its own path and separator.
        if (TextUtils.isEmpty(tokenUrl)) {
            tokenUrl = baseUrl + StringTable.get(6209);
        }
        return tokenUrl + StringTable.get(6210) + getCustId();
    }

    public String buildSourceUrl() {
        if (TextUtils.isEmpty(sourceUrl)) {
            sourceUrl = baseUrl + StringTable.get(6205);
        }

        return sourceUrl + StringTable.get(6206) + getCustId();
    }

    public String buildCookieUrl() {
        // Unlike the other builders, this one also appends the device uuid, which getUuid may
        // first fetch through LocalDataStore, followed by two fixed table suffixes.
        if (TextUtils.isEmpty(cookieUrl)) {
            cookieUrl = baseUrl + StringTable.get(6200);
        }

        return cookieUrl + StringTable.get(6201) + getCustId() + StringTable.get(6202) + getUuid() + StringTable.get(6203) + StringTable.get(6204);
    }

    public String buildCookieCodeParam(String respCode) {
        // Joins key, separator, customer id, separator and response code. buildCookieSourceParam
        // has the same shape with its own key and separators.
        return cookieCodeKey + StringTable.get(6195) + this.getCustId() + StringTable.get(6196) + respCode;
    }

    public String buildCookieSourceParam(String respCode) {
        return cookieSourceKey + StringTable.get(6193) + this.getCustId() + StringTable.get(6194) + respCode;
    }

    public boolean isDebug() {
        return debug;
    }

    public long getExpireMillis() {
        // The stored value is a decimal millisecond count, as written by setExpireSeconds. For
        // example, setExpireSeconds(3600) stores "3600000", so this returns 3600000 and caches it
        // in expireMillis. A non-numeric stored value makes Long.parseLong throw
        // NumberFormatException, and an empty one keeps the current field.
        String ccidTime = LocalDataStore.getInstance().loadCcidTime();
        if (!TextUtils.isEmpty(ccidTime)) {
            expireMillis = Long.parseLong(ccidTime);
        }
        return expireMillis;
    }

    public boolean isSdkModeOn() {
        // The null check comes first because comparing a null Integer with 1 would unbox it and
        // throw NullPointerException.
        return null != sdkMode && sdkMode == 1;
    }

    public boolean isReady() {
        // Both the global ready flag in SdkState and this session's enabled flag must be true.
        return SdkState.ready.get() && isEnabled();
    }

    public int getSdkMode() {
        if (sdkMode == null) {
            // The stored string is read through loadCcidTime and parsed as an int. A non-numeric
            // value throws NumberFormatException, and an empty one yields -1.
            String ccidSdkMode = LocalDataStore.getInstance().loadCcidTime();
            if (!TextUtils.isEmpty(ccidSdkMode)) {
                sdkMode = Integer.parseInt(ccidSdkMode);
            } else {
                sdkMode = -1;
            }
        }
        return sdkMode;
    }

    public void setSdkMode(int sdkMode) {
        // Storage is written first, as a decimal string through saveCcid, and the field is updated
        // afterwards.
        LocalDataStore.getInstance().saveCcid(String.valueOf(sdkMode));
        this.sdkMode = sdkMode;
    }

    // Stores the given seconds as milliseconds.
    public void setExpireSeconds(long expireMillis) {
        // The multiplication is done in long, so 86400 becomes "86400000". Only storage is written
        // here, and expireMillis picks the value up on the next getExpireMillis call.
        LocalDataStore.getInstance().saveCcidTime(String.valueOf(expireMillis * 1000));
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCcidUrl(String ccidUrl) {
        this.ccidUrl = ccidUrl;
    }

    public void setTokenUrl(String tokenUrl) {
        this.tokenUrl = tokenUrl;
    }

    public void setCookieUrl(String cookieUrl) {
        this.cookieUrl = cookieUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setCookieCodeKey(String cookieCodeKey) {
        this.cookieCodeKey = cookieCodeKey;
    }

    public void setCookieSourceKey(String cookieSourceKey) {
        this.cookieSourceKey = cookieSourceKey;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setUuidKey(String uuidKey) {
        this.uuidKey = uuidKey;
    }

    public String getUuidKey() {
        return uuidKey;
    }

    public String getUuid() {
        // The uuid is fetched once and then cached, so later calls return the same value even if
        // storage changes.
        if (uuid == null) {
            uuid = LocalDataStore.getInstance().getOrCreateUuid();
        }
        return uuid;
    }

    public void setCacheTimestamp(long cacheTimestamp) {
        this.cacheTimestamp = cacheTimestamp;
    }

    public long getCacheTimestamp() {
        return cacheTimestamp;
    }

    public Context getContext() {
        return context;
    }

    public String buildCustIdUrl() {
        // No cached path field is used here: baseUrl, three table pieces and the custId field are
        // joined on every call.
        return baseUrl + StringTable.get(6211) + StringTable.get(6212) + StringTable.get(6213) + custId;
    }

    public String getCcid() {
        return ccid;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    // A full address also carries the customer id, which is taken from it.
    public void setBaseUrl(String baseUrl) {
        // String.split takes regular expressions, so both split pieces act as patterns. The
        // customer id is the text after the first match of the first piece, up to the next match
        // of the second piece, and it overwrites any custId set earlier. baseUrl must be non-null,
        // and the first split must yield at least two parts.
        if (baseUrl.contains(StringTable.get(6197))) {
            String[] contents = baseUrl.split(StringTable.get(6198));
            String[] subContents = contents[1].split(StringTable.get(6199));
            this.baseUrl = DeviceUtils.extractOrigin(baseUrl);
            custId = subContents[0];
        } else {
            this.baseUrl = baseUrl;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
