/*
 * Signs requests and encrypts or decrypts data by picking one of three backends on each call.
 * resolveSecurityMode reads a mode from application meta-data or, failing that, probes which
 * classes can be loaded, giving 1 (SecurityGuardManager and TaobaoSecurityEncryptor), 2
 * (TrustedTerminalManager modules) or 3 (SignHelper, used for signing only). signature sends each
 * request through dispatchSign, which fills a missing app key from meta-data before calling the
 * chosen signer. Auth codes read from meta-data are cached in static fields after the first
 * lookup. A code set through setDynamicBsAuthCode overrides the meta-data one for mode 2.
 */
package com.mpaas.security.android.api;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.blueshield.ISafeSignatureModule;
import com.alipay.blueshield.IStaticCryptoModule;
import com.alipay.blueshield.TrustedTerminalManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;
import com.mpaas.security.android.crypto.AvmpSigner;
import com.mpaas.security.android.crypto.SignHelper;
import com.mpaas.security.android.api.util.EnvUtil;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认的安全组件实现.
 */
public class DefaultSecurityManager implements SecurityManager{
    /**
     * Created lazily by getInstance; every other field in the class is static and shared by all
     * callers.
     */
    private static DefaultSecurityManager instance;
    // 调用方动态设置
    private static String dynamicBsAuthCode;
    // 从 META-DATA 读取的鉴权码缓存，供 getAuthCodeFromMetaData 使用
    private static String cachedAuthCode;
    // 从 META-DATA 读取的蓝盾鉴权码缓存，供 getBsAuthCodeFromMetaData 使用
    private static String cachedBsAuthCode;

    /**
     * Calling a static method forces the class to load and initialise. Any Throwable, including
     * NoClassDefFoundError when the library is not packaged, means unavailable and is not
     * propagated.
     */
    private static boolean isTrustedTerminalAvailable() {
        try {
            // 调用静态方法，类无法加载时会抛出异常
            TrustedTerminalManager.getInitedAuthoCode();
            // Reaching this line means the class loaded and initialised; the returned code itself
            // is ignored.
            return true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().debug(StringTable.get(79188), StringTable.get(79189));
            return false;
        }
    }

    /**
     * Signs through the safe-signature module of TrustedTerminalManager, authenticated with
     * getBsAuthCode. The request's signType picks the numeric algorithm passed to signString:
     * signType 4 becomes 99, and any value other than 1, 3, 4 and 5 (for example 2) becomes 97.
     * The result keeps the original signType.
     */
    public static SignResult antSign(Context ctx, SignRequest signRequest) {
        String bsAuthCode = getBsAuthCode();
        ISafeSignatureModule safeSignatureModule = (ISafeSignatureModule)TrustedTerminalManager.getInstance(ctx, bsAuthCode).getModule(ISafeSignatureModule.class);
        String resultSign;
        SignResult result = new SignResult();
        result.signType = signRequest.signType;
        switch (signRequest.signType) {
            case 3: 
                resultSign = safeSignatureModule.signString(35, signRequest.appkey, signRequest.content);
                break;
            case 1: 
                resultSign = safeSignatureModule.signString(34, signRequest.appkey, signRequest.content);
                break;
            case 5: 
                resultSign = safeSignatureModule.signString(96, signRequest.appkey, signRequest.content);
                break;
            case 4: 
                resultSign = safeSignatureModule.signString(99, signRequest.appkey, signRequest.content);
                break;
            default: 
                resultSign = safeSignatureModule.signString(97, signRequest.appkey, signRequest.content);
        }
        // An empty or null signature is reported as a failure with a fixed error code instead of
        // an exception, and sign stays unset.
        if(TextUtils.isEmpty(resultSign)) {
            result.setSuccess(false);
            result.setErrorCode(StringTable.get(79190));
            return result;
        }
        result.sign = resultSign;
        result.setSuccess(true);
        return result;
    }

    /**
     * Mode 1 is chosen when the class named by the table string can be loaded; any loading error
     * counts as absent.
     */
    private static boolean isBlueshieldPresent() {
        try {
            Class.forName(StringTable.get(79191));
            return true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().debug(StringTable.get(79192), StringTable.get(79193));
            return false;
        }
    }

    // 优先处理微安全的逻辑,微安全不存在或者无法加载.如果有可信 SDK 则走可信 SDK.其他处理参考 SignHelper。
    private SignResult dispatchSign(SignRequest signRequest){
        // The mode is resolved on every call, so meta-data and class availability are checked
        // again each time rather than remembered.
        int mode = resolveSecurityMode();
        /*
         * 未设置 APPKEY 时自动填充
         */
        if(TextUtils.isEmpty(signRequest.appkey)){
            // Writes into the caller's request object, so the filled-in key is seen by the signer
            // below and stays visible to the caller afterwards.
            signRequest.appkey = getAppKeyFromMetaData(EnvUtil.getContext());
        }
        String tag = StringTable.get(79194);
        if(mode == 1){
            // 微安全签名
            LoggerFactory.getTraceLogger().info(tag, StringTable.get(79195));
            return securityGuardSign(signRequest);
        }else if(mode == 2){
            // 可信 SDK 签名
            LoggerFactory.getTraceLogger().info(tag, StringTable.get(79196));
            return antSign(EnvUtil.getContext(), signRequest);
        }else if(mode == 3){
            // 本地兜底实现签名
            LoggerFactory.getTraceLogger().info(tag, StringTable.get(79197));
            return SignHelper.sign(signRequest);
        }else{
            SignResult result = new SignResult();
            result.setErrorCode(StringTable.get(79198));
            return result;
        }
    }

    /**
     * 从META-DATA里读取，如果未读取到则返回默认值
     */
    private static String getAppKeyFromMetaData(Context ctx) {
        String key = StringTable.get(79199);
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // The value is read with toString, so non-string meta-data entries also work; a
            // missing meta-data bundle throws inside the try and is caught.
            Object metaData = info.metaData.get(StringTable.get(79200));
            String appKey = (metaData != null ? metaData.toString() : null);
            if (!TextUtils.isEmpty(appKey)) {
                LoggerFactory.getTraceLogger().info(key, StringTable.get(79201) + appKey + StringTable.get(79202));
                return appKey;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(key, StringTable.get(79203), e);
        }
        // A missing package, absent bundle, empty value or any other failure all end here with the
        // default table string, so this method never returns null.
        return StringTable.get(79204);
    }

    /**
     * 加密模式, META_DATA 优先.
     */
    private static int getSecurityModeFromMetaData(Context ctx) {
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Object metaData = info.metaData.get(StringTable.get(79205));
            String metaValue = (metaData != null ? metaData.toString() : null);
            // Only two exact values select a mode, 1 or 2; any other value, a missing key or a
            // failure gives -1, which makes resolveSecurityMode fall back to probing.
            if (TextUtils.equals(StringTable.get(79206), metaValue)) {
                // 微安全模式
                return 1;
            } else if (TextUtils.equals(StringTable.get(79207), metaValue)) {
                // 蓝盾模式
                return 2;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(StringTable.get(79208), StringTable.get(79209), e);
        }
        return -1;
    }

    /**
     * 默认加密模式
     */
    private static int resolveSecurityMode() {
        // Order matters: an explicit meta-data setting wins over probing, and probing tries mode 1
        // before mode 2, so mode 1 is used whenever both probes would succeed.
        int securityModeMetaData = getSecurityModeFromMetaData(EnvUtil.getContext());
        if (securityModeMetaData != -1) {
            return securityModeMetaData;
        }
        if (isBlueshieldPresent()) {
            return 1;
        } else if (isTrustedTerminalAvailable()) {
            return 2;
        } else {
            // Reached when neither probe succeeds; only signing handles this mode, and the encrypt
            // and decrypt methods throw for it.
            return 3;
        }
    }

    /**
     * 微安全签名算法
     */
    private static SignResult securityGuardSign(SignRequest signRequest) {
        // 微安全鉴权
        final SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(EnvUtil.getContext());
        String tag = StringTable.get(79210);
        // A missing manager or signature component yields SignResult.newEmptySignData rather than
        // an exception.
        if (securityGuardManager == null) {
            LoggerFactory.getTraceLogger().warn(tag, StringTable.get(79211));
            return SignResult.newEmptySignData();
        }
        ISecureSignatureComponent smpig = securityGuardManager.getSecureSignatureComp();
        if (smpig == null) {
            LoggerFactory.getTraceLogger().warn(tag, StringTable.get(79212));
            return SignResult.newEmptySignData();
        }
        // 生成签名
        SignResult result = new SignResult();
        Map<String, String> params = new HashMap<String, String>();
        String content = signRequest.content;
        // The same map object is attached to spc below, so the extra entry added later for the
        // Atlas type still reaches the signer.
        params.put(StringTable.get(79213), content);
        final SecurityGuardParamContext spc = new SecurityGuardParamContext();
        spc.paramMap = params;
        spc.appKey = signRequest.appkey;
        // 微安全算法类型
        if (signRequest.isSignTypeCustom()) {
            String customSign = AvmpSigner.avmpSign(signRequest.content);
            if (customSign == null) {
                return SignResult.newEmptySignData();
            }
            result.sign = customSign;
            result.signType = 10;
            result.setSuccess(true);
            return result;
        } else if (signRequest.isSignTypeMD5()){
            spc.requestType = 4;
        } else if (signRequest.isSignTypeHmacSha1()) {
            spc.requestType = 3;
            result.signType = 1;
        } else if (signRequest.isSignTypeAtlas()) {
            params.put(StringTable.get(79214), StringTable.get(79215));
            spc.requestType = 5;
            result.signType = 2;
        } else if (signRequest.isSignTypeHMACSHA256()) {
            spc.requestType = 10;
            result.signType = 3;
        } else if (signRequest.isSignTypeSHA256()) {
            spc.requestType = 11;
            result.signType = 4;
        } else if(signRequest.isSignTypeSM3()) {
            spc.requestType = 12;
            result.signType = 5;
        }

        // 鉴权参数
        if (TextUtils.isEmpty(signRequest.authCode)) {
            // Like the app key, the auth code is written back into the caller's request, taken
            // from the cached meta-data value.
            signRequest.authCode = getAuthCodeFromMetaData();
        }
        // 微安全业务签名
        result.sign = smpig.signRequest(spc, signRequest.authCode);
        result.setSuccess(true);
        LoggerFactory.getTraceLogger().warn(tag, StringTable.get(79216) + result.sign + StringTable.get(79217) + spc.requestType + StringTable.get(79218) + spc.appKey);

        return result;
    }

    /**
     * Reads the auth code once from meta-data, via the logging context's application context, and
     * caches it in cachedAuthCode. An empty value or any failure caches the default table string
     * instead, so later calls never retry the lookup.
     */
    public static String getAuthCodeFromMetaData() {
        String sgAuthCode = StringTable.get(79219);
        if(cachedAuthCode == null) {
            try {
                Context context = LoggerFactory.getLogContext().getApplicationContext();
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Object metaData = info.metaData.get(StringTable.get(79220));
                String str = (metaData != null ? metaData.toString() : null);
                if (!TextUtils.isEmpty(str)) {
                    cachedAuthCode = str;
                } else {
                    cachedAuthCode = sgAuthCode;
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(StringTable.get(79221), e);
                cachedAuthCode = sgAuthCode;
            }
        }
        return cachedAuthCode;
    }


    /**
     * A code set through setDynamicBsAuthCode wins whenever it is non-null, even when empty.
     * Otherwise the cached meta-data code is used, and an empty one is replaced by another table
     * string.
     */
    public static String getBsAuthCode() {
        if (dynamicBsAuthCode != null) {
            return dynamicBsAuthCode;
        } else {
            String bsAuthCode =  getBsAuthCodeFromMetaData();
            return (TextUtils.isEmpty(bsAuthCode) ? StringTable.get(79222) : bsAuthCode);
        }
    }

    /**
     * Uses the same one-time lookup and caching as getAuthCodeFromMetaData, with its own meta-data
     * key, cache field and default.
     */
    public static String getBsAuthCodeFromMetaData() {
        String bsDefault = StringTable.get(79223);
        if(cachedBsAuthCode == null) {
            try {
                Context context = LoggerFactory.getLogContext().getApplicationContext();
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                Object metaData = info.metaData.get(StringTable.get(79224));
                String str = (metaData != null ? metaData.toString() : null);
                if (!TextUtils.isEmpty(str)) {
                    cachedBsAuthCode = str;
                } else {
                    cachedBsAuthCode = bsDefault;
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(StringTable.get(79225), e);
                cachedBsAuthCode = bsDefault;
            }
        }
        return cachedBsAuthCode;
    }

    /**
     * Lazy singleton. The first check skips locking once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static SecurityManager getInstance(){
        if(instance == null){
            synchronized (DefaultSecurityManager.class) {
                if(instance == null){
                    instance = new DefaultSecurityManager();
                }
            }
        }
        return instance;
    }


    /**
     * Decrypts with the backend chosen by resolveSecurityMode; mode 3 has no cipher and raises
     * IllegalAccessException. Every exception, checked or not, leaves through sneakyThrow
     * unwrapped, so callers see the original type even though none is declared.
     */
    @Override
    public byte[] decrypt(byte[] toDecrypt) {
        try {
            // The context check sits inside the try, so its IllegalStateException is rethrown
            // unchanged by the catch below.
            if (null == EnvUtil.getContext()) {
                throw new IllegalStateException(StringTable.get(79228));
            }
            int mode = resolveSecurityMode();
            if (1 == mode) {
                // The cast requires the environment context to be a ContextWrapper; otherwise the
                // resulting ClassCastException is rethrown.
                return TaobaoSecurityEncryptor.decrypt((ContextWrapper) EnvUtil.getContext(), toDecrypt);
            } else if (2 == mode) {
                IStaticCryptoModule staticCryptoModule = (IStaticCryptoModule) TrustedTerminalManager
                        .getInstance(EnvUtil.getContext(), getBsAuthCode())
                        .getModule(IStaticCryptoModule.class);
                // Mode 2 looks up the crypto module, the meta-data app key and the auth code again
                // on every call.
                return staticCryptoModule.decryptBase64(16, getAppKeyFromMetaData(EnvUtil.getContext()), toDecrypt, getBsAuthCode());
            } else {
                throw new IllegalAccessException(StringTable.get(79227));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Works like decrypt(byte[]), with the same context check, mode dispatch and rethrow, but
     * calls the encrypt counterparts.
     */
    @Override
    public byte[] encrypt(byte[] toEncrypt) {
        try {
            if (null == EnvUtil.getContext()) {
                throw new IllegalStateException(StringTable.get(79232));
            }
            int mode = resolveSecurityMode();
            if (1 == mode) {
                return TaobaoSecurityEncryptor.encrypt((ContextWrapper) EnvUtil.getContext(), toEncrypt);
            } else if (2 == mode) {
                IStaticCryptoModule staticCryptoModule = (IStaticCryptoModule) TrustedTerminalManager.getInstance(EnvUtil.getContext(), getBsAuthCode()).getModule(IStaticCryptoModule.class);
                return staticCryptoModule.encryptBase64(16, getAppKeyFromMetaData(EnvUtil.getContext()), toEncrypt, getBsAuthCode());
            } else {
                throw new IllegalAccessException(StringTable.get(79231));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The keyed variant always uses TaobaoSecurityEncryptor with the caller's key, whatever
     * resolveSecurityMode would return. It has no try block, so exceptions from the encryptor pass
     * straight through.
     */
    @Override
    public byte[] decrypt(byte[] toDecrypt, String key) {
        if (null == EnvUtil.getContext()) {
            throw new IllegalStateException(StringTable.get(79229));
        }
        return TaobaoSecurityEncryptor.decrypt((ContextWrapper) EnvUtil.getContext(), toDecrypt, key);
    }

    /**
     * Same as the keyed decrypt, encrypting instead.
     */
    @Override
    public byte[] encrypt(byte[] toEncrypt, String key) {
        if (null == EnvUtil.getContext()) {
            throw new IllegalStateException(StringTable.get(79233));
        }
        return TaobaoSecurityEncryptor.encrypt((ContextWrapper) EnvUtil.getContext(), toEncrypt, key);
    }

    /**
     * String variant of decrypt, with the same dispatch and rethrow but no context check before
     * dispatching.
     */
    @Override
    public String decrypt(String toDecrypt) {
        try {
            int mode = resolveSecurityMode();
            if (1 == mode) {
                return TaobaoSecurityEncryptor.decrypt((ContextWrapper) EnvUtil.getContext(), toDecrypt);
            } else if (2 == mode) {
                IStaticCryptoModule staticCryptoModule = (IStaticCryptoModule) TrustedTerminalManager.getInstance(EnvUtil.getContext(), getBsAuthCode()).getModule(IStaticCryptoModule.class);
                return staticCryptoModule.decryptStringBase64(16, getAppKeyFromMetaData(EnvUtil.getContext()), toDecrypt, getBsAuthCode());
            } else {
                throw new IllegalAccessException(StringTable.get(79226));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * String counterpart of encrypt, with the same dispatch as decrypt(String).
     */
    @Override
    public String encrypt(String toEncrypt) {
        try {
            int mode = resolveSecurityMode();
            if (1 == mode) {
                return TaobaoSecurityEncryptor.encrypt((ContextWrapper) EnvUtil.getContext(), toEncrypt);
            } else if (2 == mode) {
                IStaticCryptoModule staticCryptoModule = (IStaticCryptoModule) TrustedTerminalManager.getInstance(EnvUtil.getContext(), getBsAuthCode()).getModule(IStaticCryptoModule.class);
                return staticCryptoModule.encryptStringBase64(16, getAppKeyFromMetaData(EnvUtil.getContext()), toEncrypt, getBsAuthCode());
            } else {
                throw new IllegalAccessException(StringTable.get(79230));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public byte[] dynamicDecrypt(byte[] toDecrypt) {
        return new byte[0];
    }

    @Override
    public byte[] dynamicEncrypt(byte[] toEncrypt) {
        return new byte[0];
    }

    @Override
    public SignResult signatureExt(SignRequest signRequest) {
        return null;
    }

    /**
     * Entry point for signing. A SecException becomes an error result holding its numeric error
     * code as a string, and any other Throwable, such as a backend class failing to load, becomes
     * an empty sign result, so failures in dispatchSign do not leave this method.
     */
    @Override
    public SignResult signature(SignRequest signRequest) {
        String tag = StringTable.get(79235);
        String tag1 = StringTable.get(79236);
        try {
            return dispatchSign(signRequest);
        } catch (SecException exception) {
            LoggerFactory.getTraceLogger().error(tag1, tag + exception.toString(), exception);
            return SignResult.newErrorResult(String.valueOf(exception.getErrorCode()));
        } catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error(tag1, tag + ex.toString(), ex);
            return SignResult.newEmptySignData();
        }
    }

    @Override
    public String getAuthCodeForSecurityGuard(SignRequest signRequest) {
        return null;
    }

    /**
     * Affects every later mode-2 call through getBsAuthCode; passing null switches back to the
     * meta-data code.
     */
    public static void setDynamicBsAuthCode(String dynamicCode) {
        DefaultSecurityManager.dynamicBsAuthCode = dynamicCode;
    }

    @Override
    public String getApDid() {
        // Returns a fixed table string rather than a value read at runtime.
        return StringTable.get(79234);
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the original Throwable is thrown without
        // wrapping. The RuntimeException return type only lets callers write throw sneakyThrow(e)
        // so the compiler sees every path end; the method never returns normally.
        throw (T) thrown;
    }

}
