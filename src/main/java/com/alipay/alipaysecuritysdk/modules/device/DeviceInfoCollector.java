/*
 * Gathers a broad set of device properties into one map. Five identifier values are read live, and
 * any blank one is filled from the copy saved by an earlier run through DeviceInfoReader. The
 * merged five are saved back through SecureStore as JSON for the next run. Hardware, storage,
 * network, locale and environment values from DeviceInfo2 and native properties from
 * ApdidJNIBridge are added next. One native property comes from TimedCache or, on a miss, from a
 * TaskExecutor thread with a 2 s wait, so the returned map can still be written after return.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.alipaysecuritysdk.apdid.bridge.ApdidJNIBridge;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;

import app.scanner.StringTable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class DeviceInfoCollector {
    private static final Object lock = new Object();

    public static Map<String, String> collectDeviceInfo(final Context context) {
        // A concurrent map because the worker thread below may write into it after this method
        // returns. ConcurrentHashMap rejects null values, so each put here throws
        // NullPointerException if its value is null.
        final Map<String, String> result = new ConcurrentHashMap<String, String>();
        // Null when the context is null, nothing is stored, or the stored JSON cannot be read.
        DeviceInfo4 storedInfo = DeviceInfoReader.loadDeviceInfo(context);
        String imei = DeviceInfo2.getImei();
        String imsi = DeviceInfo2.getImsi();
        String sn = DeviceInfo2.getSerial(context);
        // The variable names do not pair with the getters: androidId is filled from
        // getFallbackValue and macId from getAndroidId. The fallback, storage and output steps
        // below follow the variables.
        String androidId = DeviceInfo2.getFallbackValue();
        String macId = DeviceInfo2.getAndroidId(context);
        String propKey = StringTable.get(17974);
        // Read with a null default; the result is put into the map only when non-null (see the
        // guard near the end).
        String propValue = ApdidJNIBridge.getNativeProp(context, propKey, null);
        String fixedDefaultKey = StringTable.get(17975);
        // This property falls back to a fixed table default, while the next one falls back to a
        // global switch value.
        String fixedDefaultValue = ApdidJNIBridge.getNativeProp(context, fixedDefaultKey, StringTable.get(17976));
        String switchValue = GlobalConfig.getGlobalSwitch(StringTable.get(17977));
        String switchDefaultKey = StringTable.get(17978);
        String switchDefaultValue = ApdidJNIBridge.getNativeProp(context, switchDefaultKey, switchValue);
        // Only blank live values are replaced, so a non-blank live value always wins over the
        // stored one.
        if (storedInfo != null) {
            if (StringUtils2.isBlank(imei))
                imei = StringUtils2.nullToEmpty(storedInfo.value1);
            if (StringUtils2.isBlank(imsi))
                imsi = StringUtils2.nullToEmpty(storedInfo.value2);
            if (StringUtils2.isBlank(sn))
                sn = StringUtils2.nullToEmpty(storedInfo.value3);
            if (StringUtils2.isBlank(androidId))
                androidId = StringUtils2.nullToEmpty(storedInfo.value4);
            if (StringUtils2.isBlank(macId))
                macId = StringUtils2.nullToEmpty(storedInfo.value5);
        }

        // Rebuilt and saved on every call, even when nothing changed.
        DeviceInfo4 infoToStore = new DeviceInfo4(imei, imsi, sn, androidId, macId);
        // With a null context nothing is saved, but collection continues.
        if (context != null) {
            try {
                // DeviceInfoReader reads this record back with json.getString, which throws when
                // any of the five keys is absent, so the record must always carry all five.
                JSONObject json = new JSONObject();
                String K1 = StringTable.get(17979);
                json.put(K1, StringUtils2.nullToEmpty(infoToStore.value1));
                String K2 = StringTable.get(17980);
                json.put(K2, StringUtils2.nullToEmpty(infoToStore.value2));
                String K3 = StringTable.get(17981);
                json.put(K3, StringUtils2.nullToEmpty(infoToStore.value3));
                String K4 = StringTable.get(17982);
                json.put(K4, StringUtils2.nullToEmpty(infoToStore.value4));
                String K5 = StringTable.get(17983);
                json.put(K5, StringUtils2.nullToEmpty(infoToStore.value5));
                String jsonStr = json.toString();
                String STORE_NAME = StringTable.get(17984);
                String MK = StringTable.get(17985);
                SecureStore.putSecureValue(context, STORE_NAME, MK, jsonStr);
            } catch (Exception e) {
                String tag = StringTable.get(17986);
                LogHelper2.exception(tag, e);
            }
        }

        result.put(StringTable.get(17987), imei);
        result.put(StringTable.get(17988), imsi);
        String sensorDigest = DeviceInfo2.getSensorDigest(context);
        result.put(StringTable.get(17989), sensorDigest);
        String displayRes = DeviceInfo2.getScreenResolution(context);
        result.put(StringTable.get(17990), displayRes);
        String displayX = DeviceInfo2.getScreenWidth(context);
        result.put(StringTable.get(17991), displayX);
        String displayY = DeviceInfo2.getScreenHeight(context);
        result.put(StringTable.get(17992), displayY);
        result.put(StringTable.get(17993), sn);
        String fallbackId = DeviceInfo2.getFallbackId();
        result.put(StringTable.get(17994), fallbackId);
        result.put(StringTable.get(17995), macId);
        String cpuModel = DeviceInfo2.getCpuModel();
        result.put(StringTable.get(17996), cpuModel);
        String cpuCoreCount = DeviceInfo2.getCpuCoreCount();
        result.put(StringTable.get(17997), cpuCoreCount);
        String kernelInfo = DeviceInfo2.getKernelInfo();
        result.put(StringTable.get(17998), kernelInfo);
        String memTotal = DeviceInfo2.getMemTotal();
        result.put(StringTable.get(17999), memTotal);
        String totalInternal = DeviceInfo2.getTotalInternalStorage();
        result.put(StringTable.get(18000), totalInternal);
        String totalExternal = DeviceInfo2.getTotalExternalStorage();
        result.put(StringTable.get(18001), totalExternal);
        result.put(StringTable.get(18002), androidId);
        String networkType = DeviceInfo2.getNetworkType(context);
        result.put(StringTable.get(18003), networkType);
        String hardwareProperty = DeviceInfo2.getHardwareProperty();
        result.put(StringTable.get(18004), hardwareProperty);
        String buildSerial = DeviceInfo2.getBuildSerial();
        result.put(StringTable.get(18005), buildSerial);
        String sensorsJson = DeviceInfo2.getSensorsJson(context);
        // The sensor JSON goes through GzipUtil.gzipBase64 before it is stored.
        String sensorsGzip = GzipUtil.gzipBase64(sensorsJson);
        result.put(StringTable.get(18006), sensorsGzip);
        String operator = DeviceInfo2.getNetworkOperatorName(context);
        result.put(StringTable.get(18007), operator);
        String rootFileStatus = DeviceInfo2.getRootFileStatus();
        result.put(StringTable.get(18008), rootFileStatus);
        String processFlags = DeviceInfo2.getProcessFlags();
        result.put(StringTable.get(18009), processFlags);
        String sysPropFlags = DeviceInfo2.getSystemPropertyFlags();
        result.put(StringTable.get(18010), sysPropFlags);
        String classCheck = DeviceInfo2.checkClassAvailability();
        result.put(StringTable.get(18011), classCheck);
        String buildFlags = DeviceInfo2.getBuildFlags();
        result.put(StringTable.get(18012), buildFlags);
        String bootTime = String.valueOf(DeviceInfo2.getBootTime());
        result.put(StringTable.get(18013), bootTime);
        String elapsedRealtime = DeviceInfo2.getElapsedRealtime();
        result.put(StringTable.get(18014), elapsedRealtime);
        String keyguardModified = DeviceInfo2.getKeyguardLastModified(context);
        result.put(StringTable.get(18015), keyguardModified);
        String batteryStatus = DeviceInfo2.getBatteryStatus(context);
        result.put(StringTable.get(18016), batteryStatus);
        String networkStatus = DeviceInfo2.getNetworkStatus(context);
        result.put(StringTable.get(18017), networkStatus);
        String timeZone = DeviceInfo2.getTimeZone();
        result.put(StringTable.get(18018), timeZone);
        String locale = DeviceInfo2.getLocale();
        result.put(StringTable.get(18019), locale);
        String adbStatus = DeviceInfo2.getAdbStatus(context);
        result.put(StringTable.get(18020), adbStatus);
        String volumeJson = DeviceInfo2.getVolumeJson(context);
        result.put(StringTable.get(18021), volumeJson);
        String availableInternal = DeviceInfo2.getAvailableInternalStorage();
        result.put(StringTable.get(18022), availableInternal);
        String availableExternal = DeviceInfo2.getAvailableExternalStorage();
        result.put(StringTable.get(18023), availableExternal);
        String cpuSerial = DeviceInfo2.getCpuSerial();
        result.put(StringTable.get(18024), cpuSerial);
        // The native property names read at the top double as the output keys. If any of these
        // keys equals one written above, this later put wins.
        result.put(switchDefaultKey, switchDefaultValue);
        result.put(fixedDefaultKey, fixedDefaultValue);
        result.put(StringTable.get(18025), StringTable.get(18026));
        // Guarded because ConcurrentHashMap would throw on a null value.
        if (propValue != null)
            result.put(propKey, propValue);
        String isMock = String.valueOf(DeviceInfo2.isMockLocationEnabled(context));
        result.put(StringTable.get(18027), isMock);
        String bornPlatform = DeviceInfo2.getPlatform();
        result.put(StringTable.get(18028), bornPlatform);
        // A hit is stored under its own output key. On a miss the value is fetched by the worker,
        // which uses separate key entries (42309 and 42310).
        String cachedProp = TimedCache.get(StringTable.get(18029));
        if (!TextUtils.isEmpty(cachedProp))
            result.put(StringTable.get(18030), cachedProp);
        else {
            // Not cached: read the native property on a worker thread and wait at most 2 s
            final CountDownLatch latch = new CountDownLatch(1);
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String key = StringTable.get(42309);
                    try {
                        String fetchedValue = ApdidJNIBridge.getNativeProp(context, key, null);
                        // If fetchedValue is null, this put throws NullPointerException, which is
                        // swallowed. Neither the map nor TimedCache then gets the value, but
                        // countDown below still runs.
                        result.put(key, fetchedValue);
                        TimedCache.put(StringTable.get(42310), fetchedValue);
                    } catch (Throwable ignored) {
                    }

                    // Placed after the try/catch so that the waiting caller is always released.
                    latch.countDown();
                }
            });
            try {
                long timeoutMills = 2000L;
                // await returns false on timeout and that result is ignored. The map is then
                // returned without the value, and the worker may add it later to the same map. An
                // interrupt is swallowed as well.
                latch.await(timeoutMills, TimeUnit.MILLISECONDS);
            } catch (Throwable ignored) {
            }
        }
        return result;
    }
}
