/*
 * Answers feature lookups for device identity, telephony, battery, CPU, sensor and platform
 * values, each returned as a string or null. getFeature maps each FeatureDict case it handles to a
 * Build field or to one of the getters here; unhandled cases give null. The telephony getters
 * share a lazily created TelephonyManager, which clear() drops. The sensor description is cached
 * after its first successful build, and getFeature passes it through DeviceUtils.encryptData.
 * Getters that need a permission return null when DeviceUtils reports it is not granted.
 * Exceptions are caught and logged, and the getter returns null, a fallback, or whatever it had
 * built so far.
 */
package cn.com.dorrario;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Arrays;
import java.util.List;

import strings.StringTable;

/**
 * 设备信息提供类，获取设备信息
 */
public class DeviceInfoProvider implements FeatureProvider {

    /**
     * Filled once by getSensorListHash. A non-empty value short-circuits later calls, and clear()
     * does not reset it.
     */
    public String sensorListCache;
    /**
     * Created on first use by getTelephonyManager and set back to null by clear(), so the next use
     * fetches it again from the current context.
     */
    public TelephonyManager telephonyManager;

    /**
     * 获取设备IMEI号
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public final String getImei() {
        if (!DeviceUtils.isPermissionGranted(StringTable.getValueByKey(58737))) { // 用户未开启权限
            return null;
        }
        String imei = null;
        try {
            TelephonyManager tm = getTelephonyManager();
            // Without a context the manager is null and so is the result.
            if (tm == null) {
                return imei;
            }
            imei = tm.getImei();
            if (imei == null || imei.isEmpty()) {
                return imei;
            }

            // Values matching this pattern come back unchanged, before any length-based handling.
            if (imei.matches(StringTable.getValueByKey(58738)))
                return imei;

            // A 15-character value is returned after two replacements that both map to the same
            // replacement string.
            if (imei.length() == 15) {
                return imei.replace(StringTable.getValueByKey(58740), StringTable.getValueByKey(58741))
                        .replace(StringTable.getValueByKey(58739), StringTable.getValueByKey(58741));
            }

            if (imei.length() == 14 && imei.matches(StringTable.getValueByKey(58742))) { // 14位时根据Luhn算法补充一位校验码
                String withCheckDigit = appendLuhnCheckDigit(imei);
                if (withCheckDigit != null) {
                    return withCheckDigit.replace(StringTable.getValueByKey(58740), StringTable.getValueByKey(58741))
                            .replace(StringTable.getValueByKey(58739), StringTable.getValueByKey(58741));
                }
            } else if (imei.length() == 16 && imei.matches(StringTable.getValueByKey(58742))) {
                // For 16 characters only the first 14 are kept and a new check digit is computed
                // for them, so the last two characters are discarded.
                String withCheckDigit = appendLuhnCheckDigit(imei.substring(0, 14));
                if (withCheckDigit != null) {
                    return withCheckDigit.replace(StringTable.getValueByKey(58740), StringTable.getValueByKey(58741))
                            .replace(StringTable.getValueByKey(58739), StringTable.getValueByKey(58741));
                }
            } else { // 其它情况替换后直接返回
                return imei.replace(StringTable.getValueByKey(58740), StringTable.getValueByKey(58741))
                        .replace(StringTable.getValueByKey(58739), StringTable.getValueByKey(58741));
            }
        } catch (Exception e) { // 包括权限异常
            // A failure after the read returns the raw, unreplaced value; a failure during the
            // read returns null.
            AppLog.debug(StringTable.getValueByKey(58743));
            return imei;
        }
        return imei;
    }

    /**
     * 获取设备IMEIs信息
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public final String getImeis() {
        StringBuilder sb = new StringBuilder();
        if (!DeviceUtils.isPermissionGranted(StringTable.getValueByKey(58745))) { // 用户未开启权限
            return null;
        }
        try {
            TelephonyManager tm = getTelephonyManager();
            // Slots 0 and 1 are read in turn. Each adds its formatted value followed by the same
            // separator, while a null, empty or pattern-matching slot adds the separator alone.
            // For example, a readable slot 0 and an empty slot 1 give the value followed by two
            // separators.
            for (int i = 0; i < 2; i++) {
                // With no TelephonyManager neither slot appends anything, so the result is an
                // empty string rather than null.
                if (tm == null)
                    continue;
                String imei = tm.getImei(i);
                if (imei == null || imei.isEmpty() || imei.matches(StringTable.getValueByKey(58746))) {
                    sb.append(StringTable.getValueByKey(58751));
                    continue;
                }

                if (imei.length() == 15) {
                    sb.append(imei.replace(StringTable.getValueByKey(58748), StringTable.getValueByKey(58749))
                            .replace(StringTable.getValueByKey(58747), StringTable.getValueByKey(58749)));
                } else if (imei.length() == 14 && imei.matches(StringTable.getValueByKey(58750))) { // 14位时根据Luhn算法补充一位校验码
                    imei = appendLuhnCheckDigit(imei);
                    if (imei != null) {
                        sb.append(imei.replace(StringTable.getValueByKey(58748), StringTable.getValueByKey(58749))
                                .replace(StringTable.getValueByKey(58747), StringTable.getValueByKey(58749)));

                    }
                } else if (imei.length() == 16 && imei.matches(StringTable.getValueByKey(58750))) {
                    imei = appendLuhnCheckDigit(imei.substring(0, 14));
                    if (imei != null) {
                        sb.append(imei.replace(StringTable.getValueByKey(58748), StringTable.getValueByKey(58749))
                                .replace(StringTable.getValueByKey(58747), StringTable.getValueByKey(58749)));

                    }
                } else { // 其它情况替换后直接追加
                    sb.append(imei.replace(StringTable.getValueByKey(58748), StringTable.getValueByKey(58749))
                            .replace(StringTable.getValueByKey(58747), StringTable.getValueByKey(58749)));
                }
                sb.append(StringTable.getValueByKey(58751));
            }

        } catch (Exception e) {
            // The fields built before the exception are still returned.
            AppLog.debug(StringTable.getValueByKey(58752) + e.getMessage());
        }
        return sb.toString();
    }

    /**
     * 获取IMSI
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public final String getImsi() {
        String imsi = null;
        try {
            if (!DeviceUtils.isPermissionGranted(StringTable.getValueByKey(58754))) { // 用户未开启权限
                return null;
            }
            TelephonyManager tm = getTelephonyManager();
            if (tm != null) {
                // If getSubscriberId returns null, the replace call throws; the catch logs it and
                // null is returned.
                imsi = tm.getSubscriberId().replace(StringTable.getValueByKey(58755), StringTable.getValueByKey(58753))
                        .replace(StringTable.getValueByKey(58756), StringTable.getValueByKey(58753));
            }
        } catch (Exception e) {
            AppLog.debug(StringTable.getValueByKey(58757));
        }
        return imsi;

    }

    /**
     * Computes a Luhn check digit for a 14-character string and returns the string, a StringTable
     * value and the digit; any other length gives null. Digits at even indexes are added as they
     * are. Digits at odd indexes are doubled, and 9 is taken off any double of 10 or more. For
     * 12345678901234 the even digits sum to 29 and the odd ones to 34, a total of 63, so the digit
     * is 10 - 3 = 7; a total ending in 0 gives 0. A non-digit character makes Integer.parseInt
     * throw.
     */
    public final String appendLuhnCheckDigit(String imei) {
        if (imei.length() == 14) {
            char[] chars = imei.toCharArray();
            int sum = 0;
            for (int i = 0; i < chars.length; i += 2) {
                sum += Integer.parseInt(String.valueOf(chars[i]));
                int perSum = Integer.parseInt(String.valueOf(chars[i + 1])) * 2;
                sum += perSum >= 10 ? (perSum - 9) : perSum;
            }
            int mod = sum % 10;
            return imei + StringTable.getValueByKey(58744) + (mod == 0 ? mod : (10 - mod));
        }
        return null;
    }

    /**
     * 获取电池健康状态
     */
    public final String getBatteryHealth() {
        Context context = DeviceSession.getInstance().getContext();
        if (context != null) {
            try {
                IntentFilter filter = new IntentFilter(StringTable.getValueByKey(58758));
                // With a null receiver, registerReceiver only returns the matching sticky Intent,
                // if there is one, and registers nothing. A null Intent leads to the null return
                // below.
                Intent batteryStatus = context.registerReceiver(null, filter);
                if (batteryStatus != null) {
                    // A missing extra reads as 0, so the result is "0" rather than null.
                    int health = batteryStatus.getIntExtra(StringTable.getValueByKey(58759), 0);
                    return String.valueOf(health);
                }
            } catch (Exception e) {
                AppLog.warn(StringTable.getValueByKey(58760));
            }
        }
        return null;

    }

    /**
     * 获取电池电量
     * Returns battery level
     */
    public final String getBatteryLevel() {
        Context context = DeviceSession.getInstance().getContext();
        if (context != null) {
            try {
                IntentFilter filter = new IntentFilter(StringTable.getValueByKey(58761));
                Intent batteryStatus = context.registerReceiver(null, filter);
                if (batteryStatus != null) {
                    // The raw extra value is returned without scaling to a percentage, and it is 0
                    // when the extra is absent.
                    int level = batteryStatus.getIntExtra(StringTable.getValueByKey(58762), 0);
                    return String.valueOf(level);
                }
            } catch (Exception e) {
                AppLog.warn(StringTable.getValueByKey(58763));
            }
        }
        return null;
    }

    /**
     * 获取电池状态
     * Returns battery charge state
     */
    public final String getBatteryStatus() {
        Context context = DeviceSession.getInstance().getContext();
        if (context != null) {
            try {
                IntentFilter filter = new IntentFilter(StringTable.getValueByKey(58764));
                Intent batteryStatus = context.registerReceiver(null, filter);
                if (batteryStatus != null) {
                    int status = batteryStatus.getIntExtra(StringTable.getValueByKey(58765), 0);
                    // Only the four named BatteryManager states get their own strings. A 0 from a
                    // missing extra, the unknown state and any other value all fall to the default
                    // string.
                    switch (status) {
                        case BatteryManager.BATTERY_STATUS_CHARGING:
                            return StringTable.getValueByKey(58770);
                        case BatteryManager.BATTERY_STATUS_DISCHARGING:
                            return StringTable.getValueByKey(58769);
                        case BatteryManager.BATTERY_STATUS_FULL:
                            return StringTable.getValueByKey(58767);
                        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                            return StringTable.getValueByKey(58768);
                        default:
                            return StringTable.getValueByKey(58766);
                    }
                }
            } catch (Exception e) {
                AppLog.warn(StringTable.getValueByKey(58771));
            }
        }
        return null;
    }

    /**
     * 获取电池充放电温度
     * Returns battery temperature
     */
    public final String getBatteryTemperature() {
        Context context = DeviceSession.getInstance().getContext();
        if (context != null) {
            try {
                IntentFilter filter = new IntentFilter(StringTable.getValueByKey(58772));
                Intent batteryStatus = context.registerReceiver(null, filter);
                if (batteryStatus != null) {
                    // The raw integer extra is returned with no unit conversion, and it is 0 when
                    // absent.
                    return String.valueOf(batteryStatus.getIntExtra(StringTable.getValueByKey(58773), 0));
                }
            } catch (Exception e) {
                AppLog.warn(StringTable.getValueByKey(58774));
            }
        }
        return null;
    }

    /**
     * 获取设备类型
     */
    public final String getDeviceType() {
        // There are three outcomes: one value when the reflective lookup is empty, another when it
        // equals a fixed string, and a third for every other value.
        String deviceType = DeviceUtils.invokeReflectiveString(StringTable.getValueByKey(58775));
        if (TextUtils.isEmpty(deviceType)) {
            return StringTable.getValueByKey(58776);
        } else {
            if (StringTable.getValueByKey(58777).equals(deviceType))
                return StringTable.getValueByKey(58778);

            return StringTable.getValueByKey(58779);
        }
    }

    /**
     * 获取CPU名称
     */
    public final String getCpuName() {
        // Only the first line of the file is read. It is split once on a separator and the part
        // after it is returned.
        try (FileReader fileReader = new FileReader(StringTable.getValueByKey(58780));
             BufferedReader bufferedReader = new BufferedReader(fileReader)) {
            String firstLine = bufferedReader.readLine();
            String[] data = firstLine.split(StringTable.getValueByKey(58781), 2);
            // A first line without the separator leaves a single element, and an empty file gives
            // a null line. Both throw and end in the catch's null return.
            return data[1];
        } catch (Exception e) {
            AppLog.warn(StringTable.getValueByKey(58782));
            return null;
        }
    }

    /**
     * 获取是否鸿蒙设备
     */
    public final String isHarmony() {
        String envInfo = RuntimeEnvInfo.getInstance().getEnvName();
        // The same StringTable value is both the substring searched for and the result. A match
        // returns that value; anything else, including a null name, returns the other value.
        if (envInfo != null && envInfo.contains(StringTable.getValueByKey(58787))) {
            return StringTable.getValueByKey(58787);
        }

        return StringTable.getValueByKey(58788);
    }

    /**
     * Lazily creates the shared TelephonyManager. With no context it returns null and tries again
     * on the next call. It is not synchronized, so concurrent first calls may each fetch one.
     */
    public TelephonyManager getTelephonyManager() {
        if (telephonyManager == null) {
            Context context = DeviceSession.getInstance().getContext();
            if (context != null) {
                telephonyManager = (TelephonyManager) context.getSystemService(StringTable.getValueByKey(58783));
            }
        }
        return telephonyManager;
    }

    /**
     * 获取设备是否有SIM卡
     */
    public final String hasSimCard() {
        String fallback = StringTable.getValueByKey(58784);
        Context context = DeviceSession.getInstance().getContext();
        // Without a context the result is null, not the fallback.
        if (context == null)
            return null;
        try {
            TelephonyManager telephonyManager = getTelephonyManager();
            // A null manager throws here, and the catch turns that into the fallback value.
            int simState = telephonyManager.getSimState();
            // ABSENT and UNKNOWN both count as no SIM; every other state, such as READY or a
            // locked state, gives the second value.
            return simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN ? fallback : StringTable.getValueByKey(58785);
        } catch (Exception e) {
            AppLog.error(StringTable.getValueByKey(58786));
            return fallback;
        }
    }

    /**
     * 获取传感器列表哈希值
     */
    public String getSensorListHash() {
        if (!TextUtils.isEmpty(sensorListCache)) { // 结果已缓存，只检测一次
            return sensorListCache;
        }

        // Nothing is cached when there is no context, no SensorManager, no sensors or an
        // exception, so those cases repeat the scan on every call.
        Context context = DeviceSession.getInstance().getContext();
        if (context != null) {
            String comma = StringTable.getValueByKey(58790);
            try {
                SensorManager sm = (SensorManager) context.getSystemService(StringTable.getValueByKey(58791));
                if (sm != null) {
                    List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ALL);
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringTable.getValueByKey(58792));
                    if (sensors != null && !sensors.isEmpty()) {
                        for (Sensor sensor : sensors) {
                            // Each sensor adds nine fields in a fixed order, each followed by the
                            // separator. Changing the fields or their order changes the string and
                            // therefore its encrypted form.
                            sb.append(sensor.getId()).append(comma).append(sensor.getType()).append(comma);
                            sb.append(sensor.getName()).append(comma).append(sensor.getVersion()).append(comma);
                            sb.append(sensor.getVendor()).append(comma).append(sensor.getMaximumRange()).append(comma).append(sensor.getMinDelay()).append(comma);
                            sb.append(sensor.getPower()).append(comma);
                            sb.append(sensor.getResolution()).append(comma);

                        }
                        // One trailing character is cut from the built text before a closing
                        // StringTable value is appended.
                        String sensorListString = sb.substring(0, sb.length() - 1) + StringTable.getValueByKey(58793);
                        String replace = StringTable.getValueByKey(58794);
                        String target = StringTable.getValueByKey(58789);
                        // The replaced text is stored in sensorListCache and returned in the same
                        // expression, so later calls skip the scan.
                        return sensorListCache = sensorListString.replace(replace, target).replace(StringTable.getValueByKey(58795), target);
                    }
                }
            } catch (Exception e) {
                AppLog.warn(StringTable.getValueByKey(58796));
            }

        }
        return null;
    }

    /**
     * 获取设备的SIM卡数量
     */
    @SuppressLint("MissingPermission")
    public final String getSimCount() {
        Context context = DeviceSession.getInstance().getContext();
        if (context == null)
            return null;

        if (!DeviceUtils.isPermissionGranted(StringTable.getValueByKey(58797))) {
            return null;
        }

        try {
            // getActiveSubscriptionInfoCount counts active subscriptions rather than physical
            // slots. A null manager throws, is logged, and gives null.
            SubscriptionManager sm = context.getSystemService(SubscriptionManager.class);
            return String.valueOf(sm.getActiveSubscriptionInfoCount());
        } catch (Exception e) {
            AppLog.warn(StringTable.getValueByKey(58798));
        }
        return null;

    }

    @SuppressLint("HardwareIds")
    @Override
    public String getFeature(FeatureDict featureDict) {
        // Build values are returned as Android provides them. Only SENSOR_LIST_HASH is transformed
        // here, by passing the possibly null sensor text through DeviceUtils.encryptData.
        switch (featureDict) {
            case BOARD:
                return Build.BOARD;
            case BOOTLOADER:
                return Build.BOOTLOADER;
            case BRAND:
                return Build.BRAND;
            case CPU_ABI:
                // Arrays.toString joins all supported ABIs into one bracketed, comma-separated
                // string.
                return Arrays.toString(Build.SUPPORTED_ABIS);
            case DISPLAY:
                return Build.DISPLAY;
            case FINGER_PRINT:
                return Build.FINGERPRINT;
            case HARDWARE:
                return Build.HARDWARE;
            case HOST:
                return Build.HOST;
            case SYSTEM_ID:
                return Build.ID;
            case MANUFACTURER:
                return Build.MANUFACTURER;
            case MODEL:
                return Build.MODEL;
            case PRODUCT:
                return Build.PRODUCT;
            case TAGS:
                return Build.TAGS;
            case DEVICE_TYPE:
                return getDeviceType();
            case IS_HARMONY:
                return isHarmony();
            case BATTERY_STATUS:
                return getBatteryStatus();
            case BATTERY_LEVEL:
                return getBatteryLevel();
            case BATTERY_HEALTH:
                return getBatteryHealth();
            case BATTERY_TEMPERATURE:
                return getBatteryTemperature();
            case IMEI:
                return getImei();
            case IMEIS:
                return getImeis();
            case IMSI:
                return getImsi();
            case CPU_NAME:
                return getCpuName();
            case HAS_SIM_CARD:
                return hasSimCard();
            case SENSOR_LIST_HASH:
                return DeviceUtils.encryptData(getSensorListHash());
            case SIM_COUNT:
                return getSimCount();
            default:
                return null;
        }
    }

    /**
     * 单例
     */
    public static DeviceInfoProvider getInstance() {
        // Returns the instance held in SharedHolder, so callers share its cached TelephonyManager
        // and sensor text.
        return SharedHolder.sharedInstance;
    }

    @Override
    public void clear() {
        // Only the TelephonyManager is dropped; sensorListCache keeps its value.
        telephonyManager = null;
    }
}
