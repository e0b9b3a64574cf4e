/*
 * Process-wide registry that times phases of named links and feeds the durations into LinkRecord
 * instances. startLinkRecordPhase creates the link's record if needed and stamps a start time
 * under the link id joined with the phase id. endLinkRecordPhase subtracts that stamp from the
 * current elapsedRealtime, removes it and stores the difference in the record. commitLinkRecord
 * sends the record and, for all but one fixed link id, resets and forgets it. Mutating methods
 * lock the singleton, and both maps are concurrent, so getLinkRecord reads without the lock.
 */
package com.alipay.mobile.android.security.upgrade.log.mainlink;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.StringTable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainLinkRecorder {
    public static final String TAG = null;

    private static MainLinkRecorder       sInstance = null;

    private Map<String, LinkRecord>       mLinkRecordMap  = null;

    /** key:link id + phase id, value:phase start time */
    private Map<String, Long>             mPhaseStartTimeMap = null;

    /**
     * Stays -1 until recordClientStartupTime receives a positive value; new records copy it only
     * when it lies in (0, 150000].
     */
    private long                     mClientStartupTime = -1;

    static {
        // fills the string constants of this class from the string table
        StringTable.init(MainLinkRecorder.class, 2718);
    }

    private MainLinkRecorder() {
        mLinkRecordMap = new ConcurrentHashMap<String, LinkRecord>();
        mPhaseStartTimeMap = new ConcurrentHashMap<String, Long>();
    }

    /**
     * Lazy singleton guarded by the class lock; after releaseInstance the next call builds a
     * fresh, empty recorder.
     */
    public synchronized static MainLinkRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new MainLinkRecorder();
        }
        return sInstance;
    }

    /**
     * Clears the state before dropping the instance, so records already handed out stay usable but
     * are no longer reachable through the recorder.
     */
    public synchronized static void releaseInstance() {
        if (sInstance != null) {
            sInstance.mClientStartupTime = -1;
            sInstance.mLinkRecordMap.clear();
            sInstance.mPhaseStartTimeMap.clear();
        }

        sInstance = null;
    }

    /**
     * 强行取消该链路阶段
     * @param linkRecordId 链路id
     * @param phaseId 阶段
     * @return 开始阶段到取消时刻的时长
     */
    public synchronized long cancelLinkRecordPhase(String linkRecordId, String phaseId) {
        if (TextUtils.isEmpty(linkRecordId) || TextUtils.isEmpty(phaseId)) {
            return -1;
        }

        long phaseStartTime = 0;
        Long recordedStart = mPhaseStartTimeMap.get(linkRecordId + phaseId);
        if (recordedStart != null) {
            phaseStartTime = recordedStart;
        }

        long costTime= SystemClock.elapsedRealtime() - phaseStartTime;

        // The stamp is discarded without storing a duration, so a cancelled phase never reaches
        // the link record.
        mPhaseStartTimeMap.remove(linkRecordId + phaseId);

        return costTime;
    }

    /**
     * 提交该链路并清除链路记录
     *
     * @param linkRecordId 链路id
     */
    public synchronized void commitLinkRecord(String linkRecordId) {
        if (TextUtils.isEmpty(linkRecordId)) {
            return;
        }

        LinkRecord linkRecord = mLinkRecordMap.get(linkRecordId);
        if (linkRecord == null) {
            LoggerFactory.getTraceLogger().info(TAG, StringTable.get(126413).concat(String.valueOf(linkRecordId)));
            return;
        }

        linkRecord.commit();

        // One fixed link id, compared case-insensitively, survives its own commit, so its record
        // stays available to later getLinkRecord callers; every other record is reset and removed,
        // and a second commit finds nothing.
        if (!linkRecordId.equalsIgnoreCase(StringTable.get(126414))) {
            linkRecord.destroy();
            mLinkRecordMap.remove(linkRecordId);
        }
    }

    /**
     * 结束阶段，阶段耗时为：结束阶段时刻 - 开始阶段时刻
     *
     * @param linkRecordId 链路id
     * @param phaseId 阶段
     * @return 开始阶段到结束阶段的时长
     */
    public synchronized long endLinkRecordPhase(String linkRecordId, String phaseId) {
        if (TextUtils.isEmpty(linkRecordId) || TextUtils.isEmpty(phaseId)) {
            return -1;
        }

        long phaseStartTime = 0;
        Long recordedStart = mPhaseStartTimeMap.get(linkRecordId + phaseId);
        // A missing or zero stamp means the phase was never started, or was already ended or
        // cancelled, so -1 is returned and nothing is stored.
        if (recordedStart != null && recordedStart != 0) {
            phaseStartTime = recordedStart;
        } else {
            LoggerFactory.getTraceLogger().error(TAG, StringTable.get(126418) + linkRecordId + StringTable.get(126419) + phaseId);
            return -1;
        }

        long endTime= SystemClock.elapsedRealtime();
        // elapsedRealtime counts milliseconds since boot and ignores wall-clock changes; e.g. a
        // start of 10000 and an end of 10350 give 350.
        long costTime = endTime - phaseStartTime;

        PageFinishRecoder.endPhase(linkRecordId, phaseId);
        mPhaseStartTimeMap.remove(linkRecordId + phaseId);

        // submit cost time
        submitLinkRecordPhase(linkRecordId, phaseId, costTime);
        LoggerFactory.getTraceLogger().debug(TAG, StringTable.get(126415) + linkRecordId + StringTable.get(126416) + phaseId + StringTable.get(126417) + costTime);
        return costTime;
    }

    /**
     * 得到记录链路
     *
     * @param linkRecordId 链路id
     * @return 链路实例
     */
    public LinkRecord getLinkRecord(String linkRecordId) {
        if (TextUtils.isEmpty(linkRecordId)) {
            LoggerFactory.getTraceLogger().info(TAG, StringTable.get(126420));
            return null;
        }

        return mLinkRecordMap.get(linkRecordId);
    }

    /**
     * 生成记录链路
     *
     * @param linkRecordId 链路id
     * @return 链路实例
     */
    @Deprecated
    public synchronized LinkRecord initLinkRecord(String linkRecordId) {
        LinkRecord linkRecord = mLinkRecordMap.get(linkRecordId);
        if (linkRecord == null) {
            linkRecord = new LinkRecord(linkRecordId);
            // e.g. a startup time of 2000 is copied into the new record, 200000 is not.
            if (mClientStartupTime > 0 && mClientStartupTime <= 150000) { //过滤客户端耗时大于150000的值
                linkRecord.setClientStartupTime(mClientStartupTime);
            }
            mLinkRecordMap.put(linkRecordId, linkRecord);
        }

        return linkRecord;
    }

    /**
     * 记录客户端启动耗时
     */
    public synchronized void recordClientStartupTime(long clientStartupTime) {
        // Non-positive values are only logged; a positive one is pushed to every existing record
        // without the 150000 ms ceiling applied to new records.
        if (clientStartupTime > 0) {
            mClientStartupTime = clientStartupTime;
            for (Map.Entry<String, LinkRecord> entry : mLinkRecordMap.entrySet()) {
                if (entry == null) {
                    continue;
                }

                LinkRecord linkRecord = entry.getValue();
                if (linkRecord != null) {
                    linkRecord.setClientStartupTime(mClientStartupTime);
                }
            }
        }

        LoggerFactory.getTraceLogger().debug(TAG, StringTable.get(126421).concat(String.valueOf(clientStartupTime)));
    }

    /**
     * 记录链路阶段
     *
     * @param linkRecordId 链路id
     * @param phaseId 阶段
     */
    public synchronized void startLinkRecordPhase(String linkRecordId, String phaseId){
        if (TextUtils.isEmpty(linkRecordId) || TextUtils.isEmpty(phaseId)) {
            return;
        }

        // The record must exist before the phase ends, because submitLinkRecordPhase drops
        // durations for unknown links; one fixed phase id also creates a second fixed record.
        initLinkRecord(linkRecordId);
        if (phaseId.equalsIgnoreCase(StringTable.get(126422))) {
            initLinkRecord(StringTable.get(126423));
        }

        long startTime = SystemClock.elapsedRealtime();
        // Starting the same phase again before it ends overwrites the stamp, so only the latest
        // start counts.
        mPhaseStartTimeMap.put(linkRecordId + phaseId, startTime);

        LoggerFactory.getTraceLogger().debug(TAG, StringTable.get(126424) + linkRecordId + StringTable.get(126425) + phaseId);
    }

    /**
     * 记录阶段耗时
     *
     * @param linkRecordId 链路id
     * @param phaseId 阶段
     * @param costTime 阶段耗时
     */
    public synchronized void submitLinkRecordPhase(String linkRecordId, String phaseId, long costTime) {
        if (TextUtils.isEmpty(linkRecordId) || TextUtils.isEmpty(phaseId)) {
            return;
        }

        // Durations for links without a record, such as links already committed, are logged and
        // dropped.
        LinkRecord linkRecord = mLinkRecordMap.get(linkRecordId);
        if (linkRecord == null) {
            LoggerFactory.getTraceLogger().info(TAG, StringTable.get(126426).concat(String.valueOf(linkRecordId)));
            return;
        }

        linkRecord.recordPhase(phaseId, costTime);
    }

}
