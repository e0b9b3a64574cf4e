/*
 * CounterTask bound to one DetectionSession that records each progress tick as attempts. When it
 * finishes before SdkState reports completion, it marks the session TIMEOUT_ERROR and dispatches
 * that code.
 */
package cn.com.dorrario;

public class RequestHandler extends CounterTask {

    public final DetectionSession request;

    @Override
    public void onProgress(int times) {
        request.setAttempts(times);
    }

    @Override
    public void onFinish() {
        // When finished is already set, the session and its result are left alone.
        if (!SdkState.finished.get()) {
            request.setResult(ResultCode.TIMEOUT_ERROR);
            CallbackDispatcher.getInstance().dispatchResult(ResultCode.TIMEOUT_ERROR);
        }
    }

    public RequestHandler(DetectionSession request) {
        super();
        this.request = request;
    }
}
