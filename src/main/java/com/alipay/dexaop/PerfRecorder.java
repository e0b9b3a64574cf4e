/*
 * Collects in-process performance totals for proxied methods. report adds one call's before and
 * after nanosecond costs into a PerfModel, keyed first by proxy method and then by interceptor
 * name. While recording is enabled, recordCallStackIfNeed counts how often each caller class
 * reaches a proxy method and how often each proxy method is hit. All state lives in static
 * concurrent maps shared by every thread, and each entry is created with a check, lock and recheck
 * so a key gets a single counter. Readers get a deep copy through getPerfData or a count-sorted
 * view through dumpStack, and clearData drops everything collected so far.
 */
package com.alipay.dexaop;

import app.scanner.M;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 用于统计性能数据
 */
public class PerfRecorder {
    /**
     * Maps a proxy method name to a map of interceptor class name to running totals; inner maps
     * are also ConcurrentHashMap so report can add interceptors without holding the outer lock.
     */
    private static final Map<String, Map<String, PerfModel>> perfData = new ConcurrentHashMap<>();
    /**
     * Keys join the caller frame's class name, the proxy method and fixed separators; values are
     * hit counts that dumpStack sorts.
     */
    private static final Map<String, AtomicInteger> stackCounts = new ConcurrentHashMap<>();
    /**
     * Hits per proxy method, counted only while stack recording is enabled.
     */
    private static final Map<String, AtomicInteger> proxyCounts = new ConcurrentHashMap<>();
    /**
     * Both this flag and the prefix are written by setStackRecordEnable; the prefix stays null
     * until a non-null package is given with recording turned on.
     */
    private static boolean stackRecordEnabled = false;
    private static String stackPackagePrefix = null;

    /**
     * Walks frames from the top and picks the first frame outside the prefix that directly follows
     * a frame inside it. Example with prefix p.: frames [x.Y, p.A, p.B, q.C] stop at i=2 because
     * p.B is followed by q.C, so q.C is returned. A matching frame that is the last element is
     * never chosen, and with no prefix or no such boundary stacks[0] is returned.
     */
    private static StackTraceElement findCallerFrame(StackTraceElement[] stacks) {
        String packagePrefix = stackPackagePrefix;
        int callerIndex = -1;
        if (packagePrefix != null) {
            for (int i = 0; i < stacks.length; i++) {
                StackTraceElement st = stacks[i];

                // 匹配前缀包名
                if (st.getClassName().startsWith(packagePrefix)) {
                    // 校验下一个栈元素是否已离开该包
                    if (i < stacks.length - 1) {
                        StackTraceElement nextSt = stacks[i + 1];

                        // 下一个元素不属于同一个包，即当前为该包的最后一个栈元素
                        if (!nextSt.getClassName().startsWith(packagePrefix)) {
                            callerIndex = i;
                            break;
                        }
                    }
                }
            }
        }

        if (callerIndex != -1) {
            if (++callerIndex < stacks.length) {
                // 取离开目标包名前缀后的第一个栈元素
                return stacks[callerIndex];
            }
        }

        // 未设置包名前缀或未匹配到包名前缀时取栈首
        return stacks[0];
    }

    /**
     * Builds fresh PerfModel objects and fresh HashMaps so callers can read or change the result
     * without touching live totals; the three values of a model are read one at a time, so a copy
     * taken during a concurrent report may hold only part of that call.
     */
    private static Map<String, Map<String, PerfModel>> copyPerfData() {
        Map<String, Map<String, PerfModel>> copy = new HashMap<>();
        for (Map.Entry<String, Map<String, PerfModel>> e1 : perfData.entrySet()) {
            Map<String, PerfModel> copyMethodData = new HashMap<>();
            for (Map.Entry<String, PerfModel> e2 : e1.getValue().entrySet()) {
                PerfModel model = new PerfModel();
                PerfModel modelCopy = e2.getValue();
                model.count.set(modelCopy.count.get());
                model.preCostTimeNano.set(modelCopy.preCostTimeNano.get());
                model.postCostTimeNano.set(modelCopy.postCostTimeNano.get());
                copyMethodData.put(e2.getKey(), model);
            }
            copy.put(e1.getKey(), copyMethodData);
        }
        return copy;
    }

    /**
     * Resets timing totals and both stack counters; the enabled flag and package prefix are left
     * unchanged.
     */
    public static void clearData() {
        perfData.clear();
        stackCounts.clear();
        proxyCounts.clear();
    }

    /**
     * Returns the live map entries of both counters, sorted by count, highest first.
     */
    public static SortStackInfo dumpStack() {
        // Counts are frozen into this identity-keyed snapshot before sorting so the comparator
        // sees stable numbers while other threads keep incrementing; comparing live values could
        // shift order mid-sort, which the sort may reject. Example: a=3, b=7 sorts to [b, a].
        final Map<Map.Entry<String, AtomicInteger>, Integer> snapshot = new IdentityHashMap<>();
        Comparator<Map.Entry<String, AtomicInteger>> comparator =
                (o1, o2) -> -Integer.compare(snapshot.get(o1), snapshot.get(o2));
        SortStackInfo stackInfo = new SortStackInfo();
        // The lists hold the maps' own entries, so toString later prints current counts, which can
        // be higher than the frozen values used for ordering.
        stackInfo.stackCounter.addAll(stackCounts.entrySet());
        stackInfo.proxyCounter.addAll(proxyCounts.entrySet());
        for (Map.Entry<String, AtomicInteger> entry : stackInfo.stackCounter) {
            snapshot.put(entry, entry.getValue().get());
        }
        for (Map.Entry<String, AtomicInteger> entry : stackInfo.proxyCounter) {
            snapshot.put(entry, entry.getValue().get());
        }
        Collections.sort(stackInfo.stackCounter, comparator);
        Collections.sort(stackInfo.proxyCounter, comparator);
        return stackInfo;
    }

    /**
     * Adds one to the caller-and-proxy pair counter and one to the proxy-only counter; does
     * nothing while recording is off.
     */
    public static void recordCallStackIfNeed(String proxyMethod, StackTraceElement stackElement) {
        if (stackRecordEnabled) {
            String record = stackElement.getClassName() + M.b(79766) + proxyMethod + M.b(79767);
            AtomicInteger count = stackCounts.get(record);
            if (count == null) {
                // Rechecks under the map's lock so two threads that both missed the key do not
                // each put a new counter, where one would overwrite the other and lose its
                // increments.
                synchronized (stackCounts) {
                    count = stackCounts.get(record);
                    if (count == null) {
                        count = new AtomicInteger(0);
                        stackCounts.put(record, count);
                    }
                }
            }

            count.getAndIncrement();

            // Same lock-and-recheck creation for the per-proxy total.
            count = proxyCounts.get(proxyMethod);
            if (count == null) {
                synchronized (proxyCounts) {
                    count = proxyCounts.get(proxyMethod);
                    if (count == null) {
                        count = new AtomicInteger(0);
                        proxyCounts.put(proxyMethod, count);
                    }
                }
            }

            count.getAndIncrement();
        }
    }

    /**
     * Adds one call to the totals of interceptorName under proxyMethod: count grows by one and
     * both costs are summed, so an average is a sum divided by count.
     */
    public static void report(String interceptorName, String proxyMethod, long preNano, long postNano) {
        Map<String, PerfModel> methodData = perfData.get(proxyMethod);
        if (methodData == null) {
            synchronized (perfData) {
                methodData = perfData.get(proxyMethod);
                if (methodData == null) {
                    methodData = new ConcurrentHashMap<>();
                    perfData.put(proxyMethod, methodData);
                }
            }
        }

        PerfModel perfModel = methodData.get(interceptorName);
        if (perfModel == null) {
            // Locking the inner map rather than perfData lets different proxy methods create
            // interceptor entries in parallel.
            synchronized (methodData) {
                perfModel = methodData.get(interceptorName);
                if (perfModel == null) {
                    perfModel = new PerfModel();
                    methodData.put(interceptorName, perfModel);
                }
            }
        }
        // These three adds are separate atomic steps, not one unit.
        perfModel.count.incrementAndGet();
        perfModel.preCostTimeNano.addAndGet(preNano);
        perfModel.postCostTimeNano.addAndGet(postNano);
    }

    /**
     * 启动 Stack 记录
     *
     * @param recordStack 是否启用调用栈记录功能
     * @param packageName 包名前缀（用于在调用栈中定位调用方）
     */
    public static void setStackRecordEnable(boolean recordStack, String packageName) {
        // Passing false or a null package leaves the earlier prefix in place, so enabling again
        // with null reuses it.
        if (recordStack && packageName != null) {
            stackPackagePrefix = packageName;
        }
        stackRecordEnabled = recordStack;
    }

    /**
     * 记录触发点位调用栈
     *
     * @param proxyMethod 触发点位
     */
    public static void recordCallStackIfNeed(String proxyMethod) {
        if (stackRecordEnabled) {
            // The trace is captured in this method, so stacks[0] is this method's own frame; only
            // a matching prefix moves the choice further down the stack.
            recordCallStackIfNeed(proxyMethod, findCallerFrame((new Throwable()).getStackTrace()));
        }
    }

    /**
     * Returns a deep copy, never the live maps.
     */
    public static Map<String, Map<String, PerfModel>> getPerfData() {
        return copyPerfData();
    }

    /**
     * 性能数据模型
     */
    public static class PerfModel {
        /**
         * Sum of reported before-proceed nanoseconds across all calls.
         */
        public AtomicLong preCostTimeNano = new AtomicLong();
        /**
         * Sum of reported after-proceed nanoseconds across all calls.
         */
        public AtomicLong postCostTimeNano = new AtomicLong();
        /**
         * Number of reports added into the two sums.
         */
        public AtomicLong count = new AtomicLong();

        @Override
        public String toString() {
            // Writes the pre total, post total and count in that order between fixed text pieces.
            final StringBuilder sb = new StringBuilder(M.b(77234));
            sb.append(preCostTimeNano.get());
            sb.append(M.b(77235));
            sb.append(postCostTimeNano.get());
            sb.append(M.b(77236));
            sb.append(count.get());
            sb.append(M.b(77237));
            return sb.toString();
        }
    }

    /**
     * Holds the two counter lists in the order dumpStack sorted them.
     */
    public static class SortStackInfo {
        public final List<Map.Entry<String, AtomicInteger>> stackCounter = new ArrayList<>();
        public final List<Map.Entry<String, AtomicInteger>> proxyCounter = new ArrayList<>();

        @Override
        public String toString() {
            // Prints a heading, one line per caller-and-proxy entry, a second heading, then one
            // line per proxy entry, using each counter's current value.
            StringBuilder builder = new StringBuilder();
            builder.append(M.b(105904));
            for (Map.Entry<String, AtomicInteger> entry : this.stackCounter) {
                builder.append(M.b(105907)).append(entry.getKey()).append(M.b(105906)).append(entry.getValue().get()).append(M.b(105905));
            }
            builder.append(M.b(105908));
            for (Map.Entry<String, AtomicInteger> entry : this.proxyCounter) {
                builder.append(M.b(105907)).append(entry.getKey()).append(M.b(105906)).append(entry.getValue().get()).append(M.b(105905));
            }
            return builder.toString();
        }
    }
}
