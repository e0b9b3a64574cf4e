package com.mobile.mbank.common.api.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.LinkedList;

/**
 * The app's key-value settings, in one SharedPreferences file of the application.
 */
public class AppPreference {
    private static final String PREFERENCE_NAME = "app_preference";
    private static AppPreference instance;
    private final SharedPreferences preferences;

    private AppPreference(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppPreference getInstance() {
        if (instance == null) {
            instance = new AppPreference(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        return instance;
    }

    public String getSharePreferences(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setSharedPreferences(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setSharedPreferences(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getSharePreferences(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * The account list stored under key (a serialized LinkedList in Base64), or null when none is.
     */
    public LinkedList<String> getHistoryAccounts(String key) throws IOException {
        String value = preferences.getString(key, null);
        if (value == null || value.length() == 0) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
        try {
            return (LinkedList<String>) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }
}
