package com.mobile.mbank.common.api.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;

public class StringUtils {

    /**
     * true for null, "" and text that is only blanks.
     */
    public static boolean emptyString(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The string in the language the app is set to (MultiLanguageUtil), whatever the context's own.
     */
    public static String getStringByLocale(Context context, int resId) {
        return MultiLanguageUtil.attachBaseContext(context).getString(resId);
    }
}
