/*
 * Static checks used by the handler chain: network, context and URL preconditions, expiry tests on
 * millisecond timestamps, value and token validity, and a permission-count comparison. Most
 * methods catch exceptions and return a fixed default rather than throwing.
 */
package cn.com.dorrario;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("MissingPermission")
public class CheckUtil {

    /**
     * A null or non-numeric string fails in parseLong and counts as not expired.
     */
    public static boolean isExpired(String time, long expire) {
        try {
            return isExpired(Long.parseLong(time), expire);
        } catch (Exception e) {
            return false;
        }
    }
    public static boolean hasNoContext() {
        return DeviceSession.getInstance().getContext() == null;
    }



    /**
     * True only when the time is more than 900000 ms (15 minutes) ahead of now. With now = N, N +
     * 1000000 gives true and N + 600000 gives false. A value of zero or below, or an unparseable
     * value, gives false.
     */
    public static boolean isFutureTime(String time) {
        try {
            long timeValue = Long.parseLong(time);
            return timeValue > 0 && timeValue - 900000 > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Only the source URL decides the result. An empty cookie URL or token URL is only logged.
     */
    public static boolean isMissingToken() {
        String tokenUrl = DeviceSession.getInstance().buildSourceUrl();
        String cookieUrl = DeviceSession.getInstance().buildCookieUrl();
        String invokeTokenUrl = DeviceSession.getInstance().buildTokenUrl();
        if (TextUtils.isEmpty(cookieUrl)) {
            AppLog.error(StringTable.decoder.b(78865));
        }
        if (TextUtils.isEmpty(invokeTokenUrl)) {
            AppLog.error(StringTable.decoder.b(78866));
        }
        return TextUtils.isEmpty(tokenUrl);
    }

    /**
     * Rejects null and one sentinel string, logging a warning for each; every other value,
     * including the empty string, passes.
     */
    public static boolean isValidValue(String value) {
        if (value == null) {
            AppLog.warn(StringTable.decoder.b(78860));
            return false;
        } else if (value.equals(StringTable.decoder.b(78861))) {
            AppLog.warn(StringTable.decoder.b(78862));
            return false;
        } else {
            return true;
        }
    }


    /**
     * Expired when time + expire is earlier than now. For example, time 1000 and expire 500 with
     * now at 2000 gives 1500 < 2000, so the result is true.
     */
    public static boolean isExpired(long time, long expire) {
        try {
            long expiration = time + expire;
            return expiration < System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Any missing context, missing connectivity service, thrown exception, or list with no
     * CONNECTED entry is reported as unavailable. Only a CONNECTED entry returns false.
     */
    public static boolean isNetworkUnavailable() {
        try {
            Context context = DeviceSession.getInstance().getContext();
            if (context == null) {
                return true;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringTable.decoder.b(78863));
            if (connectivityManager == null) {
                return true;
            }

            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            for (NetworkInfo info : networkInfos) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return false;
                }
            }

        } catch (Exception e) {
            AppLog.error(StringTable.decoder.b(78864));
        }
        return true;
    }

    /**
     * Compares how many pattern matches the stored value and the current permission feature
     * contain. If the current value has more (stored 3, current 5), it writes the current value to
     * SP storage and returns false. The result is true when the counts are equal or fewer, when
     * either value is empty, or when there is no context.
     */
    public static boolean isPermissionCurrent() {
        Context context = DeviceSession.getInstance().getContext();
        if (context == null) {
            return true;
        }
        String stored =LocalDataStore.getInstance().loadCcidHash();
        String current = DeviceFeatureProvider.getInstance().getFeature(FeatureDict.PERMISSION);
        if (!TextUtils.isEmpty(stored)&&!TextUtils.isEmpty(current)) {
            int storedCount=countMatches(stored);
            int currentCount=countMatches(current);
            if( currentCount > storedCount){
                LocalDataStore.getInstance().getStorage(StorageType.SP).write(StringTable.decoder.decode(120594), current);
            }
            return  currentCount <= storedCount;
        }

        return true;
    }

    /**
     * The whole string must match the pattern; null is rejected before matching.
     */
    public static boolean isValidFormat(String value) {
        if (value == null) {
            return false;
        }
        Pattern compile = Pattern.compile(StringTable.decoder.b(78867));
        Matcher matcher = compile.matcher(value);
        return matcher.matches();
    }

    /**
     * Counts non-overlapping matches with find(). The pattern is compiled again on each call.
     * Callers in this class pass only non-empty strings.
     */
    public static int countMatches(String scene) {
        Pattern chP = Pattern.compile(StringTable.decoder.b(78859));
        int count = 0;
        Matcher matcherCh = chP.matcher(scene);
        while (matcherCh.find()) {
            count++;
        }
        return count;
    }

    /**
     * A token is invalid when the TokenInfo or its token is null, or when its expiry is -1 or 0.
     */
    public static boolean isInvalidToken(TokenInfo tokenInfo) {
        return tokenInfo == null || tokenInfo.getToken() == null
                || tokenInfo.getExpireTime() == -1 || tokenInfo.getExpireTime() == 0;
    }
}
