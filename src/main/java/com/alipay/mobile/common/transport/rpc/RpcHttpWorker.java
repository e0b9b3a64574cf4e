/*
 * Extends HttpWorker for RPC calls. The constructor tags the transport context with bizType 1 and,
 * when self-encryption applies, builds a ClientRpcPack. The overridden hooks then add RPC headers
 * before sending, may pick an extension link type, and route DTN requests to RpcDtnClient. After a
 * 200 response they update the RetryService list and RpcAttrManager from response headers. Most
 * state flows through mTransportContext: its data container collects monitoring items, and
 * choseExtLinkType, rpcUUID and extParams are read or written here. Each helper catches its own
 * Throwable and logs it, so header or monitoring failures never fail the request.
 */
package com.alipay.mobile.common.transport.rpc;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.http.HttpManager;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.http.HttpWorker;
import com.alipay.mobile.common.transport.http.selfencrypt.ClientRpcPack;
import com.alipay.mobile.common.transport.http.selfencrypt.SelfEncryptUtils;
import com.alipay.mobile.common.transport.ipc.TransportIPCStrategy;
import com.alipay.mobile.common.transport.monitor.UErrorCodes;
import com.alipay.mobile.common.transport.rpc.attribute.RpcAttrManager;
import com.alipay.mobile.common.transport.rpc.attribute.RpcAttribute;
import com.alipay.mobile.common.transport.utils.DataItemsUtil;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.common.transport.utils.RetryService;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.M;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

/**
 * Handle an rpc http request from the application layer
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport" , ExportJarName = "unknown" , Level = "base-component" , Product = ":android-phone-mobilesdk-transport")
public class RpcHttpWorker extends HttpWorker {

    /**
     * bizType 1 is the only value for which specialRpcGoSpdy does anything. With self-encryption
     * on, an API-defined crypt request gets a pack built from its own crypt flag, public key and
     * symmetric type, and any other request gets a default pack. Without self-encryption
     * clientRpcPack is left untouched.
     */
    public RpcHttpWorker(HttpManager httpManager, HttpUrlRequest request) {
        super(httpManager, request);
        mTransportContext.bizType = 1;
        boolean apiDefineCrypt = request.isAPIDefineCrypt();
        if (isUseSelfEncrypt()){
            if(apiDefineCrypt){
                clientRpcPack = new ClientRpcPack(request.isCrypt());
                clientRpcPack.setSelfConfig(request.getPubKey(), request.getaSymEncryptType());
            }else{
                clientRpcPack = new ClientRpcPack();
            }
        }
    }

    /**
     * 增加rpc请求执行所需的相关信息，用于上报
     */
    private void putRpcDataItems(){
        // Non-RPC requests get none of the monitoring items below.
        if (!isRpcRequest()){
            return;
        }

        Header contentType = getTargetContentType();
        // The same itemValue is written as the marker for both the content-type case and the
        // self-encrypt case.
        String itemValue = M.b(131809);
        // Only when the content type matches exactly are the marker and the first two ext params
        // copied. Those two are copied even when null or empty, unlike the third param below.
        if (mOriginRequest != null && contentType != null
                && TextUtils.equals(contentType.getValue(), M.b(131810))){
            DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), M.b(131811), itemValue);

            Map<String, String> extParams = mTransportContext.extParams;
            if (extParams !=  null){
                String firstParamKey = M.b(131812);
                String firstParamValue = extParams.get(firstParamKey);
                String secondParamKey = M.b(131813);
                // mTransportContext.extParams is the same map as the local extParams checked just
                // above.
                String secondParamValue = mTransportContext.extParams.get(secondParamKey);

                DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), firstParamKey, firstParamValue);
                DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), secondParamKey, secondParamValue);
            }
        }

        if (isUseSelfEncrypt()){
            DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), M.b(131814), itemValue);
        }

        // The third ext param does not depend on the content type and is written only when it is
        // non-empty.
        Map<String, String> extParams = mTransportContext.extParams;
        if (extParams !=  null){
            String extParamKey = M.b(131815);
            String extParamValue = extParams.get(extParamKey);
            if (!TextUtils.isEmpty(extParamValue)){
                DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), extParamKey, extParamValue);
            }
        }
    }

    /**
     * 请求超时或取消时记录对应的异常码
     */
    private void putCancelOrTimeoutReason(){

        // Runs only if an item under the first key is already recorded, and it never replaces an
        // exception code that is already present.
        String recordedItem = DataItemsUtil.getDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), M.b(131828));
        if (TextUtils.isEmpty(recordedItem)){
            return;
        }
        String exceptionKey = M.b(131829);
        String dataItem2DataContainer = DataItemsUtil.getDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), exceptionKey);
        if(TextUtils.isEmpty(dataItem2DataContainer)) {
            String separator = M.b(131830);
            String code = null;
            // Cancellation takes precedence over timeout. A timeout becomes a login-refresh code
            // when the recorded item contains the marker substring. Each code is the
            // app-layer-local command type, the separator, then the error code.
            if(mOriginRequest.isCanceled()) {
                code = UErrorCodes.ErrCmdType.kEctAppLayerLocal + separator + UErrorCodes.ErrorCode.kEctLocalCancel;
            } else {
                code = UErrorCodes.ErrCmdType.kEctAppLayerLocal + separator + UErrorCodes.ErrorCode.kEctLocalTaskTimeout;
                if (recordedItem.contains(M.b(131831))){
                    code = UErrorCodes.ErrCmdType.kEctAppLayerLocal + separator + UErrorCodes.ErrorCode.kEctLocalLoginRefresh;
                }
            }
            DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), exceptionKey, code);
        }
    }

    /**
     * 记录response header中特定字段的信息
     */
    private void recordResponseHeader(){
        // No response means nothing to record. When the header is missing the default value is
        // used instead, and it is written only if non-empty.
        if (mHttpResponse == null){
            return;
        }
        try {
            Header header = mHttpResponse.getFirstHeader(M.b(131838));
            String headerValue = M.b(131839);
            if (header != null) {
                headerValue = header.getValue();
            }
            if (!TextUtils.isEmpty(headerValue)) {
                DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), M.b(131840), headerValue);
            }
        }catch (Throwable e){
            String message = M.b(131841) + e.toString();
            LogCatUtil.warn(M.b(131842), message);
        }
    }

    /**
     * get rpcId from request, if null, generate new rpcId.
     * @return
     */
    private int getRpcId() {
        // A numeric tag is reused, so a tag of "42" yields 42. A non-numeric tag throws inside
        // Integer.valueOf, is logged, and falls through to a newly generated id, as does a missing
        // tag.
        String rpcIdTag = M.b(131844);
        try {
            HttpUrlRequest originRequest = getOriginRequest();
            if (originRequest != null && !TextUtils.isEmpty(originRequest.getTag(rpcIdTag))) {
                return Integer.valueOf(originRequest.getTag(rpcIdTag));
            }
        } catch (Throwable e) {
            String message = M.b(131845) + e.toString();
            LogCatUtil.error(M.b(131846), message);
        }

        return RpcCommUtils.generateRpcId();
    }

    /**
     * 判断服务是否是走spdy
     * @return true 走spdy
     */
    private boolean isGoSpdyApi() {
        // The configured list is split and each entry must equal the operation type exactly. With
        // two entries, either one matches, but a prefix or substring does not. An empty or missing
        // config returns false.
        String goSpdyApis = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.GO_SPDY_APIS);
        if (TextUtils.isEmpty(goSpdyApis)){
            return false;
        }
        boolean result = false;
        String operationType = getOperationType();
        String[] apis = goSpdyApis.split(M.b(131847));
        for (String api : apis){
            if (TextUtils.equals(api, operationType)){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 对于bgRpc的服务尝试走扩展通道（受灰度控制）
     */
    private void applyBgRpcGoSpdy() {
        String tag =  M.b(131848);
        try {
            // Only background RPCs on a device inside the grayscale range are affected. Link type
            // 4 is chosen when local amnet transport is enabled, otherwise 2. Any exception is
            // logged and leaves the link type as it was.
            if (mOriginRequest.isBgRpc()) {
                String grayStr = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.BGRPC_GO_SPDY_GRAY);
                if (MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), grayStr)) {
                    if (TransportStrategy.isEnabledTransportByLocalAmnet()) {
                        mTransportContext.choseExtLinkType = 4;
                    } else {
                        mTransportContext.choseExtLinkType = 2;
                    }
                    LogCatUtil.debug(tag, M.b(131849) + getOperationType() + M.b(131850)
                            + mTransportContext.choseExtLinkType);
                }
            }
        } catch (Throwable e) {
            LogCatUtil.error(tag, e);
        }
    }

    /**
     * 当前rpc service在IPC黑名单中时，根据IPC_ERROR_GO_SPDY控制其走扩展通道.(当前rpc service受灰度控制)
     */
    private void applyIpcErrorGoSpdy(){
        // The grayscale check comes first, then the IPC blacklist lookup for this operation type.
        // Unlike the bgRpc step there is no catch here, so an exception ends specialRpcGoSpdy
        // early through its catch and skips the later steps.
        String grayStr = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.IPC_ERROR_GO_SPDY);
        if (!MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), grayStr)) {
            return ;
        }
        if (!TransportIPCStrategy.isInIPCBlackList(getOperationType())){
            return ;
        }

        // The context records the blacklist hit before the link type is chosen, so both are set
        // together.
        mTransportContext.inIPCBlackList = true;

        if (TransportStrategy.isEnabledTransportByLocalAmnet()) {
            mTransportContext.choseExtLinkType = 4;
        } else {
            mTransportContext.choseExtLinkType = 2;
        }

        String message = M.b(131851) + getOperationType() + M.b(131852)
                + mTransportContext.choseExtLinkType;
        LogCatUtil.debug(M.b(131853), message);
    }

    /**
     * 按IPC_ERROR_ALL_RPC_GO_SPDY灰度决定所有rpc走扩展通道. 由TransportIPCStrategy.shouldGlobalRpcDownLcalAmnet()决定是否降级
     */
    private void applyGlobalRpcGoSpdy(){
        // Same pattern as the IPC blacklist step, but gated on
        // TransportIPCStrategy.shouldGlobalRpcDownLcalAmnet and marking globalRpcDownMain. It also
        // has no catch of its own.
        String grayStr = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.IPC_ERROR_ALL_RPC_GO_SPDY);
        if (!MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), grayStr)) {
            return ;
        }
        if (!TransportIPCStrategy.shouldGlobalRpcDownLcalAmnet()){
            return ;
        }

        mTransportContext.globalRpcDownMain = true;

        if (TransportStrategy.isEnabledTransportByLocalAmnet()) {
            mTransportContext.choseExtLinkType = 4;
        } else {
            mTransportContext.choseExtLinkType = 2;
        }

        String message = M.b(131854) + getOperationType() + M.b(131855)
                + mTransportContext.choseExtLinkType;
        LogCatUtil.debug(M.b(131856), message);
    }

    @Override
    protected void addRpcProtocolHeaders() {
        // Everything is inside one try. A failure part way logs the error and keeps whichever
        // headers were already added.
        String head_separator = M.b(131857);
        String filterTag = M.b(131858);
        try {
            if (!isRpcRequest()) {
                return;
            }
            // set rpcId on request header
            int rpcId = getRpcId();
            getTargetHttpUriRequest().setHeader(M.b(131859), String.valueOf(rpcId));

            // rpcUUID is extended, not replaced. For a UUID "u" and rpcId 7 it becomes "u",
            // separator, "7". Calling this method again for the same context appends another id.
            mTransportContext.rpcUUID = mTransportContext.rpcUUID + head_separator + rpcId;
            getTargetHttpUriRequest().setHeader(M.b(131860), mTransportContext.rpcUUID);
            LogCatUtil.debug(filterTag, M.b(131861) + mTransportContext.rpcUUID);

            boolean isResend = false;
            // A forced resend applies only to one specific operation type, and only when the
            // request is marked force-retry.
            if (getOriginRequest().isForceRetry() && TextUtils.equals(getOperationType(), M.b(131862))){
                isResend = true;
            }

            String normalValue = M.b(131863);
            String retryValue = M.b(131864);
            String resendHeaderName = M.b(131865);
            // Exactly one of the two resend values is added: retryValue when RetryService supports
            // resend for this operation or the forced case holds, normalValue otherwise.
            if (RetryService.getInstance().isSupportResend(getOperationType(), getOriginRequest().allowRetry) || isResend) {
                getTargetHttpUriRequest().addHeader(resendHeaderName, retryValue);
            } else {
                getTargetHttpUriRequest().addHeader(resendHeaderName, normalValue);
            }

            // Self-encrypted requests get two extra headers, and the first one reuses retryValue.
            if (isUseSelfEncrypt()){
                getTargetHttpUriRequest().addHeader(M.b(131866),
                    retryValue);
                getTargetHttpUriRequest().addHeader(M.b(131867),
                    M.b(131868));
            }

            // The version header is sent only when RPC attributes are enabled and the request
            // already carries the key header.
            if (!TransportStrategy.enableRpcAttr()){
                return;
            }

            Header keyHeader = getTargetHttpUriRequest().getFirstHeader(M.b(131869));
            if (keyHeader == null){
                return;
            }
            String keyPrefix = keyHeader.getValue();
            // The key is the header value, the separator and the operation type, which is the same
            // form storeRpcAttrFromResponse builds with its own separator. With no stored
            // attribute, normalValue is sent as the version.
            String key = keyPrefix + head_separator + getOperationType();
            RpcAttribute rpcAttribute = RpcAttrManager.getInstance().getRpcAttr(key);
            String versionHeaderName = M.b(131870);
            if (rpcAttribute == null){
                getTargetHttpUriRequest().addHeader(versionHeaderName, normalValue);
                return;
            }

            getTargetHttpUriRequest().addHeader(versionHeaderName, String.valueOf(rpcAttribute.getVersion()));
        } catch (Throwable e) {
            String message = M.b(131871) + e.toString();
            LogCatUtil.error(filterTag, message);
        }
    }

    @Override
    protected HttpResponse executeHttpClientRequest(HttpHost target, HttpRequest request, HttpContext context) {
        //有的rpc请求走的是dtn，因此需要走dtn client
        if ((getOriginRequest() instanceof RpcUrlRequest) && ((RpcUrlRequest) getOriginRequest()).isEnableDtn()) {
            return RpcDtnClient.getInstance().execute(request, target, context);
        } else {
            return super.executeHttpClientRequest(target, request, context);
        }
    }

    @Override
    public String getTraceInfo() {
        // Joins two request tags with a separator, and valueOrDefault replaces an empty tag. A
        // null request and any exception each return a fixed fallback string instead.
        String filterTag = M.b(131872);
        try {
            HttpUrlRequest originRequest = getOriginRequest();
            if (originRequest == null) {
                return M.b(131873);
            }

            String firstPart = valueOrDefault(originRequest.getTag(M.b(131874)));
            String secondPart = valueOrDefault(originRequest.getTag(M.b(131875)));

            String traceInfo = firstPart + M.b(131876) + secondPart;
            LogCatUtil.info(filterTag, M.b(131877) + traceInfo);
            return traceInfo;
        } catch (Throwable e) {
            String message = M.b(131878) + e.toString();
            LogCatUtil.error(filterTag, message, e);
            return M.b(131879);
        }
    }

    @Override
    protected boolean isCanUseExtTransport() {
        if ((getOriginRequest() instanceof RpcUrlRequest) && ((RpcUrlRequest) getOriginRequest()).isEnableDtn()) {
            return false;
        } else {
            return super.isCanUseExtTransport();
        }
    }

    /**
     * 判断是否需要使用业务自加密功能
     * @return
     */
    @Override
    protected boolean isUseSelfEncrypt(){
        // Each call recomputes the answer, so the constructor's pack decision and later header and
        // monitoring decisions each read the current configuration.
        String tag = M.b(131880);
        try{
            //接口自定义加密时走自己的加密逻辑
            if (getOriginRequest().isAPIDefineCrypt()){
                // API-defined crypt skips the global switch entirely and needs only the request's
                // crypt flag plus the gateway whitelist.
                return getOriginRequest().isCrypt() && SelfEncryptUtils.inGwWhiteList(mOriginRequest);
            }

            //开关关闭，不走自加密
            if (!SelfEncryptUtils.isRpcEncryptSwitchOn()){
                String message = M.b(131881);
                LogCatUtil.debug(tag, message);
                return false;
            }

            //该请求方式不走自加密
            boolean isExcludedMethod = TextUtils.equals(mOriginRequest.getRequestMethod(), M.b(131882));

            // The debug log calls the SelfEncryptUtils checks separately from the decision below,
            // and only on debuggable builds.
            if (MiscUtils.isDebugger(mContext)) {
                String message = M.b(131883) + isRpcRequest() + M.b(131884)
                        + isExcludedMethod + M.b(131885)
                        + SelfEncryptUtils.isNeedSelfEncrypt() + M.b(131886)
                        + SelfEncryptUtils.inGwWhiteList(mOriginRequest) + M.b(131887)
                        + SelfEncryptUtils.isDefaultGlobalCrypt();
                LogCatUtil.debug(tag, message);
            }
            //rpc请求 , 非排除的请求方式 , 全局加密开关允许 ,业务白名单 允许加密, 走自加密流程
            if (!isRpcRequest() || isExcludedMethod  || !SelfEncryptUtils.isNeedSelfEncrypt() || !SelfEncryptUtils.inGwWhiteList(mOriginRequest)){
                return false;
            }

            //自加密具体上是否启用，取决于默认的加密模式
            String arrow = M.b(131888);
            // Under the global-default mode encryption is on unless the request disables it.
            // Otherwise it is on only if the request explicitly enables it.
            if(SelfEncryptUtils.isDefaultGlobalCrypt()){
                boolean useCrypt = !mOriginRequest.isDisableEncrypt();
                String message = M.b(131889) + mOriginRequest.isDisableEncrypt() + arrow
                    + useCrypt;
                LogCatUtil.debug(tag, message);
                return useCrypt;
            }else{
                boolean useCrypt = mOriginRequest.isEnableEncrypt();
                String message = M.b(131890) + mOriginRequest.isEnableEncrypt() + arrow
                    + useCrypt;
                LogCatUtil.debug(tag, message);
                return  useCrypt;
            }
        }catch (Throwable e){
            String message = M.b(131891) + e.toString();
            LogCatUtil.error(tag, message);
        }
        // Reached only when an exception was caught, which leaves self-encryption off.
        return false;
    }

    @Override
    protected void processResponseHeader(HttpUrlRequest originRequest, HttpResponse response) {
       // Only RPC requests with a 200 status change the retry list, the stored attributes or the
       // header item. getStatusLine is assumed non-null once response is non-null.
       if (!isRpcRequest()){
           return;
       }

       if (response == null){
         return;
       }

       if (response.getStatusLine().getStatusCode() != 200){
         return;
       }

       //根据响应头加入或移出重传列表
       dispatchRetryFromResponse(response);

       //处理version相关
       storeRpcAttrFromResponse(originRequest, response);

       recordResponseHeaderItem(response);
    }

    @Override
    protected void putSubCommonMonitor(){
        // putRpcDataItems and putCancelOrTimeoutReason have no catch of their own, so an exception
        // in the first skips the other two recorders. recordResponseHeader catches its own errors.
        try  {
            putRpcDataItems();
            recordResponseHeader();
            putCancelOrTimeoutReason();
        } catch (Throwable e) {
            LogCatUtil.error(M.b(131893),  M.b(131892) + e.toString());
        }
    }

	@Override
    protected void specialRpcGoSpdy(){
		String tag = M.b(131894);
		try {
			//只针对默认类型rpc有效
			if (mTransportContext.bizType != 1) {
				return;
			}
			//bgRpc按灰度走扩展通道
			applyBgRpcGoSpdy();
			//IPC黑名单中的rpc按灰度走扩展通道
			applyIpcErrorGoSpdy();
			//全局rpc降级时按灰度走扩展通道
			applyGlobalRpcGoSpdy();

			//判断是否是走SPDY的服务
			if (!isGoSpdyApi()) {
				return;
			}
			// 如果是线上的地址 并且请求url不包含特定服务路径
			if (MiscUtils.isOnlineUrl(ReadSettingServerUrl.getInstance().getGWFURL(TransportEnvUtil.getContext()))
				&& !getOriginRequest().getUrl().contains(M.b(131895))) {
				return;
			}
			if (TransportStrategy.isEnabledTransportByLocalAmnet()) {
				mTransportContext.choseExtLinkType = 4;
			} else {
				mTransportContext.choseExtLinkType = 2;
			}
			LogCatUtil.debug(tag,
					M.b(131896) + getOperationType() + M.b(131897) + mTransportContext.choseExtLinkType);
		} catch (Throwable e) {
			LogCatUtil.error(tag, M.b(131898) + e.toString());
		}
	}

    @Override
    protected void notifyNetworkState() {
        // Passes the same string getTraceInfo builds, including its fallbacks.
        notifyNetworkState(getTraceInfo());
    }

    private static void removeFromRetryList(String opType) {
        try {
            RetryService.getInstance().removeOpetationTypeFromRetryList(opType);
        } catch (Throwable e) {
            LogCatUtil.error(M.b(131843), e);
        }
    }

    private void recordResponseHeaderItem(HttpResponse response) {
        String filterTag = M.b(131833);
        String headerName = M.b(131834);
        try {
            Header header = response.getFirstHeader(headerName);
            // The header name doubles as the data item key. A missing header still writes a
            // default value, so after a 200 RPC response an item is written unless an exception
            // occurs.
            if (header == null) {
                DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), headerName,
                        M.b(131835));
                return;
            }
            String headerValue = header.getValue();
            LogCatUtil.debug(filterTag, M.b(131836) + headerValue);
            DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), headerName,
                    headerValue);
        } catch (Throwable e) {
            LogCatUtil.error(filterTag, M.b(131837) + e.toString());
        }
    }

    /**
     * Empty and null strings both map to the default.
     */
    private static String valueOrDefault(String value) {
        return TextUtils.isEmpty(value) ? M.b(131808) : value;
    }
    /**
     * 存储网关返回的对应rpc的version标识
     * @param originRequest
     * @param response
     */
    private void storeRpcAttrFromResponse(HttpUrlRequest originRequest, HttpResponse response){
        try {
            // Nothing is stored without an operation type or a non-empty attribute header.
            if (TextUtils.isEmpty(getOperationType())){
                return;
            }
            Header attrHeader = response.getFirstHeader(M.b(131816));
            if (attrHeader == null){
                return;
            }
            String attrValue = attrHeader.getValue();
            if (TextUtils.isEmpty(attrValue)){
                return;
            }
            // The prefix comes from the request's own header. If that header is absent the
            // resulting exception is caught and logged, and nothing is stored.
            String keyPrefix = originRequest.getHttpUriRequest().getFirstHeader(M.b(131817)).getValue();
            String key = keyPrefix + M.b(131818) + getOperationType();
            RpcAttrManager.getInstance().storeRpcAttr(key, attrValue);
        } catch (Throwable e) {
            String message = M.b(131819) + e.toString();
            LogCatUtil.error(M.b(131820), message);
        }
    }

    private static void addToRetryList(String opType) {
        try {
            RetryService.getInstance().addOperationTypeToRetryList(opType);
        } catch (Throwable e) {
            LogCatUtil.error(M.b(131832), e);
        }
    }

    private static void updateRetryList(String value, String opType) {
        // One header value adds the operation type to the retry list, another removes it, and any
        // other value leaves the list unchanged.
        if (TextUtils.equals(value, M.b(131821))) {
            addToRetryList(opType);
        } else if (TextUtils.equals(value, M.b(131822))) {
            removeFromRetryList(opType);
        }
    }

    private void dispatchRetryFromResponse(HttpResponse response) {
        String filterTag = M.b(131823);
        try {
            Header retryHeader = response.getFirstHeader(M.b(131824));
            // Both the retry header and a non-empty operation type are required before
            // RetryService is touched.
            if (retryHeader == null) {
                return;
            }
            String retryValue = retryHeader.getValue();
            LogCatUtil.debug(filterTag, M.b(131825) + retryValue);
            String operationType = getOperationType();
            if (TextUtils.isEmpty(operationType)) {
                LogCatUtil.debug(filterTag, M.b(131826));
                return;
            }
            updateRetryList(retryValue, operationType);
        } catch (Throwable e) {
            LogCatUtil
                    .error(filterTag, M.b(131827), e);
        }
    }
}
