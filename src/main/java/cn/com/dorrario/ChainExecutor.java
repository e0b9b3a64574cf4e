/*
 * Builds an ordered list of Transformer steps for an InitPhase and runs them over one shared
 * HandlerResult. The run stops at the first step that marks the result finished. A compare-and-set
 * on SdkState.running keeps two runs from overlapping. When a run ends with a parsed carrier list,
 * its result is published as SdkState.lastContext.
 */
package cn.com.dorrario;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChainExecutor {

    /**
     * Returns the single instance that ExecutorHolder creates when that class initializes.
     */
    public static ChainExecutor getInstance() {
        return ExecutorHolder.instance;
    }

    /**
     * Step order matters, because each step reads what earlier steps left on the shared result.
     */
    public final List buildChain(InitPhase phase) {
        List<Transformer> chain = new ArrayList<Transformer>();
        AppLog.debug(StringTable.decoder.b(78793) + phase.name());
        // A phase with no case here yields an empty list, and runChain then runs no step.
        switch (phase) {
            case INIT:
                chain.add(new CryptoInitializer());
                chain.add(new ActivityCallbackRegistrar());
                chain.add(new NetworkCheckHandler());
                chain.add(new TokenFetcher());
                break;
            case INIT_TOKEN:
                chain.add(new CryptoInitializer());
                chain.add(new ActivityCallbackRegistrar());
                chain.add(new NetworkCheckHandler());
                chain.add(new TokenFetcher());
                chain.add(new CcidStatusChecker());
                chain.add(new SignRequestHandler());
                chain.add(new SaidRequestHandler());
                break;
            // TOKEN repeats the chain from the network check onward and leaves out the crypto and
            // activity-callback steps.
            case TOKEN:
                chain.add(new NetworkCheckHandler());
                chain.add(new TokenFetcher());
                chain.add(new CcidStatusChecker());
                chain.add(new SignRequestHandler());
                chain.add(new SaidRequestHandler());
                break;
        }
        return chain;
    }

    public void runChain(InitPhase phase) {
        // The chain is built before the running gate is checked, so a call that gets skipped still
        // creates its handlers.
        List chain = buildChain(phase);
        // Skip when another chain is already running
        if (!SdkState.running.compareAndSet(false, true)) {
            AppLog.debug(StringTable.decoder.b(78789));
            return;
        }
        // The same object is passed to every step in turn, so results and configuration flow from
        // one step to the next.
        HandlerResult result = new HandlerResult();
        result.setFinished2(true);
        Iterator iterator = chain.iterator();
        while (iterator.hasNext()) {
            ((Transformer) iterator.next()).process(result);
            // When a step marks the result finished, for example by setting an error, the
            // remaining steps are skipped.
            if (result.isFinished()) {
                break;
            }
        }
        AppLog.debug(StringTable.decoder.b(78790) + result.getMessage() + StringTable.decoder.b(78791) + result.getResult());
        // Only a parsed carrier list (a SAID came back) marks the SDK initialized and replaces
        // lastContext, which VerifyManager reuses; otherwise the previous lastContext stays.
        if (result.getConfig().isParsed()) {
            AppLog.debug(StringTable.decoder.b(78792));
            SdkState.initialized.set(true);
            SdkState.lastContext = result;
        }
        // Clearing the flag lets the next runChain call proceed.
        SdkState.running.set(false);
    }
}
