/*
 * Builds a Wi-Fi snapshot for a context, filling only the fields whose permission checks pass and
 * leaving the others null; collect is the only way to get an instance.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;

import app.scanner.M;

// network info helper
public final class DeviceNetworkInfo {

    public String wifiConnected;
    public String bssid;
    public String ssidBase64;
    public String rssi;

    public String networkType;
    public String networkName;
    public String ipAddress;
    public String macAddress;
    public String bluetoothAddress;
    public String carrier;

    private Context context;
    private volatile int initState = 0;

    private DeviceNetworkInfo() {}

    public static DeviceNetworkInfo collect(Context ctx) {
        DeviceNetworkInfo info = new DeviceNetworkInfo();
        info.context = ctx;

        try {
            // wifi
            if (PermissionChecker.hasPermission(ctx, M.b(9576))) {
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(M.b(9577));
                NetworkInfo nfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Stored as the text "true" or "false"; a null NetworkInfo throws and is caught
                // below, so the later Wi-Fi fields stay unset.
                info.wifiConnected = "" + nfo.isConnected();
            }

            if (PermissionChecker.hasPermission(ctx, M.b(9578))) {
                WifiManager wm = (WifiManager) ctx.getSystemService(M.b(9579));
                if (wm != null && wm.isWifiEnabled()) {
                    WifiInfo wi = wm.getConnectionInfo();
                    info.bssid = wi.getBSSID();
                    // URL_SAFE alone keeps padding and line wrapping, so the encoded SSID ends
                    // with a newline.
                    info.ssidBase64 = Base64.encodeToString(wi.getSSID().getBytes(), Base64.URL_SAFE);
                    info.rssi = "" + wi.getRssi();
                }
            }
        } catch (Exception ex) {
            // Any failure stops collection at that point; fields filled before it are kept and the
            // partly filled object is still returned.
            LogHelper2.exception(M.b(9580), ex);
        }

        return info;
    }
}
