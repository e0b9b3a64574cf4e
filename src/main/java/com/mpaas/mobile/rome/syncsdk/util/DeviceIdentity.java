/*
 * Keeps one device identity per process for building link init messages. imei and imsi hold a
 * fixed string-table value, while cKey is replaced at creation by a random string drawn from
 * randomParts. getInstance creates the instance lazily under the class lock and also records the
 * package version. The fields are volatile, so values written during creation are visible to other
 * threads.
 */
package com.mpaas.mobile.rome.syncsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.scanner.StringTable;

import java.security.SecureRandom;

public final class DeviceIdentity {
    private static final String TAG = null;
    private static DeviceIdentity instance;

    private volatile String imei;
    /**
     * Chained assignment gives imei and imsi the same string-table value, and nothing in this
     * class changes them afterwards.
     */
    private volatile String imsi = imei = StringTable.get(130724);
    /**
     * Placeholder only: loadPackageInfo replaces it before getInstance returns the new instance,
     * so callers see only the random key.
     */
    private volatile String cKey = StringTable.get(130725);

    private volatile int versionCode;
    private volatile String versionName;

    static {
        StringTable.init(DeviceIdentity.class, 1330);
    }

    /**
     * Pool of 62 string-table entries that generateRandomKey samples from; changing the entries
     * changes the key's alphabet without any code change.
     */
    private static final String[] randomParts = new String[] {
            StringTable.get(130662), StringTable.get(130663), StringTable.get(130664), StringTable.get(130665),
            StringTable.get(130666), StringTable.get(130667), StringTable.get(130668), StringTable.get(130669),
            StringTable.get(130670), StringTable.get(130671), StringTable.get(130672), StringTable.get(130673),
            StringTable.get(130674), StringTable.get(130675), StringTable.get(130676), StringTable.get(130677),
            StringTable.get(130678), StringTable.get(130679), StringTable.get(130680), StringTable.get(130681),
            StringTable.get(130682), StringTable.get(130683), StringTable.get(130684), StringTable.get(130685),
            StringTable.get(130686), StringTable.get(130687), StringTable.get(130688), StringTable.get(130689),
            StringTable.get(130690), StringTable.get(130691), StringTable.get(130692), StringTable.get(130693),
            StringTable.get(130694), StringTable.get(130695), StringTable.get(130696), StringTable.get(130697),
            StringTable.get(130698), StringTable.get(130699), StringTable.get(130700), StringTable.get(130701),
            StringTable.get(130702), StringTable.get(130703), StringTable.get(130704), StringTable.get(130705),
            StringTable.get(130706), StringTable.get(130707), StringTable.get(130708), StringTable.get(130709),
            StringTable.get(130710), StringTable.get(130711), StringTable.get(130712), StringTable.get(130713),
            StringTable.get(130714), StringTable.get(130715), StringTable.get(130716), StringTable.get(130717),
            StringTable.get(130718), StringTable.get(130719), StringTable.get(130720), StringTable.get(130721),
            StringTable.get(130722), StringTable.get(130723) };

    private DeviceIdentity() { }

    /**
     * Class-level synchronization guarantees a single instance. The Context is used only on the
     * first call, and later calls ignore it.
     */
    public static synchronized DeviceIdentity getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdentity();

            instance.loadPackageInfo(context);
        }

        return instance;
    }

    /**
     * A failed version lookup is logged and does not stop key generation, so cKey is set even when
     * PackageManager throws.
     */
    private void loadPackageInfo(Context context) {
        PackageManager packageManager;
        String packageName = context.getPackageName();

        try {
            packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SERVICES);
            this.versionName = packageInfo.versionName;
            this.versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            SyncLogger.error(TAG, StringTable.get(130726) + e + StringTable.get(130727));
        }

        this.cKey = generateRandomKey();
    }

    // Concatenates ten randomly chosen parts
    private static String generateRandomKey() {
        // Each of the ten picks is uniform over the 62 entries, giving 62^10 possible sequences.
        // If every part is one character long, the key is ten characters.
        SecureRandom random = new SecureRandom();
        int max = randomParts.length;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            int index = random.nextInt(max);
            stringBuilder.append(randomParts[index]);
        }

        return stringBuilder.toString();
    }

    public final String getCKey() {
        return this.cKey;
    }

    public final String getImsi() {
        return this.imsi;
    }

    public final String getImei() {
        return this.imei;
    }
}
