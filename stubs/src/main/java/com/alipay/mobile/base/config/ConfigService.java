/*
 * Stand-in for the app framework's config service. No config server here: the values are the
 * "config.<key>" entries of the settings file the app ships (assets/framework.properties); loading
 * re-reads that file and tells listeners of keys whose value changed.
 */
package com.alipay.mobile.base.config;

import android.util.Log;

import com.alipay.mobile.framework.service.CommonService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigService extends CommonService {
    public interface ConfigChangeListener {
        List<String> getKeys();

        void onConfigChange(String key, String value);
    }

    private static final String PREFIX = "config.";
    private final Callable<Properties> mSource;
    private final List<ConfigChangeListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile Map<String, String> mValues = new HashMap<>();

    public ConfigService(Callable<Properties> source) {
        mSource = source;
        loadConfig();
    }

    public String getConfig(String key) {
        return mValues.get(key);
    }

    public synchronized void loadConfig() {
        Map<String, String> values = new HashMap<>();
        try {
            Properties p = mSource.call();
            for (String name : p.stringPropertyNames()) {
                if (name.startsWith(PREFIX)) values.put(name.substring(PREFIX.length()), p.getProperty(name));
            }
        } catch (Exception e) {
            Log.w("ConfigService", "can't read the config file", e);
            return;
        }
        Map<String, String> old = mValues;
        mValues = values;
        for (ConfigChangeListener listener : mListeners) {
            List<String> keys = listener.getKeys();
            if (keys == null) continue;
            for (String key : keys) {
                if (!Objects.equals(old.get(key), values.get(key))) listener.onConfigChange(key, values.get(key));
            }
        }
    }

    public void loadConfigImmediately(long timeout) {
        loadConfig();
    }

    public boolean addConfigChangeListener(ConfigChangeListener listener) {
        return listener != null && !mListeners.contains(listener) && mListeners.add(listener);
    }

    public void removeConfigChangeListener(ConfigChangeListener listener) {
        mListeners.remove(listener);
    }
}
