/*
 * Chain step that asks each provider in the context's parsed carrier list for an identifier, then
 * waits on a SyncWaiter. Providers with a type code above 3 go through CarrierAuthHelper; the
 * others go through ZXSAIDManager after its per-carrier info is set. Every callback shares one
 * failure counter, error buffer and waiter. addFailure reports one combined TOKEN_FAIL and signals
 * the waiter once the failure count equals the number of providers.
 */
package cn.com.dorrario;

import cn.com.dorrario.dfp.ccid.said.net.HttpUtil;
import cn.com.dorrario.dfp.ccid.said.said.ZXSAIDManager;
import cn.com.dorrario.dfp.ccid.said.util.ZXRuntime;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SaidFetchHandler extends BaseHandler {

    /**
     * Static bridge that forwards to addFailure on the given handler, so code holding only a
     * handler reference can record a failure.
     */
    public static void recordFailure(SaidFetchHandler handler, int statusCode, String errorInfo, AtomicInteger failCount, StringBuffer errorBuffer, CarrierProvider provider, List providerList, VerifyContext context, SyncWaiter waiter) {
        handler.addFailure(statusCode, errorInfo, failCount, errorBuffer, provider, providerList, context, waiter);
    }

    @Override
    public Object process(Object obj) {
        return process((VerifyContext) obj);
    }

    public VerifyContext process(VerifyContext context) {
        // A message already on the context means an earlier step ended the chain, so this step
        // only closes the timing stats.
        if (context.getMessage() != null) {
            context.getStats().markEnd();
            AppLog.debug(StringTable.decoder.b(66045));
            return context;
        }
        boolean collected = false;
        try {
            context.getStats().markStart();
            OperatorInfoList operatorInfoList = context.getConfig();
            List<CarrierProvider> providerList = operatorInfoList.getItems();
            SyncWaiter waiter = new SyncWaiter();
            StringBuffer errorBuffer = new StringBuffer();
            AtomicInteger failCount = new AtomicInteger(0);
            for (CarrierProvider provider : providerList) {
                switch (provider.getType()) {
                    case XTY_CMCC:
                        ZXSAIDManager.getInstance().setCmcc(provider.getCarrierInfo());
                        break;
                    case XTY_CUCC:
                        ZXSAIDManager.getInstance().setUnicomInfo(provider.getCarrierInfo());
                        break;
                    case XTY_CTCC:
                        ZXSAIDManager.getInstance().setCt(provider.getCarrierInfo());
                        break;
                }
                // ZXRuntime.appid and ZXRuntime.context are static, so each provider overwrites
                // them, and HttpUtil.init runs once per provider.
                ZXRuntime.appid = provider.getAppId();
                ZXRuntime.context = DeviceSession.getInstance().getContext();
                HttpUtil.init();
                int typeCode = provider.getType().getCode();
                // Type codes above 3 use the carrier-auth path; codes 3 and below use the SAID
                // manager.
                if (typeCode > 3) {
                    try {
                        CarrierAuthHelper.getInstance().authenticate(provider, new RecordingCallback(this, operatorInfoList, failCount, context, waiter, errorBuffer, provider, providerList));
                    } catch (Exception e) {
                        // A synchronous exception counts as one failure, so the failure count can
                        // still reach the number of providers.
                        addFailure(0, e.getMessage(), failCount, errorBuffer, provider, providerList, context, waiter);
                    }
                } else {
                    try {
                        ZXSAIDManager.getInstance().startGetSAID(provider, new SaidResultCallback2(this, operatorInfoList, failCount, context, provider, waiter, errorBuffer, providerList), 0);
                    } catch (Throwable e2) {
                        addFailure(0, e2.getMessage(), failCount, errorBuffer, provider, providerList, context, waiter);
                    }
                }
            }
            // addFailure signals this waiter once every provider has failed; what else releases it
            // depends on the callback classes.
            waiter.await();
        } catch (Exception e3) {
            context.setResult(ResultCode.TOKEN_FAIL.appendMessage(e3.getMessage()));
        }
        context.getStats().markEnd();
        // When the retry count is 1, the finished flag is left as an earlier step set it.
        // Otherwise the chain is finished only if a result was set.
        if (context.getRetryCount() != 1) {
            if (context.getResult() != null) {
                collected = true;
            }
            context.setFinished(collected);
        }
        return context;
    }

    // Reports the combined failure once every provider has failed
    public final void addFailure(int status, String message, AtomicInteger count, StringBuffer buffer, CarrierProvider provider, List providers, VerifyContext context, SyncWaiter waiter) {
        // The count is 1-based. With 3 providers, the third failure makes attempt == 3 and
        // triggers the report.
        int attempt = count.addAndGet(1);

        // Each failure appends its provider type, status and message, with separators, to the
        // shared StringBuffer, whose appends are synchronized.
        buffer.append(provider.getType())
                .append(StringTable.decoder.b(66046))
                .append(status)
                .append(StringTable.decoder.b(66047))
                .append(message)
                .append(StringTable.decoder.b(66048));
        // The test uses equality, so exactly one failure sets the combined result and signals the
        // waiter.
        if (attempt == providers.size()) {
            context.setResult(ResultCode.TOKEN_FAIL.appendMessage(buffer.toString()));
            waiter.signal();
        }
    }
}
