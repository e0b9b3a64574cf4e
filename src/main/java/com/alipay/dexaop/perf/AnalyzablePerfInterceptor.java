/*
 * Wraps a PerfInterceptor to time each step of a chain. The wrappers of one chain share
 * ThreadLocal entry and exit lists, one per argument count from 0 to 4. Entries are appended and
 * exits prepended, so both lists end up ordered outermost first. When the wrapper of the first
 * interceptor exits, it pairs the lists, reports the time each interceptor spends before and after
 * the next one to PerfRecorder, and clears them.
 */
package com.alipay.dexaop.perf;

import android.os.SystemClock;
import android.util.Pair;

import com.alipay.dexaop.PerfRecorder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AnalyzablePerfInterceptor extends PerfInterceptor {
    /**
     * Kept per wrapper, not per thread. Once set, nothing resets it, and from then on this wrapper
     * only discards the thread's lists.
     */
    private boolean analysisDisabled;
    private final String chainName;
    /**
     * Indexed by argument count; the same arrays are handed to every wrapper of the chain.
     */
    private final ThreadLocal<List<Pair<PerfInterceptor, Long>>>[] enterTimes;
    private final ThreadLocal<List<Pair<PerfInterceptor, Long>>>[] exitTimes;
    private final boolean firstInChain;
    private final PerfInterceptor target;

    public AnalyzablePerfInterceptor(final String chainName, final PerfInterceptor target, final List<PerfInterceptor> list, final ThreadLocal<List<Pair<PerfInterceptor, Long>>>[] enterTimes, final ThreadLocal<List<Pair<PerfInterceptor, Long>>>[] exitTimes) {
        this.analysisDisabled = false;
        this.target = target;
        this.enterTimes = enterTimes;
        this.exitTimes = exitTimes;
        // indexOf uses equals; a target absent from the list gives -1, so that wrapper never
        // reports.
        this.firstInChain = (list.indexOf(target) == 0);
        this.chainName = chainName;
    }

    private void recordEnter(final int index) {
        final long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        final ThreadLocal<List<Pair<PerfInterceptor, Long>>> threadLocal = this.enterTimes[index];
        List<Pair<PerfInterceptor, Long>> value;
        if ((value = threadLocal.get()) == null) {
            value = new ArrayList<Pair<PerfInterceptor, Long>>();
            threadLocal.set(value);
        }
        value.add(new Pair<PerfInterceptor, Long>(this.target, elapsedRealtimeNanos));
    }

    /**
     * Prepending reverses the exit order: A, B and O exit as O, B, A, and the list reads A, B, O,
     * which matches the entry list.
     */
    private void recordExit(final int index) {
        final long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        final ThreadLocal<List<Pair<PerfInterceptor, Long>>> threadLocal = this.exitTimes[index];
        List<Pair<PerfInterceptor, Long>> value;
        if ((value = threadLocal.get()) == null) {
            value = new LinkedList<Pair<PerfInterceptor, Long>>();
            threadLocal.set(value);
        }
        value.add(0, new Pair<PerfInterceptor, Long>(this.target, elapsedRealtimeNanos));
    }

    /**
     * For entries A, B, O, interceptor A is reported with tB_enter − tA_enter before proceeding
     * and tA_exit − tB_exit after, and B is measured the same way against O. The last entry has no
     * successor, and OriginInterceptor entries are skipped. A mismatch at the same position, or a
     * missing list, turns analysis off.
     */
    private void reportCallDurations(final int index, final String methodName) {
        if (this.analysisDisabled) {
            this.enterTimes[index].remove();
            this.exitTimes[index].remove();
            return;
        }
        PerfRecorder.recordCallStackIfNeed(methodName);
        final List<Pair<PerfInterceptor, Long>> value = this.enterTimes[index].get();
        final List<Pair<PerfInterceptor, Long>> value2 = this.exitTimes[index].get();
        if (value != null && value2 != null) {
            if (value.size() == value2.size()) {
                for (int i = 0; i < value.size() - 1; ++i) {
                    final Pair<PerfInterceptor, Long> pair = value.get(i);
                    final Pair<PerfInterceptor, Long> pair2 = value2.get(i);
                    if (pair.first != pair2.first) {
                        this.analysisDisabled = true;
                        return;
                    }
                    final PerfInterceptor perfInterceptor = pair.first;
                    if (perfInterceptor instanceof OriginInterceptor) {
                        continue;
                    }
                    PerfRecorder.report(perfInterceptor.getClass().getName(), this.chainName, (long)value.get(i + 1).second - (long)pair.second, (long)pair2.second - (long)value2.get(i + 1).second);
                }
            }
            else {
                // Unequal sizes keep the data for a later report, unless either list has passed
                // 1000 entries; then both are cleared and analysis is turned off.
                if (value.size() > 1000 || value2.size() > 1000) {
                    value.clear();
                    value2.clear();
                    this.analysisDisabled = true;
                    return;
                }
                return;
            }
            // Cleared only after a full matching pass, ready for the next outermost call on this
            // thread.
            value.clear();
            value2.clear();
        }
        else {
            this.analysisDisabled = true;
        }
    }

    /**
     * The exit is recorded in finally, so a throwing target still keeps the lists balanced.
     * Reporting runs last, after every inner wrapper has exited. Slot 0 is the argument count,
     * while index is passed through unchanged.
     */
    @Override
    public Object intercept0(final PerfChain perfChain, final Object thisObject, final int index) throws Throwable {
        try {
            this.recordEnter(0);
            return this.target.intercept0(perfChain, thisObject, index);
        }
        finally {
            this.recordExit(0);

            if (this.firstInChain) {
                this.reportCallDurations(0, perfChain.proxyMethodName());
            }
        }
    }

    /**
     * Same pattern as intercept0, using slot 1.
     */
    @Override
    public Object intercept1(final PerfChain perfChain, final Object thisObject, final Object arg0, final int index) throws Throwable {
        try {
            this.recordEnter(1);
            return this.target.intercept1(perfChain, thisObject, arg0, index);
        }
        finally {
            this.recordExit(1);

            if (this.firstInChain) {
                this.reportCallDurations(1, perfChain.proxyMethodName());
            }
        }
    }

    /**
     * Same pattern, using slot 2.
     */
    @Override
    public Object intercept2(final PerfChain perfChain, final Object thisObject, final Object arg0, final Object arg1, final int index) throws Throwable {
        try {
            this.recordEnter(2);
            return this.target.intercept2(perfChain, thisObject, arg0, arg1, index);
        }
        finally {
            this.recordExit(2);

            if (this.firstInChain) {
                this.reportCallDurations(2, perfChain.proxyMethodName());
            }
        }
    }

    /**
     * Same pattern, using slot 3.
     */
    @Override
    public Object intercept3(final PerfChain perfChain, final Object thisObject, final Object arg0, final Object arg1, final Object arg2, final int index) throws Throwable {
        try {
            this.recordEnter(3);
            return this.target.intercept3(perfChain, thisObject, arg0, arg1, arg2, index);
        }
        finally {
            this.recordExit(3);

            if (this.firstInChain) {
                this.reportCallDurations(3, perfChain.proxyMethodName());
            }
        }
    }

    /**
     * Same pattern, using slot 4.
     */
    @Override
    public Object intercept4(final PerfChain perfChain, final Object thisObject, final Object arg0, final Object arg1, final Object arg2, final Object arg3, final int index) throws Throwable {
        try {
            this.recordEnter(4);
            return this.target.intercept4(perfChain, thisObject, arg0, arg1, arg2, arg3, index);
        }
        finally {
            this.recordExit(4);

            if (this.firstInChain) {
                this.reportCallDurations(4, perfChain.proxyMethodName());
            }
        }
    }

    /**
     * Marker type: its entries are timed as successors but are never reported themselves.
     */
    static class OriginInterceptor extends PerfInterceptor {}
}
