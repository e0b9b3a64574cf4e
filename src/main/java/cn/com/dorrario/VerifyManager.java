/*
 * Runs one verification at a time through a fixed chain of checkers that share a single
 * VerifyContext. verify claims SdkState.idle and may seed the context from the previous run. It
 * then hands the context to each checker in order until one marks it finished or isReady stops the
 * chain. When a run finishes with one of four results and the verbose option is on, verify sends
 * the timing JSON off the calling thread. Once a run starts, the shared state is reset at the end,
 * even if a checker throws.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class VerifyManager {

    public final List checkers = new ArrayList();

    public static VerifyManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Checkers run in the order they are added here. This must be called before verify, and
     * calling it twice adds every checker again.
     */
    public void initCheckers() {
        checkers.add(new TokenFetcher());
        checkers.add(new DfpStatusProcessor());
        checkers.add(new CcidChecker());
        checkers.add(new SaidFetchHandler());
        checkers.add(new DeviceChecker());
        checkers.add(new LogProcessor());
    }

    public void verify(ProductType request2, boolean finished2) {
        // Only one caller wins the swap from true to false. Any concurrent call returns at once,
        // without running or resetting anything.
        if (!SdkState.idle.compareAndSet(true, false)) {
            return;
        }
        try {
            ResultCode finalResult = ResultCode.UNKNOWN_ERROR;
            VerifyContext context = new VerifyContext();
            context.setRequest(request2);
            context.getStats().markStart();
            context.setFinished2(finished2);
            // While a token request is pending, verify waits on SyncWaiter with the configured
            // timeout and then reuses the previous context's message, code and config. If there is
            // no message, the run starts as TOKEN_FAIL.
            if(SdkState.tokenPending.get()){
                context.getStats().markSignStart();
                AppLog.debug((StringTable.decoder.decode(60039)));
                SyncWaiter.waitForFlag(SdkState.tokenWaitTimeout,SdkState.tokenPending);
                if(SdkState.lastContext != null && !TextUtils.isEmpty(SdkState.lastContext.getMessage())){
                    context.setMessage(SdkState.lastContext.getMessage());
                    context.setCode(SdkState.lastContext.getCode());
                    context.setConfig(SdkState.lastContext.getConfig());
                }else{
                    context.setResult(ResultCode.TOKEN_FAIL);
                }
            }else if(SdkState.lastContext != null && !TextUtils.isEmpty(SdkState.lastContext.getMessage()) &&
                    !CheckUtil.isExpired(SdkState.lastContext.getTimestamp(), DeviceSession.getInstance().getTimeoutMillis())){
                context.setMessage(SdkState.lastContext.getMessage());
                context.setCode(SdkState.lastContext.getCode());
                context.setConfig(SdkState.lastContext.getConfig());
            }

            for (Transformer checker : (List<Transformer>) checkers) {
                // 切后台时无需再调用后面的check
                if (DeviceSession.getInstance().isReady()) {
                    // Breaking here leaves finalResult as UNKNOWN_ERROR and sends no report.
                    context.setResult(ResultCode.APP_BACKGROUND);
                    break;
                }
                VerifyContext processed = (VerifyContext) checker.process(context);
                ResultCode e = processed.getResult();
                // An unfinished context moves on to the next checker. If no checker finishes it,
                // finalResult stays UNKNOWN_ERROR.
                if (!processed.isFinished()) {
                    continue;
                }

                context.getStats().markEnd();
                SdkState.lastVerifyTime = System.currentTimeMillis();
                AppLog.debug((StringTable.decoder.decode(60040)) + e.getMessage() + StringTable.decoder.decode(60041) + context.getOptions().isVerbose());

                // Only these four results are reported, and only when the verbose option is on.
                if ((e == ResultCode.SIGN_FAIL || e == ResultCode.TOKEN_FAIL
                        || e == ResultCode.EXCHANGE_CCID_FAIL || e == ResultCode.SUCCESS)
                        && context.getOptions().isVerbose()
                ) {
                    reportCcid(context.getStats().toJson());
                }
                finalResult = e;
                break;
            }

            AppLog.debug((StringTable.decoder.decode(60042)) + finalResult.getCode() + StringTable.decoder.decode(60043) + finalResult.getMessage());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // This runs after a finished run, an early break or a caught Throwable. It drops the
        // cached context and frees both flags for the next call.
        SdkState.lastContext = null;
        SdkState.inProgress.set(false);
        SdkState.idle.set(true);
    }

    /**
     * Queues the report on TaskExecutor, so verify returns without waiting for LogClient.
     */
    public final void reportCcid(final String json) {
        TaskExecutor.execute(() -> LogClient.getInstance().report(json, StatLogType.CCID));
    }
}
