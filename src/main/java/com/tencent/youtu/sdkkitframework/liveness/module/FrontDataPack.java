/*
 * Collects device build details, the framework version, a platform code and the current time into
 * a FrontData object. It serializes that object to JSON with WeJson and keeps the JSON together
 * with a Base64 HMAC checksum of it. All the work happens in the constructor, so each new instance
 * carries a fresh timestamp and its own checksum. calculateHMAC signs a fixed prefix followed by
 * the JSON, keyed with the bytes of a fixed device code.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import android.util.Base64;

import com.tencent.youtu.sdkkitframework.liveness.common.WeJson;
import com.tencent.youtu.sdkkitframework.liveness.common.YtLogger;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitFramework;

import app.scanner.M;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 单独提取前端传输的数据，并计算其校验和
 */
public class FrontDataPack {

    public static final String TAG = null;

    /**
     * JSON text of the FrontData built in the constructor; the checksum below is computed over
     * exactly this string, so changing one without the other makes them disagree.
     */
    public String frontDataStr;

    public String frontDataCheckSum;

    static {
        M.a(FrontDataPack.class, 1504);
    }

    public static class AndroidData {
        public String buildBrand;
        public String buildHardware;
        public String buildDevice;
        public String buildModel;
        public String buildDisplay;
        public String buildProduct;
        public String androidApiLevel;
        public String androidVersion;
        public float lux;
    }

    public static class FrontData {
        public AndroidData androidData;
        public long timeStamp;
        public String clientVersion;
        public int platform;
    }

    public FrontDataPack() {

        FrontData fd = new FrontData();
        // Platform code 2 matches the value the request builders in JsonLivenessDataPrepare set.
        fd.platform = 2;
        fd.clientVersion = YtSDKKitFramework.getInstance().version();

        fd.androidData = new AndroidData();
        // The build fields are copied one by one from a freshly made LiveStyleAndroidData.
        YtLivenessNetProtoHelper.LiveStyleRequester.LiveStyleAndroidData androidData = new YtLivenessNetProtoHelper.LiveStyleRequester.LiveStyleAndroidData();
        fd.androidData.buildBrand = androidData.build_brand;
        fd.androidData.buildHardware = androidData.build_hardware;
        fd.androidData.buildDevice = androidData.build_device;
        fd.androidData.buildModel = androidData.build_model;
        fd.androidData.buildDisplay = androidData.build_display;
        fd.androidData.buildProduct = androidData.build_product;
        fd.androidData.androidApiLevel = androidData.android_apilevel;
        fd.androidData.androidVersion = androidData.android_version;
        fd.androidData.lux = -10000;

        fd.timeStamp = System.currentTimeMillis();

        WeJson frontDataJson = new WeJson();
        frontDataStr = frontDataJson.toJson(fd);

        String deviceCode = M.b(103607);
        byte[] sign = calculateHMAC(frontDataStr, deviceCode);
        // NO_WRAP keeps the Base64 checksum on a single line with no trailing newline.
        frontDataCheckSum = Base64.encodeToString(sign, Base64.NO_WRAP);
    }

    /***
     * 计算Json的哈希校验和
     */
    private byte[] calculateHMAC(String data, String deviceCode) {
        // The fixed prefix is placed before the data, so the checksum covers the prefix plus the
        // JSON, not the JSON alone.
        String preHashStr = M.b(103608);
        preHashStr += data;

        // The same algorithm name is used for the key spec and the Mac instance; getBytes here and
        // below uses the platform default charset.
        SecretKeySpec signingKey = new SecretKeySpec(deviceCode.getBytes(), M.b(103609));
        Mac mac;
        try {
            mac = Mac.getInstance(M.b(103609));
            mac.init(signingKey);
            return mac.doFinal(preHashStr.getBytes());
        } catch (Exception e) {
            // Any failure in getting or running the Mac is logged, and null is returned instead of
            // an exception.
            YtLogger.e(TAG, M.b(103610), e);
        }

        return null;
    }
}
