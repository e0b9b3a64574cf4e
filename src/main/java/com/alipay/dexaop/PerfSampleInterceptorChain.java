/*
 * Runs a proxied method's interceptors one after another as a chain, timing each one's work before
 * and after it calls proceed. Each proceed step appends an (interceptor, time) pair to preTimes on
 * the way in and puts one at the front of postTimes on the way out, so after the outermost
 * interceptor returns both lists line up from outermost to innermost. The lists come from
 * per-thread, per-method-key ThreadLocals reused across calls; they are paired up, turned into
 * costs, sent to PerfRecorder.report and cleared. The constructor also hands a caller frame to
 * PerfRecorder for stack counting.
 */
package com.alipay.dexaop;

import androidx.annotation.NonNull;

import com.alipay.dexaop.proxy.PointInterceptor;
import com.alipay.dexaop.utils.Pair;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PerfSampleInterceptorChain<I, R> extends Chain<I, R> {
    /**
     * Method key to a ThreadLocal holding each thread's entry-time list (and, below, exit-time
     * list); shared by all chain instances.
     */
    private static final Map<String, ThreadLocal<List<Pair<ChainInterceptor, Long>>>> preThreadLocals;
    private static final Map<String, ThreadLocal<List<Pair<ChainInterceptor, Long>>>> postThreadLocals;
    private final ListIterator<ChainInterceptor<I, R>> interceptorIterator;
    private final List<Pair<ChainInterceptor, Long>> preTimes;
    private final List<Pair<ChainInterceptor, Long>> postTimes;
    private final String proxyMethod;
    /**
     * Element 0 of the list: the first interceptor to run and so the last to return, whose return
     * marks the end of the whole chain and triggers reporting.
     */
    private final ChainInterceptor<I, R> lastInterceptor;
    /**
     * Once set, this instance no longer reports.
     */
    private boolean mismatched = false;

    public PerfSampleInterceptorChain(String proxyMethod, I instance, Object[] params, PointInterceptor.Invoker<I> invoker,
                                      List<ChainInterceptor<I, R>> interceptors, @NonNull ChainContext chainContext) {
        super(params, invoker, instance, chainContext);
        this.proxyMethod = proxyMethod;
        // The interceptor list must be non-empty, since get(0) throws otherwise.
        this.lastInterceptor = interceptors.get(0);
        this.interceptorIterator = interceptors.listIterator();
        // Entry times are only appended and read by index, so an ArrayList fits; exit times are
        // inserted at the front, which a LinkedList does cheaply.
        this.preTimes = getThreadRecords(preThreadLocals, invoker.getMethodKey(), false);
        this.postTimes = getThreadRecords(postThreadLocals, invoker.getMethodKey(), true);
        List<StackTraceElement> stackTraceElements = chainContext.getStackTraceHolder().getStackTraceElements();
        // Element 1 is taken as the caller frame; with fewer than two frames nothing is counted.
        if (stackTraceElements.size() >= 2) {
            PerfRecorder.recordCallStackIfNeed(proxyMethod, stackTraceElements.get(1));
        }
    }

    /**
     * 获取当前线程的执行耗时时间统计列表，如果不存在会创建并缓存
     *
     * @param threadLocalMap 缓存threadLocals
     * @param methodKey      方法标识
     * @param linked         是否使用 LinkedList
     * @return 线程的执行耗时统计列表
     */
    private static List<Pair<ChainInterceptor, Long>> getThreadRecords(
        Map<String, ThreadLocal<List<Pair<ChainInterceptor, Long>>>> threadLocalMap, String methodKey, boolean linked) {

        // One ThreadLocal per method key, created with a lock and recheck so every thread sees the
        // same one; each thread then lazily gets its own list, which is kept for its later calls.
        ThreadLocal<List<Pair<ChainInterceptor, Long>>> threadLocal = threadLocalMap.get(methodKey);
        if (threadLocal == null) {
            synchronized (threadLocalMap) {
                threadLocal = threadLocalMap.get(methodKey);
                if (threadLocal == null) {
                    threadLocal = new ThreadLocal<>();
                    threadLocalMap.put(methodKey, threadLocal);
                }
            }
        }

        List<Pair<ChainInterceptor, Long>> recordList = threadLocal.get();
        if (recordList == null) {
            if (linked) {
                recordList = new LinkedList<>();
            } else {
                recordList = new ArrayList<>();
            }

            threadLocal.set(recordList);
        }

        return recordList;
    }

    /**
     * 上报执行耗时数据，如让其耗时没能匹配则放弃记录
     */
    private void reportTimings() {
        // 未错配且前后记录数量一致时上报
        if (!mismatched && preTimes.size() == postTimes.size()) {
            // Stops one short because the cost of entry i runs until entry i+1 begins. Example for
            // A, B around the original method: preTimes [(A,t0),(B,t1),(null,t2)] and postTimes
            // [(A,t5),(B,t4),(null,t3)] give A pre t1-t0, post t5-t4, and B pre t2-t1, post t4-t3.
            for (int i = 0; i < preTimes.size() - 1; i++) {
                Pair<ChainInterceptor, Long> preTime = preTimes.get(i);
                Pair<ChainInterceptor, Long> postTime = postTimes.get(i);

                // A null first marks the step that called the original method, which has no
                // interceptor to charge.
                if (preTime.first != null) {
                    // Pairs at one index must hold the same interceptor; a different one means the
                    // lists got mixed, for example by a nested call with the same method key on
                    // this thread.
                    if (preTime.first != postTime.first) {
                        // 匹配位置不正确
                        mismatched = true;
                        break;
                    }

                    // 注册的 Interceptor 可能有包装，这里做了一层解包取被包装对象
                    ChainInterceptor interceptor = preTime.first;
                    String interceptorName;
                    if (interceptor instanceof SortChainInterceptor) {
                        SortChainInterceptor sort = (SortChainInterceptor) interceptor;

                        interceptorName = InterceptorDumper.getInterceptorInstance(sort).getClass().getName();
                    } else {
                        interceptorName = interceptor.getClass().getName();
                    }

                    long preCost = preTimes.get(i + 1).second - preTime.second;
                    long postCost = postTime.second - postTimes.get(i + 1).second;
                    PerfRecorder.report(interceptorName, proxyMethod, preCost, postCost);
                }
            }

            // Cleared even after a mismatch break, so the next call on this thread starts from
            // empty lists.
            preTimes.clear();
            postTimes.clear();
        } else if (preTimes.size() > 1000 || postTimes.size() > 1000) {
            // 记录过多时清空并停止统计
            preTimes.clear();
            // Uneven lists are not cleared, so they grow across calls; past 1000 entries on either
            // side they are emptied and this instance stops reporting.
            postTimes.clear();
            mismatched = true;
        }
    }

    @Override
    public R proceed() throws Throwable {
        ChainInterceptor<I, R> interceptor = null;
        R ret;
        try {
            InterceptResult interceptResult = this.mChainContext.mInterceptResult;
            // Depth is taken before advancing: 0 for the first interceptor, the list size once the
            // original method is reached.
            interceptResult.interceptorDepth = interceptorIterator.nextIndex();
            // iterate all interceptors
            if (interceptorIterator.hasNext()) {
                interceptor = interceptorIterator.next();
                // Entry time is taken before intercept runs, so the gap to the next entry covers
                // this interceptor's work up to its proceed call.
                preTimes.add(new Pair<>((ChainInterceptor) interceptor, System.nanoTime()));
                ret = interceptor.intercept(this);
            } else {
                // Null marks the innermost step, which calls the original method.
                preTimes.add(new Pair<>(null, System.nanoTime()));
                // 所有拦截器执行完毕，调用原方法
                interceptResult.invokerCalled = true;
                try {
                    ret = (R) this.invoker.invokeMethod(this.instance, this.params);
                } catch (Throwable e) {
                    // Only failures of the original method are stored here; interceptor failures
                    // just pass through the outer catch.
                    interceptResult.invokerException = e;
                    throw e;
                }
            }
        } catch (Throwable e) {
            // Exit times are recorded on failure too, so the lists keep equal length and the
            // outermost step still reports before rethrowing.
            postTimes.add(0, new Pair<>(interceptor, System.nanoTime()));
            if (interceptor == lastInterceptor) {
                reportTimings();
            }

            throw e;
        }

        // Inserted at the front so that, once all steps return, the outermost interceptor comes
        // first, matching preTimes order.
        postTimes.add(0, new Pair<>(interceptor, System.nanoTime()));
        // Only the outermost step reports; inner steps, including the null one, return with the
        // lists still filling.
        if (interceptor == lastInterceptor) {
            reportTimings();
        }

        return ret;
    }

    @Override
    public String proxyMethodName() {
        return this.proxyMethod;
    }

    static {
        // Created in the static initializer, before any instance, so getThreadRecords can lock on
        // them.
        preThreadLocals = new ConcurrentHashMap<>();
        postThreadLocals = new ConcurrentHashMap<>();
    }
}
