package cn.com.dorrario;

public class VerificationTimeoutCallback extends CounterTask {

    public final ClientSession request;

    public VerificationTimeoutCallback(final ClientSession request) {
        this.request = request;
    }

    @Override
    public void onProgress(int count) {
        this.request.setAttempts(count);
    }

    /**
     * Reports the timeout only if nothing has been dispatched yet, so an earlier result is not
     * followed by a timeout.
     */
    @Override
    public void onFinish() {
        if (!SdkState.dispatched.get()) {
            this.request.setResult(ResultCode.VERIFICATION_TIME_OUT_ERROR);
            VerificationDispatcher.getInstance().dispatchResult(ResultCode.VERIFICATION_TIME_OUT_ERROR);
        }
    }
}
