/*
 * Receives batches of dynamic command models as a JSON array and checks them against a remote
 * switch. Models with cmd 11 are dispatched straight away to a native event; the rest are queued
 * for bounded concurrent execution on TaskExecutor. onResult parses the batch and deduplicates by
 * trace within a time window. enqueue holds up to 99 pending models. scheduleRun claims a slot and
 * runs runNextModel, which hands a model to DeviceService, records the trace time, reports, frees
 * its slot and schedules again. traceTimestamps is seeded from SharedPreferences at construction,
 * so a trace run before a restart still counts for deduplication.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.common.model.DynamicModel;
import com.alipay.blueshield.TrustedTerminalManager;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 动态化指令队列主控单例，调度指令解析、排队、执行与结果上报。
 * <p>
 * 核心职责：
 * <ul>
 * <li>接收 <code>onResult</code> 回调，解析动态化指令（JSON 数组格式）</li>
 * <li>基于 trace + 操作类型的重复检测（含 SP 持久化去重）</li>
 * <li>并发控制（slot 数量限制），超限任务入队后续消费</li>
 * <li>任务执行与 MDAP 结果上报</li>
 * </ul>
 * </p>
 * <p>
 * 并发度可通过全局开关配置动态调整。
 * </p>
 */
public class DynamicTaskQueue implements DynamicCallback {
    /** 最大并发槽位数，可通过远程配置调整 */
    private static volatile int maxConcurrent;

    /**
     * Maps a trace to the millisecond time it was last accepted or completed. onResult writes it
     * when a model is accepted and runNextModel writes it on success. onResult reads it to reject
     * repeats inside the expiry window.
     */
    private volatile ConcurrentMap<String, Long> traceTimestamps = null;
    /** 待执行的模型队列 */
    private volatile ConcurrentLinkedQueue<DynamicModel> pendingModels = null;
    /** 已完成的 trace + operation 组合，防止重复执行 */
    private volatile ConcurrentMap<String, Boolean> completedOps = null;
    /** 当前正在执行的任务槽位计数 */
    private volatile AtomicInteger runningCount = new AtomicInteger(0);
    /** 是否已启动 */
    private volatile AtomicBoolean started = new AtomicBoolean(false);

    @Override
    public final void start() {
        if (!this.started.get()) {
            this.started.set(true);
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * 回调入口：解析 JSON 数组格式的指令数据并执行 trace 去重，
     * 对 cmd=11 直接触发操作，其余指令入队后续执行。
     * </p>
     *
     * @param appName    写入指令模型的应用名
     * @param rawPayload JSON 数组格式的指令数据
     * @param patternId  用于开关校验与上报的标识
     */
    @Override
    public final void onResult(String appName, String rawPayload, String patternId) {
        String cmdLabel;
        int errCode;

        cmdLabel = rawPayload;
        errCode = 0;

        // A blank payload or pattern id returns silently, with nothing reported.
        if (StringUtils2.isBlank(cmdLabel) || StringUtils2.isBlank(patternId)) {
            return;
        }

        String swKey = StringTable.get(7963);
        String swId = StringTable.get(7964);
        // The switch JSON gates the whole call: if it is missing, empty, or disabled for this
        // pattern id, the call is reported with code 3009 and the payload is never parsed.
        JSONObject switchCfg = GlobalConfig.getGlobalSwitchJson(swKey, swId);
        String reportKey = StringTable.get(7965);
        if (switchCfg == null || switchCfg.isEmpty()) {
            MdapReporter.reportEdgeDjyDetecting(reportKey, patternId, reportKey, 3009, null);
            return;
        }

        if (!DynamicTaskQueue.isEnabledFor(switchCfg, patternId)) {
            MdapReporter.reportEdgeDjyDetecting(reportKey, patternId, reportKey, 3009, null);
            return;
        }

        // cmd 11 models go to toRefire and skip both the trace-window check and the queue. All
        // other models that pass the trace checks go to toQueue.
        List<DynamicModel> toRefire = new ArrayList();
        List<DynamicModel> toQueue = new ArrayList();

        try {
            // A null or empty array sets code 3002. A parse failure, or an element that is not a
            // JSONObject, lands in the catch and sets 3001. Models collected before that failure
            // are still queued or dispatched below.
            JSONArray arr = JSON.parseArray(cmdLabel);
            if (arr == null || arr.isEmpty()) {
                errCode = 3002;
            } else {
                int i = 0x0;
                int n = arr.size();
                for (; i < n; i++) {
                    DynamicModel target = DynamicModel.jsonObject2DynamicModel((JSONObject) arr.get(i));
                    if (target == null) {
                        // A null model is reported with 3005 and the loop moves on to the next
                        // element.
                        MdapReporter.reportEdgeDjyDetecting(reportKey, patternId, reportKey, 3005, null);
                    } else {
                        target.setAppName(appName);
                        if (target.getCmd() == 0xb) {
                            toRefire.add(target);
                        } else {
                            String key = target.getTrace();
                            if (StringUtils2.isBlank(key)) {
                                // A model without a trace is reported with 3006 and cannot be
                                // deduplicated, so it is not queued.
                                MdapReporter.reportEdgeDjyDetecting(target.getCmdString(), patternId, target.getTrace(), 3006, null);
                            } else {
                                long nowMs = System.currentTimeMillis();
                                boolean skip = traceTimestamps.containsKey(key);

                                if (skip) {
                                    // The window is the model's expire value in seconds, or the
                                    // switch default when expire is negative. For example, a trace
                                    // stored at 1,000,000 ms with expire 60 stays a duplicate up
                                    // to 1,060,000 ms inclusive and is accepted again at
                                    // 1,060,001.
                                    int window = target.getExpire();
                                    window = window >= 0 ? window : switchCfg.getIntValue(StringTable.get(7966));
                                    // 仍在有效期内的 trace 视为重复
                                    skip = traceTimestamps.get(key) + (window * 1000L) >= nowMs;
                                } else {
                                    skip = false;
                                }

                                if (skip) {
                                    MdapReporter.reportEdgeDjyDetecting(target.getCmdString(), patternId, target.getTrace(), 3008, null);
                                } else {
                                    // The time is stored as soon as the model is accepted, before
                                    // it runs. A second copy in the same batch, or a later call
                                    // within the window, is therefore rejected with 3008 even
                                    // while this one is still queued.
                                    traceTimestamps.put(key, nowMs);
                                    toQueue.add(target);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            errCode = 3001;
            String errDetail = new StringBuilder(StringTable.get(7967)).append(e).toString();
            LogHelper2.reportError(StringTable.get(7968), errDetail);
        }

        // Errors from parsing are reported once, after the loop, with whatever models were
        // collected still being processed.
        if (errCode != 0) {
            MdapReporter.reportEdgeDjyDetecting(reportKey, patternId, StringTable.get(7969), errCode, null);
        }

        if (toQueue.size() > 0) {
            // Enqueuing runs on TaskExecutor, off the caller's thread. Each model that enqueue
            // accepts triggers one scheduleRun. A model refused because the queue holds 99 is
            // dropped with no report.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    List<DynamicModel> models = toQueue;
                    Iterator iterator = models.iterator();

                    Iterator it = iterator;
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else {
                            DynamicModel model = (DynamicModel) it.next();
                            boolean ok = enqueue(model);
                            if (ok) {
                                scheduleRun(patternId);
                            }
                        }
                    }
                }
            });
        }

        // Runs on the calling thread; by this point the queue task has only been submitted, so it
        // may not have run yet.
        dispatchOperations(toRefire, patternId);
    }

    /**
     * Returns null when the queue is empty. If another thread empties the queue between the check
     * and remove(), the resulting exception is swallowed and null is returned too.
     */
    private DynamicModel pollModel() {
        DynamicModel model = null;

        if (pendingModels.isEmpty()) {
            return model;
        } else {
            String lockKey = StringTable.get(7960);
            synchronized (lockKey) {
                try {
                    model = pendingModels.remove();
                } catch (Throwable ignored) {
                }
            }
            return model;
        }
    }

    /**
     * The unlocked read avoids locking when every slot is busy, and the repeat check under the
     * lock keeps runningCount from passing maxConcurrent. With maxConcurrent 2 and two tasks
     * running, this returns false, and the model waits until a running worker reschedules.
     */
    private boolean tryAcquireSlot() {
        if (runningCount.get() < maxConcurrent) {
            String lockScope = StringTable.get(7961);
            synchronized (lockScope) {
                if (runningCount.get() < maxConcurrent) {
                    runningCount.incrementAndGet();
                    return true;
                }
            }
        }

        return false;
    }

    private void releaseSlot() {
        String lockScope = StringTable.get(7962);
        synchronized (lockScope) {
            runningCount.decrementAndGet();
        }
    }

    /**
     * Must be entered holding a slot from tryAcquireSlot. Every path releases that slot exactly
     * once: on an empty queue, or near the end after reporting. calloutStatus is 0 for success,
     * 2001 for a blank trace or cmd, and 2003 for an exception. When no DeviceService is set,
     * calloutStatus stays 0.
     */
    private void runNextModel(String patternId) {
        String cmdTag = StringTable.get(7956);
        String traceId = cmdTag;
        int calloutStatus = 0;

        DynamicModel currentModel;
        try {
            currentModel = pollModel();
            if (currentModel == null) {
                releaseSlot();
                return;
            }

            traceId = currentModel.getTrace();
            cmdTag = currentModel.getCmdString();
            if (StringUtils2.isBlank(traceId) || StringUtils2.isBlank(cmdTag)) {
                calloutStatus = 2001;
            } else {
                Context appContext = AppContextHolder.getInstance().context;
                DeviceService deviceService = AppContextHolder.getInstance().deviceService;
                if (deviceService != null) {
                    calloutStatus = deviceService.handleDeviceRequest(appContext, currentModel);
                }

                if (calloutStatus == 0) {
                    long nowMs = System.currentTimeMillis();
                    // Only a zero status refreshes the trace time, both in memory and in the
                    // SharedPreferences file the constructor reads. The window then restarts from
                    // completion and still holds after a restart.
                    traceTimestamps.put(traceId, nowMs);
                    String prefsKey = StringTable.get(7957);
                    SharedPreferences prefs = appContext.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong(traceId, nowMs);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            String errDetail = new StringBuilder(StringTable.get(7958)).append(e).toString();
            LogHelper2.reportError(StringTable.get(7959), errDetail);
            calloutStatus = 2003;
        }

        // When the queue was empty, this branch is not reached. When an exception hits before a
        // model is read, the default tag stands in for both cmd and trace.
        MdapReporter.reportEdgeDjyDetecting(cmdTag, patternId, traceId, calloutStatus, null);

        releaseSlot();
        // Rescheduling after release chains this worker to the next queued model; this is how
        // models beyond the first free slots get run.
        scheduleRun(patternId);
    }

    /**
     * 直接派发 cmd=11 的指令：按操作类型逐个调用 SCP 事件，
     * 以 trace + 操作类型去重，并上报每次派发的结果。
     *
     * @param refireModels 待派发的指令
     * @param patternId    未指定操作类型时使用的默认类型，同时用于上报
     */
    private void dispatchOperations(List<DynamicModel> refireModels, String patternId) {
        if (refireModels.size() <= 0) {
            return;
        }

        for (DynamicModel model : refireModels) {
            String traceId = model.getTrace();
            if (StringUtils2.isBlank(traceId)) {
                MdapReporter.reportEdgeDjyDetecting(model.getCmdString(), patternId, model.getTrace(), 5001, null);
            } else {
                // When no operation types are given, the pattern id becomes the single type.
                JSONArray opTypes = model.operationTypes;
                if (opTypes == null || opTypes.size() == 0) {
                    opTypes = new JSONArray();
                    opTypes.add(patternId);
                }

                int ops = 0;
                for (; ops < opTypes.size(); ops++) {
                    String opType = opTypes.getString(ops);
                    if (!TextUtils.isEmpty(opType)) {
                        // The key joins trace and operation type, so one trace may run once per
                        // type. Only successes are remembered in completedOps, so a failed type is
                        // tried again on a later call.
                        String dedupKey = traceId + StringTable.get(7948) + opType;

                        if (completedOps.containsKey(dedupKey)) {
                            MdapReporter.reportEdgeDjyDetecting(model.getCmdString(), patternId, dedupKey, 3008, null);
                        } else {
                            JSONArray single = new JSONArray();
                            single.add(opType);
                            // The model is rewritten to carry just this one type before it is
                            // serialised, so each native call sees one operation. The loop keeps
                            // iterating the original array through opTypes.
                            model.operationTypes = single;

                            Context appContext = AppContextHolder.getInstance().context;
                            if (appContext == null) {
                                MdapReporter.reportEdgeDjyDetecting(model.getCmdString(), patternId, dedupKey, 3011, null);
                            } else {
                                int errCode = 0;
                                String opResult = null;
                                try {
                                    // If TrustedTerminalManager.getInstance returns null, no event
                                    // is invoked. opResult then stays null and the attempt is
                                    // reported as 5002 with error code 0.
                                    if (TrustedTerminalManager.getInstance(appContext, TrustedTerminalManager.getInitedAuthoCode()) != null) {
                                        opResult = (String) EdgeNativeBridge.scpInvokeEvent(-154031326, JSON.toJSONString(model));
                                    }

                                } catch (EdgeException ex) {
                                    errCode = ex.getErrorCode();
                                } catch (Throwable ex) {
                                    String errMsg = new StringBuilder(StringTable.get(7949)).append(ex).toString();
                                    LogHelper2.reportError(StringTable.get(7950), errMsg);
                                    errCode = 3010;
                                }

                                // Success requires the result to equal one expected string
                                // exactly. Any other result, including null, is reported as 5002
                                // with errCode in the detail map.
                                if (!StringUtils2.isBlank(opResult) && StringTable.get(7951).equals(opResult)) {
                                    completedOps.put(dedupKey, Boolean.TRUE);
                                    MdapReporter.reportEdgeDjyDetecting(model.getCmdString(), patternId, dedupKey, 0, null);
                                } else {
                                    Map<String, String> detail = new HashMap();
                                    String codeDetail = String.valueOf(errCode);
                                    detail.put(StringTable.get(7952), codeDetail);
                                    MdapReporter.reportEdgeDjyDetecting(model.getCmdString(), patternId, dedupKey, 5002, detail);
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Capacity is 99 models. The unlocked check fails fast when the queue is full, and the repeat
     * check under the lock stops concurrent callers from pushing the size past 99.
     */
    private boolean enqueue(DynamicModel model) {
        boolean ok = false;

        if (pendingModels.size() >= 99) {
            return false;
        }

        String lockKey = StringTable.get(7955);
        synchronized (lockKey) {
            if (pendingModels.size() < 99) {
                ok = pendingModels.add(model);
            }

            return ok;
        }
    }

    /**
     * Starts one worker only when a slot is free; otherwise the model stays queued for a running
     * worker's reschedule. An exception escaping runNextModel is logged and reported with 3010.
     */
    private void scheduleRun(final String patternId) {
        if (tryAcquireSlot()) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 捕获异常，执行关键调用
                        runNextModel(patternId);
                    } catch (Exception e) {
                        LogHelper2.logException(StringTable.get(107334), e);
                        String eventType = patternId;
                        String pid = StringTable.get(107335);
                        MdapReporter.reportEdgeDjyDetecting(pid, eventType, pid, 3010, null);
                    }

                }
            });
        }
    }

    public static DynamicTaskQueue getInstance() {
        // 第一次检查，不加锁，提高获取单例实例的速度
        if (instance == null) {
            // 加锁，保证只有一个线程可以执行创建实例的操作
            synchronized (DynamicTaskQueue.class) {
                // 第二次检查，确保在获取到锁之后再次确认实例是否已被创建
                if (instance == null) {
                    instance = new DynamicTaskQueue();
                    // Registration as AppContextHolder's dynamicCallback happens inside the lock
                    // together with creation, so it happens once.
                    AppContextHolder.getInstance().dynamicCallback = instance;
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the enable key reads exactly 1 and the pattern id is absent from the
     * exclude array; a missing enable key reads as 0. If a read throws, the values held at that
     * moment are used. A throw while reading the enable key therefore keeps the initial true.
     */
    private static boolean isEnabledFor(JSONObject config, String patternId) {
        boolean on = true;
        boolean redacted = false;

        String excludeKey = StringTable.get(7953);
        String enableKey = StringTable.get(7954);
        try {
            on = config.getIntValue(enableKey) == 0x1;
            if (config.containsKey(excludeKey)) {
                JSONArray excludedOps = config.getJSONArray(excludeKey);
                redacted = excludedOps != null && excludedOps.contains(patternId);
            }
        } catch (Throwable ignored) {
        }


        return on && !redacted;
    }

    /**
     * Each SharedPreferences entry is cast to Long. A value of another type throws, and the outer
     * catch swallows it, which skips the rest of the seeding and the concurrency configuration.
     */
    private DynamicTaskQueue() {
        String concurrentKey = StringTable.get(7944);
        this.traceTimestamps = null;
        this.pendingModels = null;
        this.completedOps = null;
        this.runningCount = new AtomicInteger(0x0);
        this.started = new AtomicBoolean(false);
        this.pendingModels = new ConcurrentLinkedQueue();
        this.traceTimestamps = new ConcurrentHashMap();
        this.completedOps = new ConcurrentHashMap();

        try {
            Context appContext = AppContextHolder.getInstance().context;
            if (appContext != null) {
                String prefsKey = StringTable.get(7945);
                Map<String, ?> allEntries = PrefsUtils.getPrefAll(appContext, prefsKey);
                if (allEntries != null) {
                    for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                        String key = entry.getKey();
                        Long value = (Long) entry.getValue();
                        this.traceTimestamps.put(key, value);
                    }
                }

            }

            String gtfConfigKeyCheck = StringTable.get(7946);
            String gtfConfigIdCheck = StringTable.get(7947);
            JSONObject gtfConfig = GlobalConfig.getGlobalSwitchJson(gtfConfigKeyCheck, gtfConfigIdCheck);
            if (gtfConfig == null || gtfConfig.isEmpty() || !gtfConfig.containsKey(concurrentKey)) {
                return;
            } else {
                // maxConcurrent changes only for a positive configured value. Zero, a negative
                // value, or a missing key leaves it as it was.
                int mc = gtfConfig.getIntValue(concurrentKey);
                if (mc > 0) {
                    DynamicTaskQueue.maxConcurrent = mc;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * volatile, so a thread that sees a non-null reference in the unlocked check of getInstance
     * also sees the fully constructed object.
     */
    private volatile static DynamicTaskQueue instance = null;

    static {
        // Runs when the class loads, so StringTable is ready for this class before getInstance or
        // the constructor call StringTable.get.
        StringTable.init(DynamicTaskQueue.class, 1413);
    }
}
