/*
 * Splits and checks patch bytes that end in a trailer. Reading back from the end, the trailer
 * holds the EXTENDED marker, then a decimal length field of intOfMessageLength bytes, then an
 * extra message of that length, with the raw patch in front of it. isExtendedPatch tests the
 * marker, getExtraMessageLength reads the length, getExtraMessage slices out the message,
 * getMessageMap and getPatchMd5Sign pull a signature from it, verifyMd5Sign checks that signature,
 * and reductionPatch writes the leading patch bytes to a file. Each offset is measured from the
 * array end, using fields that StringTable.init sets. Most failures are logged and returned as
 * false or null.
 */
package com.alipay.instantrun.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.instantrun.log.Log;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SignVerifyUtil {
    public static final String TAG = null;

    public static final String SIGN = null;

    protected static final String PATCH_MD5_SIGN = null;

    public static final String MD5 = null;

    public static final String MD5_SIGN = null;

    public static final String IO_EXCEPTION_IN_CAV = null;

    public static final String PROBLEM = null;

    public static final String INVALID = null;

    public static final String COPY_PUREPATCH_FAIL = null;

    public static final String COPY_DOWNLOADPATCH_FAIL = null;

    public static final String DELETE_PUREPATCH_FAIL = null;

    public static final String DELETE_DOWNLOADPATCH_FAIL = null;

    public static final String WRITE_IR_VERIGY_SIGN_FAIL_LOG = null;

    public static final String ORIGIN_PATCH = null;

    public static final String HOTPATCH_CHECK_SIGN = null;

    public static final String PATCH_FILE = null;

    /**
     * Byte width of the decimal length field that sits just before the EXTENDED marker; every
     * trailer offset below subtracts it.
     */
    public static int intOfMessageLength;

    @SuppressWarnings("unused")

    public static String EXTENDED;
    @SuppressWarnings("unused")

    public static String PURE;
    @SuppressWarnings("unused")

    public static String DOWNLOAD;

    public static String SIGN_EMPTY;

    public static String REDUCTION_FAIL;

    public static String MESSAGE_EMPTY;

    // 字段值由字符串表在类加载时填充
    static {
        StringTable.init(SignVerifyUtil.class, 990);
    }

    /**
     * 检测签名校验流程是否开启
     */
    public static boolean checkIfSignVerify(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored preference falls back to this same value, so when no preference has been
        // saved, verification counts as enabled.
        String enabled = StringTable.get(93109);
        String signVerify = sp.getString(StringTable.get(93108), enabled);
        if (enabled.equals(signVerify)){
            Log.i(StringTable.get(93110), StringTable.get(93111)+String.valueOf(signVerify));
            return true;
        }
        Log.i(StringTable.get(93110), StringTable.get(93112)+String.valueOf(signVerify));
        return false;
    }

    /**
     * 校验签名
     * @param md5Sign 签名
     * @param pubKey 校验签名的公钥
     */
    public static boolean verifyMd5Sign(String md5, String md5Sign, PublicKey pubKey) {
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        try {
            // Verifies the signature over the text bytes of md5 in the platform default charset
            // against the Base64-decoded md5Sign; bad Base64, a null key or an unknown algorithm
            // all land in the catch and give false.
            Signature signature = Signature.getInstance(StringTable.get(93138));
            signature.initVerify(pubKey);
            signature.update(md5.getBytes(Charset.defaultCharset()));
            boolean result = signature.verify(Base64.decode(md5Sign, Base64.DEFAULT));
            if (result) {
                Log.i(StringTable.get(93137), StringTable.get(93139));
                return true;
            } else {
                Log.i(StringTable.get(93137), StringTable.get(93140));
                return false;
            }
        } catch (Throwable e) {
            Log.i(StringTable.get(93137), StringTable.get(93141)+String.valueOf(e));
            return false;
        }
    }

    public static boolean isExtendedPatch(byte[] result) {
        // The array must be strictly longer than the marker, so a file that holds only the marker
        // is not treated as extended.
        if(result == null || result.length <= EXTENDED.length()) {
            return false;
        }
        byte[] sign = new byte[EXTENDED.length()];
        try {
            System.arraycopy(result, result.length - EXTENDED.length(), sign, 0,
                EXTENDED.length());
            String signstr = new String(sign);
            if(signstr.equals(EXTENDED)){
                Log.i(StringTable.get(93128), StringTable.get(93129));
                return true;
            }
            Log.e(StringTable.get(93128), StringTable.get(93130) );
            return false;
        } catch (Throwable e) {
            Log.e(StringTable.get(93128), StringTable.get(93131)+String.valueOf(e) );
            return false;
        }

    }

    public static String getExtraMessage(byte[] result, int extraMessageLength) {
        // The strict comparison requires at least one patch byte in front of the trailer. Example:
        // with a 1000-byte array, an 8-byte marker, a 4-byte length field and a 50-byte message,
        // the sum is 62, so the check passes.
        if (result == null || result.length <= extraMessageLength + EXTENDED.length() + intOfMessageLength) {
            return null;
        }
        Log.i(StringTable.get(93116), StringTable.get(93117) );
        byte[] message = new byte[extraMessageLength];
        try {
            // With the numbers above, the copy starts at 1000 - 4 - 8 - 50 = 938 and covers bytes
            // 938 to 987.
            System.arraycopy(result, result.length - intOfMessageLength - EXTENDED.length() - extraMessageLength, message, 0,
                extraMessageLength);
            return new String(message);
        } catch (Throwable e) {
            return null;
        }

    }

    public static int getExtraMessageLength(byte[] result) {
        int result_int = 0;
        // The length field starts len bytes from the end. Its bytes are parsed as decimal text,
        // and any parse or index failure leaves the result at 0.
        int len = intOfMessageLength + EXTENDED.length();
        if(result == null || result.length < len) {
            return result_int;
        }
        Log.i(StringTable.get(93118), StringTable.get(93119));
        try {
            byte[] dataIntOfMessageLength = new byte[4];
            for (int i = 0; i < intOfMessageLength; i ++) {
                dataIntOfMessageLength[i] = result[result.length - len + i];
            }
            result_int = Integer.parseInt(new String(dataIntOfMessageLength));
        } catch (Throwable e) {
            Log.i(StringTable.get(93118), StringTable.get(93120) + String.valueOf(e));
        }
        return result_int;

    }

    /**
     * 将扩展信息解析为键值对
     */
    public static Map<String, String> getMessageMap(String message) {
        Log.i(StringTable.get(93122), StringTable.get(93121) + String.valueOf(message));
        Map<String, String> resultMap = new HashMap<>();
        if (TextUtils.isEmpty(message)) {
            Log.i(StringTable.get(93122), StringTable.get(93123) + String.valueOf(message));
            return null;
        }
        if(!message.startsWith(EXTENDED)) {
            Log.i(StringTable.get(93122), StringTable.get(93124) + message);
            return null;
        }
        // Skips the marker plus one following character and drops the final character, keeping
        // only the key-value body between them.
        message = message.substring(EXTENDED.length() + 1, message.length() - 1);
        // String.split treats both separators as regular expressions.
        String[] result = message.split(StringTable.get(93125));
        for(String r: result) {
            String rs[] = r.split(StringTable.get(93126));
            // A single malformed entry, meaning one that has no separator, an empty key or extra
            // parts, rejects the whole message. If a key appears twice, the later value wins.
            if(rs.length != 2 || TextUtils.isEmpty(rs[0])) {
                return null;
            }
            resultMap.put(rs[0], rs[1]);
        }
        return resultMap;

    }

    public static String getPatchMd5Sign(Map<String, String> messageMap){
        if(messageMap == null || messageMap.size() == 0) {
            return null;
        }
        // Returns null when the signature key is missing from the map.
        return messageMap.get(StringTable.get(93127));
    }

    public static boolean reductionPatch(byte[] result, int extraMessageLength, File purePatchFile) {
        if(result == null || result.length == 0 || extraMessageLength <= 0 || purePatchFile == null) {
            return false;
        }
        try {
            Log.i(StringTable.get(93132), StringTable.get(93133) +
                System.currentTimeMillis());
            // Everything in front of the trailer is patch. With the example numbers, 1000 - 50 - 4
            // - 8 = 938 bytes. A result that is too short makes patchSize negative, and the array
            // allocation throws into the catch below.
            int patchSize = result.length - extraMessageLength - intOfMessageLength - EXTENDED.length();
            byte[] patch = new byte[patchSize];
            System.arraycopy(result, 0, patch, 0, patchSize);
            // byteToFile throws on open or write failure, and the catch turns that into false.
            byteToFile(patch, purePatchFile);

            if(!purePatchFile.exists()) {
                Log.i(StringTable.get(93132), StringTable.get(93134) + purePatchFile.getName());
                return false;
            }
            Log.i(StringTable.get(93132), StringTable.get(93135) +
                System.currentTimeMillis());
            return true;
        } catch (Throwable e) {
            Log.i(StringTable.get(93132), StringTable.get(93136) + String.valueOf(e));
            return false;
        }

    }


    /**
     * file to byte
     */
    public static byte[] fileToBytes(File file) {
        if (file != null && file.exists()) {
            Log.i(StringTable.get(93114), StringTable.get(93113)+file.getName());
            FileInputStream is = null;
            byte[] result = null;
            try {
                is = new FileInputStream(file);
                // Sizes the buffer from the file length and keeps whatever a single read returns.
                byte[] buf = new byte[(int) file.length()];
                is.read(buf);
                result = buf;
            } catch (Throwable e) {
                Log.i(StringTable.get(93114), StringTable.get(93115)+String.valueOf(e));
                result = null;
            } finally {
                try {
                    is.close();
                } catch (Throwable e) {

                }
            }
            return result;
        }
        return null;
    }
    /**
     * byte to file
     *
     * @param bytes entire byte array
     * @param file  the target file
     */
    public static void byteToFile(byte[] bytes, File file) {
        if (bytes != null && bytes.length != 0 && file != null) {
            OutputStream os = null;
            try {
                // A missing or unopenable target surfaces as an unchecked FileNotFoundException
                // through sneakyThrow.
                os = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                // rethrown unwrapped, without declaring it
                throw sneakyThrow(e);
            }
            try {
                os.write(bytes);
            } catch (Throwable t) {
                throw new RuntimeException(StringTable.get(93104), t);
            } finally {
                try {
                    os.close();
                } catch (Throwable t) {
                }
            }
        } else {
            // Null or empty bytes, or a null file, are only logged; nothing is written and nothing
            // is thrown.
            String info = StringTable.get(93105) + file + StringTable.get(93106)+Arrays.toString(bytes);
            Log.i(StringTable.get(93107), info);
        }
    }

    /**
     * The unchecked cast to the type parameter is erased, so a checked exception is rethrown
     * without a throws clause. The RuntimeException return type lets callers write throw
     * sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
