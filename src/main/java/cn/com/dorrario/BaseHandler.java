package cn.com.dorrario;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A chain step reporting carrier failures; once every carrier has failed the context gets
 * TOKEN_FAIL with all details and the waiter is signalled.
 */
public abstract class BaseHandler implements Transformer {

    public void recordFailureFor(int code, String message, AtomicInteger counter, StringBuffer details,
                                 CarrierProvider provider, List providers, VerifyContext ctx, SyncWaiter waiter) {
        int completed = counter.addAndGet(1);
        details.append(provider.getOperator()).append(':').append(code).append(':').append(message).append(';');
        if (completed == providers.size()) {
            ctx.setResult(ResultCode.TOKEN_FAIL.appendMessage(details.toString()));
            waiter.signal();
        }
    }
}
