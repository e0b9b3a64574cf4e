/*
 * Produces and memoises a device identifier, and offers string encryption and decryption with a
 * selectable block mode. getDeviceId tries DGDeviceUdidFactory first, then a value built from
 * Build field lengths, then a random UUID, and keeps the last two Base64-encoded in a private
 * SharedPreferences file. It also sets the static appContext that the preference helpers read, so
 * those helpers depend on getDeviceId having run first. The cipher methods call
 * buildTransformation, which picks the mode from a type code and sets the static useIv flag that
 * their next init step reads.
 */
package com.mobile.mbank.common.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import app.scanner.StringTable;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class YnetDeviceIdUtils {

    /**
     * Memoised result; once it is non-empty, getDeviceId returns it without touching the factory
     * or preferences.
     */
    private static String deviceId;
    private static String transformation;
    private static Context appContext;
    /**
     * Written by buildTransformation and read straight afterwards by encrypt and decrypt, so it
     * reflects the most recent type passed to either.
     */
    private static boolean useIv;

    static {
        StringTable.register(YnetDeviceIdUtils.class, 2095);
    }

    /**
     * The factory's static uuidStr may be empty, in which case getDeviceId moves on to its next
     * fallback.
     */
    private static String getUdidFromFactory(Context context) {
        DGDeviceUdidFactory.init(context);
        return DGDeviceUdidFactory.uuidStr;
    }

    private static String getOrCreateRandomId() {
        String sharedPrefKeyId = StringTable.get(18212);
        String defaultId = StringTable.get(18213);
        String localId = loadEncodedPref(sharedPrefKeyId, defaultId);
        if (TextUtils.isEmpty(localId)) {
            // String.replace removes every occurrence of the first table string by substituting
            // defaultId, and the result is stored so later launches reuse the same id.
            localId = UUID.randomUUID().toString().replace(StringTable.get(18214), defaultId);
            saveEncodedPref(sharedPrefKeyId, localId);
        }
        return localId;
    }

    /**
     * 读取以Base64保存的配置值
     */
    private static String loadEncodedPref(String key, String defaultValue) {
        // Reads through appContext, which is null until getDeviceId has assigned it.
        SharedPreferences prefs = appContext.getSharedPreferences(StringTable.get(18215), Context.MODE_PRIVATE);
        try {
            String value = prefs.getString(key, StringTable.get(18216));
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }

            // Any failure while reading or decoding is logged and turned into defaultValue, the
            // same as an empty value.
            return new String(Base64.decode(value.getBytes(), Base64.DEFAULT));
        } catch (Exception ex) {
            Logcat.e(StringTable.get(18217) + key + StringTable.get(18218) + ex);
            return defaultValue;
        }
    }

    /**
     * 以Base64编码保存配置值
     */
    private static void saveEncodedPref(String key, String value) {
        // commit writes synchronously; an exception is logged and swallowed, so the caller cannot
        // tell that the save failed.
        SharedPreferences prefs = appContext.getSharedPreferences(StringTable.get(18219), Context.MODE_PRIVATE);
        try {
            String encodedValue = new String(Base64.encode(value.getBytes(), Base64.DEFAULT));
            prefs.edit().putString(key, encodedValue).commit();
        } catch (Exception ex) {
            Logcat.e(StringTable.get(18220) + value + StringTable.get(18221) + ex);
        }
    }

    /**
     * 解密字符串
     *
     * @param enData 加密后的字符串
     * @return 返回解密后的字符串
     */
    public static String decrypt(String enData) {
        // Null input gives null, and any cipher or decoding error is logged and also gives null.
        // Type 0 selects the mode without an IV.
        if (enData == null) {
            return null;
        }
        try {
            return decrypt(enData, StringTable.get(18222), 0);
        } catch (Exception e) {
            LogUtil.e(StringTable.get(18223) + e.getMessage());
            return null;
        }
    }

    public static String decrypt(String enData, String key, int type) throws Exception {

        // The key is extended with the pad string until it is at least 16 characters; a longer key
        // is used unchanged.
        String padKey = padToLength(key, 16, StringTable.get(18224));

        byte[] aesKey = padKey.getBytes(StandardCharsets.US_ASCII);
        SecretKeySpec keySpec = new SecretKeySpec(aesKey, StringTable.get(18225));
        // buildTransformation must run before useIv is tested below, because it is what sets the
        // flag.
        Cipher cipher = Cipher.getInstance(buildTransformation(type));
        IvParameterSpec iv = new IvParameterSpec(StringTable.get(18226).getBytes());
        if (!useIv) {
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
        }
        // The input is Base64 text, matching what encrypt produces, and the plain bytes are read
        // back as UTF-8.
        byte[] bytes = Base64.decode(enData.getBytes(), Base64.DEFAULT);
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);

    }

    /**
     * Joins prefix, the AESType mode name and two table strings. Type 0 turns the IV off; types 1
     * to 3 turn it on. Any other type matches no case and leaves both statics as the previous call
     * set them.
     */
    private static String buildTransformation(int type) {

        String suffix = StringTable.get(18227);
        String separator = StringTable.get(18228);
        String prefix = StringTable.get(18229);

        switch (type) {
            case 0:
                useIv = false;
                transformation = prefix + AESType.ECB.key() + separator + suffix;
                break;
            case 1:
                useIv = true;
                transformation = prefix + AESType.CBC.key() + separator + suffix;
                break;
            case 2:
                useIv = true;
                transformation = prefix + AESType.CFB.key() + separator + suffix;
                break;
            case 3:
                useIv = true;
                transformation = prefix + AESType.OFB.key() + separator + suffix;
                break;

        }
        return transformation;
    }

    /**
     * @param enData 加密前的字符串
     * @return 返回加密后的字符串
     */
    public static String encrypt(String enData) {
        // Null input gives null, and errors are logged and give null. The Base64 bytes are turned
        // into text with the platform default charset.
        if (enData == null) {
            return null;
        }
        try {
            return new String(encrypt(enData, StringTable.get(18230), 0));
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }

    public static byte[] encrypt(String enData, String key, int type) throws Exception {
        String padKey = padToLength(key, 16, StringTable.get(18231));

        Cipher cipher = Cipher.getInstance(buildTransformation(type));

        SecretKeySpec keySpec = new SecretKeySpec(padKey.getBytes(), StringTable.get(18232));
        IvParameterSpec iv = new IvParameterSpec(StringTable.get(18233).getBytes());
        if (!useIv) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
        }
        byte[] encrypted = cipher.doFinal(enData.getBytes(StandardCharsets.UTF_8));

        // Base64.DEFAULT wraps long output and ends it with a line break; decrypt's Base64.decode
        // skips those characters.
        return Base64.encode(encrypted, Base64.DEFAULT);
    }

    /**
     * getDeviceId:获取设备id
     *
     * @param context
     * @return 获取到设备id
     */
    public static String getDeviceId(Context context) {
        // The sources are tried in order: factory UDID, then the Build-derived value, then a
        // stored random UUID. Any exception replaces the id with a fixed table string, which is
        // memoised like a real id.
        try {
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            // Set before the fallbacks run, because getDiviceInfoIMEI and getOrCreateRandomId read
            // preferences through appContext.
            appContext = context.getApplicationContext();
            deviceId = getUdidFromFactory(context);

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getDiviceInfoIMEI();
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getOrCreateRandomId();
            }

        } catch (Exception e) {
            deviceId = StringTable.get(18234);
        }

        return deviceId;
    }

    /**
     * Reads preferences through appContext, so it depends on getDeviceId having run first. A
     * stored value wins; otherwise the value is built once and saved.
     */
    public static String getDiviceInfoIMEI() {

        String sharedPrefKeyId = StringTable.get(18235);
        String defaultId = StringTable.get(18236);
        String localId = loadEncodedPref(sharedPrefKeyId, defaultId);
        if (!TextUtils.isEmpty(localId)) {
            return localId;
        }

        // The first operand is a String, so each term appends one digit, the field length modulo
        // 10. For example, BOARD of length 7 and BRAND of length 6 give the prefix followed by 7,
        // 6 and eleven more digits.
        localId = StringTable.get(18237) + Build.BOARD.length() % 10
                + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10
                + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10
                + Build.USER.length() % 10;

        // With thirteen digits appended the value is non-empty, so it is saved.
        if (!TextUtils.isEmpty(localId)) {
            saveEncodedPref(sharedPrefKeyId, localId);
        }
        return localId;
    }

    /**
     * Appends whole copies of pad, so the result can pass len. A 3-character key padded to 16 with
     * a 3-character pad gets five copies and ends at 18 characters.
     */
    private static String padToLength(String key, int len, String pad) {
        String newKey = key;
        int length = newKey.length();
        if (length < len) {
            while (length < len) {
                newKey += pad;
                length = newKey.length();
            }
        }

        return newKey;
    }

    /**
     * Pairs each mode name used in the transformation with a numeric code as text.
     * buildTransformation reads only key().
     */
    private enum AESType {

        ECB("ECB", "0"),

        CBC("CBC", "1"),

        CFB("CFB", "2"),

        OFB("OFB", "3");

        private final String keyString;
        private final String valueString;

        AESType(String keyString, String valueString) {
            this.keyString = keyString;
            this.valueString = valueString;
        }

        /**
         * Matches the code by comparing it as text; for example get(2) gives CFB, and an unmatched
         * value such as 7 gives CBC.
         */
        public static AESType get(int value) {
            AESType[] types = values();

            for (int i = 0; i < types.length; ++i) {
                AESType type = types[i];
                if (type.value().equals(String.valueOf(value))) {
                    return type;
                }
            }

            return CBC;
        }

        public String key() {
            return this.keyString;
        }

        public String value() {
            return this.valueString;
        }

    }
}
