/*
 * Keeps encrypted string values in named preference files. putSecureValue encrypts with the key
 * from CryptoUtil.buildKeyPart and writes one key and value through PreferenceStore.
 * getSecureValue reads the value back and decrypts it with the same built key. clearPrefs empties
 * a whole preference file. All three lock on the class and log errors; get returns null on
 * failure.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public final class SecureStore {

    /**
     * 取出解密后的信息.
     *
     * @param context   the context
     * @param preName   the pre name
     * @param keyPart   the key part
     * @return the secure value
     */
    public synchronized static String getSecureValue(final Context context, final String preName,
                                                     final String keyPart) {
        String value = null;
        if (null == context || StringUtils2.isBlank(preName) || StringUtils2.isBlank(keyPart)) {
            return value;
        }
        try {
            // Reads the stored encrypted text. A blank result means nothing is stored, and null is
            // returned without decrypting.
            value = PreferenceStore.getString3(context, preName,keyPart, StringTable.get(5961));
            if (StringUtils2.isBlank(value)) {
                return null;
            }
            // decrypt returns null for short, undecryptable or unprintable data, so a corrupted
            // entry reads as null.
            value = CryptoUtil.decrypt(CryptoUtil.buildKeyPart(), value);
        } catch (Throwable e) {
            LogHelper2.exception(StringTable.get(5962), e);
            value = null;
        }
        return value;
    }

    /**
     * Put secure value.
     * 加解密存储信息.
     * @param context   the context
     * @param preName   the pre name
     * @param key       the key
     * @param value     the value
     */
    public synchronized static void putSecureValue(final Context context, final String preName, final String key,
                                                   final String value) {
        if (StringUtils2.isBlank(preName) || StringUtils2.isBlank(key) || null == context) {
            return;
        }
        try {
            // A blank value makes encrypt return null, and that null is still passed to
            // PreferenceStore.putAll.
            final String ivBuff = CryptoUtil.encrypt(
                    CryptoUtil.buildKeyPart(), value);
            final Map<String, String> valueMap = new HashMap<String, String>(1);
            valueMap.put(key, ivBuff);
            PreferenceStore.putAll(context, preName, valueMap);
        } catch (Throwable e) {
            LogHelper2.exception(StringTable.get(5965), e);
        }

    }

    /**
     * Delete security info.
     *
     * @param context the context
     * @param keyPart the key part
     */
    public synchronized static void clearPrefs(final Context context, final String keyPart) {
        if (null == context || TextUtils.isEmpty(keyPart)) {
            return;
        }
        try {
            // keyPart goes through PreferenceStore.withPrefix before the file is opened.
            final SharedPreferences preferences = context.getSharedPreferences(PreferenceStore.withPrefix(keyPart), Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = preferences.edit();
            if (null != editor) {
                try {
                    // apply writes to disk asynchronously, though the cleared state is visible in
                    // memory at once.
                    editor.clear().apply();
                } catch (Throwable e) {
                    LogHelper2.exception(StringTable.get(5963), e);
                }
            }
        } catch (Throwable e) {
            LogHelper2.exception(StringTable.get(5964), e);
        }
    }
}
