/*
 * Requests a SAID token from every configured operator at once, then blocks until a callback or
 * the failure tally signals. Each config gets its own executor task. That task sets operator info
 * on the ZXSAIDManager singleton and the ZXRuntime statics, then either starts carrier
 * authentication or starts a SAID fetch. All tasks share one counter, one StringBuffer of failure
 * text and one SyncWaiter. The context is marked finished on both the normal and the exception
 * path.
 */
package cn.com.dorrario;

import cn.com.dorrario.dfp.ccid.said.net.HttpUtil;
import cn.com.dorrario.dfp.ccid.said.said.ZXSAIDManager;
import cn.com.dorrario.dfp.ccid.said.util.ZXRuntime;
import strings.StringTable;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SaidRequestHandler extends BaseHandler {

    // Lets the operator callbacks report a failure on this handler.
    public static void reportFailure(SaidRequestHandler handler, int errorCode, String message,
                                     AtomicInteger counter, StringBuffer failDetails,
                                     CarrierProvider failedConfig, List allConfigs,
                                     VerifyContext ctx, SyncWaiter waiter) {
        handler.recordFailure(errorCode, message, counter, failDetails, failedConfig, allConfigs, ctx, waiter);
    }

    // Collects the failure; once every operator has answered, the request fails with all details.
    private void recordFailure(int errorCode, String message,
                               AtomicInteger counter, StringBuffer failDetails,
                               CarrierProvider failedConfig, List allConfigs,
                               VerifyContext ctx, SyncWaiter waiter) {
        // Atomic because failures arrive from several executor and callback threads.
        int completed = counter.addAndGet(1);
        // StringBuffer is used because appends can come from different threads. Each failure adds
        // the operator, the code and the message wrapped in separator strings.
        failDetails.append(failedConfig.getOperator()).append(StringTable.get(89043)).append(errorCode).append(StringTable.get(89044)).append(message).append(
                StringTable.get(89045));
        // The result is set only when the count reaches exactly the number of configs. With three
        // configs and three failures, only the third call sets TOKEN_FAIL with all three details
        // and signals the waiter.
        if (completed == allConfigs.size()) {
            ctx.setResult(ResultCode.TOKEN_FAIL.appendMessage(failDetails.toString()));
            waiter.signal();
        }
    }

    @Override
    public Object process(Object param) {
        return handleRequest((VerifyContext) param);
    }

    public VerifyContext handleRequest(VerifyContext ctx) {
        try {
            OperatorInfoList operatorList = ctx.getConfig();
            List configs = operatorList.getItems();

            SyncWaiter waiter = new SyncWaiter();

            StringBuffer failDetails = new StringBuffer();
            AtomicInteger counter = new AtomicInteger(0);

            // Each config is handled on its own executor task; the lambda captures the shared
            // counter, buffer and waiter.
            for (CarrierProvider config : (List<CarrierProvider>) configs) {
                TaskExecutor.execute(() -> {
                    // Only the three listed operators get operator-specific info set here; any
                    // other operator skips the switch.
                    switch (config.getOperator()) {
                        case XTY_CMCC:
                            ZXSAIDManager.getInstance().setCmcc(config.getOperatorInfo());
                            break;
                        case XTY_CUCC:
                            ZXSAIDManager.getInstance().setUnicomInfo(config.getOperatorInfo());
                            break;
                        case XTY_CTCC:
                            ZXSAIDManager.getInstance().setCt(config.getOperatorInfo());
                            break;
                    }
                    ZXRuntime.appid = config.getAppId();
                    ZXRuntime.context = DeviceSession.getInstance().getContext();
                    HttpUtil.init();
                    // Operators with a code above 3 use CarrierAuthHelper and return before the
                    // SAID path.
                    if (config.getOperator().getCode() > 3) {
                        try {
                            CarrierAuthHelper.getInstance().authenticate(config, new RecordingCallback(this, operatorList,
                                counter, ctx, waiter, failDetails, config, configs));
                        } catch (Exception e) {
                            // An exception is counted as a failure with code 0, so the tally can
                            // still reach the config count and release the waiter.
                            recordFailure(0, e.getMessage(), counter, failDetails, config, configs, ctx, waiter);
                        }

                        return;
                    }
                    try {
                        ZXSAIDManager.getInstance().startGetSAID(config, new SaidResultCallback2(this, operatorList,
                            counter, ctx, config, waiter, failDetails, configs), 0);
                    } catch (Throwable e) {
                        recordFailure(0, e.getMessage(), counter, failDetails, config, configs, ctx, waiter);
                    }
                });
            }

            // The calling thread blocks here until a callback or recordFailure signals the waiter.
            waiter.await();
        } catch (Throwable e) {
            // Any throwable during setup, such as a null config list, becomes TOKEN_FAIL carrying
            // the exception message.
            ctx.setResult(ResultCode.TOKEN_FAIL.appendMessage(e.getMessage()));
        }

        // Runs after both the normal and the exception path, so callers always see the context as
        // finished.
        ctx.setFinished2(true);
        return ctx;
    }
}
