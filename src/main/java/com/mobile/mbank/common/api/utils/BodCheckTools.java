/*
 * Detects whether the device uses a VPN or a proxy and reports the result to the server through an
 * RPC. isVpn and isOpenProxy each write their result into a single static EnvReqBody. reportEnv
 * adds device details and a check result to that same object before sending it, so running both
 * checks first puts their flags in the report. Device details are filled once a fill succeeds.
 * Reports that carry one particular check result are sent at most once per process, tracked by a
 * static flag.
 */
package com.mobile.mbank.common.api.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.EnvReqBody;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.rpc.UserInfoRpcRequestModel;
import com.mpaas.framework.adapter.api.MPFramework;

import app.scanner.StringTable;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 环境检测
 */
public class BodCheckTools {

    /**
     * Every check and every report uses this one object; a flag set by isVpn or isOpenProxy stays
     * until it is overwritten, and getReqBody returns the same object.
     */
    private static final EnvReqBody reqBody = new EnvReqBody();

    private static void fillDeviceInfo() {
        // A null client version means no fill has succeeded yet; it is set last, so an exception
        // in any earlier step leaves it null and the next report tries again.
        if (reqBody.getClientVersion() == null) {
            try {
                Context context = MPFramework.getApplicationContext();
                reqBody.setDeviceId(DeviceUtil.getUtdid(context));
                reqBody.setDeviceBrand(DeviceUtil.getDeviceBrand());
                reqBody.setDeviceModel(DeviceUtil.getDeviceModel());
                reqBody.setOsVersion(DeviceUtil.getDeviceSystemVersion());
                reqBody.setClientVersion(YnetAppUtils.getVersionName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean hasVpnInterface(Context context) {
        // On API level R and newer, a device whose brand and model match string-table entries is
        // reported as having no VPN, and no further check runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Build.BRAND.equalsIgnoreCase(StringTable.get(83147)) && Build.MODEL.toUpperCase().contains(StringTable.get(83148))) {
                return false;
            }
        }
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            // name starts from a string-table default and is replaced only by interfaces that are
            // up, so each pass tests the name of the most recent up interface, or the default if
            // none was up yet.
            String name = StringTable.get(83149);
            for (NetworkInterface intf : interfaces) {
                if (intf.isUp()) {
                    name = intf.getName();
                }
                // A name containing any of three string-table substrings counts as a VPN
                // interface.
                if (name.contains(StringTable.get(83150)) || name.contains(StringTable.get(83151)) || name.contains(StringTable.get(83152))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //判断是不是vpn
        try {
            // Second check, through ConnectivityManager; a missing network or capabilities object
            // ends in an exception that is caught, and the method falls through to false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringTable.get(83153));
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A proxy counts as open only when the default proxy has a non-empty host, and any exception
     * leaves the result false. The result is written to the shared request body in every case.
     */
    public static boolean isOpenProxy(Context context) {
        boolean openProxy = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringTable.get(83154));
            ProxyInfo proxyInfo = connectivityManager.getDefaultProxy();
            if (proxyInfo != null) {
                String host = proxyInfo.getHost();
                if (!TextUtils.isEmpty(host)) {
                    openProxy = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        reqBody.setIsProxy(openProxy);
        return openProxy;
    }

    /**
     * Writes the VPN result into the shared request body before returning it.
     */
    public static boolean isVpn(Context context) {
        boolean isVpn = hasVpnInterface(context);
        reqBody.setIsVpn(isVpn);
        return isVpn;
    }

    public static void reportEnv(String checkResult, IReportFinish listener) {
        // Only this one string-table check result is deduplicated: the first such call sets
        // envReported and later ones return without sending. Every other result is always sent.
        if (StringTable.get(83155).equals(checkResult)) {
            if (envReported) {
                return;
            }
            envReported = true;
        }
        fillDeviceInfo();
        reqBody.setCheckResult(checkResult);
        // Both callbacks only notify the listener, so it learns that the report finished but not
        // whether it succeeded; a null listener is allowed.
        RpcTaskHelper.getInstance().performTask(UserInfoRpcRequestModel.clientEnvService(reqBody), JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onReportFinish();
                }
            }

            @Override
            public void onResponse(BaseResponseBean<JSONObject> response) {
                if (listener != null) {
                    listener.onReportFinish();
                }
            }
        });
    }

    /**
     * Set as soon as the first deduplicated report starts, before the RPC completes, so a failed
     * send is not retried for that result.
     */
    private static boolean envReported = false;

    public interface IReportFinish {
        void onReportFinish();
    }

    public static EnvReqBody getReqBody(){
        return reqBody;
    }
}
