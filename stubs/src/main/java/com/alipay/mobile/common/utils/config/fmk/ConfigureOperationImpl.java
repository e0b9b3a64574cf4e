/* Stand-in for the network SDK's settings store base: named items with string values, kept in
 * memory and in the app's preferences file given by the subclass. */
package com.alipay.mobile.common.utils.config.fmk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ConfigureOperationImpl<I extends ConfigureOperationImpl.ConfigureItem> {
    public interface ConfigureItem {
        String getConfigName();

        String getDefaultValue();
    }

    private final Map<String, String> values = new ConcurrentHashMap<>();

    protected abstract String getPreferencesName();

    public String getStringValue(I item) {
        String v = values.get(item.getConfigName());
        return v != null ? v : item.getDefaultValue();
    }

    public void setValue(I item, String value) {
        if (value == null) {
            values.remove(item.getConfigName());
        } else {
            values.put(item.getConfigName(), value);
        }
    }

    /** Takes the given values and keeps them in the preferences file (the source is for logs). */
    public void updateConfig(Context context, Map<String, String> config, String source) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : config.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            values.put(e.getKey(), e.getValue());
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }
}
