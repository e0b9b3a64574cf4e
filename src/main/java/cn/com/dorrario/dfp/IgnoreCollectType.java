/*
 * Names one long constant per collectable item, for use as an ignore setting, and hooks
 * string-table loading into the interface's initialization.
 */
package cn.com.dorrario.dfp;

import app.scanner.StringTable;

/**
 * 忽略收集的项目
 */
public interface IgnoreCollectType {

    /**
     * Each constant here is a compile-time constant 0L, so uses elsewhere are inlined into the
     * calling code and reading one does not run the interface's initialization.
     */
    long ANDROID_ID = 0L;
    long BATTERY = 0L;
    long BLUETOOTH = 0L;
    long BRIGHTNESS = 0L;
    long CARRIER = 0L;
    long COORDINATES = 0L;
    long CURRENT_WIFI = 0L;
    long DEBUG = 0L;
    long DEVICE_NAME = 0L;
    long DEVICE_TYPE = 0L;
    long DNS = 0L;
    long DRM_ID = 0L;
    long DYNAMIC_LIB = 0L;
    long ENABLE_ADB = 0L;
    long GPS_ENABLE = 0L;
    long IMEI = 0L;
    long IMEIS = 0L;
    long IMSI = 0L;
    long IS_BACKGROUND = 0L;
    long IS_DEBUG_CONNECTED = 0L;
    long IS_FRIDA = 0L;
    long IS_HARMONY = 0L;
    long IS_INJECTED = 0L;
    long IS_IN_AUDIO = 0L;
    long IS_IN_CALL = 0L;
    long IS_LOCK = 0L;
    long IS_MOCK_LOCATION = 0L;
    long IS_MODIFY_HOSTS = 0L;
    long IS_ROAMING = 0L;
    long IS_SCREEN_PROJECTION = 0L;
    long IS_SCREEN_SHARED = 0L;
    long IS_WIRED_HEADSET_ON = 0L;
    long LOCAL_CODE = 0L;
    long MULTI = 0L;
    long NETWORK_COUNTRY = 0L;
    long NETWORK_OPERATOR = 0L;
    long NETWORK_TYPE = 0L;
    long PARSE_IP = 0L;
    long PHONE_TYPE = 0L;
    long PROXY = 0L;
    long RESOLUTION = 0L;
    long ROOT = 0L;
    long SENSOR = 0L;
    long SIGN_ID = 0L;
    long SIM_COUNT = 0L;
    long SIM_COUNTRY = 0L;
    long STATION = 0L;
    long STORAGE = 0L;
    long STORAGE_SIZE = 0L;
    long TIME_ZONE = 0L;
    long VM = 0L;
    long VPN = 0L;
    long WIFI_LIST_HASH = 0L;
    long WIFI_MAC_ADDRESS = 0L;
    long XPOSED = 0L;

    /**
     * This non-constant field is evaluated when the interface is initialized, which is what makes
     * loadConstants run; it holds true.
     */
    boolean beginInit = loadConstants();

    /**
     * Passes this interface's Class and the fixed number 311 to StringTable.initClass, returning
     * true only so it can serve as the field initializer above.
     */
    static boolean loadConstants() {
        StringTable.initClass(IgnoreCollectType.class, 311);
        return true;
    }
}
