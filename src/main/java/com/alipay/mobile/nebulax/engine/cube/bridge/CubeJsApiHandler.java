/*
 * Receives JS API calls from Cube and hands them to the JsApiBridge singleton. Asynchronous calls
 * are queued onto a lazily created single-thread executor, while synchronous calls run on the
 * caller's thread. Errors on either path are caught as Throwable and logged, and never reach the
 * caller.
 */
package com.alipay.mobile.nebulax.engine.cube.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.wallet.H5ThreadPoolFactory;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

import app.scanner.StringTable;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CubeJsApiHandler implements ICKJsApiHandler {

    /**
     * Created on first use by getExecutor and kept for the rest of the handler's life.
     */
    private ThreadPoolExecutor excutor;

    private Executor getExecutor(){
        if(excutor == null) {
            // With one core and one maximum thread, queued calls run one at a time in queue order.
            // The 10 second keep-alive has no effect, because the pool never grows past its core
            // thread. The queue holds at most 60 waiting calls; beyond that, the rejected task
            // goes to the H5ThreadPoolFactory discard policy.
            excutor = new ThreadPoolExecutor(
                    1,
                    1,
                    10,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(60),
                    new H5ThreadPoolFactory.H5SingleThreadFactory(StringTable.get(50169)),
                    new H5ThreadPoolFactory.DiscardOldestPolicy());
        }
        return excutor;
    }
    /**
     * Cube jsApi调用h5的异步接口
     */
	@Override
	public void callJsApi(final String appId, final String viewId, final JsApiContext context) {
	    String tag = StringTable.get(50170);
	    try{
	        Executor executor = getExecutor();
	        if(executor != null) {
	            // The method returns as soon as the task is queued; the call itself, and any
	            // failure, happen later on the pool thread.
	            executor.execute(new Runnable() {
	                @Override
	                public void run() {
	                    String tag = StringTable.get(79161);
	                    try{
	                        NXLogger.d(tag, StringTable.get(79162) + context.getJsMethodName() + StringTable.get(79163) + String.valueOf(context.getJsParams()));
	                        JsApiBridge.getInstance().callAsync(appId, viewId, context);
	                    }catch (Throwable t) {
	                        NXLogger.e(tag, StringTable.get(79164), t);


	                    }

	                }
	            });
	        }else {
                try{
                    NXLogger.d(tag, StringTable.get(50171) + context.getJsMethodName() + StringTable.get(50172) + String.valueOf(context.getJsParams()));
                    JsApiBridge.getInstance().callAsync(appId, viewId, context);
                }catch (Throwable t) {
                    NXLogger.e(tag, StringTable.get(50173), t);


                }

	        }
	    }catch (Throwable t) {
	        NXLogger.e(tag, StringTable.get(50174), t);
	    }
	}

    /**
     * Cube jsApi调用h5的同步接口
     */
	@Override
	public JsApiResult callJsApiSync(String appId, String viewId, JsApiContext context) {
        String tag = StringTable.get(50175);
	    try{
	        NXLogger.d(tag, StringTable.get(50176) + context.getJsMethodName() + StringTable.get(50177) + String.valueOf(context.getJsParams()));
	        // Runs on the calling thread. On any Throwable an empty JSONObject is wrapped instead,
	        // so this method never returns null.
	        JSONObject result = JsApiBridge.getInstance().invokeSync(appId, viewId, context);
	        return new JsApiResult(result);
    	}catch (Throwable t) {
    	    NXLogger.e(tag, StringTable.get(50178), t);
    	    return new JsApiResult(new JSONObject());
    	}
	}

}
