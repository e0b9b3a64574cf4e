/*
 * Holds process-wide feature switches parsed from a JSON configuration string, one entry per
 * SwitchKey constant. A single instance is created lazily in one of two ways: getInstance loads
 * the configuration fetched from EnvConfigHelper, while updateConfig starts empty and applies the
 * pushed string. applyConfig walks every SwitchKey under the class lock and passes each value to a
 * setter for its type. Booleans, numbers and strings go into configValues, and string sets go into
 * listConfigs. For keys whose rule is DELAY, an already stored value resists later updates, except
 * that a boolean may still be switched off and a list may shrink. The getters read these maps
 * without taking the class lock.
 */
package com.alipay.mobile.rome.syncsdk.config;

import android.text.TextUtils;

import com.alipay.mobile.common.transport.utils.SwitchGrayscaleUtil;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LockGuard;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import static app.scanner.StringTable.str;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchCenter {
    /**
     * Volatile so the double-checked creation in getInstance and updateConfig publishes a fully
     * constructed object to other threads.
     */
    static volatile SwitchCenter INSTANCE;
    /**
     * Set true after an applyConfig call whose input parsed; a parse failure leaves it as it was.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);

    /**
     * Holds Boolean, Long and String switch values by SwitchInfo key; it is concurrent so getters
     * can read it without the class lock while applyConfig writes.
     */
    private final ConcurrentHashMap<String, Object> configValues = new ConcurrentHashMap<>();
    /**
     * String sets for LIST switches, kept in a plain HashMap. isValueInListConfig reads it under
     * the read side of lock, and setListConfig replaces entries under the write side.
     */
    private final HashMap<String, Set<String>> listConfigs = new HashMap<>();

    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * With loadNow false, both maps stay empty until the caller applies a configuration itself, as
     * updateConfig does.
     */
    private SwitchCenter(boolean loadNow) {
        if (loadNow) {
            String cfg = EnvConfigHelper.fetchSyncCfg();
            applyConfig(cfg);
        }
    }

    private void applyConfig(String cfg) {
        JSONObject jsonObject;
        try {
            // Empty or null input still runs the loop below with no keys present, so each switch
            // is set to what a missing key yields, subject to each setter's DELAY rule. That is
            // the SwitchInfo default for BOOL and GRAY, 0 for NUMBER, an empty set for LIST and
            // the table substitute for STRING.
            if (TextUtils.isEmpty(cfg)) {
                jsonObject = new JSONObject();
                LogUtils.w(str(61751), str(61752));
            } else {
                jsonObject = new JSONObject(cfg);
                LogUtils.i(str(61753), new StringBuilder(str(61754))
                                .append(cfg)
                                .append(str(61755))
                                .toString());
            }
        } catch (JSONException e) {
            LogUtils.e(str(61756),
                    str(61757),
                    e);
            // Malformed JSON leaves all stored values and the loaded flag untouched.
            return;
        }

        // Serialises whole applications against each other and against instance creation; getters
        // do not take this lock.
        synchronized (SwitchCenter.class) {
            SwitchKey[] keys = SwitchKey.values();
            for (SwitchKey key : keys) {
                SwitchInfo info = key.getInfo();
                switch (info.getType()) {
                    case BOOL:
                        setBoolConfig(info, parseBoolValue(info, jsonObject));
                        break;
                    case GRAY:
                        // An absent key gives an empty strategy, which setGrayConfig turns into
                        // the declared default.
                        setGrayConfig(info, jsonObject.optString(info.getKey()));
                        break;
                    case LIST:
                        // optJSONArray gives null for an absent or non-array value, which
                        // parseStringSet turns into an empty set.
                        Set<String> parsedList = parseStringSet(jsonObject.optJSONArray(info.getKey()));
                        setListConfig(info, parsedList);
                        break;
                    case NUMBER:
                        // optLong yields 0 when the key is absent or not convertible to a number,
                        // so NUMBER switches never fall back to a SwitchInfo default here.
                        setLongConfig(info, jsonObject.optLong(info.getKey()));
                        break;
                    case STRING:
                        setStringConfig(info, jsonObject.optString(info.getKey()));
                        break;
                }
            }
            loaded.set(true);
        }
    }

    /**
     * Double-checked lazy creation: the first caller pays for fetching and parsing the environment
     * configuration while holding the class lock.
     */
    public static SwitchCenter getInstance() {
        if (INSTANCE == null) {
            synchronized (SwitchCenter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SwitchCenter(true);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * When no instance exists yet, creates an empty one so the pushed string becomes the first
     * configuration instead of the fetched one. A later getInstance then returns this instance
     * without fetching.
     */
    protected static void updateConfig(String jsonString) {
        if (INSTANCE == null) {
            synchronized (SwitchCenter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SwitchCenter(false);
                }
            }
        }

        // Runs outside the creation lock because applyConfig takes the class lock itself.
        INSTANCE.applyConfig(jsonString);
    }

    /**
     * Returns false for an unknown key or a non-Boolean entry. Before the first applyConfig, this
     * means every boolean switch reads false whatever its SwitchInfo default.
     */
    public boolean getBoolConfig(String key) {
        Object val = configValues.get(key);
        if (val instanceof Boolean) {
            return ((Boolean) val).booleanValue();
        } else {
            return false;
        }
    }

    /**
     * setLongConfig stores values as boxed Long, so the instanceof test matches them; defaultValue
     * applies only to keys never stored.
     */
    public long getNumberConfig(String key, long defaultValue) {
        Object val = configValues.get(key);
        if (val instanceof Long) {
            return ((Long) val).longValue();
        } else {
            return defaultValue;
        }
    }

    public String getStringConfig(String key) {
        Object obj = configValues.get(key);
        // A missing or non-String entry yields a fixed table string rather than null.
        return (obj instanceof String) ? (String) obj : str(61760);
    }

    /**
     * Returns false when the key has no stored set, for example before any configuration is
     * applied.
     */
    public boolean isValueInListConfig(String key, String val) {
        try (LockGuard guard = new LockGuard(lock.readLock())) {
            Set<String> set = listConfigs.get(key);
            if (set != null) {
                return set.contains(val);
            }
        }

        return false;
    }

    /**
     * These SwitchKey overloads only resolve the SwitchInfo key string and delegate to the String
     * versions above.
     */
    public boolean getBoolConfig(SwitchKey key) {
        return getBoolConfig(key.getInfo().getKey());
    }

    public long getNumberConfig(SwitchKey key, long defaultValue) {
        return getNumberConfig(key.getInfo().getKey(), defaultValue);
    }

    public String getStringConfig(SwitchKey key) {
        return getStringConfig(key.getInfo().getKey());
    }

    public boolean isValueInListConfig(SwitchKey key, String val) {
        return isValueInListConfig(key.getInfo().getKey(), val);
    }

    /**
     * Starts from the declared default, which counts as false unless it is a Boolean, and
     * overrides it only for Boolean, Integer, Long or String JSON values. A number is true when
     * nonzero, so 0 gives false and 2 gives true. A string is true only when it equals one of two
     * table strings, and any other type, such as a Double, keeps the default.
     */
    private static boolean parseBoolValue(SwitchInfo switchInfo, JSONObject jsonObject) {
        Object defValue = switchInfo.getDefaultValue();
        boolean defaultBool = (defValue instanceof Boolean) && ((Boolean) defValue).booleanValue();

        boolean val = defaultBool;
        try {
            // JSONObject.get throws for an absent key, and the catch below then keeps the default.
            Object object = jsonObject.get(switchInfo.getKey());
            if (object instanceof Boolean) {
                val = (boolean) object;
            } else if (object instanceof Integer) {
                val = ((Integer) object).intValue() != 0;
            } else if (object instanceof Long) {
                val = ((Long) object).longValue() != 0L;
            } else if (object instanceof String) {
                val = ((String) object).equals(str(61758)) 
                        || ((String) object).equals(str(61759));
            }
        } catch (Exception e) {
            // missing key: keep the default value
        }

        return val;
    }

    /**
     * Never returns null, so setListConfig's null check is not reached from applyConfig.
     * Duplicates collapse, and an element whose getString fails is logged and skipped.
     */
    private static Set<String> parseStringSet(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return new HashSet<>();
        }

        Set<String> set = new HashSet<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                set.add(jsonArray.getString(i));
            } catch (Throwable t) {
                String msg = new StringBuilder(str(61748))
                                .append(t)
                                .append(str(61749))
                                .toString();
                LogUtils.e(str(61750), msg);
            }
        }

        return set;
    }

    /**
     * Under the DELAY rule, a switch already stored cannot be turned on by a later update, only
     * off. Stored false with incoming true returns early and keeps false, while stored true with
     * incoming false writes false. Other rules, and the first store of a key, always write.
     */
    protected void setBoolConfig(SwitchInfo switchInfo, boolean val) {
        String key = switchInfo.getKey();
        if (val && SwitchEffectRule.DELAY == switchInfo.getEnableRule()
                && configValues.containsKey(key)) {
            LogUtils.i(str(61763),
                    new StringBuilder(str(61764))
                            .append(switchInfo.getEnableRule())
                            .append(str(61762))
                            .append(key)
                            .append(str(61765))
                            .append(configValues.get(key))
                            .append(str(61761))
                            .toString());
            return;
        }

        configValues.put(key, val);
        LogUtils.i(str(61763),
                new StringBuilder(str(61766))
                        .append(switchInfo.getEnableRule())
                        .append(str(61762))
                        .append(key)
                        .append(str(61767))
                        .append(val)
                        .append(str(61761))
                        .toString());
    }

    /**
     * With no strategy, the boolean comes from the declared default. Otherwise SwitchGrayscaleUtil
     * evaluates the strategy against this device's id from LongLinkAppInfo. The result then
     * follows the same DELAY rule as setBoolConfig.
     */
    protected void setGrayConfig(SwitchInfo switchInfo, String strategy) {
        String key = switchInfo.getKey();
        boolean val = false;
        if (TextUtils.isEmpty(strategy)) {
            Object defaultValue = switchInfo.getDefaultValue();
            val = (defaultValue instanceof Boolean) && ((Boolean) defaultValue).booleanValue();
        } else {
            val = SwitchGrayscaleUtil.grayscaleUtdidForNegative(LongLinkAppInfo.getInstance()
                            .getDeviceId(), strategy);
        }

        if (val && SwitchEffectRule.DELAY == switchInfo.getEnableRule()
                && configValues.containsKey(key)) {
            LogUtils.i(str(61771),
                    new StringBuilder(str(61772))
                            .append(switchInfo.getEnableRule())
                            .append(str(61770))
                            .append(key)
                            .append(str(61769))
                            .append(val)
                            .append(str(61768))
                            .append(strategy)
                            .append(str(61773))
                            .append(configValues.get(key))
                            .append(str(61774))
                            .toString());
            return;
        }

        configValues.put(key, val);
        LogUtils.i(str(61771),
                new StringBuilder(str(61775))
                        .append(switchInfo.getEnableRule())
                        .append(str(61770))
                        .append(key)
                        .append(str(61769))
                        .append(val)
                        .append(str(61768))
                        .append(strategy)
                        .append(str(61776))
                        .toString());
    }

    /**
     * Under DELAY, an existing set with a non-empty update keeps only the intersection: stored
     * {a,b} with incoming {b,c} becomes {b}. Incoming {a,b,c} removes nothing, so the method
     * returns early and keeps {a,b}. An empty update, a non-DELAY rule or a first store replaces
     * the set outright.
     */
    protected void setListConfig(SwitchInfo switchInfo, Set<String> temp) {
        if (temp == null) {
            return;
        }
        String key = switchInfo.getKey();

        Set<String> target = temp;
        if (listConfigs.containsKey(key)) {
            // Copied so the intersection is built without altering the set that readers may be
            // using.
            Set<String> retained = new HashSet<>(listConfigs.get(key));
            if (!temp.isEmpty() && SwitchEffectRule.DELAY == switchInfo.getEnableRule()) {
                // delayed rule: only the intersection with the current list takes effect
                if (!retained.retainAll(temp)) {
                    LogUtils.i(str(61780),
                            new StringBuilder(str(61781))
                                    .append(switchInfo.getEnableRule())
                                    .append(str(61779))
                                    .append(key)
                                    .append(str(61778))
                                    .append(temp)
                                    .append(str(61782))
                                    .append(retained)
                                    .append(str(61777))
                                    .toString());
                    return;
                }
                target = retained;
            }
        }

        // Only the map write holds the write lock. A stored set is not mutated afterwards by this
        // class, which is what lets readers query it under the read lock.
        try (LockGuard guard = new LockGuard(lock.writeLock())) {
            listConfigs.put(key, target);
        }

        LogUtils.i(str(61780),
                new StringBuilder(str(61783))
                        .append(switchInfo.getEnableRule())
                        .append(str(61779))
                        .append(key)
                        .append(str(61778))
                        .append(target)
                        .append(str(61777))
                        .toString());
    }

    /**
     * Under the DELAY rule, once a key exists, later updates are logged and ignored whatever their
     * value; for example, stored 5 with incoming 0 keeps 5.
     */
    protected void setLongConfig(SwitchInfo switchInfo, long val) {
        String key = switchInfo.getKey();
        if (SwitchEffectRule.DELAY == switchInfo.getEnableRule()
                && configValues.containsKey(key)) {
            LogUtils.i(str(61787),
                    new StringBuilder(str(61788))
                            .append(switchInfo.getEnableRule())
                            .append(str(61786))
                            .append(key)
                            .append(str(61785))
                            .append(val)
                            .append(str(61789))
                            .append(configValues.get(key))
                            .append(str(61784))
                            .toString());
            return;
        }
        configValues.put(switchInfo.getKey(), val);
        LogUtils.i(str(61787),
                new StringBuilder(str(61790))
                        .append(switchInfo.getEnableRule())
                        .append(str(61786))
                        .append(key)
                        .append(str(61785))
                        .append(val)
                        .append(str(61784))
                        .toString());
    }

    /**
     * Follows the same DELAY rule as setLongConfig. An empty or null value is replaced by a fixed
     * table string before storing.
     */
    protected void setStringConfig(SwitchInfo switchInfo, String val) {
        String key = switchInfo.getKey();
        if (SwitchEffectRule.DELAY == switchInfo.getEnableRule()
                && configValues.containsKey(key)) {
            LogUtils.i(str(61794),
                    new StringBuilder(str(61795))
                            .append(switchInfo.getEnableRule())
                            .append(str(61793))
                            .append(key)
                            .append(str(61792))
                            .append(val)
                            .append(str(61796))
                            .append(configValues.get(key))
                            .append(str(61791))
                            .toString());
            return;
        }

        if (TextUtils.isEmpty(val)) {
            configValues.put(key, str(61797));
        } else {
            configValues.put(key, val);
        }
        LogUtils.i(str(61794),
                new StringBuilder(str(61798))
                        .append(switchInfo.getEnableRule())
                        .append(str(61793))
                        .append(key)
                        .append(str(61792))
                        .append(val)
                        .append(str(61791))
                        .toString());
    }
}
