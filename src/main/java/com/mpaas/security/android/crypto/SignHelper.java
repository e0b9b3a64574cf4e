/*
 * Produces SignResult signatures for a SignRequest. The app secret comes from the request, or from
 * manifest meta-data when the request's is empty. sign picks a method from signType. With 3, the
 * secret is the key of a Mac over the content. With 4 and the default case, the secret, a
 * separator and the content are joined and hashed with a MessageDigest algorithm named in the
 * string table. With 5, the same joined text is hashed with Bouncy Castle's SM3. Hash bytes are
 * written as lower-case hex, and caught failures come back as setSuccess(false).
 */
package com.mpaas.security.android.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;
import com.mpaas.security.android.api.util.EnvUtil;

import app.scanner.StringTable;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.SM3Digest;

public final class SignHelper {
    /**
     * Lower-case alphabet indexed by a 4-bit value, so encodeHexChars always emits lower-case hex.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5','6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    private static final char[] EMPTY_CHARS = new char[0];

    /**
     * A missing secret is written into the request object itself, so the caller's request holds
     * the meta-data value afterwards. If the secret is still empty, a failure result is returned
     * before signType is read. Any signType other than 3, 4 or 5, for example 0 or 7, takes the
     * default message-digest path.
     */
    public static SignResult sign(SignRequest request) {
        if (TextUtils.isEmpty(request.appSec)) {
            request.appSec = readAppSecFromMetadata(EnvUtil.getContext());
        }
        if (TextUtils.isEmpty(request.appSec)) {
            SignResult result = new SignResult();
            result.setErrorCode(StringTable.get(106654));
            result.setSuccess(false);
            return result;
        }
        switch (request.signType) {
            case 3:
                return signWithMac(request);
            case 4:
                return signWithDigest(request);
            case 5:
                return signWithSm3(request);
            default:
                return signWithMessageDigest(request);
        }
    }

    /**
     * Starts from a fallback value taken from the string table and replaces it only with a
     * non-empty meta-data value. Any failure, including a missing metaData bundle, is logged as a
     * warning and keeps the fallback.
     */
    private static String readAppSecFromMetadata(Context context) {
        String tag = StringTable.get(106655);
        String appSec = StringTable.get(106660);
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object temp = appInfo.metaData.get(StringTable.get(106656));
            String value = temp != null ? temp.toString() : null;
            if (!TextUtils.isEmpty(value)) {
                // the secret itself is not written to the log
                LoggerFactory.getTraceLogger().info(tag,StringTable.get(106657) + "***" + StringTable.get(106658));
                appSec = value;
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().warn(tag, StringTable.get(106659), throwable);
        }
        return appSec;
    }

    /**
     * SM3 gives a 32-byte digest, so the UTF-8 input always becomes 64 hex characters.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String sm3Hex(String input){
        byte hash[] = new byte[32];
        byte msgBuf[] = input.getBytes(StandardCharsets.UTF_8);
        SM3Digest sm3 = new SM3Digest();
        sm3.update(msgBuf,0,msgBuf.length);
        sm3.doFinal(hash,0);
        return toHexString(hash);
    }

    /**
     * One algorithm name from the string table selects the Mac and labels the key, which is the
     * UTF-8 bytes of the secret. Each byte is OR-ed with 0x100 to force three hex digits, and the
     * last two are kept. For example, byte 0x0A gives "10a", which becomes "0a", and byte -1 gives
     * "1ff", which becomes "ff".
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String macHex(String in, String key) throws InvalidKeyException, NoSuchAlgorithmException {
        String algorithm = StringTable.get(106661);
        Mac mac = Mac.getInstance(algorithm);
        Key sk = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm);
        mac.init(sk);
        byte[] out = mac.doFinal(in.getBytes(StandardCharsets.UTF_8));
        StringBuilder hexStrSb = new StringBuilder();
        for (byte b : out) {
            String plainPrefix = Integer.toHexString(0x100 | (b & 0xff));
            String hexString = plainPrefix.substring(1, 3);
            hexStrSb.append(hexString);
        }
        return hexStrSb.toString().toLowerCase();
    }

    /**
     * The output is twice the input length, high nibble first: 0xA7 gives 'a' then '7'. Masking
     * with 0xF0 before the shift keeps a negative byte from sign-extending into an index above 15.
     */
    private static char[] encodeHexChars(byte[] data, char[] alphabet) {
        final int l = data.length;
        final char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = alphabet[(0xF0 & data[i]) >>> 4];
            out[j++] = alphabet[0x0F & data[i]];
        }

        return out;
    }

    /**
     * Hashes the secret, the separator and the content, joined in that order, with the algorithm
     * from defaultDigest. Only the content is logged, never the joined text that contains the
     * secret. An unknown algorithm name raises IllegalArgumentException from getMessageDigest,
     * which is not caught here and reaches the caller.
     */
    private static SignResult signWithDigest(SignRequest request) {
        String tag = StringTable.get(106664);
        String content = request.appSec + StringTable.get(106663)+ request.content;
        LoggerFactory.getTraceLogger().debug(tag, request.content);

        SignResult signResult = new SignResult();
        signResult.signType = request.signType;
        String sign = null;
        try {
            byte[] digest = digestString(content);
            sign = toHexString(digest);
            signResult.setSuccess(true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            signResult.setSuccess(false);
        }
        signResult.sign = sign;

        return signResult;
    }

    /**
     * Joins the text the same way as signWithDigest but takes its own algorithm and charset names
     * from the string table. Both checked exceptions become a failure result with an error code.
     */
    private static SignResult signWithMessageDigest(SignRequest request) {
        String tag = StringTable.get(106667);
        String content = request.appSec + StringTable.get(106666) + request.content;
        LoggerFactory.getTraceLogger().debug(tag, request.content);

        SignResult signResult = new SignResult();
        signResult.signType = request.signType;
        String sign = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringTable.get(106668));
            byte[] digest = messageDigest.digest(content.getBytes(StringTable.get(106669)));
            sign = toHexString(digest);
            signResult.setSuccess(true);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            signResult.setErrorCode(StringTable.get(106670));
            signResult.setSuccess(false);
        }
        signResult.sign = sign;

        return signResult;
    }

    /**
     * Wraps the checked NoSuchAlgorithmException in an unchecked exception, so callers do not have
     * to declare it.
     */
    private static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Any Exception from hashing sets the error code and leaves sign unset.
     */
    private static SignResult signWithSm3(SignRequest request) {
        String tag = StringTable.get(106672);
        String content = request.appSec + StringTable.get(106671) + request.content;
        LoggerFactory.getTraceLogger().debug(tag, request.content);

        SignResult signResult = new SignResult();
        signResult.signType = request.signType;
        String sign;
        try {
            sign = sm3Hex(content);
            signResult.sign = sign;
            signResult.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            signResult.setErrorCode(StringTable.get(106673));
            signResult.setSuccess(false);
        }

        return signResult;
    }

    /**
     * Unlike the other paths, the secret is used as the Mac key and is not put in front of the
     * content. An invalid key or unknown algorithm becomes a failure result with an error code.
     */
    private static SignResult signWithMac(SignRequest request) {
        SignResult signResult = new SignResult();
        signResult.signType = request.signType;
        String sign;
        String key = request.appSec;
        try {
            sign = macHex(request.content, key);
            signResult.sign = sign;
            signResult.setSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            signResult.setErrorCode(StringTable.get(106674));
            signResult.setSuccess(false);
        }

        return signResult;
    }

    /**
     * Passes through toHexCharArray and hexCharsOf to encodeHexChars with HEX_DIGITS; an empty
     * array gives an empty string.
     */
    private static String toHexString(byte[] data) {
        char[] chars = null;

        chars = toHexCharArray(data);

        return new String(chars);
    }

    /**
     * getInstance returns a new MessageDigest on each call, so no digest state is shared between
     * calls or threads.
     */
    private static MessageDigest defaultDigest() {
        return getMessageDigest(StringTable.get(106662));
    }

    /**
     * The charset name comes from the string table. An unknown name throws
     * UnsupportedEncodingException, which signWithDigest turns into a failure result.
     */
    private static byte[] digestString(String str) throws UnsupportedEncodingException {
        return digestDefault(str.getBytes(StringTable.get(106665)));
    }

    private static char[] toHexCharArray(byte[] data) {
        return hexCharsOf(data);
    }

    private static char[] hexCharsOf(byte[] data) {
        return encodeHexChars(data, HEX_DIGITS);
    }

    /**
     * Hashes the whole array in one call on a new digest object.
     */
    private static byte[] digestDefault(byte[] data) {
        return defaultDigest().digest(data);
    }
}
