/*
 * Process-wide singleton that keeps app state in four places: an in-memory object map, a
 * character-bounded LRU map for strings shared with H5 pages, the Base64 database table of
 * AppDatabaseManager, and shared preferences for one state value. getCache reads memory first and
 * falls back to the database only when the memory entry is null, and the typed variant copies what
 * it parses back into memory. putCache always writes memory and writes the database only when
 * asked, so memory may hold entries the database lacks. Login state is simply whether a UserBean
 * is held; logoout drops it, resets the session id and passes null to the user-logo bitmap cache,
 * but leaves both maps and the database untouched.
 */
package com.mobile.mbank.common.api.data;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.mobile.mbank.common.api.manager.UserLogoDownload;
import com.mobile.mbank.common.api.model.UserBean;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AppCache {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AppCache mCache;
    private final boolean defaultFlag = false;
    private final Boolean nullableBoolean = null;
    /**
     * Held weakly, so the bridge context can be collected, and getH5BridgeContext then returns
     * null.
     */
    private WeakReference<H5BridgeContext> h5BridgeContextRef;
    private String sessionId;
    private volatile UserBean mUserBean;
    private String mpsImageUrl;
    private String pbImageUrl;
    private String chinaLifeState;
    private boolean loginFaildAsEmptyToken;
    /**
     * Starts as a table string; here only its plain getter and setter touch it.
     */
    private String haveNoticeCustomJiHuo = StringTable.get(63678);
    /**
     * The budget is 5 * 1024 * 1024 = 5,242,880 units, and sizeOf charges each entry its value's
     * character count, so a 1,000-character value uses 1,000 units; least recently used entries
     * are evicted once the sum passes the budget.
     */
    private final LruCache<String, String> h5MemoryCache = new LruCache<String, String>(5 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, String value) {
            return TextUtils.isEmpty(value) ? 0 : value.length();
        }
    };
    /**
     * Backs getObject and putObject; null values are allowed and read back the same as an absent
     * key.
     */
    private final HashMap<String, Object> objectCache = new HashMap<>();

    private AppCache() {
    }

    public static AppCache getInstance() {
        if (mCache == null) {
            synchronized (AppCache.class) {
                if (mCache == null) {
                    mCache = new AppCache();
                }
            }
        }
        return mCache;
    }

    /**
     * The memory entry is cast to String, so the key must hold a String or nothing; storage is
     * read only when the memory entry is null.
     */
    public String getCache(String key, boolean fromStorage) {
        String value = null;
        if (!TextUtils.isEmpty(key)) {
            value = (String) getObject(key);
            if (value == null && fromStorage) {
                value = getStorageData(key);
            }
        }
        return value;
    }

    public <T> T getCache(String key, Class<T> classOfT, boolean fromStorage) {
        T result = null;
        if (!TextUtils.isEmpty(key)) {
            Object o = getObject(key);
            // Exact class match only: a subclass instance or another type yields null, and because
            // o is non-null the storage fallback is skipped as well.
            if (o != null && classOfT != null && o.getClass() == classOfT) {
                result = (T) o;
            }
            if (o == null && fromStorage) {
                try {
                    String storageValue = getStorageData(key);
                    if (!TextUtils.isEmpty(storageValue)) {
                        // The parsed result is copied into memory so later calls skip the database
                        // and JSON parsing; parse failures are printed and yield null.
                        result = JSON.parseObject(storageValue, classOfT);
                        putObject(key, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;

    }

    public String getChinaLifeState() {
        String defaultState = StringTable.get(63679);
        // A logged-out caller always gets the default; while logged in, the preference is read
        // only once and then kept in the field.
        if (!isLogin()) {
            return defaultState;
        }
        if (chinaLifeState == null) {
            chinaLifeState = AppPreference.getInstance().getSharePreferences(StringTable.get(63680), defaultState);
        }
        return chinaLifeState;
    }

    public H5BridgeContext getH5BridgeContext() {
        if (h5BridgeContextRef != null) {
            return h5BridgeContextRef.get();
        }
        return null;
    }

    public String getH5MemoryCache(String key) {
        String result = null;
        if (!TextUtils.isEmpty(key) && h5MemoryCache != null) {
            result = h5MemoryCache.get(key);
        }
        return result;
    }

    @Nullable
    public String getH5MemoryCache2Native(String key) {
        // Returns one member of the stored JSON object, serialized back into a JSON string.
        if (getH5MemoryCache(key) == null) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(getH5MemoryCache(key));
        if (jsonObject != null) {
            return JSON.toJSONString(jsonObject.get(StringTable.get(63681)));
        }
        return null;
    }

    @Nullable
    public <T> T getH5MemoryCache2Native(String key, Class<T> classOfT) {
        // Parses the member string into classOfT; the untyped variant runs twice, and each run
        // parses the cached JSON again.
        if (getH5MemoryCache2Native(key) == null) {
            return null;
        }
        return JSON.parseObject(getH5MemoryCache2Native(key), classOfT);
    }


    @Nullable
    public String getH5StorageCache2Native(String key) {
        if (getStorageData(key) == null) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(getStorageData(key));
        if (jsonObject != null) {
            return JSON.toJSONString(jsonObject.get(StringTable.get(63682)));
        }
        return null;

    }

    public Object getObject(String key) {
        Object obj = null;
        if (!TextUtils.isEmpty(key)) {
            obj = objectCache.get(key);
        }
        return obj;
    }

    /**
     * Pairs with putObject(Class, Object) through the class's full name; the cast is unchecked, so
     * a wrongly typed entry fails where the caller uses it.
     */
    public <T> T getObject(Class<T> classOfT) {
        if (classOfT != null) {
            return (T) getObject(classOfT.getName());
        }
        return null;
    }

    public String getMPSImageUrl() {
        return mpsImageUrl;
    }

    public String getPBImageUrl() {
        return pbImageUrl;
    }

    public String getSessionID() {
        // Returns a fixed table string while no id has been set, so callers never get null.
        return sessionId == null ? StringTable.get(63683) : sessionId;
    }

    public String getStorageData(String key) {
        String value = null;
        if (!TextUtils.isEmpty(key)) {
            // Null means either no row or a failed read; AppDatabaseManager logs the error and
            // does not pass it on.
            value = AppDatabaseManager.getInstance().getData(key);
        }

        return value;
    }

    public UserBean getUserBean() {
        return mUserBean;
    }

    public boolean isHkCustomer() {
        // True only when the memory or stored value equals a table string; a missing value gives
        // false.
        String isHkCustomerString = getInstance().getCache(StringTable.get(63684), true);
        if (StringTable.get(63685).equals((isHkCustomerString))) {
            return true;
        }
        return false;
    }

    /**
     * 是否登陆
     */
    public boolean isLogin() {
        if (mUserBean != null) {
            return true;
        } else {
            return false;
        }
    }

    public void logoout() {
        setUserBean(null);
        setSessionID(StringTable.get(63686));
        cleanUserLogo();
    }

    /**
     * The same value goes to memory and, if asked, to the database, where an empty value deletes
     * any existing row instead of storing it.
     */
    public void putCache(String key, String value, boolean toStorage) {
        if (!TextUtils.isEmpty(key)) {
            putObject(key, value);
            if (toStorage) {
                putStorageData(key, value);
            }
        }
    }

    /**
     * Memory keeps the object itself, while storage gets its JSON text, or a table string for
     * null; a serialization failure is printed after memory was already written, so the two can
     * then disagree.
     */
    public void putCache(String key, Object value, boolean toStorage) {
        if (!TextUtils.isEmpty(key)) {
            putObject(key, value);
            if (toStorage) {
                try {
                    if (value == null) {
                        putStorageData(key, StringTable.get(63687));
                    } else {
                        putStorageData(key, JSON.toJSONString(value));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void putObject(String key, Object value) {
        if (objectCache != null && !TextUtils.isEmpty(key)) {
            objectCache.put(key, value);
        }
    }

    /**
     * The raw Class overload stores under the class's full name, matching getObject(Class).
     */
    public void putObject(Class classOfT, Object value) {
        if (classOfT != null) {
            putObject(classOfT.getName(), value);
        }
    }

    public void putStorageData(final String key, final String value) {
        if (!TextUtils.isEmpty(key)) {
            AppDatabaseManager.getInstance().saveData(key, value);
        }
    }

    /**
     * Clears the object map and the database, but not the H5 LRU map.
     */
    public void removeCache(String key) {
        if (!TextUtils.isEmpty(key)) {
            this.removeObject(key);
            this.removeStorageData(key);
        }
    }

    public void removeObject(String key) {
        if (objectCache != null && !TextUtils.isEmpty(key)) {
            objectCache.remove(key);
        }
    }

    public void setChinaLifeState(String chinaLifeState) {
        // Null is replaced with a table string, and the chosen value is both kept in the field and
        // written to preferences.
        if (chinaLifeState == null) {
            this.chinaLifeState = StringTable.get(63688);
        } else {
            this.chinaLifeState = chinaLifeState;
        }
        AppPreference.getInstance().setSharedPreferences(StringTable.get(63689), this.chinaLifeState);

    }

    public void setH5BridgeContext(H5BridgeContext h5BridgeContext) {
        // A null context is ignored, so any previous reference stays in place.
        if (h5BridgeContext != null) {
            if (h5BridgeContextRef != null) {
                h5BridgeContextRef.clear();
                h5BridgeContextRef = null;
            }
            h5BridgeContextRef = new WeakReference<>(h5BridgeContext);
        }
    }

    public void setH5MemoryCache(String key, String value) {
        if (!TextUtils.isEmpty(key) && h5MemoryCache != null) {
            // An empty value removes the entry instead of storing it, so getH5MemoryCache then
            // returns null.
            if (TextUtils.isEmpty(value)) {
                h5MemoryCache.remove(key);
            } else {
                h5MemoryCache.put(key, value);
            }
        }
    }

    public void setMPSImageUrl(String mpsImageUrl) {
        // Empty urls are ignored, so once set the value cannot be cleared through this setter;
        // setPBImageUrl behaves the same.
        if (!TextUtils.isEmpty(mpsImageUrl)) {
            this.mpsImageUrl = mpsImageUrl;
        }
    }

    public <T> void setNative2H5MemoryCache(String shareKey, T data) {
        // Wraps the key and data in one JSON object under two table-string names; an empty
        // shareKey makes setH5MemoryCache drop the write silently.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(StringTable.get(63690), shareKey);
        jsonObject.put(StringTable.get(63691), data);

        setH5MemoryCache(shareKey, jsonObject.toJSONString());
    }

    public <T> void setNative2H5StorageCache(String shareKey, T data) {
        // Same wrapping as setNative2H5MemoryCache, but written to the database; putStorageData
        // ignores an empty shareKey.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(StringTable.get(63692), shareKey);
        jsonObject.put(StringTable.get(63693), data);

        putStorageData(shareKey, jsonObject.toJSONString());
    }


    public void setPBImageUrl(String pbImageUrl) {
        if (!TextUtils.isEmpty(pbImageUrl)) {
            this.pbImageUrl = pbImageUrl;
        }
    }

    public void setSessionID(String SessionID) {
        // 不在日志中输出会话ID
        String newstr = StringTable.get(63694);
        MPLogger.debug(StringTable.get(63695), newstr);

        // An empty id is replaced with a fixed table string.
        if (TextUtils.isEmpty(SessionID)) {
            sessionId = StringTable.get(63696);
        } else {
            sessionId = SessionID;
        }
    }

    /**
     * The HK flag is written to memory and storage only for a non-null bean with a body; a null
     * bean leaves the previously saved flag in place.
     */
    public void setUserBean(UserBean mUserBean) {
        this.mUserBean = mUserBean;
        if (mUserBean != null) {
            if (mUserBean.body != null) {
                String hkCustomerString;
                // Reads body as a UserBodyBean, which throws if a body of another type was set.
                if (mUserBean.body.hkCustomer) {
                    hkCustomerString = StringTable.get(63697);
                } else {
                    hkCustomerString = StringTable.get(63698);
                }
                AppCache.getInstance().putCache(StringTable.get(63699), hkCustomerString, true);
            }
        }
    }

    public boolean isLoginFaildAsEmptyToken() {
        return loginFaildAsEmptyToken;
    }

    public void setLoginFaildAsEmptyToken(boolean loginFaildAsEmptyToken) {
        this.loginFaildAsEmptyToken = loginFaildAsEmptyToken;
    }

    public String getHaveNoticeCustomJiHuo() {
        return haveNoticeCustomJiHuo;
    }

    public void setHaveNoticeCustomJiHuo(String haveNoticeCustomJiHuo) {
        this.haveNoticeCustomJiHuo = haveNoticeCustomJiHuo;
    }

    private void cleanUserLogo() {
        UserLogoDownload.cacheUserLogoBitmap(null);
    }

    /**
     * No empty-key check is needed here, because AppDatabaseManager.removeData returns early on an
     * empty key.
     */
    private void removeStorageData(final String key) {
        AppDatabaseManager.getInstance().removeData(key);
    }
}
