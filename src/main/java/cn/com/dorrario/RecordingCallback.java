package cn.com.dorrario;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Both callbacks report into the shared state owned by SaidRequestHandler: this one handles
 * success itself and hands failure back to the owner.
 */
public class RecordingCallback implements RequestCallback {

    public final OperatorInfoList taskState;
    public final AtomicInteger attemptCounter;
    public final VerifyContext logger;
    public final SyncWaiter timer;
    public final StringBuffer messageBuffer;
    public final CarrierProvider config;
    public final List pendingCallbacks;
    public final BaseHandler owner;

    public RecordingCallback(BaseHandler instance, OperatorInfoList attemptCue, AtomicInteger counter,
                             VerifyContext attemptCtx, SyncWaiter pollingHandler, StringBuffer outMessage,
                             CarrierProvider carrierPriority, final List pendingCbs) {
        this.owner = instance;
        this.taskState = attemptCue;
        this.attemptCounter = counter;
        this.logger = attemptCtx;
        this.timer = pollingHandler;
        this.messageBuffer = outMessage;
        this.config = carrierPriority;
        this.pendingCallbacks = pendingCbs;
    }

    /**
     * The parsed flag, count and result are all set before timer.signal(), so whoever the signal
     * wakes finds them filled in.
     */
    @Override
    public void onSuccess(int code, String msg) {
        taskState.setParsed(true);
        attemptCounter.addAndGet(1);
        logger.setCode(code);
        logger.setMessage(msg);
        logger.setTimestamp(System.currentTimeMillis());
        timer.signal();

    }

    /**
     * Failure handling lives in the owner, so this class and SaidResultCallback2 share one failure
     * path.
     */
    @Override
    public void onFailed(int code, String msg) {
        this.owner.recordFailureFor(code, msg, attemptCounter, messageBuffer,
                config, pendingCallbacks, logger, timer);
    }

}
