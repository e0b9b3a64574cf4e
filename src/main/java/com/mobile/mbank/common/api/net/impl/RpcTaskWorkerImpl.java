/*
 * Runs RPC requests on a background executor. addRpcClient caches an RPC proxy per client
 * interface and indexes its methods by their OperationType value. performTask looks up the method
 * named by the request's operation type, finds a cached proxy that exposes it, runs the request
 * interceptors, invokes it and parses the returned JSON string into the caller's response class.
 * Response interceptors then see the parsed object, and sendResultCallback posts success or
 * failure to the callback on the main thread. init must run before clients or interceptors are
 * added, since it creates the maps and lists those methods check for null.
 */
package com.mobile.mbank.common.api.net.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.interfaces.INetTaskWorker;
import com.mobile.mbank.common.api.net.interfaces.IRequestIntercept;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.net.interfaces.IResponseIntercept;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.ThreadUtils;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class RpcTaskWorkerImpl implements INetTaskWorker {
    /**
     * All four result codes are 0, so sendResultCallback treats any of them as success.
     */
    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_FAIL = 0;

    public static final int RESULT_NUKNOW_FAIL = 0;

    public static final int RESULT_DATABANK_FAIL = 0;

    /**
     * Bound to the main looper when the worker is constructed, so callbacks run on the UI thread
     * whichever thread calls performTask.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadPoolExecutor taskExecutor;

    /**
     * Maps an OperationType value to the first client interface method found with it; filled by
     * addRpcClient.
     */
    private Map<String, Method> operationMethods;

    private List<IRequestIntercept> requestInterceptors;

    private List<IResponseIntercept> responseInterceptors;

    //保存rpc代理
    private Map<Class,Object> rpcProxies;

    static {
        // Runs once when the class loads, before any StringTable.get call made by this class.
        StringTable.register(RpcTaskWorkerImpl.class, 2495);
    }

    /**
     * Takes the RPC-type executor from ThreadUtils; taskExecutor is still null at this point, so
     * the check always passes.
     */
    public RpcTaskWorkerImpl(){
        if(taskExecutor == null) {
            ThreadUtils threadUtils = ThreadUtils.getInstance();
            taskExecutor = threadUtils.getTaskExecutor(TaskScheduleService.ScheduleType.RPC);
        }
    }

    /**
     * Replaces every list and map with an empty one, so calling it again drops all registered
     * clients and interceptors.
     */
    @Override
    public void init() {
        responseInterceptors = new ArrayList<>();
        requestInterceptors = new ArrayList<>();
        operationMethods = new ConcurrentHashMap<>();
        rpcProxies=new ConcurrentHashMap<>();
    }

    // 获取rpc代理并缓存
    private void bindRpcProxy(Class cls){
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        // Looks up the framework RpcService through the launcher agent's micro-application context
        // and asks it for a proxy of the client interface.
        RpcService rpcService = (RpcService) agent.getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        Object rpcProxy = rpcService.getRpcProxy(cls);
        if(rpcProxy!=null){
            //超时设置180秒
            rpcService.getRpcInvokeContext(rpcProxy).setTimeout(60 * 1000 * 3);
            // A class already cached keeps its first proxy, though the timeout above is still set
            // on the new one; nothing is stored before init creates the map.
            if(rpcProxies!=null && !rpcProxies.containsKey(cls)){
                rpcProxies.put(cls,rpcProxy);
            }
        }
    }

    @Override
    public void addRequestIntercept(IRequestIntercept intercept) {
        if(intercept ==null || requestInterceptors == null)
            return;
        requestInterceptors.add(intercept);
    }

    @Override
    public void addResponseIntercept(IResponseIntercept intercept) {
        if (null == responseInterceptors || null == intercept) {
            return;
        }
        responseInterceptors.add(intercept);
    }

    /**
     * Caches the interface's proxy and indexes each public method with a non-empty OperationType;
     * when two methods share a value, the one getMethods lists first wins, and null input or a
     * call before init does nothing.
     */
    @Override
    public void addRpcClient(Class cls) {
        if (null == cls || null == operationMethods) {
            return;
        }
        bindRpcProxy(cls);
        Method[] methods = cls.getMethods();
        if (null != methods && methods.length > 0) {
            for(int i =0;i<methods.length;i++){
                OperationType api = methods[i].getAnnotation(OperationType.class);
                if (api == null) {
                    continue;
                }
                if(!TextUtils.isEmpty(api.value())){
                    if(!operationMethods.containsKey(api.value())){
                        operationMethods.put(api.value(), methods[i]);
                    }
                }
            }
        }

    }

    @Override
    public void removeRequestIntercept(IRequestIntercept intercept) {
        if (null == requestInterceptors || requestInterceptors.isEmpty() || null == intercept) {
            return;
        }
        requestInterceptors.remove(intercept);
    }

    @Override
    public void removeResponseIntercept(IResponseIntercept intercept) {
        if (null == responseInterceptors || responseInterceptors.isEmpty() || null == intercept) {
            return;
        }
        responseInterceptors.remove(intercept);
    }

    /**
     * Returns silently for a null request or callback, and does nothing when the executor is
     * missing or shut down, so in those cases the callback never fires.
     */
    @Override
    public void performTask(final BaseRequest request, final Class responseClass,
                            final IResponseCallback callback) {
        if (null == callback || null == request) {
            return;
        }

        if (taskExecutor != null && !taskExecutor.isShutdown()) {
            taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String tag = StringTable.get(102483);
                    try {
                        // An empty operation type, an unknown one, or one no cached proxy exposes
                        // all end at the error log below with no callback.
                        String operationType = request.getOperationType();
                        Object rpcProxy = null;
                        Method rpcMethod = null;

                        if(!TextUtils.isEmpty(operationType)){
                            Method targetMethod = operationMethods.get(operationType);
                            if(targetMethod!=null){
                                if(rpcProxies!=null){
                                    // Each cached proxy is probed for a method with the same name
                                    // and parameter types; the loop does not stop at a match, so
                                    // if several proxies match, the last one visited is used.
                                    for(Map.Entry<Class,Object> entry:rpcProxies.entrySet()){
                                        if(entry==null)
                                            continue;
                                        Object proxy = entry.getValue();
                                        Class proxyClz = proxy.getClass();
                                        try{
                                            Method matchMethod = proxyClz.getMethod(targetMethod.getName(),targetMethod.getParameterTypes());
                                            if(matchMethod!=null){
                                                rpcProxy = proxy;
                                                rpcMethod = matchMethod;
                                            }
                                        }catch (NoSuchMethodException e){
                                            // A proxy lacking the method is only logged, and the
                                            // search goes on with the next proxy.
                                            MPLogger.info(tag,proxyClz.getName() + StringTable.get(102484)+targetMethod.getName());
                                        }
                                    }
                                }
                            }
                        }

                        if(rpcProxy==null || rpcMethod==null){
                            MPLogger.error(tag,StringTable.get(102485)+operationType+StringTable.get(102486));
                            return;
                        }
                        if (null != requestInterceptors && !requestInterceptors.isEmpty()) {
                            for (int i = 0; i < requestInterceptors.size(); i++) {
                                try {
                                    // An interceptor returning true ends the task with no
                                    // callback; one that throws is logged and the next interceptor
                                    // still runs.
                                    if (requestInterceptors.get(i).requestIntercept(rpcProxy, request)) {
                                        return;
                                    }
                                }catch (Throwable e){
                                    MPLogger.error(tag,e);
                                }

                            }
                        }
                        // The RPC method must return a String; an empty or null reply leaves
                        // result null, which still reaches the response interceptors and the
                        // success callback.
                        String databankResult = (String) rpcMethod.invoke(rpcProxy, request);
                        Object result = null;
                        if(!TextUtils.isEmpty(databankResult)){
                            result = JSON.parseObject(databankResult, responseClass);
                        }
                        if(null != responseInterceptors && !responseInterceptors.isEmpty()){
                            for(int i=0;i<responseInterceptors.size();i++){
                                try{
                                    // The interceptors' return values are ignored, so they cannot
                                    // stop delivery of the result.
                                    responseInterceptors.get(i).responseIntercept(request.getOperationType(),result);
                                }catch (Throwable e){
                                    MPLogger.error(tag, e);
                                    Logcat.e(e);
                                }
                            }
                        }
                        // RESULT_DATABANK_FAIL equals 0, so this takes the onResponse path of
                        // sendResultCallback.
                        sendResultCallback(RESULT_DATABANK_FAIL, result, callback);
                    } catch (RpcException exception) {
                        // An RpcException keeps its own code and reflection access errors give -1.
                        // Anything else, such as a failed cast or a JSON parse error, gives -2.
                        // The exception message becomes the failure text.
                        sendResultCallback(exception.getCode(), exception.getMessage(), callback);
                        MPLogger.error(tag,exception.fillInStackTrace());
                        Logcat.e(exception);
                    } catch (IllegalAccessException exception) {
                        sendResultCallback(-1, exception.getMessage(), callback);
                        MPLogger.error(tag,exception.fillInStackTrace());
                        Logcat.e(exception);
                    } catch (InvocationTargetException exception) {
                        // invoke wraps whatever the RPC method throws, so the cause is unwrapped
                        // to keep an RpcException's own code; any other cause gives -1 with the
                        // wrapper's message.
                        Throwable targetException = exception.getTargetException();
                        if(targetException!=null && targetException instanceof RpcException){
                            RpcException rpcException = (RpcException) targetException;
                            sendResultCallback(rpcException.getCode(), rpcException.getMessage(), callback);
                        }else{
                            sendResultCallback(-1, exception.getMessage(), callback);
                        }
                        MPLogger.error(tag,exception.fillInStackTrace());
                        Logcat.e(exception);
                    } catch (Exception e) {
                        sendResultCallback(-2, e.getMessage(), callback);
                        MPLogger.error(tag,e.fillInStackTrace());
                        Logcat.e(e);
                    }
                }
            });
        }
    }

    /**
     * Posts to the main thread: code 0 goes to onResponse with the parsed object, any other code
     * to onFailure with the result cast to String. For example, an InvocationTargetException
     * without an RpcException cause arrives as onFailure(-1, message).
     */
    public void sendResultCallback(final int resultCode, final Object result,
                                          final IResponseCallback callback) {
        if (null == callback) return;
        if (resultCode == RESULT_SUCCESS) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                        callback.onResponse(result);
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                        callback.onFailure(resultCode, (String)result);
                }
            });
        }
    }
}
