/*
 * Builds a map of build and platform properties from DeviceInfo3. It adds two boolean checks, each
 * turned into one of two fixed strings, two values copied from the caller's input and one native
 * property, all under StringTable keys. ParamsCache.fillCache merges this map after the base map
 * and before device info, so device-info keys equal to these would win.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import com.alipay.alipaysecuritysdk.apdid.bridge.ApdidJNIBridge;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public final class SystemParamsBuilder {

    public static synchronized Map<String, String> buildSystemParams(Context context, Map<String, String> inputParams) {
        // A HashMap accepts null values, so a getter that returns null is stored as null instead
        // of throwing.
        Map<String, String> result = new HashMap<String, String>(18);

        String platform = DeviceInfo3.getPlatform();
        result.put(StringTable.get(18043), platform);

        boolean emulator = DeviceInfo3.isEmulator();
        // Each boolean is written as one of two table strings rather than as "true" or "false".
        String emulatorFlag =
                emulator ? StringTable.get(18045) : StringTable.get(18046);
        result.put(StringTable.get(18044), emulatorFlag);

        String buildFlag = DeviceInfo3.isBuildSuspicious() ? StringTable.get(18048) : StringTable.get(18049);
        result.put(StringTable.get(18047), buildFlag);

        String board = DeviceInfo3.getBoard();
        result.put(StringTable.get(18050), board);

        String brand = DeviceInfo3.getBrand();
        result.put(StringTable.get(18051), brand);

        String device = DeviceInfo3.getDevice();
        result.put(StringTable.get(18052), device);

        String display = DeviceInfo3.getDisplay();
        result.put(StringTable.get(18053), display);

        String incVer = DeviceInfo3.getIncrementalVersion();
        result.put(StringTable.get(18054), incVer);

        String manufacturer = DeviceInfo3.getManufacturer();
        result.put(StringTable.get(18055), manufacturer);

        String model = DeviceInfo3.getModel();
        result.put(StringTable.get(18056), model);

        String product = DeviceInfo3.getProduct();
        result.put(StringTable.get(18057), product);

        String releaseVer = DeviceInfo3.getReleaseVersion();
        result.put(StringTable.get(18058), releaseVer);

        String sdkVer = DeviceInfo3.getSdkVersion();
        result.put(StringTable.get(18059), sdkVer);

        String tags = DeviceInfo3.getTags();
        result.put(StringTable.get(18060), tags);

        String sysProp = DeviceInfo3.getSysProp1();
        result.put(StringTable.get(18061), sysProp);

        // Read under one key (18063) and written under another (18062); the second input value
        // below follows the same pattern.
        String inputValue = QueryBuilder.getOrEmpty(inputParams, StringTable.get(18063));
        result.put(StringTable.get(18062), inputValue);

        // Called with a null default, and whatever comes back, including null, is stored.
        String nativeValue = ApdidJNIBridge.getNativeProp(context, StringTable.get(18065), null);
        result.put(StringTable.get(18064), nativeValue);

        String procFileContent = DeviceInfo3.readProcFile();
        result.put(StringTable.get(18066), procFileContent);

        String secondInputValue = QueryBuilder.getOrEmpty(inputParams, StringTable.get(18068));
        result.put(StringTable.get(18067), secondInputValue);

        return result;
    }
}
