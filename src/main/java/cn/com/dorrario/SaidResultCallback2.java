package cn.com.dorrario;

import cn.com.dorrario.dfp.ccid.said.api.SAIDCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Same as RecordingCallback, except the success code comes from the configured carrier, because
 * this interface's onSuccess gets only a message.
 */
public class SaidResultCallback2 implements SAIDCallback {

    public final OperatorInfoList taskState;
    public final AtomicInteger attemptCounter;
    public final VerifyContext logger;
    public final CarrierProvider config;
    public final BaseHandler owner;
    public final SyncWaiter timer;
    public final StringBuffer messageBuffer;
    public final List pendingCallbacks;

    public SaidResultCallback2(BaseHandler instance, OperatorInfoList attemptCue, AtomicInteger counter,
                               VerifyContext attemptCtx, CarrierProvider carrierPriority, SyncWaiter pollingHandler,
                               StringBuffer outMessage, final List pendingCbs) {
        this.owner = instance;
        this.taskState = attemptCue;
        this.attemptCounter = counter;
        this.logger = attemptCtx;
        this.config = carrierPriority;
        this.timer = pollingHandler;
        this.messageBuffer = outMessage;
        this.pendingCallbacks = pendingCbs;
    }


    @Override
    public void onSuccess(String msg) {
        taskState.setParsed(true);
        attemptCounter.addAndGet(1);
        logger.setCode(config.getCarrier().getCode());
        logger.setMessage(msg);
        logger.setTimestamp(System.currentTimeMillis());
        // Signal last, after all result fields are written.
        timer.signal();
    }

    /**
     * Shares the owner's failure path with RecordingCallback.
     */
    @Override
    public void onFailed(int code, String msg) {
        this.owner.recordFailureFor(code, msg, attemptCounter, messageBuffer,
                config, pendingCallbacks, logger, timer);
    }
}
