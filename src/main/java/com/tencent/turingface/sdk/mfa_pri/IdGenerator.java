/*
 * Returns an identifier kept in a static cache and in private SharedPreferences, and creates one
 * only when both are empty. A new value is built from formatted pieces, the current date and time,
 * a random number and a random digit, then ends in a Luhn check digit computed over everything
 * before it. saveId updates the cache and the stored copy together.
 */
package com.tencent.turingface.sdk.mfa_pri;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.turingcam.LogBuilder;
import com.tencent.turingcam.SdkInfo;

import app.scanner.StringTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IdGenerator {
    public static final String PREF_SUFFIX = LogBuilder.create(StringTable.get(95607)).append(SdkInfo.NAME).append(StringTable.get(95608)).append(StringTable.get(95609)).toString();
    public static String prefixName;
    /**
     * The chained assignment gives prefixName and cachedId the same starting value, and
     * getOrCreateId returns early whenever cachedId is non-empty.
     */
    public static String cachedId = prefixName = StringTable.get(95610);

    public static String getOrCreateId(Context context) {
        String temp = StringTable.get(95611);
        String temp2;

        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }

        // Any failure while reading preferences, including a null context, falls back to the
        // default value.
        try {
            temp2 = context.getSharedPreferences(prefixName + PREF_SUFFIX, Context.MODE_PRIVATE).getString(StringTable.get(95612), temp);
        } catch (Throwable t) {
            temp2 = temp;
        }
        if (!TextUtils.isEmpty(temp2)) {
            cachedId = temp2;
            return cachedId;
        }

        // 新建ID
        StringBuilder id = new StringBuilder(StringTable.get(95613));
        id.append(String.format(Locale.SIMPLIFIED_CHINESE, StringTable.get(95614), 2));
        temp = String.format(Locale.SIMPLIFIED_CHINESE, StringTable.get(95615), 92);
        // Takes the last two characters, so the formatted text must be at least two characters
        // long.
        id.append(temp.substring(temp.length() - 2));
        id.append(new SimpleDateFormat(StringTable.get(95616), Locale.getDefault()).format(new Date()));
        if (temp.length() > 2) {
            id.append(temp.substring(0, 2));
        } else {
            id.append(StringTable.get(95617));
        }
        id.append(String.format(Locale.SIMPLIFIED_CHINESE, StringTable.get(95618), (long) (Math.random() * 10000000000l)));
        // Appends one random digit from 0 to 9, because the int cast truncates: a product of 9.99
        // gives 9.
        id.append((char) ((int) (Math.random() * 10) + '0'));
        temp = id.toString();

        // Luhn check digit; a non-digit character yields '0'
        int validator = 0;
        int modulus;
        // Starting with the last character and moving left two places at a time, each digit is
        // doubled and 9 is subtracted when the result is over 9: a 7 gives 14, then 5.
        for (int i = temp.length() - 1; i > 0; i -= 2) {
            char numChar = temp.charAt(i);
            if (numChar < '0' || numChar > '9') {
                saveId(context, id.append('0').toString());
                return cachedId;
            }

            int num = numChar - '0';
            modulus = 2 * num;
            if (modulus > 9)
                modulus = modulus - 9;
            validator += modulus;
        }

        // The remaining positions, starting one place left of the end, add their digit unchanged.
        for (int i = temp.length() - 2; i >= 0; i-=2) {
            char numChar = temp.charAt(i);
            if (numChar < '0' || numChar > '9') {
                saveId(context, id.append('0').toString());
                return cachedId;
            }
            validator += numChar - '0';
        }

        // Yields the digit that brings the total to a multiple of ten: a sum of 27 gives 3, and a
        // sum of 30 gives 10, which is reduced to 0.
        modulus = 10 - (validator % 10);
        if (modulus > 9)
            modulus = modulus - 10;
        temp2 = String.valueOf(modulus);
        id.append(temp2.charAt(0));

        saveId(context, id.toString());
        return cachedId;
    }

    /**
     * Sets the cache before writing, so the in-memory value holds even if storage fails; commit
     * writes synchronously, and every Throwable is dropped.
     */
    public static void saveId(Context context, String id) {
        try {
            cachedId = id;
            SharedPreferences pref = context.getSharedPreferences(prefixName + PREF_SUFFIX, Context.MODE_PRIVATE);
            pref.edit().putString(StringTable.get(95619), cachedId).commit();
        } catch (Throwable t) {
        }

    }
}
