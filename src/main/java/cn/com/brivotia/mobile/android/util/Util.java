/*
 * Device identification and token helpers: builds a JSON of device attributes, derives a
 * per-device identifier from build fields and a secure setting with a file-stored random fallback,
 * and computes a keyed MAC and time-based numeric codes, the latter hashed with SM3Digest2.
 * createIdentifier, getDeviceInfo and getLocalKey read IMSSdk.mContext, so it must be set before
 * they run.
 */
package cn.com.brivotia.mobile.android.util;

import android.annotation.SuppressLint;
import cn.dalrelia.HexUtil;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import cn.com.brivotia.mobile.android.IMSSdk;

import app.scanner.M;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class Util {

    /**
     * Hashes the default-charset bytes with the MessageDigest algorithm named by M.b(42459) and
     * renders uppercase hex, two characters per byte, high nibble first. Any failure, including a
     * null data or an unknown algorithm name, returns null.
     */
    public static String MD5(String data) {
        char[] charSet = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };

        try {
            byte[] input = data.getBytes();
            MessageDigest digest = MessageDigest.getInstance(M.b(42459));
            digest.update(input);
            byte[] bytes = digest.digest();
            int length = bytes.length;
            char[] md5 = new char[length * 2];
            int k = 0;
            for (byte value : bytes) {
                // value is sign-extended to int, and masking after the shift keeps only the high
                // nibble; e.g. byte 0xA7 gives 'A' then '7'.
                md5[k++] = charSet[value >>> 4 & 0xf];
                md5[k++] = charSet[value & 0xf];
            }
            return new String(md5);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the first line of a file in the external files dir (when the storage state equals
     * M.b(42461)) or else the internal files dir. On first use it creates the file and writes a
     * new random-UUID-based value, so later calls return the same value. Creation or I/O failure
     * throws RuntimeException.
     */
    private static String createIdentifier() {
        String msg = M.b(42460);
        File parent;
        String state = Environment.getExternalStorageState();
        if (M.b(42461).equals(state)) {
            parent = IMSSdk.mContext.getExternalFilesDir(null);
        } else {
            parent = IMSSdk.mContext.getFilesDir();
        }
        File f = new File(parent, M.b(42462));
        if (!f.exists()) {
            try {
                boolean success = f.createNewFile();
                if (!success) {
                    throw new RuntimeException(msg);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(msg);
            }
        }
        try {
            // The reader is opened before the write and closed after it; a freshly written value
            // is returned from memory, not reread.
            BufferedReader br = new BufferedReader(new FileReader(f));
            String identifier = br.readLine();
            if (TextUtils.isEmpty(identifier)) {
                String uid = UUID.randomUUID().toString().replace(M.b(42463), M.b(42464));
                identifier = M.b(42465) + uid;
                FileWriter fw = new FileWriter(f);
                fw.write(identifier);
                fw.close();
            }
            br.close();
            return identifier;
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(M.b(42466));
        }
    }

    /**
     * Computes a MAC over data with algorithm M.b(42467) and key M.b(42469), both encoded in the
     * charset named by M.b(42468), and returns it as single-line Base64. Charset, algorithm or key
     * errors yield null; a null data throws.
     */
    public static String genHMAC(String data) {
        final String algorithm = M.b(42467);
        String encryptKey = M.b(42468);

        String result = null;
        try {
            byte[] secretByte = M.b(42469).getBytes(encryptKey);
            byte[] dataBytes = data.getBytes(encryptKey);

            SecretKeySpec secret = new SecretKeySpec(secretByte, algorithm);

            Mac mac = Mac.getInstance(algorithm);

            mac.init(secret);

            byte[] doFinal = mac.doFinal(dataBytes);

            result = Base64.encodeToString(doFinal, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException |
                InvalidKeyException e) {

        }

        return result;
    }

    /**
     * Hashes key hex, then the 8-byte challenge hex, then AppId hex (or M.b(42471) when null),
     * right-padded to at least 32 characters and decoded back to bytes with SM3Digest2. It then
     * reduces the digest to a decimal code of digits characters.
     */
    public static String genTimeOTP(byte[] key, long timeStamp, byte[] AppId,
                                    int digits) {
        byte[] challenge = new byte[8];
        // Writes timeStamp big-endian, low byte last; e.g. 258 gives 00 00 00 00 00 00 01 02.
        for (int i = 7; i >= 0; i--) {
            challenge[i] = (byte) (timeStamp & 0xff);
            timeStamp >>= 8;
        }

        String challengeHex = HexUtil.encode(challenge);
        while (challengeHex.length() < 16) {
            challengeHex = M.b(42470) + challengeHex;
        }
        String keyHex = HexUtil.encode(key);
        String tobeSign = challengeHex
                + (AppId != null ? HexUtil.encode(AppId) : M.b(42471));
        while (tobeSign.length() < 32) {
            tobeSign = tobeSign + M.b(42470);
        }
        byte[] secret_allBytes = HexUtil.decode(keyHex + tobeSign);

        SM3Digest2 sm3 = new SM3Digest2();
        sm3.update(secret_allBytes);
        byte[] doFinal = new byte[32];
        sm3.digest(doFinal);
        // Sums the eight 32-bit digest words as unsigned values, so the sum can exceed 2^32.
        // Example: words summing to 0x100000005 reduce to 5, with 8 digits 5 mod 10^8 stays 5, and
        // the string is then left-padded to 8 characters.
        BigInteger bigInteger = BigInteger.ZERO;
        for (int i = 0; i < 8; i++) {
            byte[] word = new byte[4];
            System.arraycopy(doFinal, i * 4, word, 0, 4);

            BigInteger wordBigInteger = new BigInteger(1, word);
            bigInteger = bigInteger.add(wordBigInteger);
        }
        bigInteger = bigInteger.mod(BigInteger.valueOf(2).pow(32)); // 转正整数模 2的32次方
        bigInteger = bigInteger.mod(BigInteger.valueOf(10).pow(digits)); // 取后digits位
        String otp = String.valueOf(bigInteger.intValue());
        while (otp.length() < digits) { // 不足digits位时在左侧补齐
            otp = M.b(42470) + otp;
        }
        return otp;
    }

    /**
     * Reads the secure setting M.b(42472) and turns it into a name-based (MD5, version 3) UUID
     * string with M.b(42476) replaced by M.b(42473). A null, empty or excluded value yields
     * M.b(42473) instead.
     */
    private static String getAndroidId(Context context) {
        String android_id = Settings.Secure.getString(
                context.getContentResolver(), M.b(42472));
        String uuid = M.b(42473);
        if (android_id != null && android_id.length() > 0
                && !android_id.toLowerCase().equals(M.b(42474))
                && !android_id.contains(M.b(42475))) {

            UUID deviceUuid = UUID.nameUUIDFromBytes(android_id.getBytes());
            uuid = deviceUuid.toString().replace(M.b(42476), M.b(42473));
        }
        return uuid;
    }

    /**
     * Runs the command M.b(42478) and returns the trimmed text after the first M.b(42480) on the
     * first output line containing M.b(42479). Returns M.b(42481) if no line matches or reading
     * fails. A matching line without the separator throws ArrayIndexOutOfBoundsException, which is
     * not caught. The finally block closes the reader and destroys the process even on the early
     * return.
     */
    private static String getCupInfo() {
        Process process = null;
        BufferedReader br = null;
        try {
            process = Runtime.getRuntime().exec(
                    M.b(42478));
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr, 8192);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains(M.b(42479))) {
                    String[] temp = line.split(M.b(42480));
                    return temp[1].trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return M.b(42481);
    }

    /**
     * Returns the TelephonyManager device id only when permission M.b(42482) is granted, otherwise
     * null. Errors from the lookup itself are caught inside, so M.b(42484) is returned only when
     * the permission check throws SecurityException.
     */
    private static String getDeviceIDFromIMEI(Context context) {
        String deviceId = null;
        try {
            if (context.checkSelfPermission(M.b(42482)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(M.b(42483));
                    deviceId = telephonyManager.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return deviceId;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return M.b(42484);
    }

    /**
     * Each value is prefix plus the raw field, so a null field or IMEI appears as prefix followed
     * by the text null, and missing external storage as -1. The UUID under prefKey in
     * IMSSdk.mContext's default preferences, not the context argument's, is created once and
     * reused; apply writes it asynchronously.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static JSONObject getDeviceInfo(Context context) {
        String prefKey = M.b(42485);
        String prefix = M.b(42486);

        JSONObject json = new JSONObject();
        // the first failing put ends the filling of further fields
        try {
            json.put(M.b(42487), M.b(42488));
            json.put(M.b(42489), prefix + Build.BOARD);
            json.put(M.b(42490), prefix + Build.HARDWARE);
            json.put(M.b(42491), prefix + Build.PRODUCT);
            json.put(M.b(42492), prefix + Build.DEVICE);
            json.put(M.b(42493), prefix + getTotalExternalMemorySize());
            json.put(M.b(42494), prefix + getDeviceIDFromIMEI(context));
            json.put(M.b(42495), prefix + Build.MODEL);
            json.put(M.b(42496), prefix + Build.USER);
            json.put(M.b(42497), prefix + Build.TYPE);
            json.put(M.b(42498), prefix + Build.TAGS);
            json.put(M.b(42499), prefix + getTotalInternalMemorySize());
            json.put(M.b(42500), prefix + Build.DISPLAY);
            json.put(M.b(42501), prefix + getAndroidId(context));
            json.put(M.b(42502), prefix + Build.BRAND);
            json.put(M.b(42503), prefix + Build.MANUFACTURER);
            json.put(M.b(42504), prefix + Build.CPU_ABI);
            json.put(M.b(42505), prefix + getCupInfo());
            final SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(IMSSdk.mContext);
            if (prefs.contains(prefKey)) {
                json.put(M.b(42506),
                        prefs.getString(prefKey, null));
            } else {
                String uuid = UUID.randomUUID().toString();
                prefs.edit().putString(prefKey, uuid).apply();
                json.put(M.b(42506), uuid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Hashes the concatenated build fields plus the secure setting M.b(42507) into a name-based
     * UUID, so the result stays the same while those values do. If the setting is empty, equals
     * M.b(42508) ignoring case or contains M.b(42509), falls back to createIdentifier's
     * file-stored value, which can throw RuntimeException.
     */
    @Keep
    public static String getIdentifier(Context context) {
        String m_szDevIDShort = Build.BOARD + Build.BRAND + Build.DEVICE
                + Build.HOST + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT
                + Build.TAGS + Build.TYPE + Build.USER;
        String m_szAndroidID = Settings.Secure.getString(
                context.getContentResolver(), M.b(42507));
        String m_szUniqueID = null;
        if (!TextUtils.isEmpty(m_szAndroidID)) {
            if (!M.b(42508).equalsIgnoreCase(m_szAndroidID)
                    && !m_szAndroidID.contains(M.b(42509))) {
                m_szUniqueID = m_szDevIDShort + m_szAndroidID;
                UUID deviceUuid = UUID.nameUUIDFromBytes(m_szUniqueID
                        .getBytes());
                m_szUniqueID = deviceUuid.toString().replace(M.b(42510), M.b(42511));
            }
        }
        if (!TextUtils.isEmpty(m_szUniqueID)) {
            return M.b(42512) + m_szUniqueID;
        } else {
            return createIdentifier();
        }
    }

    /**
     * Joins the asset's lines with the line breaks dropped, e.g. "ab" and "cd" give "abcd". On an
     * I/O error it returns what was read so far, or empty if the asset cannot be opened.
     */
    public static String getLocalKey(String path) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            AssetManager assetManager = IMSSdk.mContext.getAssets();
            reader = new BufferedReader(new InputStreamReader(
                    assetManager.open(path)));
            String nextLine;
            while ((nextLine = reader.readLine()) != null) {
                builder.append(nextLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * Returns whole GiB, truncated: 1,000,000 blocks of 4096 bytes give 4,096,000,000 /
     * 1,073,741,824 = 3. Returns -1 when the storage state differs from M.b(42513). The product is
     * long because blockSize is long.
     */
    private static long getTotalExternalMemorySize() {

        String state = Environment.getExternalStorageState();
        if (M.b(42513).equals(state)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();

            return totalBlocks * blockSize / (1024 * 1024 * 1024);
        }
        return -1;
    }

    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();

        return totalBlocks * blockSize / (1024 * 1024 * 1024);
    }

    /**
     * Uses minutes since the epoch as the time step, so the 8-digit code changes once per minute;
     * e.g. 125,000 ms gives step 2. The key is the default-charset bytes of M.b(42477), and no
     * AppId is passed.
     */
    public static String getAuthToken() {
        String authUser = M.b(42477);
        return Util.genTimeOTP(authUser.getBytes(),
                System.currentTimeMillis() / (60 * 1000), null, 8);
    }
}
