/*
 * Maps each collectible device feature to a lookup key, a display name, a bit mask and the
 * provider that produces its value. Callers look a feature up by key with getValueByName, which
 * finds the matching entry and calls collect. collect checks the entry's mask against the
 * session's cache value; if every bit of the mask is set there, it returns null without asking the
 * provider. Several entries share one mask bit, so one bit in the session suppresses a whole
 * group. getIFeatures returns the distinct providers behind all entries. All provider instances
 * are fetched when the enum class initialises.
 */
package cn.com.dorrario.dfp.finger.element;

import cn.com.dorrario.DeviceFeatureProvider;
import cn.com.dorrario.DeviceInfoProvider;
import cn.com.dorrario.DeviceInfoProvider2;
import cn.com.dorrario.DeviceSession;
import cn.com.dorrario.FeatureDetector;
import cn.com.dorrario.FeatureProvider;
import cn.com.dorrario.FeatureProvider2;
import cn.com.dorrario.LocationProvider;
import cn.com.dorrario.NetworkInfoProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * Constant order is the order values() returns. It is therefore the search order in getValueByName
 * and the iteration order in getIFeatures.
 */
public enum FeatureDict {
    /** ======================前端======================= **/

    CUST_ID("custID", "渠道ID", 0, FeatureProvider2.getInstance()),
    /**
     * These front-end entries, like the one above, carry type 0, so collect always passes them to
     * their provider whatever the cache value holds.
     */
    PLATFORM("platform", "平台", 0, FeatureProvider2.getInstance()),
    TIMESTAMP("timestamp", "当前时间", 0, FeatureProvider2.getInstance()),
    SDK_VERSION("sdkVersion", "sdk 版本", 0, FeatureProvider2.getInstance()),
    COOKIE_CODE("cookieCode", "缓存的加密cookie", 0, FeatureProvider2.getInstance()),
    COOKIE_SOURCE("cookieSource", "是否为备份换机", 0, FeatureProvider2.getInstance()),

    /**
     * Lookups match the first argument, so this entry is found by "dfpUUID", not by the constant
     * name UUID.
     */
    UUID("dfpUUID", "前端随机值", 0, FeatureProvider2.getInstance()),


    /** ANDROID_ID **/
    ANDROID_ID("androidID", "android id", 131072L, DeviceFeatureProvider.getInstance()),

    /** 包名 **/
    PACKAGE_NAME("packageName", "应用包名", 0, DeviceFeatureProvider.getInstance()),

    /** 应用版本 **/
    APP_VERSION("appVersion", "应用版本", 0, DeviceFeatureProvider.getInstance()),

    /** 应用权限列表 **/
    PERMISSION("permission", "应用权限列表", 0, DeviceFeatureProvider.getInstance()),

    /** 应用第一次安装时间 **/
    FIRST_INSTALL_TIME("firstInstallTime", "应用第一次安装时间", 0, DeviceFeatureProvider.getInstance()),

    /** 应用最后一次更新时间 **/
    APP_UPDATE_TIME("appUpdateTime", "应用最后一次更新时间", 0, DeviceFeatureProvider.getInstance()),

    /** 应用安装的位置 **/
    APP_INSTALL_POSITION("appInstallPosition", "应用安装的位置", 0, DeviceFeatureProvider.getInstance()),

    /** 应用签名 **/
    SIGN_ID("signId", "应用签名", 16777216L, DeviceFeatureProvider.getInstance()),

    /** 时区  **/
    TIME_ZONE("timezone", "时区", 1048576L, DeviceInfoProvider2.getInstance()),

    /** 时区偏移  **/
    TIME_ZONE_OFFSET("timezoneOffset", "时区偏移", 1048576L, DeviceInfoProvider2.getInstance()),

    /** 屏幕亮度 **/
    BRIGHTNESS("brightness", "屏幕亮度", 4194304L, DeviceInfoProvider2.getInstance()),

    /** 开机时间 **/
    STARTUP_TIME("startupTime", "开机时间", 0, DeviceInfoProvider2.getInstance()),

    /** 深度睡眠时间 **/
    DEEP_SLEEP_TIME("deepSleepTime", "深度睡眠时间", 0, DeviceInfoProvider2.getInstance()),

    /** 熄屏时间 **/
    SCREEN_OFF_TIME("screenOffTime", "熄屏时间", 0, DeviceInfoProvider2.getInstance()),

    /** 系统版本 **/
    SYSTEM_VERSION("systemVersion", "系统版本", 0, DeviceInfoProvider2.getInstance()),

    /** 浏览器UA **/
    USER_AGENT("userAgent", "浏览器UA", 0, DeviceInfoProvider2.getInstance()),

    /** 屏幕分辨率 **/
    RESOLUTION("resolution", "屏幕分辨率", 128L, DeviceInfoProvider2.getInstance()),

    /** 语言 **/
    LANGUAGE("language", "语言", 0, DeviceInfoProvider2.getInstance()),

    /** 运营商 **/
    CARRIER("carrier", "运营商", 8192L, DeviceInfoProvider2.getInstance()),

    /** 开启GPS **/
    GPS_ENABLE("gpsEnable", "开启GPS", 2048L, DeviceInfoProvider2.getInstance()),

    /** 手机名称 **/
    DEVICE_NAME("deviceName", "手机名称", 32768L, DeviceInfoProvider2.getInstance()),

    /** SD卡可用容量 **/
    AVAILABLE_SD("availableSD", "SD卡可用容量", 67108864L, DeviceInfoProvider2.getInstance()),

    /** SD卡总容量 **/
    TOTAL_SD("totalSD", "SD卡总容量", 67108864L, DeviceInfoProvider2.getInstance()),

    /** 系统可用容量 **/
    AVAILABLE_SYSTEM("availableSystem", "系统可用容量", 67108864L, DeviceInfoProvider2.getInstance()),

    /** 系统总容量 **/
    TOTAL_SYSTEM("totalSystem", "系统总容量", 67108864L, DeviceInfoProvider2.getInstance()),

    /** 内存可用容量 **/
    AVAILABLE_MEMORY("availableMemory", "内存可用容量", 67108864L, DeviceInfoProvider2.getInstance()),

    /** 内存总容量 **/
    TOTAL_MEMORY("totalMemory", "内存总容量", 67108864L, DeviceInfoProvider2.getInstance()),


    /** 设备基板 **/
    BOARD("board", "设备基板", 0, DeviceInfoProvider.getInstance()),

    /** 设备引导程序版本号 **/
    BOOTLOADER("bootLoader", "设备引导程序版本号", 0, DeviceInfoProvider.getInstance()),

    /** 设备品牌 **/
    BRAND("brand", "设备品牌", 0, DeviceInfoProvider.getInstance()),

    /** 设备指令集 **/
    CPU_ABI("cpuABI", "设备指令集", 0, DeviceInfoProvider.getInstance()),

    /** 设备显示的版本号 **/
    DISPLAY("display", "设备显示的版本号", 0, DeviceInfoProvider.getInstance()),

    /** 设备的唯一标识 **/
    FINGER_PRINT("fingerprint", "设备的唯一标识", 0, DeviceInfoProvider.getInstance()),

    /** 硬件名称 **/
    HARDWARE("hardware", "硬件名称", 0, DeviceInfoProvider.getInstance()),

    /** 设备主机地址 **/
    HOST("host", "设备主机地址", 0, DeviceInfoProvider.getInstance()),

    /** 设备版本号 **/
    SYSTEM_ID("systemID", "设备版本号", 0, DeviceInfoProvider.getInstance()),

    /** 设备制造商 **/
    MANUFACTURER("manufacturer", "设备制造商", 0, DeviceInfoProvider.getInstance()),

    /** 手机型号 **/
    MODEL("model", "手机型号", 0, DeviceInfoProvider.getInstance()),

    /** 产品型号 **/
    PRODUCT("product", "产品型号", 0, DeviceInfoProvider.getInstance()),

    /** 设备标签 **/
    TAGS("tags", "设备标签", 0, DeviceInfoProvider.getInstance()),

    /** 设备类型 **/
    DEVICE_TYPE("deviceType", "设备类型", 8589934592L, DeviceInfoProvider.getInstance()),

    /** 是否为鸿蒙系统 **/
    IS_HARMONY("isHarmony", "是否为鸿蒙系统", 17179869184L, DeviceInfoProvider.getInstance()),

    /** 充电状态 **/
    BATTERY_STATUS("batteryStatus", "充电状态", 2097152L, DeviceInfoProvider.getInstance()),

    /** 电量 **/
    BATTERY_LEVEL("batteryLevel", "电量", 2097152L, DeviceInfoProvider.getInstance()),

    /** 电池健康 **/
    BATTERY_HEALTH("batteryHealth", "电池健康度", 2097152L, DeviceInfoProvider.getInstance()),

    /** 电池温度 **/
    BATTERY_TEMPERATURE("batteryTemperature", "电池温度", 2097152L, DeviceInfoProvider.getInstance()),

    /** IMEI **/
    IMEI("IMEI", "IMEI", 4L, DeviceInfoProvider.getInstance()),

    /** IMEIS **/
    IMEIS("IMEIS", "IMEIS", 36028797018963968L, DeviceInfoProvider.getInstance()),

    /** IMSI **/
    IMSI("IMSI", "IMSI", 8L, DeviceInfoProvider.getInstance()),

    /** cpu名称 **/
    CPU_NAME("cpuName", "cpu名称", 0, DeviceInfoProvider.getInstance()),

    /** 是否包含SIM卡 **/
    HAS_SIM_CARD("hasSimCard", "是否包含SIM卡", 0, DeviceInfoProvider.getInstance()),

    /** 传感器列表 **/
    SENSOR_LIST_HASH("sensorListHash", "传感器列表", 33554432L, DeviceInfoProvider.getInstance()),

    /** sim卡数量 **/
    SIM_COUNT("simCount", "sim卡数量", 1099511627776L, DeviceInfoProvider.getInstance()),

    /** mac地址 **/
    WIFI_MAC_ADDRESS("wifiMacAddress", "mac地址", 1L, NetworkInfoProvider.getInstance()),

    /** wifi列表 **/
    WIFI_LIST_HASH("wifiListHash", "wifi列表", 32L, NetworkInfoProvider.getInstance()),

    /** 当前链接的wifi **/
    CURRENT_WIFI("currentWiFi", "当前链接的wifi", 512L, NetworkInfoProvider.getInstance()),

    /** 网络类型 **/
    NETWORK_TYPE("networkType", "网络类型", 64L, NetworkInfoProvider.getInstance()),

    /** 是否漫游 **/
    IS_ROAMING("isRoaming", "是否漫游", 274877906944L, NetworkInfoProvider.getInstance()),

    /** 蓝牙mac **/
    BLUETOOTH("bluetooth", "蓝牙mac", 2L, NetworkInfoProvider.getInstance()),

    /** 本地IP **/
    LOCAL_CODE("localCode", "本地IP", 16L, NetworkInfoProvider.getInstance()),

    /** MCC + 跨国公司的注册网络运营商 **/
    NETWORK_OPERATOR("networkOperator", "MCC +跨国公司的注册网络运营商", 256L, NetworkInfoProvider.getInstance()),

    /** SIM卡提供的移动国家码和移动网络码 **/
    PHONE_TYPE("phoneType", "SIM卡提供的移动国家码和移动网络码", 1024L, NetworkInfoProvider.getInstance()),

    /** SIM卡运营商的国家代码 **/
    SIM_COUNTRY_ISO("simCountry", "SIM卡运营商的国家代码", 549755813888L, NetworkInfoProvider.getInstance()),

    /** 注册的网络运营商的国家代码 **/
    NETWORK_COUNTRY_ISO("networkCountry", "注册的网络运营商的国家代码", 8388608L, NetworkInfoProvider.getInstance()),

    /** CCID **/
    CCID("CCID", "CCID", 0, NetworkInfoProvider.getInstance()),

    /** CCID 更新时间 **/
    CCID_UPDATE_TIME("ccidUpdateTime", "CCID 更新时间", 0, NetworkInfoProvider.getInstance()),

    /** app id **/
    CC_APP_ID("ccAppID", "app id", 0, NetworkInfoProvider.getInstance()),

    /** wifi开关 **/
    WIFI_ENABLE("wifiEnable", "wifi开关", 0, NetworkInfoProvider.getInstance()),

    /** =================蜂窝基站================== **/
    /** 当前基站信息 **/
    BASE_STATION("baseStation", "当前基站信息", 4096L, LocationProvider.getInstance()),

    /** 临近基站信息 **/
    NEARBY_BASE_STATION("nearbyBaseStation", "临近基站信息", 4096L, LocationProvider.getInstance()),

    /** 经纬度 **/
    COORDINATES("coordinates", "经纬度", 16384L, LocationProvider.getInstance()),

    /** 虚拟定位（非root） **/
    IS_MOCK_LOCATION("isMockLocation", "虚拟定位（非root）", 137438953472L, LocationProvider.getInstance()),

    /** ===========特征代码=========== **/

    /** 是否使用vpn **/
    IS_VPN("isVPN", "使用VPN", 262144L, FeatureDetector.getInstance()),

    /** 是否使用代理 **/
    IS_PROXY("isProxy", "使用代理", 524288L, FeatureDetector.getInstance()),

    /** 是否使用xposed **/
    IS_XPOSED("isXposed", "使用xposed", 268435456L, FeatureDetector.getInstance()),

    /** xposed标签 **/
    XPOSED_TAGS("xposedTags", "xposed标签", 268435456L, FeatureDetector.getInstance()),

    /** 是否越狱 **/
    IS_ROOTED("isRooted", "越狱", 134217728L, FeatureDetector.getInstance()),

    /** 越狱标签 **/
    ROOT_TAGS("rootTags", "越狱标签", 134217728L, FeatureDetector.getInstance()),

    /** 是否模拟器 **/
    IS_VM("isVM", "是否模拟器", 1073741824L, FeatureDetector.getInstance()),

    /** 模拟器名称 **/
    VM_NAME("vmName", "模拟器名称", 1073741824L, FeatureDetector.getInstance()),

    /** 模拟器标签 **/
    VM_TAGS("vmTags", "模拟器标签", 1073741824L, FeatureDetector.getInstance()),

    /** 多开 **/
    IS_MULTI("isMulti", "多开", 2147483648L, FeatureDetector.getInstance()),

    /** 多开标签 **/
    MULTI_TAGS("multiTags", "多开标签", 2147483648L, FeatureDetector.getInstance()),

    /** 调试 **/
    IS_DEBUG_PACKAGE("isDebugPackage", "调试", 536870912L, FeatureDetector.getInstance()),

    /** 调试标签 **/
    DEBUG_TAGS("debugTags", "调试标签", 536870912L, FeatureDetector.getInstance()),

    /** adb是否可用 **/
    ENABLE_ADB("enableAdb", "adb是否可用", 34359738368L, FeatureDetector.getInstance()),

    /** 手机是否解锁bootloader **/
    IS_LOCK("isLock", "手机是否解锁bootloader", 68719476736L, FeatureDetector.getInstance()),

    /** 是否投屏 **/
    IS_SCREEN_PROJECTION("isScreenProjection", "是否投屏", 2199023255552L, FeatureDetector.getInstance()),

    /** 是否通话中 **/
    IS_IN_CALL("isInCall", "是否通话中", 4398046511104L, FeatureDetector.getInstance()),

    /** 是否共享屏幕 **/
    IS_SCREEN_SHARED("isScreenShared", "是否共享屏幕", 8796093022208L, FeatureDetector.getInstance()),

    /** 数字ID **/
    DRM_ID("DDID", "数字ID", 17592186044416L, DeviceFeatureProvider.getInstance()),

    /** 是否安装了frida **/
    IS_FRIDA("isFrida", "是否安装了frida", 35184372088832L, FeatureDetector.getInstance()),

    /** frida */
    FRIDA_TAGS("fridaTags", "frida", 35184372088832L, FeatureDetector.getInstance()),

    /** 是否注入 **/
    IS_INJECTED("isInjected", "是否注入", 70368744177664L, FeatureDetector.getInstance()),

    /** 是否语音通话中 **/
    IS_IN_AUDIO("isInAudio", "是否语音通话中", 140737488355328L, FeatureDetector.getInstance()),

    /** 非系统动态库 **/
    DYNAMIC_LIB("dynamicLib", "非系统动态库", 281474976710656L, FeatureDetector.getInstance()),

    /** 是否域名篡改 **/
    IS_MODIFY_HOSTS("isModifyHosts", "域名篡改", 562949953421312L, FeatureDetector.getInstance()),

    /** 域名解析的IP地址 **/
    PARSE_IP("parseIP", "域名解析的IP地址", 1125899906842624L, FeatureDetector.getInstance()),

    /** dns地址 **/
    DNS("dns", "dns地址", 2251799813685248L, FeatureDetector.getInstance()),

    /** 是否被调试中 **/
    IS_DEBUG("isDebug", "是否被调试中", 536870912L, FeatureDetector.getInstance()),

    /** 是否应用正在后台 **/
    IS_BACKGROUND("isBackground", "是否应用正在后台", 9007199254740992L, FeatureDetector.getInstance()),

    /** 是否插入耳机 **/
    IS_WIRED_HEADSET_ON("isWiredHeadsetOn", "是否插入耳机", 18014398509481984L, FeatureDetector.getInstance());

    /**
     * This string, not the enum constant's name(), is what getValueByName compares against, with
     * an exact, case-sensitive match.
     */
    private final String name;  // 唯一键
    /**
     * Used only by getCname; lookups never read it.
     */
    private final String cname;  // 显示名
    /**
     * The nonzero values in the list are single bits; for example, 2097152 is bit 21, and 67108864
     * is shared by six storage and memory entries. A value of 0 means the entry is never
     * suppressed by the cache value.
     */
    private final long type;  // 类型
    /**
     * The provider receives the constant itself in getFeature, so one provider can serve many
     * entries and must choose the value from the constant it is given.
     */
    private final FeatureProvider elements;

    /**
     * Values are stored as given without checks, so a null provider would only fail once collect
     * reaches it.
     */
    FeatureDict(String name, String cname, long type, FeatureProvider elements) {
        this.name = name;
        this.cname = cname;
        this.type = type;
        this.elements = elements;
    }

    /**
     * Returns null when the session's cache value covers this entry's mask; otherwise it returns
     * whatever the provider yields for this constant.
     */
    private String collect() {
        // Example: with type 2097152 and a cache value of 2097152 | 64, the AND gives 2097152,
        // which equals type, so null is returned and the provider is not called. With a cache
        // value of 64, the AND is 0 and the provider is asked. The type != 0 test keeps zero-mask
        // entries such as PACKAGE_NAME always collected, because x & 0 == 0 would otherwise match
        // every cache value.
        if (type != 0 && (DeviceSession.getInstance().getCacheTimestamp() & type) == type) {
            return null;
        } else {
            // The provider may itself return null, which the caller cannot tell apart from an
            // entry suppressed above.
            return elements.getFeature(this);
        }
    }

    /**
     * Builds a new set on each call, so callers may modify it freely. Entries that share a
     * provider object collapse into one element by the provider's equals. HashSet gives no defined
     * iteration order.
     */
    public static Set<FeatureProvider> getIFeatures() {
        Set<FeatureProvider> iFeatures = new HashSet<>();
        // values() returns a new array copy on each call, so repeated calls each pay for the copy.
        for (FeatureDict item : FeatureDict.values()) {
            iFeatures.add(item.elements);
        }
        return iFeatures;
    }

    /**
     * Scans the constants in declaration order and returns on the first match, so a later entry
     * with the same name could never be reached. A key differing only in case, such as "imei" for
     * "IMEI", finds nothing.
     */
    public static String getValueByName(String key) {
        for (FeatureDict value : FeatureDict.values()) {
            // A null key makes equals false for every entry, so the loop ends and null is returned
            // without an exception.
            if (value.name.equals(key)) {
                // The result of collect is returned directly; a null here may mean cache
                // suppression or a null from the provider.
                return value.collect();
            }
        }
        // An unknown key also gives null, so null alone does not show whether the key exists.
        return null;
    }

    /**
     * Returns the Chinese display label, which plays no part in lookup.
     */
    public String getCname() {
        return cname;
    }

    /**
     * Returns the lookup key, which can differ from name(); for example, UUID returns "dfpUUID".
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the raw mask, so several entries may return the same value, and 0 marks entries that
     * the cache value never suppresses.
     */
    public long getType() {
        return type;
    }
}
