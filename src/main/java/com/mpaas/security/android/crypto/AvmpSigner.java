/*
 * Signs strings with the SecurityGuard AVMP component and keeps one lazily created AVMP instance
 * in static fields for all later calls. avmpSign makes sure the instance exists, encodes the
 * content, invokes the AVMP method and decodes the returned bytes as the signature. The app key
 * used to create the instance comes from manifest meta-data, with a default value, and is cached
 * after the first read. avmpSign and ensureAvmpInstance are synchronized on the class, so creating
 * the instance and signing never overlap between threads.
 */
package com.mpaas.security.android.crypto;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.security.android.api.util.EnvUtil;

import app.scanner.StringTable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AvmpSigner {
    private static IAVMPGenericComponent avmpComponent;
    private static IAVMPGenericComponent.IAVMPGenericInstance avmpInstance;
    private static String cachedAppKey;

    /**
     * Returns null when the instance cannot be created, when the AVMP call returns null or throws,
     * or when encoding fails; content == null also ends here through the outer catch. Otherwise it
     * returns the result bytes decoded with the charset named in the string table.
     */
    public static synchronized String avmpSign(String content) {
        String result = null;

        try {
            byte[] sigOut = new byte[4];
            try {
                if(!ensureAvmpInstance()) {
                    return null;
                }

                byte[] contentBytes = content.getBytes(StringTable.get(106731));
                // The expected return type is byte[].class. The arguments are passed in this
                // order: the constant 4, the content bytes, their length, null, the output buffer
                // and 0.
                Object o = avmpInstance.invokeAVMP(StringTable.get(106732),
                        new byte[0].getClass(),
                        new Object[]{
                                4,
                                contentBytes,
                                contentBytes.length,
                                null,
                                sigOut,
                                0});
                if(o != null) {
                    result = new String((byte[])o, StringTable.get(106733));
                    LoggerFactory.getTraceLogger().debug(StringTable.get(106734), StringTable.get(106735) + result);
                } else {
                    LoggerFactory.getTraceLogger().warn(StringTable.get(106736), StringTable.get(106737));
                }
            } catch(SecException se) {
                // The four bytes of sigOut are read as a little-endian int and logged with the
                // exception's code. For example, bytes {1, 0, 0, 0} give 1, and bytes left at zero
                // give 0.
                final int outCode =
                        ByteBuffer.wrap(sigOut).order(ByteOrder.LITTLE_ENDIAN).getInt();
                LoggerFactory.getTraceLogger().error(StringTable.get(106738),StringTable.get(106739)+se.getErrorCode()+StringTable.get(106740)+outCode, se);
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(StringTable.get(106741), throwable);
        }

        return result;
    }

    /**
     * Returns true at once if an instance already exists. On any failure avmpInstance stays null
     * and false is returned, so the next avmpSign call tries again.
     */
    private static synchronized boolean ensureAvmpInstance() {
        boolean result = false;
        if(avmpInstance != null) {
            LoggerFactory.getTraceLogger().debug(StringTable.get(106742), StringTable.get(106743));
            return true;
        }

        try {
            avmpComponent = (IAVMPGenericComponent)SecurityGuardManager.getInstance(EnvUtil.getContext()).getInterface(IAVMPGenericComponent.class);

            //从meta-data里获取appkey信息,获取不到的话使用默认的key
            String appKey = readMetaDataKey(EnvUtil.getContext());
            avmpInstance = avmpComponent.createAVMPInstance(appKey,StringTable.get(106744));

            result = true;
        } catch(SecException se) {
            LoggerFactory.getTraceLogger().error(StringTable.get(106747),StringTable.get(106748)+se.getErrorCode(), se);
        } catch(Exception e) {
            LoggerFactory.getTraceLogger().error(StringTable.get(106745), StringTable.get(106746)+e.toString(), e);
        }

        return result;
    }

    /**
     * Reads the meta-data key only once and caches it. An empty or missing value, a missing
     * metaData bundle (its NullPointerException is caught as Throwable) or any lookup error all
     * fall back to the default, which is cached as well.
     */
    private static String readMetaDataKey(Context context){
        String appDefaultKey = StringTable.get(106728);
        if (cachedAppKey == null){
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                //判断meta-data中是否存在appkey信息
                Object temp = appInfo.metaData.get(StringTable.get(106729));
                String key  = temp != null ? temp.toString() : null;
                if (!TextUtils.isEmpty(key)){
                    cachedAppKey = key;
                } else {
                    cachedAppKey = appDefaultKey;
                }

            } catch (Throwable e){
                LoggerFactory.getTraceLogger().error(StringTable.get(106730), e);
                cachedAppKey = appDefaultKey;
            }
        }
        return cachedAppKey;
    }
}
