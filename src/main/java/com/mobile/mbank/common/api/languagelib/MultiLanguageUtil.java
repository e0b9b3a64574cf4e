/*
 * Chooses and applies the app's display language. init must run once before getInstance, which
 * otherwise throws. The static cachedLanguageType holds the chosen code (0 system, 1 English, 2
 * simplified Chinese, 3 traditional Chinese) and is loaded lazily from CommSharedUtil.
 * getLanguageType turns that code into a concrete 1–3 and resolveLocale turns it into a Locale,
 * which attachBaseContext and setConfiguration apply to a new or existing context. updateLanguage
 * sets the cache, persists the code, reapplies the locale to the current activity and records the
 * language name in AppCache and AppPreference.
 */
package com.mobile.mbank.common.api.languagelib;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.data.AppPreference;
import com.mpaas.framework.adapter.api.MPFramework;

import app.scanner.StringTable;

import java.util.Locale;

/** @noinspection ALL*/
public class MultiLanguageUtil {
    private static MultiLanguageUtil instance;
    /**
     * Static and shared by getLanguageType, resolveLocale and updateLanguage; null until first
     * read, after which the stored preference is not read again and only updateLanguage replaces
     * it.
     */
    private static Integer cachedLanguageType;
    private final Context context;

    // 运行时填充常量值
    static {
        StringTable.initStatics(MultiLanguageUtil.class, 880);
    }

    private MultiLanguageUtil(Context context) {
        this.context = context;
    }

    /**
     * Throws until init has run; attachBaseContext goes through here too, so init must come before
     * any localized context is created.
     */
    public static MultiLanguageUtil getInstance() {
        if (instance == null) {
            throw new IllegalStateException(StringTable.get(23579));
        }
        return instance;
    }

    /**
     * Creates the instance at most once; later calls keep the first context even if another is
     * passed.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (MultiLanguageUtil.class) {
                if (instance == null) {
                    instance = new MultiLanguageUtil(context);
                }
            }
        }
    }

    // 0: 跟随系统, 1: 英文, 2: 简体中文, 3: 繁体中文
    public int getLanguageType() {
        // A missing preference yields 0, which means follow the system.
        if (cachedLanguageType == null) {
            cachedLanguageType = CommSharedUtil.getInstance(context).getInt(StringTable.get(23580), 0);
        }

        if (cachedLanguageType == 2) {
            return 2;
        }

        if (cachedLanguageType == 3) {
            return 3;
        }

        if (cachedLanguageType == 1) {
            return 1;
        }

        // Maps the first system locale to a concrete code: one language tag returns 1; another is
        // split by its full string or tag, then by script, with an empty script counting as 3.
        if (cachedLanguageType == 0) {
            Locale sysLocale = getSysLocale();
            if (sysLocale.getLanguage().equals(StringTable.get(23581))) {
                return 1;
            }

            if (sysLocale.getLanguage().equals(StringTable.get(23582))) {
                if (sysLocale.toString().equals(StringTable.get(23583))) {
                    return 2;
                } else if (sysLocale.toLanguageTag().equals(StringTable.get(23583))) {
                    return 2;
                } else {
                    String script = sysLocale.getScript();
                    if (TextUtils.isEmpty(script)) {
                        return 3;
                    }

                    if (script.equals(StringTable.get(23584))) {
                        return 2;
                    }

                    if (script.equals(StringTable.get(23585))) {
                        return 3;
                    }
                }
            }
        }

        // Reached for any other system language, for a script matching neither tested value, and
        // for stored codes outside 0–3; all of these return 3.
        return 3;
    }

    /**
     * 切换语言
     *
     * @param language
     */
    public void updateLanguage(int language) {
        // Set before setConfiguration so that resolveLocale there sees the new code, not the
        // previously cached one.
        cachedLanguageType = language;
        CommSharedUtil.getInstance(context).putInt(StringTable.get(23586), language);
        // The current activity may be null, and setConfiguration then returns without changing
        // anything.
        MultiLanguageUtil.getInstance().setConfiguration(MPFramework.getMicroApplicationContext().getCurrentActivity());

        JSONObject object = new JSONObject();
        // The name is stored both as a one-field JSON string in AppCache storage and as a plain
        // string in AppPreference; 0 and unknown codes share the default name.
        object.put(StringTable.get(23587), languageTypeToName(language));
        AppCache.getInstance().putStorageData(StringTable.get(23588), object.toJSONString());
        AppPreference.getInstance().setSharedPreferences(StringTable.get(23589), languageTypeToName(language));
        AppCache.getInstance().putCache(StringTable.get(23590), StringTable.get(23591), false);
    }

    public static Context attachBaseContext(Context context) {
        return createLocalizedContext(context);
    }

    @TargetApi(24)
    private static Context createLocalizedContext(Context context) {
        // Copies the configuration so the source context is left unchanged and only the returned
        // context carries the locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        Locale targetLocale = getInstance().resolveLocale();
        configuration.setLocale(targetLocale);
        return context.createConfigurationContext(configuration);
    }

    public void setConfiguration(Context context) {
        Locale locale = resolveLocale();
        if (context == null) {
            return;
        }

        // Unlike createLocalizedContext, this edits the context's live Configuration in place and
        // pushes it into its Resources.
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        Resources resources = context.getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * 0 asks the system; 1, 2 and 3 give fixed locales; any other code gives SIMPLIFIED_CHINESE.
     */
    private Locale resolveLocale() {
        if (cachedLanguageType == null) {
            cachedLanguageType = CommSharedUtil.getInstance(context).getInt(StringTable.get(23573), 0);
        }

        int languageType = cachedLanguageType;
        if (languageType == 0) {
            return getSysLocale();
        } else if (languageType == 1) {
            return Locale.ENGLISH;
        } else if (languageType == 2) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (languageType == 3) {
            return Locale.TRADITIONAL_CHINESE;
        } else {
            localeToString(getSysLocale());
            return Locale.SIMPLIFIED_CHINESE;
        }
    }

    public Locale getSysLocale() {
        // LocaleList.getDefault needs API 24; entry 0 is the user's top preferred locale.
        return LocaleList.getDefault().get(0);
    }

    private String localeToString(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();

        return language + StringTable.get(23574) + country;
    }

    private String languageTypeToName(int language) {
        switch (language) {
            case 1:
                return StringTable.get(23578);
            case 2:
                return StringTable.get(23577);
            case 3:
                return StringTable.get(23576);
            default:
                return StringTable.get(23575);
        }
    }

    public static final String SAVE_LANGUAGE = null;
}
