/*
 * Reads single device and app attributes from Android system services, settings, system properties
 * and a file, and returns each one as the value of a requested FeatureDict entry. getFeature is
 * the entry point: it maps twenty enum constants to one getter each and returns null for any other
 * constant. Many getters first fetch the Context from DeviceSession and give null or 0 when it is
 * absent. Most wrap their work in a try block that logs and falls back to a default, so callers
 * see a missing or default value instead of an exception. The class holds no fields and keeps no
 * state between calls.
 */
package cn.com.dorrario;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.DisplayMetrics;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;
import java.util.TimeZone;

/**
 * 设备基础特征采集类
 * 按特征项返回对应的设备信息
 */
@SuppressLint("MissingPermission")
public class DeviceInfoProvider2 implements FeatureProvider {

    /**
     * Returns the one shared instance kept by DeviceInfoProvider2Holder.
     */
    public static DeviceInfoProvider2 getInstance() {
        return DeviceInfoProvider2Holder.instance;
    }

    // 当前APP的更新时间
    public static String getAppUpdateTime() {
        // Without a Context there is nothing to query, so null is returned.
        Context context = DeviceSession.getInstance().getContext();
        if (context == null) {
            return null;
        }
        // This decoded default is what the caller gets if the package lookup throws
        // NameNotFoundException, which is logged only at debug level.
        String appUpdateTime = StringTable.decoder.decode(49841);
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // lastUpdateTime is in milliseconds since the epoch and is returned as its decimal
            // string.
            appUpdateTime = String.valueOf(packageInfo.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.debug(StringTable.decoder.decode(49840));
        }
        return appUpdateTime;
    }

    // 可用运行内存
    public final long getAvailableMemory() {
        Context context = DeviceSession.getInstance().getContext();
        long aMem = 0;
        if (context != null) {
            try {
                // If the service lookup yields null, info is never filled, and the availMem of a
                // freshly built MemoryInfo is returned. A thrown exception leaves 0.
                ActivityManager am = (ActivityManager) context.getSystemService(StringTable.decoder.decode(49842));
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                if (am != null) {
                    am.getMemoryInfo(info);
                }
                aMem = info.availMem;
            } catch (Exception e) {
                AppLog.warn(StringTable.decoder.decode(49843));
            }
        }
        return aMem;
    }

    /**
     * 获取系统数据分区可用容量
     *
     * @return 系统可用磁盘空间，byte
     */
    public final long getAvailableSystemSpace() {
        long availableSpace = 0;
        try {
            // Environment.getDataDirectory gives the data partition, so this measures internal app
            // storage and not external storage.
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            // Free bytes are available blocks times block size, so 1,000,000 blocks of 4096 bytes
            // give 4,096,000,000. Any failure leaves 0.
            availableSpace = availableBlocks * blockSize;
        } catch (Exception e) {
            AppLog.warn(StringTable.decoder.decode(49844));
        }
        return availableSpace;
    }

    // 可用SD卡容量，不采集，固定返回null
    public final String getAvailableSdSpace() {
        return null;
    }

    // 获取屏幕亮度值
    public final int getBrightness() {
        int brightness = 0;
        try {
            Context context = DeviceSession.getInstance().getContext();
            if (context != null) {
                // Settings.System.getInt without a default throws when the setting is absent. The
                // catch then leaves 0, the same value returned when there is no Context.
                brightness = Settings.System.getInt(context.getContentResolver(), StringTable.decoder.decode(49845));
            }

        } catch (Exception e) {
            AppLog.warn(StringTable.decoder.decode(49846));
        }
        return brightness;
    }

    // 深睡信息
    public final String getDeepSleepTime() {
        String deepTime = StringTable.decoder.decode(49848);
        try {
            // elapsedRealtime includes deep sleep and uptimeMillis excludes it, so the difference
            // is total sleep time since boot. For example, 10,000,000 minus 7,000,000 gives
            // 3,000,000 ms.
            long millis = SystemClock.elapsedRealtime() - SystemClock.uptimeMillis();
            deepTime = String.valueOf(millis);
        } catch (Exception e) {
            AppLog.warn(StringTable.decoder.decode(49847));
        }
        return deepTime;
    }

    // 获取运营商名称
    public final String getCarrierName2() {
        Context context = DeviceSession.getInstance().getContext();
        if (context == null) {
            return null;
        }

        // Without this permission, the carrier comes from DeviceUtils.getSimCarrier instead of the
        // subscription list.
        if (!DeviceUtils.isPermissionGranted(StringTable.decoder.decode(49849))) {
            return DeviceUtils.getSimCarrier();
        }
        String carrierName;
        try {
            List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
            if (subscriptionInfos != null && !subscriptionInfos.isEmpty()) {
                // Only the first active subscription is read. A null or empty list falls back to
                // getSimCarrier.
                CharSequence displayName = subscriptionInfos.get(0).getCarrierName();
                carrierName = displayName.toString();
            } else {
                carrierName = DeviceUtils.getSimCarrier();
            }
        } catch (Exception e) {
            AppLog.warn(StringTable.decoder.decode(49850));
            // On failure a decoded default string is returned, not null.
            carrierName = StringTable.decoder.decode(49851);
        }

        return carrierName;
    }

    // 获取当前设备别名
    public final String getDeviceName() {
        // Android 12及以上检查的权限不同
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!DeviceUtils.isPermissionGranted(StringTable.decoder.decode(49852))) {
                return null;
            }
        } else {
            if (!DeviceUtils.isPermissionGranted(StringTable.decoder.decode(49853))) {
                return null;
            }
        }
        // Any failure, including a device with no Bluetooth adapter where getDefaultAdapter gives
        // null, is caught and leaves null.
        String name = null;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            name = bluetoothAdapter.getName();
        } catch (Exception e) {
            AppLog.warn(StringTable.decoder.decode(49854));
        }
        return name;
    }

    // 获取语言
    public final String getLanguage2() {
        String language = null;
        Context context = DeviceSession.getInstance().getContext();
        if (context == null) {
            return language;
        }
        try {
            // Only the first locale in the configured list is used, and its language code is
            // returned, such as "zh". Any exception leaves null.
            language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        } catch (Exception e) {
            AppLog.warn(StringTable.decoder.decode(49855));
        }

        return language;
    }

    // 获取gps状态
    public final String getGpsEnabled() {
        String gpsStatus;
        Context context = DeviceSession.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(StringTable.decoder.decode(49856));
            // A null LocationManager counts as disabled. One of two decoded strings marks enabled
            // or disabled, and null is returned on error or when there is no Context.
            boolean gpsEnabled = locationManager != null && locationManager.isProviderEnabled(StringTable.decoder.decode(49857));
            gpsStatus = gpsEnabled ? StringTable.decoder.decode(49858) : StringTable.decoder.decode(49859);
        } catch (Exception e) {
            AppLog.warn(StringTable.decoder.decode(49860));
            gpsStatus = null;
        }
        return gpsStatus;
    }

    // 获取开机时间戳（秒）
    public final long getStartupTime() {
        long startupTime = 0;
        try {
            // Boot time in seconds is wall-clock now minus time since boot. For example, 5,000,000
            // ms minus 2,000,000 ms gives 3,000 s. The result shifts if the system clock is
            // changed.
            startupTime = (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000;
        } catch (Exception e) {
            AppLog.warn(StringTable.decoder.decode(49861));
        }
        return startupTime;
    }

    // 获取操作系统的版本
    public final String getSystemVersion() {
        // The release string has two decoded substrings replaced by one decoded replacement. This
        // getter has no try block, so an exception here reaches getFeature's caller.
        String systemVersion = Build.VERSION.RELEASE;
        String replacement = StringTable.decoder.decode(49863);
        systemVersion = systemVersion.replace(StringTable.decoder.decode(49862), replacement);
        systemVersion = systemVersion.replace(StringTable.decoder.decode(49864), replacement);
        return systemVersion;
    }

    // 获取分辨率
    public final String getResolution() {
        String resolution = null;
        String replacement = StringTable.decoder.decode(49865);
        Context context = DeviceSession.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
            // The value is built as prefix, width, separator, height and suffix, all decoded, and
            // then gets the same two-substitution treatment as the system version. Any exception
            // gives null.
            resolution = StringTable.decoder.decode(49866) + outMetrics.widthPixels + StringTable.decoder.decode(49867) + outMetrics.heightPixels + StringTable.decoder.decode(49868);
            resolution = resolution.replace(StringTable.decoder.decode(49869), replacement);
            resolution = resolution.replace(StringTable.decoder.decode(49870), replacement);
        } catch (Exception e) {
            AppLog.warn(StringTable.decoder.decode(49871));
            resolution = null;
        }
        return resolution;
    }

    // 获取屏幕超时时间
    public final String getScreenOffTime() {
        Context context = DeviceSession.getInstance().getContext();
        if (context == null) {
            return null;
        }
        String screenOff = StringTable.decoder.decode(49874);
        try {
            // The setting is read as an integer. A missing setting throws, and the decoded default
            // set above is returned instead.
            int offTime = Settings.System.getInt(context.getContentResolver(), StringTable.decoder.decode(49872));
            screenOff = String.valueOf(offTime);
        } catch (Exception e) {
            AppLog.warn(StringTable.decoder.decode(49873));
        }
        return screenOff;
    }

    // SD卡总容量，不采集，固定返回null
    public final String getTotalSdSpace() {
        return null;
    }

    // 获取时区
    public final String getTimeZone() {
        String timeZone = null;
        String replacement = StringTable.decoder.decode(49875);
        try {
            TimeZone timezone = TimeZone.getDefault();
            if (timezone != null) {
                // The zone ID, such as "Asia/Shanghai", has two decoded substrings replaced by one
                // decoded replacement.
                timeZone = timezone.getID();
                timeZone = timeZone.replace(StringTable.decoder.decode(49876), replacement);
                timeZone = timeZone.replace(StringTable.decoder.decode(49877), replacement);
            }
        } catch (Exception e) {
            AppLog.warn(StringTable.decoder.decode(49878));
            timeZone = null;
        }
        return timeZone;
    }

    // 获取时区偏移值（分钟）
    public final String getTimeZoneOffset() {
        String timeZoneOffset = null;
        int offset = 0;
        try {
            TimeZone timezone = TimeZone.getDefault();
            if (timezone != null) {
                // The raw offset ignores daylight saving and is cut from milliseconds to minutes,
                // so 28,800,000 ms gives 480. Zero or positive offsets get a decoded prefix, while
                // negative ones keep their own minus sign, such as "-300". The result is null if
                // no zone is found or an error occurs.
                offset = timezone.getRawOffset() / 1000 / 60;
                if (offset >= 0) {
                    timeZoneOffset = StringTable.decoder.decode(49879) + offset;
                } else {
                    timeZoneOffset = String.valueOf(offset);
                }
            }
        } catch (Exception e) {
            AppLog.warn(StringTable.decoder.decode(49880));
        }
        return timeZoneOffset;
    }

    // 获取总内存
    public final long getTotalMemory() {
        long totalMemory = 0;
        String file = StringTable.decoder.decode(49881);
        try (FileReader fr = new FileReader(file);
             BufferedReader localBufferedReader = new BufferedReader(fr, 8192)) {
            // The first line of the decoded file is split on a decoded separator, and its second
            // token is parsed. The parsed value passes through intValue and is then multiplied by
            // 1024, so 3,800,000 becomes 3,891,200,000. Any read or parse failure gives 0.
            totalMemory = Long.valueOf(localBufferedReader.readLine().split(StringTable.decoder.decode(49882))[1]).intValue();
            totalMemory = totalMemory * 1024;
        } catch (Exception e) {
            AppLog.warn(StringTable.decoder.decode(49883));
            totalMemory = 0;
        }
        return totalMemory;
    }

    /**
     * 获取系统数据分区总容量
     *
     * @return 系统磁盘容量，byte
     */
    public final long getTotalSystemSpace() {
        long totalSpace = 0;
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();

            // This is the whole data partition in bytes, block count times block size, unlike the
            // free part computed by getAvailableSystemSpace.
            totalSpace = totalBlocks * blockSize;
        } catch (Exception e) {
            AppLog.warn(StringTable.decoder.decode(49884));
        }
        return totalSpace;
    }

    // 获取User-Agent
    public final String getUserAgent() {
        String userAgent = null;
        String searchText = StringTable.decoder.decode(49887);
        String replacement = StringTable.decoder.decode(49885);
        try {
            // An unset property leaves null. Otherwise two decoded substrings are replaced by one
            // decoded replacement.
            userAgent = System.getProperty(StringTable.decoder.decode(49886));
            if (userAgent != null) {
                userAgent = userAgent.replace(searchText, replacement);
                userAgent = userAgent.replace(StringTable.decoder.decode(49888), replacement);
            }
        } catch (Exception e) {
            AppLog.warn(StringTable.decoder.decode(49889));
            userAgent = null;
        }
        return userAgent;
    }

    @Override
    public String getFeature(FeatureDict featureDict) {
        String featureValue = null;
        // Numeric getters are wrapped in String.valueOf, so their fallback of 0 arrives as "0" and
        // not null. Constants without a case reach default and give null.
        switch (featureDict) {
            case TIME_ZONE:
                featureValue = getTimeZone();
                break;
            case TIME_ZONE_OFFSET:
                featureValue = getTimeZoneOffset();
                break;
            case APP_UPDATE_TIME:
                featureValue = getAppUpdateTime();
                break;
            case DEEP_SLEEP_TIME:
                featureValue = getDeepSleepTime();
                break;
            case SCREEN_OFF_TIME:
                featureValue = getScreenOffTime();
                break;
            case SYSTEM_VERSION:
                featureValue = getSystemVersion();
                break;
            case RESOLUTION:
                featureValue = getResolution();
                break;
            case BRIGHTNESS:
                featureValue = String.valueOf(getBrightness());
                break;
            case AVAILABLE_MEMORY:
                featureValue = String.valueOf(getAvailableMemory());
                break;
            case STARTUP_TIME:
                featureValue = String.valueOf(getStartupTime());
                break;
            case AVAILABLE_SD:
                featureValue = getAvailableSdSpace();
                break;
            case TOTAL_MEMORY:
                featureValue = String.valueOf(getTotalMemory());
                break;
            case TOTAL_SD:
                featureValue = getTotalSdSpace();
                break;
            case USER_AGENT:
                featureValue = getUserAgent();
                break;
            case CARRIER:
                featureValue = getCarrierName2();
                break;
            case DEVICE_NAME:
                featureValue = getDeviceName();
                break;
            case LANGUAGE:
                featureValue = getLanguage2();
                break;
            case GPS_ENABLE:
                featureValue = getGpsEnabled();
                break;
            case TOTAL_SYSTEM:
                featureValue = String.valueOf(getTotalSystemSpace());
                break;
            case AVAILABLE_SYSTEM:
                featureValue = String.valueOf(getAvailableSystemSpace());
                break;
            default:
                break;
        }
        return featureValue;
    }

    /**
     * The class holds no state, so there is nothing to reset.
     */
    @Override
    public void clear() {

    }
}
