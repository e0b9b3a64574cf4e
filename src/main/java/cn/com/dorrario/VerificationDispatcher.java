package cn.com.dorrario;

import cn.com.dorrario.dfp.comm.network.obj.VerificationCallback;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class VerificationDispatcher {

    /**
     * Capped at 1000 entries; add() on a full LinkedBlockingDeque throws IllegalStateException
     * instead of blocking.
     */
    public final Queue pendingCallbacks = new LinkedBlockingDeque<>(1000);

    public static VerificationDispatcher getInstance() {
        return ManagerHolder2.getInstance();
    }

    public synchronized void enqueueCallback(final VerificationCallback cb) {
        this.pendingCallbacks.add(cb);
    }


    /**
     * Drains every queued callback with the same outcome. SUCCESS and CACHE_SUCCESS pass only the
     * message; anything else passes code, separator and message. The dispatched flag is set only
     * after the queue is empty.
     */
    public void dispatchResult(final ResultCode outcome) {
        AppLog.debug(app.scanner.M.b(77375) + outcome.getCode() + app.scanner.M.b(77376) + outcome.getMessage());

        while (this.pendingCallbacks.size() > 0) {
            VerificationCallback cb = (VerificationCallback) this.pendingCallbacks.poll();
            if (cb != null) {
                if (outcome.equals(ResultCode.SUCCESS) || outcome.equals(ResultCode.CACHE_SUCCESS)) {
                    cb.onSuccess(outcome.getMessage());
                } else {
                    cb.onFailed(outcome.getCode() + app.scanner.M.b(77377) + outcome.getMessage());
                }
            }
        }

        SdkState.lastStatus = app.scanner.M.b(77378);
        SdkState.dispatched.set(true);
    }

}
