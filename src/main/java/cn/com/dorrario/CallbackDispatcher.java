/*
 * Queues DFPCallback listeners until a ResultCode is known, then drains the queue, telling each
 * listener of success or failure, and finally sets SdkState.dispatchFinished.
 */
package cn.com.dorrario;

import cn.com.dorrario.dfp.comm.network.obj.DFPCallback;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class CallbackDispatcher{


    /**
     * Bounded to 1000 entries, so add throws IllegalStateException once the deque is full.
     */
    public final Queue callbacks = new LinkedBlockingDeque(1000);

    public static CallbackDispatcher getInstance(){
        return DispatcherHolder.getDispatcher();
    }

    public  synchronized void addCallback(DFPCallback callback){
        callbacks.add(callback);
    }

    public void dispatchResult(ResultCode code){
        AppLog.debug(app.scanner.M.b(63621)+code.getCode()+app.scanner.M.b(63622)+code.getMessage());
        while(!callbacks.isEmpty()){
            DFPCallback callback = (DFPCallback)callbacks.poll();
            if(null == callback){
                continue;
            }
            // Only SUCCESS and CACHE_SUCCESS count as success; every other code goes to onFailed
            // with its code and message.
            if(code.equals(ResultCode.SUCCESS) || code.equals(ResultCode.CACHE_SUCCESS)){
                callback.onSuccess(code.getMessage());
                continue;
            }

            callback.onFailed(code.getCode(), code.getMessage());
        }

        // Set even when the queue was already empty.
        SdkState.dispatchFinished.set(true);
    }
}
