package cn.com.dorrario.dfp;

import android.content.Context;

import cn.com.dorrario.ChainExecutor;
import cn.com.dorrario.DeviceSession;
import cn.com.dorrario.DfpFacade;
import cn.com.dorrario.InitPhase;
import cn.com.dorrario.LocalDataStore;
import cn.com.dorrario.RunMode;
import cn.com.dorrario.TaskExecutor;
import cn.com.dorrario.dfp.comm.network.obj.DFPCallback;
import cn.com.dorrario.dfp.comm.network.obj.VerificationCallback;

import java.util.Map;

/**
 * 风控安全相关功能对外接口
 */
public class FRMS {

    /**
     * 获取手机本地存储的DFP
     * @return 设备指纹
     */
    public String getLocalFingerPrint() {
        // Returns the token held by DfpFacade; nothing is collected or sent here.
        return DfpFacade.getInstance().fetchToken();
    }

    /**
     * 加速函数, 该函数为非阻塞函数, 在后台执行
     */
    public void accelerateVerify() {
        // Runs the TOKEN phase of the chain on TaskExecutor, so the caller returns before that
        // phase finishes.
        TaskExecutor.execute(() -> ChainExecutor.getInstance().runChain(InitPhase.TOKEN));
    }

    /**
     * 设置debug模式
     * @param debug 是否是debug模式
     * @return this
     */
    public FRMS setDebug(boolean debug) {
        // The debug flag is stored through setInitialized; release, setCcidUrl and setSignatureUrl
        // act only while this flag is true.
        DeviceSession.getInstance().setInitialized(debug);
        return this;
    }

    /**
     * 设置需要忽略的收集类型
     * @param ignoreCollectTypes 需要忽略的类型
     * @return this
     */
    public FRMS setIgnoreCollectType(long ignoreCollectTypes) {
        // The bit mask of types to skip is stored through setCacheTimestamp.
        DeviceSession.getInstance().setCacheTimestamp(ignoreCollectTypes);
        return this;
    }

    /**
     * 开启后台执行风控
     * @param isEnable 是否开启后台执行
     * @return this
     */
    public FRMS setBackgroundListenEnable(boolean isEnable) {
        DeviceSession.getInstance().setEnabled(isEnable);
        return this;
    }

    /**
     * 初始化
     * @param context 运行环境
     * @return this
     */
    public FRMS startup(Context context) {
        // The context is put on the session first, and only then is the facade initialised.
        DeviceSession.getInstance().setContext(context);
        DfpFacade.getInstance().init();
        return this;
    }

    /**
     * 资源释放对外接口
     */
    public void release() {
        // Only while the flag from setDebug is true are the storage reset and the executor shut
        // down; otherwise this does nothing.
        if (DeviceSession.getInstance().isInitialized()) {
            LocalDataStore.getInstance().initStorage();
            TaskExecutor.shutdown();
        }
    }

    /**
     * 设置自定义的SM2公钥
     * @param key 自定义公钥
     * @return this
     */
    public FRMS setSM2PublicKey(String key) {
        DeviceSession.getInstance().setUuidKey(key);
        return this;
    }

    /**
     * 设置生成地址
     * @param url 生成地址
     * @return this
     */
    public FRMS setGenerateUrl(String url) {
        DeviceSession.getInstance().setSourceUrl(url);
        return this;
    }

    /**
     * 设置上报地址
     * @param url 上报地址
     * @return this
     */
    public FRMS setUploadUrl(String url) {
        DeviceSession.getInstance().setTokenUrl(url);
        return this;
    }

    /**
     * 设置更新地址
     * @param url 更新地址
     * @return this
     */
    public FRMS setUpdateUrl(String url) {
        DeviceSession.getInstance().setCcidUrl(url);
        return this;
    }

    /**
     * 设置配置地址
     * @param url 配置地址
     * @return this
     */
    public FRMS setConfigUrl(String url) {
        DeviceSession.getInstance().setCookieUrl(url);
        return this;
    }

    /**
     * 设置CCID地址
     * @param url CCID地址
     * @return this
     */
    public FRMS setCcidUrl(String url) {
        // The value is dropped unless the flag set by setDebug is true.
        if (DeviceSession.getInstance().isInitialized()) {
            DeviceSession.getInstance().setCookieSourceKey(url);
        }
        return this;
    }

    /**
     * 设置签名地址
     * @param sign 签名地址
     * @return this
     */
    public FRMS setSignatureUrl(String sign) {
        // As with setCcidUrl, the value is ignored unless that flag is true.
        if (DeviceSession.getInstance().isInitialized()) {
            DeviceSession.getInstance().setCookieCodeKey(sign);
        }
        return this;
    }

    /**
     * 设置URL
     */
    public FRMS setURL(String rs) {
        DeviceSession.getInstance().setBaseUrl(rs);
        return this;
    }

    /**
     * 设置用户CustID
     * @param custId 用户Id
     * @return this
     */
    public FRMS setCustID(String custId) {
        DeviceSession.getInstance().setCustId(custId);
        return this;
    }

    /**
     * 获取实例对象
     * @return 实例对象
     */
    public static FRMS instance() {
        // Always returns the single instance kept by FRMSInstanceHolder.
        return FRMSInstanceHolder.getInstance();
    }

    /**
     * 获取指纹参数信息
     * @param collectType 收集类型
     * @param callback 获取指纹回调
     */
    public void getFingerPrint(int collectType, final DFPCallback callback) {
        // Same as the four-argument form with no extra params and no forced refresh.
        getFingerPrintWithElements(collectType, null, callback, false);
    }

    /**
     * 获取指纹参数信息
     * @param collectType 收集类型
     * @param callback 获取指纹回调
     * @param isForceUpdate 是否刷新指纹
     */
    public void getFingerPrint(int collectType, final DFPCallback callback, boolean isForceUpdate) {
        getFingerPrintWithElements(collectType, null, callback, isForceUpdate);
    }

    /**
     * 获取指纹信息
     * @param collectType 收集类型
     * @param params 自定义要收集的字段
     * @param callback 获取指纹信息回调
     */
    public void getFingerPrintWithElements(int collectType, Map params
            , final DFPCallback callback) {
        getFingerPrintWithElements(collectType, params, callback, false);
    }

    /**
     * 获取指纹信息
     * @param collectType 收集类型
     * @param params 自定义要收集的字段
     * @param callback 获取指纹信息回调
     * @param isForceUpdate 是否刷新指纹
     */
    public void getFingerPrintWithElements(int collectType, Map params
            , final DFPCallback callback, boolean isForceUpdate) {
        // Uses RunMode.NORMAL with a null collectId; the overloads taking isPro choose PRO or
        // ORIGINAL instead.
        DfpFacade.getInstance().requestDfp(RunMode.NORMAL, collectType
                , null, params, callback, isForceUpdate);
    }

    /**
     * 获取指纹参数信息
     * @param isPro 是否使用PRO模式
     * @param collectType 收集类型
     * @param collectId 标识
     * @param callback 获取指纹回调
     */
    public void getFingerPrint(boolean isPro, int collectType, String collectId
            , final DFPCallback callback) {
        getFingerPrintWithElements(isPro, collectType, collectId, null, callback);
    }

    /**
     * 获取指纹参数信息
     * @param isPro 是否使用PRO模式
     * @param collectType 收集类型
     * @param collectId 标识
     * @param callback 获取指纹回调
     * @param isForceUpdate 是否刷新指纹
     */
    public void getFingerPrint(boolean isPro, int collectType, String collectId
            , final DFPCallback callback, boolean isForceUpdate) {
        getFingerPrintWithElements(isPro, collectType, collectId, null, callback, isForceUpdate);
    }

    /**
     * 获取指纹信息
     * @param isPro 是否使用PRO模式
     * @param collectType 收集类型
     * @param collectId 标识
     * @param params 自定义要收集的字段
     * @param callback 获取指纹信息回调
     */
    public void getFingerPrintWithElements(boolean isPro, int collectType, String collectId, Map params
            , final DFPCallback callback) {
        // isPro false selects RunMode.ORIGINAL, not NORMAL, and this form never forces a refresh.
        DfpFacade.getInstance().requestDfp(isPro ? RunMode.PRO : RunMode.ORIGINAL, collectType
                , collectId, params, callback, false);
    }

    /**
     * 获取指纹信息
     * @param isPro 是否使用PRO模式
     * @param collectType 收集类型
     * @param collectId 标识
     * @param params 自定义要收集的字段
     * @param callback 获取指纹信息回调
     * @param isForceUpdate 是否刷新指纹
     */
    public void getFingerPrintWithElements(boolean isPro, int collectType, String collectId, Map params
            , final DFPCallback callback, boolean isForceUpdate) {
        DfpFacade.getInstance().requestDfp(isPro ? RunMode.PRO : RunMode.ORIGINAL, collectType
                , collectId, params, callback, isForceUpdate);
    }

    /**
     * 同步获取设备信息
     * @param collectType 收集类型
     * @return 设备信息
     */
    public String getFingerPrint(int collectType) {
        return getFingerPrintWithElements(collectType, null);
    }

    /**
     * 同步获取设备信息
     * @param collectType 收集类型
     * @param params 自定义要收集的字段
     * @return 设备信息
     */
    public String getFingerPrintWithElements(int collectType, Map params) {
        // Returns the result directly instead of through a callback.
        return DfpFacade.getInstance().collectDeviceInfo(collectType, params);
    }

    /**
     * 获取验证码
     * @param callback 验证码回调
     */
    public void getVerificationCodeWithTimeout(int verifyType, String account
            , final VerificationCallback callback) {
        // verifyType, account and callback go unchanged to DfpFacade.requestVerification.
        DfpFacade.getInstance().requestVerification(verifyType, account, callback);
    }
}
