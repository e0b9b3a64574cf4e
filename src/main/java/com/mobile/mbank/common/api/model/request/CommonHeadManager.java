/*
 * Fills request headers with app, session, network, time and device values, either into cached
 * CommonHeader objects or into a caller-supplied JSON object, and builds a matching DeviceInfoData
 * for each. One instance exists, created lazily through the nested Holder. The constructor caches
 * two header objects, and each getter refills one of them in place and returns it. initHeader
 * reads real device identifiers, and reads the MAC address only after privacy consent.
 * initOkHttpHeader and getOkHttpDeviceInfoData put fixed string-table entries in those places
 * instead. initJsonHeader writes a similar set of values under string-table keys into a map.
 */
package com.mobile.mbank.common.api.model.request;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.model.DeviceInfoData;
import com.mobile.mbank.common.api.utils.DeviceUtil;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.YnetAppUtils;

import app.scanner.StringTable;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CommonHeadManager {

    /**
     * Written only in the constructor, so each key always maps to the same object. A caller that
     * keeps a header returned by a getter sees its fields overwritten by the next call.
     */
    private final HashMap<String, Object> headerCache = new HashMap<>();

    /**
     * Formats the current time with one of two string-table patterns: the first only when type
     * equals entry 72555, the second for any other value. A null type throws NullPointerException
     * at type.equals. A new SimpleDateFormat is built per call, so no formatter instance is shared
     * across calls.
     */
    private String formatTransDateOrTime(String type) {
        long time = System.currentTimeMillis();
        if (type.equals(StringTable.get(72555))) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringTable.get(72556));
            return simpleDateFormat.format(new Date(time));
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringTable.get(72557));
            return simpleDateFormat.format(new Date(time));
        }
    }

    /**
     * Private, so the only instance is the one Holder creates. Each cached header starts with the
     * defaults set by CommonHeader's constructor.
     */
    private CommonHeadManager() {

        CommonHeader header = new CommonHeader();
        headerCache.put(StringTable.get(72553), header);

        CommonHeader otherHeader = new CommonHeader();
        headerCache.put(StringTable.get(72554), otherHeader);
    }

    /**
     * The instance is created when Holder is first initialized, on the first call, and JVM class
     * initialization runs that creation once.
     */
    public static CommonHeadManager getSingleton() {
        return Holder.INSTANCE;
    }

    //公共header
    public CommonHeader getCommonHeader(CommonHeader otherHeader) {
        // Looks up the cached header under key 72558 and refills it through initHeader with the
        // application context, not an activity. Every call returns the same object.
        CommonHeader header = (CommonHeader) headerCache.get(StringTable.get(72558));
        initHeader(header, LauncherApplicationAgent.getInstance().getApplicationContext(), otherHeader);
        return header;
    }

    /**
     * Builds a new DeviceInfoData on each call. The network type is passed in so it matches the
     * value the caller already put in the header.
     */
    public DeviceInfoData getDeviceInfoData(Context context, String netWorkType) {

        DeviceInfoData info = new DeviceInfoData();
        info.appVersion = String.valueOf(DeviceUtil.getVersionName(context));
        info.carrierName = YnetAppUtils.getOperator(context);

        info.srcDeviceID = DeviceUtil.getUtdid(context);
        info.deviceBrand = DeviceUtil.getDeviceBrand();
        info.deviceModel = DeviceUtil.getSystemModel();
        info.platform = StringTable.get(72559);
        info.networkType = netWorkType;
        info.locationInfo = null;
        // The fingerprint is read only after the user has agreed to the privacy terms; without
        // agreement this method leaves the field unassigned. A null fingerprint is replaced by
        // entry 72560.
        if (QuinoxlessPrivacyUtil.isUserAgreed(context)){
            String fingerprint = DeviceUtil.getFRMSInfo(context);
            info.fingerprint = fingerprint == null ? StringTable.get(72560):fingerprint;
        }
        return info;
    }

    public CommonHeader getOkHttpCommonHeader() {
        // Same pattern as getCommonHeader, but with key 72561 and initOkHttpHeader, so device
        // identifiers are filled with fixed values.
        CommonHeader header = (CommonHeader) headerCache.get(StringTable.get(72561));
        initOkHttpHeader(header, LauncherApplicationAgent.getInstance().getApplicationContext());
        return header;
    }

    /**
     * Unlike getDeviceInfoData, this gives carrier name, source device ID and fingerprint the same
     * fixed entry 72562 instead of device readings, so no privacy check is needed. The network
     * type is read here rather than passed in.
     */
    public DeviceInfoData getOkHttpDeviceInfoData(Context context) {

        DeviceInfoData info = new DeviceInfoData();
        info.appVersion = String.valueOf(DeviceUtil.getVersionName(context));
        String fixedValue = StringTable.get(72562);
        info.carrierName = fixedValue;

        info.srcDeviceID = fixedValue;
        info.deviceBrand = DeviceUtil.getDeviceBrand();
        info.deviceModel = DeviceUtil.getSystemModel();
        info.platform = StringTable.get(72563);
        info.networkType = YnetAppUtils.getNetworkType(context);
        info.locationInfo = null;
        info.fingerprint = fixedValue;
        return info;
    }

    /**
     * Overwrites fields of the given header in place, including systemID, srcSystemID and
     * corporateBankNo that CommonHeader's constructor preset. Fields not assigned here, such as
     * platform, keep whatever the header already held.
     */
    public void initHeader(CommonHeader header, Context context, CommonHeader otherHeadr) {
        String language;
        String sessionID = AppCache.getInstance().getSessionID();
        // Read once and reused for netWorkType, mobileNetworkMode and the DeviceInfoData, so all
        // three agree within one call.
        String netWorkType = YnetAppUtils.getNetworkType(context);

        header.corporateVersion = StringTable.get(72564);
        // The same AppCache session ID goes into both mp_sId and mpsId.
        header.mp_sId = sessionID;
        header.mpsId = sessionID;

        header.appVersion = YnetAppUtils.getVersionName(context);
        header.version = YnetAppUtils.getVersionName(context);
        header.netWorkType = netWorkType;
        header.deviceId    = DeviceUtil.getUtdid(context);
        header.srcDeviceID = DeviceUtil.getUtdid(context);

        header.osVersion = DeviceUtil.getDeviceSystemVersion();

        header.resolution = YnetAppUtils.getWeithAndHeight(context);
        header.mobileType = YnetAppUtils.getSystemModel();

        header.srcIP = YnetAppUtils.getIP(context);

        // Without consent the two MAC fields are not touched. Because the header is cached and
        // reused, they keep any value an earlier call wrote.
        if(QuinoxlessPrivacyUtil.isUserAgreed(context)){
            header.macValue = DeviceUtil.getMacAddress(context);
            header.clientMac = DeviceUtil.getMacAddress(context);
        }

        header.systemVersion = DeviceUtil.getDeviceSystemVersion();
        header.deviceSystem = DeviceUtil.getDeviceSystemVersion();

        header.carrierName = YnetAppUtils.getOperator(context);

        header.deviceName = YnetAppUtils.getSystemModel();
        header.deviceBrand = DeviceUtil.getDeviceBrand();
        header.deviceModel = DeviceUtil.getDeviceModel();
        header.mainBoard = DeviceUtil.getDeviceBoard();

        boolean root = DeviceUtil.isRoot();
        // A rooted device gives entry 72565 and any other gives 72566. The same two entries are
        // passed as type to formatTransDateOrTime for transDate and transTime, and each picks the
        // first pattern only if it equals entry 72555.
        header.isCrack = root ? StringTable.get(72565) : StringTable.get(72566);

        header.transDate = formatTransDateOrTime(StringTable.get(72565));
        header.transTime = formatTransDateOrTime(StringTable.get(72566));

        header.appName = YnetAppUtils.getAppName(context);

        header.timeZone = DeviceUtil.getTimeZone();
        int languageType = MultiLanguageUtil.getInstance().getLanguageType();
        // Language types 1, 2 and 3 select entries 72570, 72569 and 72568, and any other value,
        // for example 0 or 4, falls to 72567. That default entry is also used for manualCity. For
        // instance, type 2 puts entry 72569 into both language and langType.
        switch (languageType) {
            case 1:
                language = StringTable.get(72570);
                break;
            case 2:
                language = StringTable.get(72569);
                break;
            case 3:
                language = StringTable.get(72568);
                break;
            default:
                language = StringTable.get(72567);
                break;
        }


        header.language = language;

        header.manufacturer = DeviceUtil.getDeviceBrand();
        header.mobileNetworkMode = netWorkType;

        header.manualCity = StringTable.get(72567);
        header.langType = language;
        header.uiVersion = StringTable.get(72566);

        // These overwrite the values CommonHeader's constructor set from its own table entries.
        header.systemID = StringTable.get(72571);
        header.srcSystemID = StringTable.get(72571);

        header.corporateBankNo = StringTable.get(72572);

        // A fresh DeviceInfoData replaces the previous one on each call, built with the network
        // type read above, while the header's own locationInfo is cleared to null.
        header.deviceInfoData = getDeviceInfoData(context, netWorkType);
        header.locationInfo = null;
    }

    /**
     * 网络环境，设备型号，操作系统版本，设备名称，设备号id
     * @param dataJson
     * @param headerJson
     */
    public void initJsonHeader(JSONObject dataJson, JSONObject headerJson) {
        // The context is the top activity, or the application while no activity is on top.
        // Values are written straight into dataJson.
        WeakReference<Activity> topActivity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();
        Context context = topActivity != null && topActivity.get() != null ? topActivity.get() : LauncherApplicationAgent.getInstance().getApplicationContext();

        // Read once and reused for keys 72602, 72603 and 72621 and for the DeviceInfoData, so
        // those entries agree.
        String netWorkType = YnetAppUtils.getNetworkType(context);

        String deviceId = DeviceUtil.getUtdid(context);

        // put replaces any value dataJson already held under the same key. The UTDID is stored
        // twice, under 72573 from deviceId and under 72574 from a second lookup.
        dataJson.put(StringTable.get(72573), deviceId);
        dataJson.put(StringTable.get(72574), DeviceUtil.getUtdid(context));
        dataJson.put(StringTable.get(72575), StringTable.get(72576));
        dataJson.put(StringTable.get(72577), StringTable.get(72576));
        dataJson.put(StringTable.get(72578), StringTable.get(72579));
        // Reads the stored preference under key 72580 with default 72581. Only an exact match with
        // entry 72582 writes 72584 under key 72583, and any other value, including null, writes
        // 72585.
        String preferenceValue = AppPreference.getInstance().getSharePreferences(StringTable.get(72580), StringTable.get(72581));
        if (StringTable.get(72582).equals(preferenceValue)) {
            dataJson.put(StringTable.get(72583), StringTable.get(72584));
        }else {
            dataJson.put(StringTable.get(72583), StringTable.get(72585));
        }
        dataJson.put(StringTable.get(72586), YnetAppUtils.getIP(context));
        // MAC values are written only when a live top activity exists and the user has agreed.
        // When the context fell back to the application these keys are not written, so any values
        // dataJson already held under them remain.
        if (LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity() != null
                && LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get() != null
                && QuinoxlessPrivacyUtil.isUserAgreed(context)){
                dataJson.put(StringTable.get(72587), DeviceUtil.getMacAddress(context));
                dataJson.put(StringTable.get(72588), DeviceUtil.getMacAddress(context));
        }

        dataJson.put(StringTable.get(72589), YnetAppUtils.getVersionName(context));
        dataJson.put(StringTable.get(72590), StringTable.get(72591));
        dataJson.put(StringTable.get(72592), YnetAppUtils.getVersionName(context));
        dataJson.put(StringTable.get(72593), StringTable.get(72591));
        dataJson.put(StringTable.get(72594), StringTable.get(72591));
        dataJson.put(StringTable.get(72595), StringTable.get(72591));

        dataJson.put(StringTable.get(72596), StringTable.get(72591));
        // Date and time use entries 72584 and 72585 as the type, the same pair that encodes the
        // root flag below.
        dataJson.put(StringTable.get(72597), formatTransDateOrTime(StringTable.get(72584)));
        dataJson.put(StringTable.get(72598), formatTransDateOrTime( StringTable.get(72585)));
        dataJson.put(StringTable.get(72599), YnetAppUtils.getWeithAndHeight(context));
        dataJson.put(StringTable.get(72600), YnetAppUtils.getWeithAndHeight(context));
        dataJson.put(StringTable.get(72601), YnetAppUtils.getSystemModel());
        dataJson.put(StringTable.get(72602), netWorkType);
        dataJson.put(StringTable.get(72603), netWorkType);
        dataJson.put(StringTable.get(72604), StringTable.get(72605));
        dataJson.put(StringTable.get(72606), StringTable.get(72605));
        dataJson.put(StringTable.get(72607), YnetAppUtils.getSystemModel());
        dataJson.put(StringTable.get(72608), DeviceUtil.getDeviceBrand());
        dataJson.put(StringTable.get(72609), DeviceUtil.getDeviceModel());
        dataJson.put(StringTable.get(72610), StringTable.get(72611));
        dataJson.put(StringTable.get(72612), DeviceUtil.getDeviceSystemVersion());
        dataJson.put(StringTable.get(72613), DeviceUtil.getDeviceSystemVersion());
        dataJson.put(StringTable.get(72614), DeviceUtil.getDeviceSystemVersion());
        String operator = YnetAppUtils.getOperator(context);
        dataJson.put(StringTable.get(72615), operator);
        // A rooted device maps to entry 72584 and any other device to 72585.
        dataJson.put(StringTable.get(72616), DeviceUtil.isRoot() ? StringTable.get(72584):StringTable.get(72585));
        dataJson.put(StringTable.get(72617), YnetAppUtils.getAppName(context));
        dataJson.put(StringTable.get(72618), DeviceUtil.getTimeZone());
        dataJson.put(StringTable.get(72619), DeviceUtil.getSystemLanguage());
        dataJson.put(StringTable.get(72620), DeviceUtil.getDeviceBrand());
        dataJson.put(StringTable.get(72621), netWorkType);
        dataJson.put(StringTable.get(72622), StringTable.get(72591));

        // The DeviceInfoData object itself is stored as the value, not a string form of it.
        DeviceInfoData deviceInfoData = getDeviceInfoData(context, netWorkType);
        if (null != deviceInfoData) {
            dataJson.put(StringTable.get(72623), deviceInfoData);
        }

    }

    /**
     * Fills the header as initHeader does, but writes the fixed entry 72625 into deviceId,
     * srcDeviceID, srcIP, macValue, clientMac, carrierName, manualCity and the default language.
     * No MAC, IP or operator is read, and no privacy check is made.
     */
    public void initOkHttpHeader(CommonHeader header, Context context) {
        String language;
        String sessionID = AppCache.getInstance().getSessionID();

        header.corporateVersion = StringTable.get(72624);
        header.mp_sId = sessionID;
        header.mpsId = sessionID;

        header.appVersion = YnetAppUtils.getVersionName(context);
        header.version = YnetAppUtils.getVersionName(context);
        // The network type is read here and again for mobileNetworkMode as two separate calls, so
        // the two fields can differ if the network changes in between.
        header.netWorkType = YnetAppUtils.getNetworkType(context);
        String deviceId = StringTable.get(72625);
        header.deviceId    = deviceId;
        header.srcDeviceID = deviceId;

        header.osVersion = DeviceUtil.getDeviceSystemVersion();

        header.resolution = YnetAppUtils.getWeithAndHeight(context);
        header.mobileType = YnetAppUtils.getSystemModel();

        header.srcIP = deviceId;
        header.macValue = deviceId;
        header.clientMac = deviceId;

        header.systemVersion = DeviceUtil.getDeviceSystemVersion();
        header.deviceSystem = DeviceUtil.getDeviceSystemVersion();

        header.carrierName = deviceId;

        header.deviceName = YnetAppUtils.getSystemModel();
        header.deviceBrand = DeviceUtil.getDeviceBrand();
        header.deviceModel = DeviceUtil.getDeviceModel();
        header.mainBoard = DeviceUtil.getDeviceBoard();

        boolean root = DeviceUtil.isRoot();
        header.isCrack = root ? StringTable.get(72626):StringTable.get(72627);

        header.transDate = formatTransDateOrTime(StringTable.get(72626));
        header.transTime = formatTransDateOrTime(StringTable.get(72627));

        header.appName = YnetAppUtils.getAppName(context);

        header.timeZone = DeviceUtil.getTimeZone();
        int languageType = MultiLanguageUtil.getInstance().getLanguageType();
        // Types 1, 2 and 3 select entries 72630, 72629 and 72628, and any other value reuses the
        // fixed deviceId entry.
        switch (languageType) {
            case 1:
                language = StringTable.get(72630);
                break;
            case 2:
                language = StringTable.get(72629);
                break;
            case 3:
                language = StringTable.get(72628);
                break;
            default:
                language = deviceId;
                break;
        }
        header.language = language;

        header.manufacturer = DeviceUtil.getDeviceBrand();
        header.mobileNetworkMode = YnetAppUtils.getNetworkType(context);

        header.manualCity = deviceId;

        header.langType = language;
        // Logs the chosen langType through Logcat.e on every call.
        Logcat.e(StringTable.get(72631)+header.langType);
        header.uiVersion = StringTable.get(72627);

        header.systemID = StringTable.get(72632);
        header.srcSystemID = StringTable.get(72632);

        header.corporateBankNo = StringTable.get(72633);

        // getOkHttpDeviceInfoData uses its own fixed entry 72562, not 72625, for the identifier
        // fields.
        header.deviceInfoData = getOkHttpDeviceInfoData(context);
        header.locationInfo = null;
    }

    /**
     * Initialized only when getSingleton first reads INSTANCE.
     */
    private static class Holder {
        public final static CommonHeadManager INSTANCE = new CommonHeadManager();
    }

}
