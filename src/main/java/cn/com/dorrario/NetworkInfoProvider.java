/*
 * Supplies network, Wi-Fi, telephony and SIM feature values as strings, chosen by getFeature from
 * a FeatureDict key. Each getter reaches the platform through DeviceSession's context or
 * DeviceInfoProvider's TelephonyManager and checks its permissions first. It returns null, or a
 * fixed table string, when a service, permission or value is missing or an exception is caught, so
 * no getter here throws to getFeature. The operator and network type are cached in fields, and
 * clear resets them along with the stored WifiManager and WifiInfo.
 */
package cn.com.dorrario;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import strings.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

@SuppressLint("MissingPermission")
public class NetworkInfoProvider implements FeatureProvider {
    /**
     * Holds the last connection info read by getWifiInfo; it is kept when a later call cannot
     * obtain a WifiManager.
     */
    public WifiInfo wifiInfo;
    /**
     * Refreshed by getWifiManager on each call while a context exists; otherwise the previous
     * value is returned.
     */
    public WifiManager wifiManager;
    /**
     * Caches getNetworkOperator's result; it is only ever set to a non-empty value and is reset by
     * clear.
     */
    public String cachedOperator;

    public final String getCurrentWifi() {
        // str is the replacement text used to strip table strings from the SSID and from the final
        // result.
        String str = StringTable.get(116495);
        try {
            // Both permissions must be granted; if either is missing, null is returned without
            // touching WifiManager.
            if (!DeviceUtils.isPermissionGranted(StringTable.get(116496))) {
                return null;
            }
            if (!DeviceUtils.isPermissionGranted(StringTable.get(116497))) {
                return null;
            }
            WifiInfo wifi = getWifiInfo();
            if (wifi != null) {
                String bssid = wifi.getBSSID();
                // The SSID is cleaned before encryption, while the BSSID is inserted as returned.
                // A null SSID would throw here and end in the catch with null.
                String ssid = wifi.getSSID().replace(StringTable.get(116498), str);
                // Wraps the encrypted SSID and the BSSID in table strings, then strips two more
                // strings from the whole result.
                return (StringTable.get(116499) + DeviceUtils.encryptData(ssid) + StringTable.get(116500) + bssid + StringTable.get(116501)).replace(StringTable.get(116502), str).replace(StringTable.get(116503), str);
            }
            return null;
        } catch (Exception e) {
            AppLog.warn(StringTable.get(116504) + e.getMessage());
            return null;
        }
    }

    public final String isWifiEnabled() {
        // Returns a table string rather than a boolean; the initial off value covers both a
        // missing WifiManager and any exception.
        String str = StringTable.get(116543);
        try {
            WifiManager wManager = getWifiManager();
            if (wManager != null) {
                str = wManager.isWifiEnabled() ? StringTable.get(116544) : StringTable.get(116543);
            }
            return str;
        } catch (Exception e) {
            AppLog.error(StringTable.get(116545));
            return str;
        }
    }

    @SuppressLint("MissingPermission")
    public final String getWifiListHash() {
        // All three permissions are checked before any scan is requested; if any one is missing,
        // the result is null.
        if (!DeviceUtils.isPermissionGranted(StringTable.get(116547))) {
            return null;
        }
        if (!DeviceUtils.isPermissionGranted(StringTable.get(116548))) {
            return null;
        }
        if (!DeviceUtils.isPermissionGranted(StringTable.get(116549))) {
            return null;
        }
        try {
            WifiManager wManager = getWifiManager();
            if (wManager == null) {
                return null;
            }
            // startScan is asynchronous, so getScanResults right after it returns the results the
            // platform already holds, not necessarily those of this scan.
            wManager.startScan();
            StringBuilder result = new StringBuilder();
            List<ScanResult> scanResults = wManager.getScanResults();
            if (scanResults != null && !scanResults.isEmpty()) {
                for (ScanResult scanResult : scanResults) {
                    // Each access point adds its SSID, BSSID and cleaned capabilities, each
                    // followed by the same separator, so the buffer always ends with a separator.
                    result.append(scanResult.SSID);
                    result.append(StringTable.get(116546));
                    result.append(scanResult.BSSID);
                    result.append(StringTable.get(116546));
                    result.append(scanResult.capabilities.replace(StringTable.get(116552), StringTable.get(116551)).replace(StringTable.get(116550), StringTable.get(116551)));
                    result.append(StringTable.get(116546));
                }
                // Drop the trailing separator before closing the list
                String finalResult = result.substring(0, result.length() - 1) + StringTable.get(116550);
                // Strips two further strings from the whole list. getFeature passes the result
                // through DeviceUtils.encryptData, and an empty or missing scan list gives null.
                return finalResult.replace(StringTable.get(116553), StringTable.get(116551)).replace(StringTable.get(116554), StringTable.get(116551));
            }
            return null;
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
            return null;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public final String getWifiMacAddress() {
        // One permission gates both branches: below Android Q two interface names are tried, and
        // from Q on only one.
        if (!DeviceUtils.isPermissionGranted(StringTable.get(116537))) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                // The first matching interface that has a hardware address wins; a matching
                // interface without one is skipped and the search continues.
                for (NetworkInterface networkInterface : interfaces) {
                    if (networkInterface.getName().equalsIgnoreCase(StringTable.get(116539)) || networkInterface.getName().equalsIgnoreCase(StringTable.get(116540))) {
                        byte[] mac = networkInterface.getHardwareAddress();
                        if (mac == null) {
                            continue;
                        }
                        StringBuilder buf = new StringBuilder();
                        for (byte aMac : mac) {
                            buf.append(String.format(StringTable.get(116538), Byte.valueOf(aMac)));
                        }
                        // Drops the final character of the joined output before lower-casing; an
                        // empty but non-null address array yields an empty string.
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        return buf.toString().toLowerCase();
                    }
                }
                return null;
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
                return null;
            }
        }
        try {
            List<NetworkInterface> interfaces2 = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface2 : interfaces2) {
                // From Q on, a matching interface with no hardware address returns a fixed table
                // string at once instead of trying further interfaces.
                if (networkInterface2.getName().equalsIgnoreCase(StringTable.get(116541))) {
                    byte[] mac2 = networkInterface2.getHardwareAddress();
                    if (mac2 == null) {
                        return StringTable.get(116542);
                    }
                    StringBuilder buf2 = new StringBuilder();
                    for (byte aMac2 : mac2) {
                        buf2.append(String.format(StringTable.get(116538), Byte.valueOf(aMac2)));
                    }
                    if (buf2.length() > 0) {
                        buf2.deleteCharAt(buf2.length() - 1);
                    }
                    return buf2.toString().toLowerCase();
                }
            }
            // Returns null when no interface matches, as on the pre-Q branch.
            return null;
        } catch (Exception e2) {
            AppLog.warn(e2.getMessage());
            return null;
        }
    }

    public static NetworkInfoProvider getInstance() {
        return ConfigHolder.instance;
    }

    public WifiManager getWifiManager() {
        Context context = DeviceSession.getInstance().getContext();
        if (context != null) {
            // Looks up the service through the application context on every call, overwriting the
            // stored manager.
            this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringTable.get(116525));
        }
        return this.wifiManager;
    }

    public WifiInfo getWifiInfo() {
        WifiManager wifiManager = getWifiManager();
        if (wifiManager != null) {
            // Refreshes the connection info from the manager on each call and falls back to the
            // stored value when no manager is available.
            this.wifiInfo = wifiManager.getConnectionInfo();
        }
        return this.wifiInfo;
    }

    public final String getBluetoothName() {
        Context context = DeviceSession.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            // getDefaultAdapter returns null on devices without Bluetooth; the resulting
            // NullPointerException is caught and logged like any reflection failure.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Read the adapter's hidden service field and query it via reflection
            Field f = bluetoothAdapter.getClass().getDeclaredField(StringTable.get(116492));
            f.setAccessible(true);
            Object obj = f.get(bluetoothAdapter);
            if (obj != null) {
                // Looks up a no-argument method on the field value's runtime class and casts its
                // result to String; a null field value gives null.
                Method method = obj.getClass().getMethod(StringTable.get(116493), new Class[0]);
                return (String) method.invoke(obj, new Object[0]);
            }
            return null;
        } catch (Exception e) {
            AppLog.warn(StringTable.get(116494));
            return null;
        }
    }

    public final String getPhoneType() {
        try {
            TelephonyManager telephonyManager = DeviceInfoProvider.getInstance().getTelephonyManager();
            if (telephonyManager != null) {
                int simState = telephonyManager.getSimState();
                // Only SIM state 5 yields a value: the phone type number followed by a table
                // suffix. Any other state, or no TelephonyManager, gives null.
                if (simState == 5) {
                    return telephonyManager.getPhoneType() + StringTable.get(116522);
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            AppLog.warn(StringTable.get(116523));
            return null;
        }
    }

    public final String getNetworkOperator() {
        String str = this.cachedOperator;
        // Returns a cached non-empty operator without querying again. An empty or failed result is
        // not cached, so the next call retries.
        if (str != null && !TextUtils.isEmpty(str)) {
            return this.cachedOperator;
        }
        try {
            TelephonyManager telephonyManager = DeviceInfoProvider.getInstance().getTelephonyManager();
            if (telephonyManager != null) {
                String networkOperator = telephonyManager.getNetworkOperator();
                if (networkOperator != null && !networkOperator.isEmpty()) {
                    this.cachedOperator = networkOperator;
                    return networkOperator;
                }
            }
        } catch (Exception e) {
            AppLog.warn(StringTable.get(116508));
        }
        return null;
    }

    public final String getSimCountryIso() {
        try {
            TelephonyManager telephonyManager = DeviceInfoProvider.getInstance().getTelephonyManager();
            if (telephonyManager != null) {
                String simCountry = telephonyManager.getSimCountryIso();
                // Returns the SIM country only when non-empty; an empty string, a missing manager
                // and an exception all give null.
                if (simCountry != null && !simCountry.isEmpty()) {
                    return simCountry;
                }
            }
        } catch (Exception e) {
            AppLog.warn(StringTable.get(116524));
        }
        return null;
    }

    public final String getNetworkCountryIso() {
        try {
            TelephonyManager telephonyManager = DeviceInfoProvider.getInstance().getTelephonyManager();
            if (telephonyManager != null) {
                String networkCountry = telephonyManager.getNetworkCountryIso();
                // Same rule as getSimCountryIso, but for the country of the registered network.
                if (networkCountry != null && !networkCountry.isEmpty()) {
                    return networkCountry;
                }
            }
        } catch (Exception e) {
            AppLog.warn(StringTable.get(116507));
        }
        return null;
    }

    public final String getCcid() {
        // All four conditions must hold: a stored record, an SDK mode other than -1, a non-empty
        // ccid and debug mode. Otherwise the result is null.
        if (TextUtils.isEmpty(SdkState.ccidRecord) || DeviceSession.getInstance().getSdkMode() == -1 || TextUtils.isEmpty(DeviceSession.getInstance().getCcid()) || !DeviceSession.getInstance().isDebug()) {
            return null;
        }
        // Takes the first field of the split record.
        return SdkState.ccidRecord.split(StringTable.get(116505))[0];
    }

    public final String getCcidUpdateTime() {
        if (TextUtils.isEmpty(SdkState.ccidRecord) || DeviceSession.getInstance().getSdkMode() == -1 || TextUtils.isEmpty(DeviceSession.getInstance().getCcid()) || !DeviceSession.getInstance().isDebug()) {
            return null;
        }
        // Takes the second field, so it expects the record to hold at least two fields separated
        // by the table string.
        return SdkState.ccidRecord.split(StringTable.get(116506))[1];
    }

    public final String isRoaming() {
        // str is the not-roaming value, also returned when there is no active network or an
        // exception is caught. A missing context, service or permission returns null instead.
        String str = StringTable.get(116526);
        Context context = DeviceSession.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringTable.get(116527));
            if (connectivityManager == null) {
                return null;
            }
            if (!DeviceUtils.isPermissionGranted(StringTable.get(116528))) {
                return null;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isRoaming() ? StringTable.get(116529) : str;
            }
        } catch (Exception e) {
            AppLog.warn(StringTable.get(116530));
        }
        return str;
    }

    /**
     * Caches getNetworkType2's result, including fallback values; once set, it is returned until
     * clear runs.
     */
    public String cachedNetworkType;

    public final String getNetworkType2() {
        if (this.cachedNetworkType != null) {
            return this.cachedNetworkType;
        }
        try {
            Context context = DeviceSession.getInstance().getContext();
            if (context != null) {
                // Without the first permission, the same fallback string used at the end is
                // cached.
                if (!DeviceUtils.isPermissionGranted(StringTable.get(116510))) {
                    this.cachedNetworkType = StringTable.get(116509);
                    return this.cachedNetworkType;
                }
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringTable.get(116511));
                if (cm == null) {
                    this.cachedNetworkType = StringTable.get(116512);
                    return this.cachedNetworkType;
                }
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // When there is no active network or it is not connected, nothing is set here, so
                // the fallback at the end applies.
                if (ni != null && ni.isConnected()) {
                    if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                        this.cachedNetworkType = StringTable.get(116513);
                    } else {
                        // Without the telephony permission only the coarse connection type is
                        // used: a mobile connection gets its own string and anything else the
                        // fallback.
                        if (!DeviceUtils.isPermissionGranted(StringTable.get(116514))) {
                            if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                                this.cachedNetworkType = StringTable.get(116515);
                            }
                            if (this.cachedNetworkType == null) {
                                this.cachedNetworkType = StringTable.get(116509);
                            }
                            return this.cachedNetworkType;
                        }
                        // Group telephony network types into generations
                        switch (DeviceInfoProvider.getInstance().getTelephonyManager().getNetworkType()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                            case TelephonyManager.NETWORK_TYPE_GSM:
                                this.cachedNetworkType = StringTable.get(116520);
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            case TelephonyManager.NETWORK_TYPE_IWLAN:
                                this.cachedNetworkType = StringTable.get(116519);
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                this.cachedNetworkType = StringTable.get(116518);
                                break;
                            case TelephonyManager.NETWORK_TYPE_NR:
                                this.cachedNetworkType = StringTable.get(116517);
                                break;
                            default:
                                this.cachedNetworkType = StringTable.get(116516);
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.warn(StringTable.get(116521));
        }
        // Every path ends with cachedNetworkType set from the table, so the exception path and the
        // disconnected path both return the fallback.
        if (this.cachedNetworkType == null) {
            this.cachedNetworkType = StringTable.get(116509);
        }
        return this.cachedNetworkType;
    }

    public final String getLocalIp() {
        // localIp starts as the same table string used as the replacement text. The interface scan
        // below runs only if localIp is still empty after the first stage.
        String localIp = StringTable.get(116531);
        try {
            if (DeviceUtils.isPermissionGranted(StringTable.get(116532))) {
                // The context is used directly; a null context throws into the catch, and the
                // current localIp is returned.
                ConnectivityManager cm = (ConnectivityManager) DeviceSession.getInstance().getContext().getSystemService(StringTable.get(116535));
                if (cm != null) {
                    Network network = cm.getActiveNetwork();
                    if (network != null) {
                        LinkProperties lp = cm.getLinkProperties(network);
                        if (lp != null) {
                            for (LinkAddress link : lp.getLinkAddresses()) {
                                InetAddress ip = link.getAddress();
                                // Only non-loopback IPv4 addresses count, and each match
                                // overwrites localIp, so the last one listed wins rather than the
                                // first.
                                if (!ip.isLoopbackAddress() && (ip instanceof Inet4Address) && ip.getHostAddress() != null) {
                                    localIp = ip.getHostAddress().replace(StringTable.get(116534), StringTable.get(116531)).replace(StringTable.get(116533), StringTable.get(116531));
                                }
                            }
                        }
                    }
                }
            }
            // Fall back to scanning all interfaces when no address was found
            if (TextUtils.isEmpty(localIp)) {
                // Scans every interface and address with the same filter, again keeping the last
                // match.
                Enumeration en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface nif = (NetworkInterface) en.nextElement();
                    Enumeration addresses = nif.getInetAddresses();
                    while (addresses.hasMoreElements()) {
                        InetAddress ip2 = (InetAddress) addresses.nextElement();
                        if (!ip2.isLoopbackAddress() && (ip2 instanceof Inet4Address) && ip2.getHostAddress() != null) {
                            localIp = ip2.getHostAddress().replace(StringTable.get(116534), StringTable.get(116531)).replace(StringTable.get(116533), StringTable.get(116531));
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.error(StringTable.get(116536) + e.getMessage());
        }
        return localIp;
    }

    @Override // cn.com.dorrario.FeatureProvider
    public String getFeature(FeatureDict featureName) {
        // Maps each key to its getter. WIFI_LIST_HASH is the only result encrypted here, CC_APP_ID
        // reads DeviceSession directly, and any unhandled key gives null.
        switch (featureName) {
            case WIFI_MAC_ADDRESS:
                return getWifiMacAddress();
            case WIFI_LIST_HASH:
                return DeviceUtils.encryptData(getWifiListHash());
            case CURRENT_WIFI:
                return getCurrentWifi();
            case NETWORK_TYPE:
                return getNetworkType2();
            case IS_ROAMING:
                return isRoaming();
            case BLUETOOTH:
                return getBluetoothName();
            case LOCAL_CODE:
                return getLocalIp();
            case NETWORK_OPERATOR:
                return getNetworkOperator();
            case PHONE_TYPE:
                return getPhoneType();
            case SIM_COUNTRY_ISO:
                return getSimCountryIso();
            case NETWORK_COUNTRY_ISO:
                return getNetworkCountryIso();
            case CCID:
                return getCcid();
            case CCID_UPDATE_TIME:
                return getCcidUpdateTime();
            case CC_APP_ID:
                return DeviceSession.getInstance().getCcid();
            case WIFI_ENABLE:
                return isWifiEnabled();
            default:
                return null;
        }
    }

    @Override // cn.com.dorrario.FeatureProvider
    public void clear() {
        this.cachedOperator = null;
        this.wifiManager = null;
        this.wifiInfo = null;
        this.cachedNetworkType = null;
    }
}
