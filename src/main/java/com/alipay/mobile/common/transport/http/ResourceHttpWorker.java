/*
 * Routes resource HTTP requests through an optional DTN path, run by the ZHttpClient from
 * ZHttpClientFactory, before the ordinary HttpWorker request, and falls back to the superclass
 * request whenever that path returns null. executeHttpClientRequest(host, request, context) checks
 * the GM switches, the per-URL failure count and the request flags, then calls executeDtnRequest.
 * The finally block of executeDtnRequest calls recordDtnOutcome, which writes the DTN state into
 * the transport context's current data container and sets dtnFailed. The no-argument
 * executeHttpClientRequest later copies that state onto the response headers, and doMonitorLog and
 * setDtnUseInfoToResponse read it again. The static map of consecutive DTN failures per URL is
 * shared by every worker and is only touched under its own lock.
 */
package com.alipay.mobile.common.transport.http;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.config.DtnConfigCommon;
import com.alipay.mobile.common.transport.config.DtnConfigVersionSpecific;
import com.alipay.mobile.common.transport.config.DtnStrategy;
import com.alipay.mobile.common.transport.config.TransportMiscStrategy;
import com.alipay.mobile.common.transport.http.zhttpclient.IZHttpClient;
import com.alipay.mobile.common.transport.http.zhttpclient.ZHttpClientFactory;
import com.alipay.mobile.common.transport.monitor.NetworkServiceTracer;
import com.alipay.mobile.common.transport.monitor.UErrorCodes;
import com.alipay.mobile.common.transport.utils.CertUtils;
import com.alipay.mobile.common.transport.utils.DataItemsUtil;
import com.alipay.mobile.common.transport.utils.HttpUtils;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MpGmUtils;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.transport.utils.ResourceConfigUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.gm.adapter.api.GMType;
import com.mpaas.gm.adapter.api.MPGm;

import app.scanner.M;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class ResourceHttpWorker extends HttpWorker {
    
    /**
     * Set to true by recordDtnOutcome once a DTN call produced a response or threw an
     * HttpException. The header stamping, exception ext info, monitor log and
     * setDtnUseInfoToResponse all read it.
     */
    private boolean dtnFailed             = false;
    /**
     * Set once a DTN failure has been passed to ResourceConfigUtil.recordDtnFailedInfo, so
     * doMonitorLog does not record the same failure a second time.
     */
    private boolean dtnFailureRecorded = false;
    /**
     * 针对每个url计算连续失败次数的记录
     */
    private static volatile HashMap<String, Integer> urlFailureCounts = new HashMap<String, Integer>();

    /**
     * getAllowedRetryDuration (60000 ms here) is called from the constructor, so a subclass
     * override runs before that subclass's own field initializers have run.
     */
    public ResourceHttpWorker(HttpManager httpManager, HttpUrlRequest httpUrlRequest) {
        super(httpManager, httpUrlRequest);
        
        /* 设置允许重试的时长 */
        mTransportContext.allowedRetryDuration = getAllowedRetryDuration();
    }
    
    /**
     * 执行DTN请求的方法
     */
    private HttpResponse executeDtnRequest() {
        // Returns null to mean "use the normal request": when DTN does not apply, when the client
        // is missing, or when the call failed and handleDtnException did not rethrow. When the
        // version-specific config matches the request, that config decides; otherwise the common
        // config does.
        if (ResourceConfigUtil.isDtnMatched(DtnConfigVersionSpecific.getInstance(), mOriginRequest, mTransportContext)) {
            // The DTN group is stored in the data container only when the original switch differs
            // from the fixed value and a group is configured. It is stored before the enabled
            // check, so it is recorded even when DTN is then skipped.
            if (!TextUtils.equals(DtnStrategy.getDtnOriginalSwitch(DtnConfigVersionSpecific.getInstance()), M.b(87712))) {
                if (!TextUtils.isEmpty(DtnStrategy.getDtnGroup(DtnConfigVersionSpecific.getInstance()))) {
                    mTransportContext.getCurrentDataContainer().putDataItem(M.b(87713), DtnStrategy.getDtnGroup(DtnConfigVersionSpecific.getInstance()));
                }
            }
            //再判断是否dtn已开启
            if (!DtnStrategy.isDtnEnabled(DtnConfigVersionSpecific.getInstance(), mOriginRequest)) {
                // DTN is configured but disabled for this request, so the caller falls back to the
                // normal request.
                return null;
            }

            // Tags the request as DTN-matched; recordDtnOutcome later compares tags on this
            // request when it records failures.
            mOriginRequest.addTags(M.b(87714), M.b(87715));
        } else {
            // A non-empty group here means the request was rejected outside the matched config.
            // The group is recorded and DTN is skipped entirely.
            String groupReject = ResourceConfigUtil.getGroupWhenNotMatched(DtnConfigVersionSpecific.getInstance(), mOriginRequest);
            if (!TextUtils.isEmpty(groupReject)) {
                mTransportContext.getCurrentDataContainer()
                        .putDataItem(M.b(87716),
                                groupReject);
                return null;
            }

            if (!TextUtils.equals(DtnStrategy.getDtnOriginalSwitch(DtnConfigCommon.getInstance()), M.b(87717))) {
                if (!TextUtils.isEmpty(DtnStrategy.getDtnGroup(DtnConfigCommon.getInstance()))) {
                    mTransportContext.getCurrentDataContainer().putDataItem(M.b(87718), DtnStrategy.getDtnGroup(DtnConfigCommon.getInstance()));
                }
            }
            
            // Unlike the version-specific check, the common-config enabled check does not take the
            // request into account.
            if (!DtnStrategy.isDtnEnabled(DtnConfigCommon.getInstance())) {
                return null;
            }
        }

        // Remaps the request's queue type to the DTN priority scheme before the client runs it.
        applyDtnReqQueueType(this.mOriginRequest);
        
        IZHttpClient zhttpClient = ZHttpClientFactory.getZHttpClient();
        // The caller already checked the factory for null, but the client is fetched again here,
        // so a null result is still handled by returning null.
        if (zhttpClient == null) {
            LogCatUtil.warn(M.b(87719), M.b(87720));
            return null;
        }
        
        // Declared outside the try so the finally block can pass whichever of the two outcomes
        // occurred to recordDtnOutcome.
        HttpResponse dtnResponse = null;
        HttpException exception = null;
        try {
            dtnResponse = zhttpClient.executeHttpRequest(mOriginRequest, mTransportContext);
            if (dtnResponse != null) {
                //reset dtn failure counts if success 
                synchronized (urlFailureCounts) {
                    // On success the count is reset to 0 only if the URL already has an entry, so
                    // successful URLs never add entries to the shared map.
                    String oldKey = mOriginRequest.getUrl();
                    if (urlFailureCounts.get(mOriginRequest.getUrl()) != null) {
                        urlFailureCounts.put(oldKey, 0);
                        LogCatUtil.warn(M.b(87721), M.b(87722) + mOriginRequest.getUrl());
                    } 
                }
                
            }
            // Returning from inside the try still runs the finally, so a success is recorded as
            // well.
            return dtnResponse;
        } catch (HttpException e) {
            exception = e;
            // The first failure stores 1 and later failures add one. With the default threshold of
            // 3, a URL at count 2 moves to 3, and the next call to executeHttpClientRequest then
            // skips DTN for that URL until a success resets the count.
            String oldKey = mOriginRequest.getUrl();
            synchronized (urlFailureCounts) {
                if (urlFailureCounts.get(mOriginRequest.getUrl()) == null) {
                    urlFailureCounts.put(oldKey, 1);
                    LogCatUtil.warn(M.b(87723), M.b(87724) + oldKey + M.b(87725));
                } else if (urlFailureCounts.get(oldKey) != null) {
                    //accumulate dtn failure count for next time
                    Integer failureCount = urlFailureCounts.get(oldKey);
                    if (failureCount != null) {
                        failureCount++;
                        urlFailureCounts.put(oldKey, failureCount);
                        LogCatUtil.warn(M.b(87726), M.b(87727) + oldKey + M.b(87728) + failureCount);
                    }
                }    
            }
            LogCatUtil.warn(M.b(87729), M.b(87730) + e.getMsg());
            e.printStackTrace();
            // handleDtnException may rethrow. In that case the null return is not reached, but the
            // finally still records the exception.
            handleDtnException(e);
            return null;
        } finally {
            // Both arguments are null only when something other than an HttpException escaped;
            // recordDtnOutcome then returns without writing anything.
            recordDtnOutcome(dtnResponse, exception);
        }
    }
    
    /**
     * Thin wrapper so the overridable addDtnGrayInfo2HttpResponse is the single place that stamps
     * headers.
     */
    private void applyDtnGrayInfo(HttpResponse resp) {
        addDtnGrayInfo2HttpResponse(resp);
    }

    /**
     * 为httpresponse添加使用DTN的灰度信息相关字段
     * @param response
     */
    protected void addDtnGrayInfo2HttpResponse(HttpResponse response) {
        // A null response is a no-op. All stamping sits inside a catch of Throwable, so a failure
        // here is only logged and never replaces the response.
        if (response != null) {
            try {
                String dtntag = mTransportContext.getCurrentDataContainer().getDataItem(
                    M.b(87771));
                if (!TextUtils.isEmpty(dtntag)) {
                    response.addHeader(M.b(87772), dtntag);
                }
                // Adds a fixed marker header whenever a DTN attempt was recorded for this worker.
                if (dtnFailed) {
                    response.addHeader(M.b(87774), M.b(87773));
                }
                
                String diagnos = mTransportContext.getCurrentDataContainer().getDataItem(
                        M.b(87775));
                // The containsHeader checks keep a header that is already on the response instead
                // of adding a second copy.
                if (!response.containsHeader(M.b(87770)) && !TextUtils.isEmpty(diagnos)) {
                    response.addHeader(M.b(87770), diagnos);
                }
                String dtnErrCode = mTransportContext.getCurrentDataContainer().getDataItem(
                        M.b(87776));
                // Unlike the other headers, this one is always added when absent. Its value is one
                // of two constants, chosen by whether a DTN error code item exists in the
                // container.
                if (!response.containsHeader(M.b(87769))) {
                    String dtnTry = TextUtils.isEmpty(dtnErrCode) ? M.b(87773)
                            : M.b(87777);
                    response.addHeader(M.b(87769), dtnTry);
                }

                String diagErrCode = mTransportContext.getCurrentDataContainer().getDataItem(
                        M.b(87778));
                if (!response.containsHeader(M.b(87768))
                    && !TextUtils.isEmpty(diagErrCode)) {
                    response.addHeader(M.b(87768), diagErrCode);
                }

                String diagErrStr = mTransportContext.getCurrentDataContainer().getDataItem(
                        M.b(87779));
                if (!response.containsHeader(M.b(87767))
                    && !TextUtils.isEmpty(diagErrStr)) {
                    response.addHeader(M.b(87767), diagErrStr);
                }
            } catch (Throwable e) {
                LogCatUtil.warn(M.b(87780),
                    M.b(87781), e);
            }
        }
    }
    
    /**
     * 为httpexception添加使用DTN的灰度信息相关字段
     * @param ex
     */
    protected void addDtnGrayInfo2HttpException(HttpException ex) {
        // Mirrors the response stamping but for an exception's ext info: the DTN tag, the
        // dtnFailed marker and the diagnostic error code, each only when present. Failures are
        // logged and swallowed.
        if (ex != null) {
            try {
                String dtntag = mTransportContext.getCurrentDataContainer().getDataItem(
                    M.b(87759));
                if (!TextUtils.isEmpty(dtntag)) {
                    ex.addExtInfo(M.b(87760), dtntag);
                }
                if (dtnFailed) {
                    ex.addExtInfo(M.b(87761), M.b(87762));
                }
                String diagErrCode = mTransportContext.getCurrentDataContainer().getDataItem(
                    M.b(87763));
                if (!TextUtils.isEmpty(diagErrCode)) {
                    ex.addExtInfo(M.b(87764), diagErrCode);
                }
            } catch (Throwable e) {
                LogCatUtil.warn(M.b(87765),
                    M.b(87766), e);
            }
        }
    }
    
    
    /** 
     * 发起请求，并为响应添加DTN灰度信息
     */
    @Override
    protected HttpResponse executeHttpClientRequest() {
        // response stays null if the superclass call throws. The finally then passes null, which
        // is a no-op, and the exception propagates. Headers are therefore added only to a response
        // that was actually returned, after the DTN attempt and any fallback.
        HttpResponse response = null;
        try {
            response = super.executeHttpClientRequest();
        } finally {
            applyDtnGrayInfo(response);
        }
        return response;
    }

    /**
     * 尝试匹配DTN，如果匹配则以DTN请求，否则走普通请求
     * @param targetHost
     * @param request
     * @param context
     * @return
     */
    @Override
    protected HttpResponse executeHttpClientRequest(final HttpHost targetHost,
                                                    final HttpRequest request,
                                                    final HttpContext context) {
        // Switch operations never use DTN.
        boolean switchOp = TransportStrategy.isSwitchOperation(getOperationType());
        boolean allowGm = true;
        // 判断gm开关和当前配置是否是gm才能进行dtn流程
        if (MpGmUtils.checkGmExist()) {
            // When the GM module is present, DTN is allowed only if bit 0 of the GM switch is set
            // and the GM type is GM. Without the module, allowGm stays true.
            if (((MPGm.getGMSwitch() & 1) != 1)
                    || MPGm.getGmType() != GMType.GM) {
                allowGm = false;
            }
        }
        int failedTimes = 0;
        String oldKey = mOriginRequest.getUrl();
        Integer failureCount;
        synchronized (urlFailureCounts) {
            // Read under the map's lock because every worker shares it. A missing entry counts as
            // 0 failures.
            failureCount = urlFailureCounts.get(oldKey);
        }
        if (failureCount != null) {
            failedTimes = failureCount;
        }
        boolean allow_gm_necessary = MpGmUtils.checkGmExist();
        // The default threshold is 3 consecutive failures. It is replaced by
        // MPGm.getAllowFailedTimes() only when the GM module exists and that value is positive;
        // for example, a value of 5 allows DTN while the count is 0 to 4.
        int allowFailedTimes = 3;
        if (allow_gm_necessary && MPGm.getAllowFailedTimes() > 0) {
            allowFailedTimes = MPGm.getAllowFailedTimes();
        }
        LogCatUtil.debug(M.b(87819), M.b(87817) + allowFailedTimes
                + M.b(87818) + failedTimes);

        // Every condition must hold. The casts require mOriginRequest to be a
        // ResourceHttpUrlRequest on this path, whereas isGmOrDtnEnabled checks the type first.
        if (allowGm && failedTimes < allowFailedTimes
                && ((ResourceHttpUrlRequest) mOriginRequest).isEnableDtn()
                && !switchOp
                && ResourceConfigUtil.isGmDtnMatched((ResourceHttpUrlRequest) mOriginRequest)
                && ZHttpClientFactory.getZHttpClient() != null) {
            // DTN's response is returned as is; a null result falls back to the normal request.
            HttpResponse dtnResponse = executeDtnRequest();
            if (dtnResponse != null) {
                return dtnResponse;
            }
            return super.executeHttpClientRequest(targetHost, request, context);
        }

        //不执行DTN请求
        mTransportContext.getCurrentDataContainer().putDataItem(
            M.b(87820), M.b(87821));
        LogCatUtil.debug(M.b(87819), M.b(87822));
        return super.executeHttpClientRequest(targetHost, request, context);
    }

    /**
     * 请求已取消或可由gm兜底时抛出异常，否则填充dtn错误信息
     * @param ex
     */
    private void handleDtnException(HttpException ex) {
        // A cancelled request rethrows the original exception instead of falling back. sneakyThrow
        // lets it leave executeDtnRequest without a throws clause.
        if (mOriginRequest.isCanceled()) {
            throw sneakyThrow(ex);
        }

        // Requests with GM enabled also rethrow rather than falling back to the normal request.
        if (mOriginRequest instanceof ResourceHttpUrlRequest
                && ((ResourceHttpUrlRequest) mOriginRequest).isEnableGm()) {
            throw sneakyThrow(ex);
        }
        
        // Only on this path does executeDtnRequest return null after a failure, so the normal
        // request runs next with these error items in place.
        putDtnErrorDataItems(ex);
    }

    /**
     * 根据dtn失败填充dtn错误统计字段
     * @param ex
     */
    private void putDtnErrorDataItems(HttpException ex) {
        // Marks the container as having a DTN error and copies a non-empty diagnosis from the
        // exception's ext map under the same key. It then removes the listed items from the
        // container.
        DataItemsUtil.putDataItem2ContainerAnyway(mTransportContext.getCurrentDataContainer(),
            M.b(87737), M.b(87738));
        Map<String, String> exExtMap = ex.getExtMap();
        if (exExtMap != null) {
            String diagnosKey = M.b(87739);
            if (exExtMap.containsKey(diagnosKey)) {
                String dtnDiagnos = exExtMap.get(diagnosKey);
                if (!TextUtils.isEmpty(dtnDiagnos)) {
                    DataItemsUtil.putDataItem2ContainerAnyway(mTransportContext.getCurrentDataContainer(), diagnosKey, dtnDiagnos);
                }
            }
        } 
        
        DataItemsUtil.removeFromDataContainer(mTransportContext.getCurrentDataContainer(),
            M.b(87740));
        DataItemsUtil.removeFromDataContainer(mTransportContext.getCurrentDataContainer(),
            M.b(87741));
        DataItemsUtil.removeFromDataContainer(mTransportContext.getCurrentDataContainer(),
            M.b(87742));
        
        DataItemsUtil.removeFromDataContainer(mTransportContext.getCurrentDataContainer(),
            M.b(87743));
        DataItemsUtil.removeFromDataContainer(mTransportContext.getCurrentDataContainer(),
            M.b(87744));
        DataItemsUtil.removeFromDataContainer(mTransportContext.getCurrentDataContainer(),
            M.b(87745));
        
        DataItemsUtil.removeFromDataContainer(mTransportContext.getCurrentDataContainer(),
            M.b(87746));
        
        // Moves the error code to a second key. If errCodeKey holds a value, that value is written
        // under the second key, then errCodeKey is removed either way.
        String errCodeKey = M.b(87747);
        String errCode = mTransportContext.getCurrentDataContainer().getDataItem(errCodeKey);
        if (!TextUtils.isEmpty(errCode)) {
            DataItemsUtil.putDataItem2ContainerAnyway(mTransportContext.getCurrentDataContainer(),
                M.b(87748), errCode);
        }
        DataItemsUtil.removeFromDataContainer(mTransportContext.getCurrentDataContainer(),
            errCodeKey);
        DataItemsUtil.removeFromDataContainer(mTransportContext.getCurrentDataContainer(),
            M.b(87749));
    }

    protected int getAllowedRetryDuration() {
        // 60000 ms, which is 60 s. The constructor copies it into the context and
        // canRetryByRunTimeAndRetries compares against it. Subclasses may override it.
        return 60000;
    }
    
    /**
     * 设置dtn请求的优先级, 通过task的队列类型
     * @param request
     */
    public void applyDtnReqQueueType(HttpUrlRequest request) {
        // Non-resource requests keep their queue type.
        if (!(request instanceof ResourceHttpUrlRequest)) {
            return;
        }
        ResourceHttpUrlRequest resourceRequest = (ResourceHttpUrlRequest) request;
        int unitReqQueueType = resourceRequest.getReqQueueType();

        // Mapping: 2 stays 2, 3 stays 3, 6 and 8 become 1, 7 becomes 4, and any other value
        // becomes 0. For example, a request in queue 5 runs in queue 0.
        switch (unitReqQueueType) {
            case 2:
                resourceRequest.setReqQueueType(2);
                break;
            case 3:
                resourceRequest.setReqQueueType(3);
                break;
            case 6:
            case 8:
                resourceRequest.setReqQueueType(1);
                break;
            case 7:
                resourceRequest.setReqQueueType(4);
                break;
            default:
                resourceRequest.setReqQueueType(0);
                break;
        }
    }

    /**
     * 向currentDataContainer中写入当前DTN的状态信息
     * @param dtnResponse
     * @param exception
     */
    private void recordDtnOutcome(HttpResponse dtnResponse, HttpException exception) {
        // Runs from the finally of executeDtnRequest. addProtocolLogForRequestForZHttpClient
        // ignores a null response, so it runs before the early return without harm.
        addProtocolLogForRequestForZHttpClient(dtnResponse);
        
        String tag = M.b(87733);
        String tagValue = M.b(87732);

        HttpUrlRequest originRequest=getOriginRequest();
        String ts= originRequest.getTag(M.b(87731));
        // A non-empty tag under this key selects the log group passed to recordDtnFailedInfo and
        // to the tracer.
        boolean isValuedLogGroup=!TextUtils.isEmpty(ts);

        // With neither outcome present nothing is recorded and dtnFailed stays false.
        if (dtnResponse == null && exception == null) return;

        if (dtnResponse != null && dtnResponse.getStatusLine() != null) {
            // Any status other than 200, 206 or 304 counts as a DTN failure, unless the request
            // enables GM or DTN.
            int code = dtnResponse.getStatusLine().getStatusCode();

            //非200/206/304时记录失败统计
            if (code != 200 && code != 206
                && code != 304) {
                //当前请求开启gm或dtn时不进行失败统计
                if (!isGmOrDtnEnabled()) {
                    ResourceConfigUtil.recordDtnFailedInfo(isValuedLogGroup, TextUtils.equals(mOriginRequest.getTag(tag), tagValue));
                    dtnFailureRecorded = true;
                }
            }
        }
        
        if (exception != null) {
            // An exception is reported only if the request has no tag under this key and the
            // network type is not 0. Error code 13 is also ignored until the worker is older than
            // 30000 ms: code 13 at 20 s is skipped, and at 31 s it is reported.
            String tempTag = getOriginRequest().getTag(M.b(87734));
            long currentTime = System.currentTimeMillis();
            // 当前网络不可用时则不上报
            if (TextUtils.isEmpty(tempTag) && NetworkUtils.getNetworkType(mContext) != 0 
                    && (exception.getCode() != 13 || currentTime - getWorkerCreateTime() > 30000L)) {
                if (!isGmOrDtnEnabled()) {
                    NetworkServiceTracer.getInstance().recordDtnError(exception.getCode(),
                            exception.getMsg(), exception.getExtMap(),
                            isValuedLogGroup);
                    
                    //累加失败次数
                    ResourceConfigUtil.recordDtnFailedInfo(isValuedLogGroup, TextUtils.equals(mOriginRequest.getTag(tag), tagValue));
                    dtnFailureRecorded = true;
                }
            } 
        }
        
        // Any DTN response clears the tracer's stored DTN error for this log group.
        if (dtnResponse != null) {
            //reset dtn http error 
            NetworkServiceTracer.getInstance().clearDtnError(isValuedLogGroup);
        }
        
        // Reached for both a response and an exception, so dtnFailed is set after every DTN
        // attempt that returned or threw an HttpException.
        dtnFailed = true;
        DataItemsUtil.putDataItem2ContainerAnyway(mTransportContext.getCurrentDataContainer(),
                M.b(87735), M.b(87736));
    }
    
    /**
     * 根据操作类型填充ZHttpClient请求的协议日志
     * @param dtnResponse
     */
    protected void addProtocolLogForRequestForZHttpClient(HttpResponse dtnResponse) {
        // Picks one of three network-strategy values based on the operation-type item in the
        // container. Any operation type other than the two known ones gets the third value.
        if (dtnResponse == null) {
            return;
        }
        String operationType = mTransportContext.getCurrentDataContainer().getDataItem(
                M.b(87782));
        String networkstrategy;
        if (TextUtils.equals(operationType, M.b(87783))) {
            networkstrategy = M.b(87784);
        } else if (TextUtils.equals(operationType,
                M.b(87785))) {
            networkstrategy = M.b(87786);
        } else {
            networkstrategy = M.b(87787);
        }
        mTransportContext.getCurrentDataContainer().putDataItem(M.b(87788), networkstrategy);
    }
    
    @Override
    protected void preCheck() {
        super.preCheck();
        // A request already marked fast-return is left as it is. Otherwise it is marked when the
        // global switch is on and the URL does not support the high-availability optimisation.
        if (!mOriginRequest.isFastReturnFailure()) {
            if (TransportStrategy.enableFastReturnFailureForThirdpartyHost() &&
                 !HttpUtils.isReqUrlSupportHighAvaiOpt(mOriginRequest.getUrlObject())) {
                mOriginRequest.setFastReturnFailure(true);
            }
        }
    }


    /**
     * 根据任务的执行耗时判断是否允许重试
     * @return
     */
    protected boolean canRetryByRunTimeAndRetries() {
        //计算任务的执行耗时，并进一步判断是否允许重试
        long executeTime = System.currentTimeMillis() - mTransportContext.startExecutionTime;
        // A non-positive elapsed time, such as an unset start time or a clock that moved back,
        // also refuses a retry. For example, a task that started 61 s ago exceeds the 60000 ms
        // window and returns false.
        if (executeTime <= 0 || executeTime > getAllowedRetryDuration()) {
            LogCatUtil.debug(M.b(87790),
                M.b(87789) + executeTime);
            return false;
        }

        return true;
    }

    @Override
    protected boolean canRetryForNetworkAvailable() {
        // Always allows retry here. The no-network case is handled in canRetryCurrTaskForSubBiz
        // instead, by waiting before the retry.
        return true;
    }
    
    @Override
    protected boolean canRetryCurrTaskForSubBiz(Throwable e) {
        // The checks run in order and any one of them can refuse the retry. If all pass, the
        // method sleeps on the calling thread before returning true, so the delay happens before
        // the next attempt.
        String logTag = M.b(87791);
        if (mOriginRequest.isCanceled()) {
            LogCatUtil.debug(logTag, M.b(87792));
            return false;
        }
        
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;

            if (!httpException.isCanRetry()) {
                LogCatUtil.debug(logTag, M.b(87793));
                return false;
            }
        }
        
        if (e instanceof OutOfMemoryError) {
            LogCatUtil.debug(logTag, M.b(87794));
            return false; 
        }
        
        //发生了SSL证书校验异常就不继续重试了。
        Throwable exTemp = e;
        // Walks the whole cause chain; -1 means the link is not an SSL certificate error. The loop
        // ends when getCause returns null.
        while (exTemp != null) {
            int code = CertUtils.getSSLCertHttpExceptionCode(exTemp);
            if (-1 != code) { //ssl cert exception
                LogCatUtil
                    .info(logTag, code + M.b(87795));
                return false;
            }
            exTemp = exTemp.getCause();
        }
        
        try {
            // If building the exception text throws, the error is logged and the remaining checks
            // still run.
            if (e.toString().contains(M.b(87796))) {
                LogCatUtil.info(logTag, M.b(87797));
                return false;
            }
        } catch (Throwable e1) {
            LogCatUtil.error(logTag, M.b(87798) + e1.toString());
        }

        try {
            // If the target host cannot be read, the error is logged and retrying is not blocked
            // by this check.
            if (TextUtils.equals(M.b(87799),
                getTargetHttpHost().getHostName())) {
                LogCatUtil.debug(logTag, M.b(87800));
                return false;
            }
        } catch (Throwable e1) {
            LogCatUtil.error(logTag, M.b(87801) + e1.toString());
        }

        if (!ZHttpRequestRetryHandler
            .isCanRetryForStandardHttpRequest(getOriginRequest())) {
            LogCatUtil.debug(logTag, M.b(87802));
            return false;
        }
        
        if (!canRetryByRunTimeAndRetries()){
            LogCatUtil.debug(logTag, M.b(87803));
            return false;
        }
        
        String interruptedMsg = M.b(87804);
        if (NetworkUtils.isNetworkAvailable(mContext) == false) {
            // With no network, this one operation type gives up at once. Every other type waits
            // 1000 ms and then checks for cancellation.
            if (TextUtils.equals(getOperationType(), M.b(87805))) {
                LogCatUtil.info(logTag, M.b(87806));
                return false;
            }

            try {
                LogCatUtil.info(logTag, M.b(87807));
                // An interrupt only ends the wait early; the method then continues its checks.
                Thread.sleep(1000); // 无网的情况，重试前sleep一段时间
            } catch (InterruptedException e1) {
                LogCatUtil.warn(logTag, interruptedMsg + e.toString());
            }
            // The request may have been cancelled during the wait, so cancellation is checked
            // again.
            if (mOriginRequest.isCanceled()) {
                LogCatUtil.debug(logTag, M.b(87808));
                return false;
            }
        }else{
            try {
                int sleepTime =  500;
                //如果重试次数比较多的话，等待时间长一些 
                if (mRetryTimes > 15) {
                    sleepTime *= 2;
                }
                LogCatUtil.info(logTag, M.b(87809) + sleepTime);
                Thread.sleep(sleepTime);
            } catch (InterruptedException e1) {
                LogCatUtil.warn(logTag, interruptedMsg + e.toString());
            }
        }
        
        return true;
    }

    @Override
    public String doMonitorLog() {
        // When a retry item exists and DTN was attempted, a DTN failure is recorded here at most
        // once per worker. It is skipped if recordDtnOutcome already recorded one, if a GM-process
        // tag is present, if there is no network, or if GM or DTN is enabled.
        String dataItemsRetryt = mTransportContext.getCurrentDataContainer().getDataItem(M.b(87810));
        if (!TextUtils.isEmpty(dataItemsRetryt)) {
            if (dtnFailed) {
                String tagForGmProcess = getOriginRequest().getTag(M.b(87811));
                String dtnTag = getOriginRequest().getTag(M.b(87812));
                if (!dtnFailureRecorded && TextUtils.isEmpty(tagForGmProcess)
                        && NetworkUtils.isNetworkAvailable(mContext) && !isGmOrDtnEnabled()) {
                    ResourceConfigUtil.recordDtnFailedInfo(!TextUtils.isEmpty(dtnTag),
                        TextUtils.equals(mOriginRequest.getTag(M.b(87813)), M.b(87814)));
                    dtnFailureRecorded = true;
                }
                
            } 
        }
        
        String errCodeKey = M.b(87815);
        String tempTag = DataItemsUtil.getDataItem2DataContainer(
                mTransportContext.getCurrentDataContainer(),
                errCodeKey);
        //缺少dtn错误码时，按取消或超时补上
        if (!TextUtils.isEmpty(dataItemsRetryt) && dtnFailed && TextUtils.isEmpty(tempTag)) {
            // If the error code is still missing, it is filled with the local cancel code for a
            // cancelled request and the local task-timeout code otherwise. The value is built as
            // the command type, a separator and that code.
            int dtnErr = mOriginRequest.isCanceled() ? UErrorCodes.ErrorCode.kEctLocalCancel
                    : UErrorCodes.ErrorCode.kEctLocalTaskTimeout;
            String dtnErrStr = UErrorCodes.ErrCmdType.kEctAppLayerLocal + M.b(87816) + dtnErr;
            DataItemsUtil.putDataItem2ContainerAnyway(
                    mTransportContext.getCurrentDataContainer(),
                    errCodeKey, dtnErrStr);
        }
        
        // Request tags are written into the container before the superclass builds the log from
        // it.
        putRequestInfos2MonitorLog();
        
        return super.doMonitorLog();
    }
    
    private boolean isGmOrDtnEnabled() {
        HttpUrlRequest currReq = this.mOriginRequest;
        // Requests that are not resource requests count as having neither GM nor DTN enabled.
        if (currReq instanceof ResourceHttpUrlRequest) {
            ResourceHttpUrlRequest resourceHttpUrlRequest = (ResourceHttpUrlRequest) currReq;
            return (resourceHttpUrlRequest.isEnableGm() || resourceHttpUrlRequest.isEnableDtn());
        }
        return false;
    }

    private void putHeaderPerfInfo(){
        List<Header> originHeaders = mOriginRequest.getHeaders();
        if (originHeaders == null) {
            return;
        }
        // Only the first header with the matching name is used. Its value is written under two
        // perf-map keys, then the loop stops.
        for (Header header : originHeaders) {
            String headerName = header.getName();
            if (TextUtils.equals(M.b(87750), headerName)) {
                DataItemsUtil.putData2Map(getTransportContext().perfMap, M.b(87751),
                        header.getValue());
                DataItemsUtil.putData2Map(getTransportContext().perfMap, M.b(87752),
                        header.getValue());
                break;
            }
        }
    }

    protected void putRequestInfos2MonitorLog() {
        String dtnTag = M.b(87824);
        String dtnDiagTagKey = M.b(87823);
        HttpUrlRequest originRequest = getOriginRequest();
        // Copies two request tags into the container when they are non-empty. Errors are logged
        // and never thrown to the monitor-log caller.
        if (originRequest == null) {
            return;
        }
        try {
            String logGroupID = originRequest.getTag(dtnTag);
            if (!TextUtils.isEmpty(logGroupID)) {
                DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(),
                        dtnTag, logGroupID);
            }
            String dtnDiagTag = originRequest.getTag(dtnDiagTagKey);
            if (!TextUtils.isEmpty(dtnDiagTag)) {
                DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(),
                        dtnDiagTagKey, dtnDiagTag);
            }
        } catch (Throwable t) {
            LogCatUtil.warn(M.b(87826), M.b(87825) + t.toString());
        }
    }

    @Override
    protected void putSubCommonMonitor() {
        // The raw URL is added to the perf map only when it is non-empty.
        if(!TextUtils.isEmpty(mOriginRequest.getRawUrl())){
            DataItemsUtil.putData2Map(getTransportContext().perfMap, M.b(87827), mOriginRequest.getRawUrl());
        }
        putHeaderPerfInfo();
        putDumpHeadersToPerfMap();
        putRequestTagDataItem();
    }

    private void putDumpHeadersToPerfMap(){
        try {
            //有HTTP Response Headers
            if (mHttpResponse != null
                    && mHttpResponse.getAllHeaders() != null
                    && mHttpResponse.getAllHeaders().length > 0) {
                Header[] responseHeaders = mHttpResponse.getAllHeaders();
                //获取配置项
                List<String> dumpHeaderKeys =
                        TransportMiscStrategy.getDumpHeaderList(mOriginRequest.getUrl());
                //若有dump需求
                if (dumpHeaderKeys != null && !dumpHeaderKeys.isEmpty()) {
                    //遍历当前的Headers
                    for (Header header : responseHeaders) {
                        //当前Header的Key，Value
                        String ckey = header.getName();
                        String cval = header.getValue();
                        // Headers with an empty name or value are skipped.
                        if (TextUtils.isEmpty(header.getName()) || TextUtils.isEmpty(header.getValue())) {
                            continue;
                        }

                        // Values are cut to the first 64 characters before Base64 encoding; for
                        // example, a 100-character value keeps characters 0 to 63. The encoding is
                        // URL-safe, without padding or line breaks.
                        if(cval.length() >= 64 ){
                            cval = cval.substring(0, 64);
                        }

                        //遍历配置好需要dump的Key
                        for (String key : dumpHeaderKeys) {
                            //是配置好需要dump的Key
                            if (key.equalsIgnoreCase(ckey)) {
                                String perfItemKey = new StringBuilder(M.b(87753)).append(ckey.toLowerCase()).toString();
                                DataItemsUtil.putData2Map(mTransportContext.perfMap,
                                        perfItemKey, Base64.encodeToString(cval.getBytes(),
                                                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            String message = M.b(87754) + e.toString();
            LogCatUtil.error(M.b(87755), message);
        }
    }

    private void putRequestTagDataItem(){
        // 根据自定义TAG设置监控参数
        String tagKey = M.b(87756);
        String tag = mOriginRequest.getTag(tagKey);
        String firstTagValue = M.b(87757);
        // Only these two tag values are copied into the container; any other value, including
        // none, adds nothing.
        if (TextUtils.equals(tag, firstTagValue)) {
            DataItemsUtil.putDataItem2ContainerAnyway(
                    mTransportContext.getCurrentDataContainer(),
                    tagKey, firstTagValue);
            return;
        }
        String secondTagValue = M.b(87758);
        if (TextUtils.equals(tag, secondTagValue)) {
            DataItemsUtil.putDataItem2ContainerAnyway(
                    mTransportContext.getCurrentDataContainer(),
                    tagKey, secondTagValue);
        }
    }

    public void setDtnUseInfoToResponse(){
        Response rpcResponse = mRpcResponse;
        // Must run after mRpcResponse is assigned. Only HttpUrlResponse instances receive the DTN
        // strategy and the diagnosis.
        if (rpcResponse == null) {
            return;
        }
        if (!(rpcResponse instanceof HttpUrlResponse)) {
            return;
        }
        HttpUrlResponse httpUrlResponse = (HttpUrlResponse) rpcResponse;
        // One of two strategy values, chosen by whether a DTN attempt was recorded.
        String networkStrategy = dtnFailed ? M.b(87828) : M.b(87829);
        httpUrlResponse.addExtInfo(M.b(87830), networkStrategy);
        String dtnDiagnos = mTransportContext.getCurrentDataContainer().getDataItem(
                M.b(87831));
        if (!TextUtils.isEmpty(dtnDiagnos)) {
            httpUrlResponse.addExtInfo(M.b(87832), dtnDiagnos);
        }
    }

    /**
     * 将性能数据写入响应的扩展信息，需在赋值mRpcResponse之后调用
     */
    public void setPerformanceInfoToResponse(){
        Response rpcResponse = mRpcResponse;
        if (rpcResponse == null) {
            return;
        }
        if (!(rpcResponse instanceof HttpUrlResponse)) {
            return;
        }

        HttpUrlResponse httpUrlResponse = (HttpUrlResponse) rpcResponse;

        // Copies each non-empty container item whose key is listed in
        // DataItemsUtil.getRespPerfInfoKeys.
        for(String key: DataItemsUtil.getRespPerfInfoKeys()){
            String dataItem = mTransportContext.getCurrentDataContainer().getDataItem(key);
            if (!TextUtils.isEmpty(dataItem)) {
                httpUrlResponse.addExtInfo(key, dataItem);
            }
        }
    }

    /**
     * 不声明受检异常地重新抛出异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so thrown is rethrown unchanged. The declared
        // RuntimeException return lets callers write "throw sneakyThrow(ex)", but no value is ever
        // returned.
        throw (T) thrown;
    }
}
