/*
 * Collects timing data for one link: phase ids mapped to durations in insertion order, plus
 * name/value params, and on commit packs them into a Performance record sent through the monitor
 * logger. Phases arrive through recordPhase and setClientStartupTime, and params through addParam
 * and removeParam. For certain link ids, commit first copies phases from a shared record held by
 * MainLinkRecorder. A static map shared by all instances throttles sending, so one link id is
 * reported at most once per six hours, while a debug trace is written either way. destroy empties
 * the record.
 */
package com.alipay.mobile.android.security.upgrade.log.mainlink;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import app.scanner.StringTable;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 用于保存主链记录
 * 
 */
public class LinkRecord {

    private static final String MAIN_LINK_RECORD = null;

    private static final String TAG = null;

    /** 链路id */
    private String       mLinkId               = null;

    /** 阶段id-阶段耗时 */
    private Map<String, String> mPhaseMap;

    private long         mClientStartupTime    = -1;

    private Map<String, String>  mParamsMap = null;

    private static boolean sRemoveOldFile;

    /**
     * key:linkid,values:last report timestamp
     */
    private static Map<String, Long> sReportedLinks;

    static {
        // fills the string constants of this class from the string table
        StringTable.init(LinkRecord.class, 1298);
        sReportedLinks = new HashMap<String, Long>();
    }

    public LinkRecord(String linkId) {
        mLinkId = linkId;
        // LinkedHashMap keeps phases in the order first recorded, which is the order of the ext
        // params and the debug line; re-recording a phase overwrites its value without moving it.
        mPhaseMap = new LinkedHashMap<String, String>();
        mParamsMap = new HashMap<String, String>();
    }

    /**
     * Returns true when mLinkId has never been reported or its last report is more than six hours
     * old, and then stamps the current time; e.g. reported at T, a commit at T+2h gets false and
     * keeps the stamp, one at T+6h30m gets true and moves the stamp.
     */
    private synchronized boolean shouldReport() {
        if (TextUtils.isEmpty(mLinkId) || sReportedLinks == null) {
            return false;
        }

        boolean should = true;
        synchronized (LinkRecord.class) {
            if (!sReportedLinks.containsKey(mLinkId)) {
                sReportedLinks.put(mLinkId, System.currentTimeMillis());
            } else {
                long lastReportMillis = sReportedLinks.get(mLinkId);
                long now = System.currentTimeMillis();
                if (now - lastReportMillis > TimeUnit.HOURS.toMillis(6)) {
                    sReportedLinks.put(mLinkId, now);
                } else {
                    should = false;
                }
            }
        }

        if (sRemoveOldFile) {
            sRemoveOldFile = false;
            try {
                TaskScheduleService service = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                service.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                    @Override
                    public void run() {
                        File dir = new File(LauncherApplicationAgent.getInstance().getFilesDir().getParent(),
                                StringTable.get(64701));
                        if (dir.exists()) {
                            File file = new File(dir, StringTable.get(64702));
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                });
                
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }

        return should;
    }

    public void addParam(String paramName, String paramValue) {
        // Empty names or values are ignored rather than stored, so they never reach param3; a
        // repeated name replaces the earlier value.
        if (TextUtils.isEmpty(paramName) || TextUtils.isEmpty(paramValue)) {
            return;
        }

        mParamsMap.put(paramName, paramValue);
    }

    /**
     * Order matters: shared phases are merged first, params are flattened into param3 and cleared,
     * phases become ext params, and only then does the throttle choose between sending and a debug
     * line alone.
     */
    public void commit() {
        if (TextUtils.isEmpty(mLinkId)) {
            return;
        }

        if (null == mPhaseMap || mPhaseMap.isEmpty()) {
            return;
        }

        // A record holding only this one fixed phase counts as empty and is not sent.
        if (mPhaseMap.size() == 1 && mPhaseMap.containsKey(StringTable.get(29634))) {
            return;
        }

        // For these two link ids, three durations are copied from a shared record under the same
        // phase ids; any the shared record lacks (getPhaseTime gives -1) are skipped, and copies
        // overwrite local values with the same id.
        if (mLinkId.equals(StringTable.get(29635)) || mLinkId.equals(StringTable.get(29640))) {
            LinkRecord sharedRecord = MainLinkRecorder.getInstance().getLinkRecord(StringTable.get(29636));
            if (null != sharedRecord) {
                long firstPhaseTime = sharedRecord.getPhaseTime(StringTable.get(29639));
                if (firstPhaseTime != -1) {
                    recordPhase(StringTable.get(29639), firstPhaseTime);
                }
                long secondPhaseTime = sharedRecord.getPhaseTime(StringTable.get(29638));
                if (secondPhaseTime != -1) {
                    recordPhase(StringTable.get(29638), secondPhaseTime);
                }
                long thirdPhaseTime = sharedRecord.getPhaseTime(StringTable.get(29637));
                if (thirdPhaseTime != -1) {
                    recordPhase(StringTable.get(29637), thirdPhaseTime);
                }
            }
        }

        if (mLinkId.equals(StringTable.get(29641))) {
            LinkRecord sharedRecord = MainLinkRecorder.getInstance().getLinkRecord(StringTable.get(29636));
            if (null != sharedRecord) {
                long firstPhaseTime = sharedRecord.getPhaseTime(StringTable.get(29639));
                if (firstPhaseTime != -1) {
                    recordPhase(StringTable.get(29642), firstPhaseTime);
                }
                long secondPhaseTime = sharedRecord.getPhaseTime(StringTable.get(29638));
                if (secondPhaseTime != -1) {
                    recordPhase(StringTable.get(29643), secondPhaseTime);
                }
                long thirdPhaseTime = sharedRecord.getPhaseTime(StringTable.get(29637));
                if (thirdPhaseTime != -1) {
                    recordPhase(StringTable.get(29644), thirdPhaseTime);
                }
            }
        }


        Performance performance = new Performance();
        performance.setSubType(StringTable.get(29645));
        performance.setParam1(mLinkId);

        // param3
        boolean isFirst = true;
        StringBuilder paramsBuilder = new StringBuilder();
        // Builds param3 as key=value pairs joined by '^', turning any ',', '^' or '=' inside keys
        // and values into spaces so the separators stay unambiguous; e.g. key "a=b" with value
        // "x,y" becomes "a b=x y". Pair order follows HashMap iteration and is not fixed.
        for (String key : mParamsMap.keySet()) {
            String value = mParamsMap.get(key);
            if (key == null || value == null) {
                continue;
            }

            if (isFirst) {
                isFirst = false;
            } else {
                paramsBuilder.append('^');
            }

            paramsBuilder.append(key.replace(',', ' ').replace('^', ' ').replace('=', ' '));
            paramsBuilder.append('=');
            paramsBuilder.append(value.replace(',', ' ').replace('^', ' ').replace('=', ' '));
        }
        performance.setParam3(paramsBuilder.toString());

        // Params are cleared before the throttle check, so they are dropped even when the report
        // is suppressed; phases stay until destroy.
        mParamsMap.clear();

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : mPhaseMap.entrySet()) {
            if (entry != null) {
                performance.addExtParam(entry.getKey(), entry.getValue());
                sb.append(entry.getKey());
                sb.append(StringTable.get(29646));
                sb.append(entry.getValue());
                sb.append(StringTable.get(29647));
            }
        }

        if (shouldReport()) {
            LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance);
            LoggerFactory.getTraceLogger().debug(MainLinkRecorder.TAG, StringTable.get(29650) + mLinkId + StringTable.get(29649) + sb.toString() + StringTable.get(29648) + paramsBuilder.toString());
        } else {
            LoggerFactory.getTraceLogger().debug(MainLinkRecorder.TAG, StringTable.get(29651) + mLinkId + StringTable.get(29649) + sb.toString() + StringTable.get(29648) + paramsBuilder.toString());
        }
    }

    public void destroy() {
        mClientStartupTime = -1;
        mLinkId = StringTable.get(29652);
        mPhaseMap.clear();
        mParamsMap.clear();
    }

    /**
     * Phases are stored as decimal strings; a missing phase gives null, which Long.parseLong
     * rejects with NumberFormatException, so missing and unparsable entries both return -1.
     */
    public long getPhaseTime(String phaseId) {
        if (TextUtils.isEmpty(phaseId)) {
            return -1;
        }

        String phaseMillis = mPhaseMap.get(phaseId);
        try {
            return Long.parseLong(phaseMillis);
        } catch (NumberFormatException e) {
            // ignore
        }

        return -1;
    }

    public void removeParam(String paramName) {
        if (TextUtils.isEmpty(paramName)) {
            return;
        }

        mParamsMap.remove(paramName);
    }

    public void setClientStartupTime(long clientStartupTime) {
        mClientStartupTime = clientStartupTime;

        // The startup time is also stored as an ordinary phase under a fixed key, so it is
        // reported with the other phases and replaced by each later call.
        mPhaseMap.put(StringTable.get(29653), String.valueOf(clientStartupTime));
    }

    public void recordPhase(String phaseId, long timecost) {
        mPhaseMap.put(phaseId, String.valueOf(timecost));
    }

}
