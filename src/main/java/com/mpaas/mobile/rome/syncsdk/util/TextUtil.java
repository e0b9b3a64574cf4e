/*
 * String helpers for the sync SDK. They split and join token lists with string-table delimiters,
 * check membership in and append to String arrays, validate a dotted address, and sign content
 * through mPaaS SecurityUtil. Signing uses the configured user id as auth code. Signing failures
 * are logged and turned into a string-table default signature rather than thrown.
 */
package com.mpaas.mobile.rome.syncsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.security.SecurityUtil;
import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;

import app.scanner.StringTable;

import java.util.StringTokenizer;

public final class TextUtil {

    public static String[] splitTokens(String content) {

        // StringTokenizer skips empty tokens, so consecutive delimiters add no empty entries, and
        // countTokens sizes the array exactly before the loop fills it.
        StringTokenizer stringTokenizer = new StringTokenizer(content, StringTable.get(131421));

        String[] nounNames = new String[stringTokenizer.countTokens()];

        int i = 0;

        while (stringTokenizer.hasMoreTokens()) {
            nounNames[i++] = stringTokenizer.nextToken();
        }

        return nounNames;
    }

    /**
     * TextUtils.equals lets a null string match a null element; array itself must be non-null.
     */
    public static boolean containsString(String[] array, String string) {

        boolean contained = false;

        for (int i = 0; i < array.length; i++) {
            if (TextUtils.equals(string, array[i])) {
                contained = true;
                break;
            }
        }

        return contained;
    }

    /**
     * Strips repeated leading and trailing occurrences of a string-table entry and trims
     * whitespace after each step; each step drops exactly one character.
     */
    private static String trimChars(String content) {
        while (content.startsWith(StringTable.get(131424))) {
            content = content.substring(1, content.length()).trim();
        }

        while (content.endsWith(StringTable.get(131424))) {
            content = content.substring(0, content.length() - 1).trim();
        }
        return content;
    }

    public static boolean isValidIpAddress(String ip) {

        if (TextUtils.isEmpty(ip)) {
            return false;
        }

        ip = trimChars(ip);

        boolean ipValid = false;
        // After the pattern check, the string is split and each of the first four tokens must be
        // below 255; tokens 10, 0, 0, 1 pass, while a token of 255 fails.
        if (ip.matches(StringTable.get(131422))) {
            String[] ipTokens = ip.split(StringTable.get(131423));
            if (Integer.parseInt(ipTokens[0]) < 255 &&
                    Integer.parseInt(ipTokens[1]) < 255 &&
                    Integer.parseInt(ipTokens[2]) < 255 &&
                    Integer.parseInt(ipTokens[3]) < 255) {
                ipValid = true;
            }
        }

        return ipValid;
    }

    /**
     * Starts from a string-table prefix and puts the separator only between tokens: three tokens
     * a, b, c give prefix + a + sep + b + sep + c. An empty array returns just the prefix.
     */
    public static String joinTokens(String[] tokens) {
        String idGroup = StringTable.get(131419);

        for (int i = 0; i < tokens.length; i++) {
            if (i > 0) {
                idGroup += StringTable.get(131420);
            }
            idGroup += tokens[i];
        }

        return idGroup;
    }

    /**
     * Always returns a new array. A null afterString gives a copy of the same length, and a null
     * beforeArray counts as empty: (null, "x") gives ["x"], and (["a"], null) gives ["a"].
     */
    public static String[] appendString(String[] beforeArray, String afterString) {

        final String[] emptyArray = new String[0];

        final int emptyLen = 1;

        if (beforeArray == null) {
            beforeArray = emptyArray;
        }

        int moreLen;
        if (afterString == null) {
            moreLen = 0;
        } else {
            moreLen = emptyLen;
        }

        int oldLen = beforeArray.length;

        int newLen = oldLen + moreLen;
        String[] newArray = new String[newLen];

        for (int i = 0; i < oldLen; i++) {
            newArray[i] = beforeArray[i];
        }

        if (moreLen == emptyLen) {
            newArray[oldLen] = afterString;
        }

        return newArray;
    }

    /**
     * Signs content with the given appkey and the user id from AppMetaData's properties lookup.
     * Returns the signer's sign on success; otherwise it returns the string-table default and logs
     * either the error code or the exception with the content.
     */
    public static String signContent(Context context, String appkey, String content) {
        String sign = StringTable.get(131412);

        SyncLogger.debug(StringTable.get(131414), StringTable.get(131413) + appkey);
        try {
            SignRequest signRequest = new SignRequest();
            signRequest.authCode = AppMetaData.getUserId(context);
            signRequest.appkey = appkey;
            signRequest.content = content;
            SignResult signResult = SecurityUtil.signature(signRequest);
            if (signResult.isSuccess()) {
                sign = signResult.sign;
            } else {
                SyncLogger.debug(StringTable.get(131414), StringTable.get(131415) + signResult.getErrorCode());
            }
        } catch (Exception e) {
            SyncLogger.error(StringTable.get(131414), StringTable.get(131416) + content + StringTable.get(131417) + e + StringTable.get(131418) + e.getMessage());
        }

        return sign;
    }
}
