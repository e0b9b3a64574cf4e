package cn.com.dorrario;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs a fixed chain of handlers against one ClientSession. The first handler that leaves a result
 * in the session ends the chain.
 */
public class RequestDispatcher {

    public final List handlers = new ArrayList();

    public static RequestDispatcher getInstance() {
        return SingletonHolder2.instance;
    }

    /**
     * Order matters. A handler only runs while the session has no result, so each one sees what
     * earlier handlers left behind. Calling this twice appends the whole chain again.
     */
    public void registerHandlers() {
        handlers.add(new NetworkCheckHandler());
        handlers.add(new TokenFetcher());
        handlers.add(new ParamValidator());
        handlers.add(new FeatureCollectionHandler());
        handlers.add(new VerificationRequest());
    }

    public ResultCode execute(int attempts, String scene) {
        Transformer transformer;
        ClientSession ctx;
        ResultCode resultCode;
        // SdkState.busy acts as a gate. A call returns null unless the flag is set, and the flag
        // is cleared on entry, so a second call before it is set again also gets null.
        if (!SdkState.busy.compareAndSet(true, false)) {
            return null;
        } else {
            ctx = new ClientSession(scene);
            try {
                ctx.setAttempts(attempts);
                ctx.startPolling();
                ctx.getTiming().markTimeStart();
                // Runs the handlers in order until one of them yields a result.
                for (Iterator it = this.handlers.iterator(); it.hasNext(); ) {
                    transformer = (Transformer) it.next();
                    // Stops the chain if the flag is set again while the handlers run.
                    if (SdkState.busy.get()) {
                        break;
                    }
                    // When isReady() is true, the result becomes APP_BACKGROUND and the handler is
                    // skipped.
                    if (DeviceSession.getInstance().isReady()) {
                        ctx.setResult(ResultCode.APP_BACKGROUND);
                    } else if (ctx.getResult() == null) {
                        transformer.process(ctx);
                    }
                    resultCode = ctx.getResult();
                    if (resultCode != null) {
                        ctx.getTiming().markTimeEnd();
                        if (resultCode == ResultCode.CACHE_SUCCESS || resultCode == ResultCode.SUCCESS) {
                            InfoCollector.cache.clear();
                        }
                        ctx.setResult(resultCode);
                        if (ctx.getOptions().isVerbose()) {
                            submitVerification(ctx.getTiming().toJsonReport());
                        }
                        break;
                    }
                }
            } catch (Throwable th) {
                // The message is appended to the shared UNKNOWN_ERROR constant, not to this
                // session.
                ResultCode.UNKNOWN_ERROR.appendMessage(th.getMessage());
            }
        }
        // A session that ends without a result, including after an exception, reports
        // UNKNOWN_ERROR. Polling is stopped on both paths.
        if (ctx.getResult() == null) {
            ctx.setResult(ResultCode.UNKNOWN_ERROR);
        }
        ctx.stopPolling();
        return ctx.getResult();
    }

    public final void submitVerification(String timingJson) {
        TaskExecutor.execute(() -> {
            LogClient.getInstance().log(timingJson, StatLogType.VERIFICATION);
        });
    }
}
