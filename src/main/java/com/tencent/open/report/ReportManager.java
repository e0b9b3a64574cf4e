/*
 * Collects usage reports and uploads them in the background. report builds a ReportItem from
 * cached app and device fields; until init fills appId and network type, and while there is no app
 * context, items wait in waitingReports, and init later stamps them and moves them to
 * pendingReports. Submitted items are queued on the executor. When the network is up,
 * saveAndUpload loads persisted reports, sends each one, and writes failures back through
 * ReportStore for a later pass. Both lists are synchronized wrappers because caller threads and
 * executor tasks both touch them.
 */
package com.tencent.open.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.open.http.HttpManager2;
import com.tencent.open.http.HttpResponse2;
import com.tencent.open.log.SLog;
import com.tencent.open.utils.AppInfo2;
import com.tencent.open.utils.PhoneInfo;
import com.tencent.open.utils.SdkUtils;
import com.tencent.open.utils.ThreadPools2;

import app.scanner.StringTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 负责整个统计框架
 */
public class ReportManager {

    private static ReportManager instance;
    /************ 缓存数据 ************/
    private String appId = StringTable.get(15969);
    /**
     * Cached fields start as a table string and are filled by init, or by setUin for uin.
     * buildReport copies their current values, so an item built earlier keeps older values until
     * flushWaitingReports overwrites them.
     */
    private String networkType = StringTable.get(15969);
    private String uin = StringTable.get(15969);
    private String deviceId = StringTable.get(15969);
    private String appKey = StringTable.get(15969);
    private String isWifi = StringTable.get(15969);
    private String appVersion = StringTable.get(15969);

    private List<Serializable> pendingReports;
    private List<Serializable> waitingReports;
    private Executor executor;
    /**
     * While false, the next saveAndUpload loads persisted reports into the queue. It becomes true
     * when the loaded list is empty or after a pass that sent everything while it was false, and
     * false again whenever failures are written back.
     */
    private boolean hasLocalReports;

    private ReportManager() {
        pendingReports = Collections.synchronizedList(new ArrayList<Serializable>());
        waitingReports = Collections.synchronizedList(new ArrayList<Serializable>());
        executor = ThreadPools2.getExecutor();
    }

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * The timestamp is read once and used both in the combined field (timestamp, appId and uin
     * joined by a separator) and in the separate time field, so the two always agree. A null value
     * becomes the placeholder string. Only four fixed keys are copied from extras, with a missing
     * or null one stored as the placeholder; with null or empty extras those keys are absent.
     */
    private ReportItem buildReport(String action, String actionInfo, Object value, Map<String, Object> extras) {
        long timestamp = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringTable.get(15970), StringTable.get(15971));
        params.put(StringTable.get(15972), StringTable.get(15973));
        params.put(StringTable.get(15975), timestamp + StringTable.get(15974) + appId + StringTable.get(15974) + uin);
        params.put(StringTable.get(15976), String.valueOf(timestamp));
        params.put(StringTable.get(15977), uin);
        params.put(StringTable.get(15978), appId);
        params.put(StringTable.get(15979), networkType);
        params.put(StringTable.get(15980), deviceId);
        params.put(StringTable.get(15981), appKey);
        params.put(StringTable.get(15982), StringTable.get(15983));
        params.put(StringTable.get(15984), Build.VERSION.RELEASE);
        params.put(StringTable.get(15985), StringTable.get(15986));
        params.put(StringTable.get(15987), PhoneInfo.getInstance().getImei(AppInfo2.getContext()));
        params.put(StringTable.get(15988), action);
        params.put(StringTable.get(15989), actionInfo);
        final String VALUE = StringTable.get(15990);
        params.put(StringTable.get(15991), value == null ? VALUE : value.toString());
        params.put(StringTable.get(15992), isWifi);
        params.put(StringTable.get(15993), appVersion);
        if (extras != null && !extras.isEmpty()) {
            Object o;
            o = extras.get(StringTable.get(15994));
            params.put(StringTable.get(15994), o == null ? VALUE : o.toString());
            o = extras.get(StringTable.get(15995));
            params.put(StringTable.get(15995), o == null ? VALUE : o.toString());
            o = extras.get(StringTable.get(15996));
            params.put(StringTable.get(15996), o == null ? VALUE : o.toString());
            o = extras.get(StringTable.get(15997));
            params.put(StringTable.get(15997), o == null ? VALUE : o.toString());
        }
        return new ReportItem(params);
    }

    /**
     * The cached fields are set before flushWaitingReports so that waiting items are stamped with
     * them. Those items then go out with the next upload pass, which only submit starts; uin stays
     * as setUin last set it.
     */
    public void init(String appId, Context context) {
        SLog.i(StringTable.get(16024), StringTable.get(16025));
        this.appId = appId;
        networkType = NetworkUtil.getNetworkType(context);
        deviceId = SdkUtils.getDeviceId(context, AppInfo2.getAppKey());
        appKey = AppInfo2.getAppKey();
        isWifi = NetworkUtil.isWifi(context) ? StringTable.get(16026) : StringTable.get(16027);
        appVersion = SdkUtils.getMetaData(context, StringTable.get(16028));
        flushWaitingReports();
        ReportStore.clearDatabase();
    }

    public void setUin(String uin) {
        SLog.i(StringTable.get(16021), StringTable.get(16022));
        // A null uin is replaced by a table string, so reports never carry null here.
        this.uin = uin == null ? StringTable.get(16023) : uin;
    }

    public void report(String action, String result) {
        report(action, result, null);
    }

    public void report(String action, String result, Map<String, Object> values) {
        // The two-argument form passes null extras and this one supplies a fixed table string as
        // the value; the Object form below fixes the action info instead and sends no extras.
        report(action, result, StringTable.get(16035), values);
    }

    public void report(String action, Object value) {
        report(action, StringTable.get(16029), value, null);
    }

    public void report(String action, String result, Object value, Map<String, Object> values) {
        ReportItem item = buildReport(action, result, value, values);
        // Sending needs a non-empty appId, a non-empty network type and a global app context.
        // Otherwise the item is logged and parked in waitingReports, which only init drains, so
        // reports made before init wait for it.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(networkType)
                && AppInfo2.getContext() != null) {
            submit(item);
        } else {
            SLog.i(StringTable.get(16034), new StringBuilder(StringTable.get(16030))
                    .append(appId).append(StringTable.get(16031))
                    .append(networkType).append(StringTable.get(16032))
                    .append(AppInfo2.getContext()).append(StringTable.get(16033))
                    .append(item)
                    .toString());
            waitingReports.add(item);
        }
    }


    private void submit(final ReportItem item) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String tag = StringTable.get(15901);
                // The item joins pendingReports on the executor thread. With no network the task
                // stops there, and the item waits for the upload pass that a later submit starts;
                // exceptions from saveAndUpload are logged and not rethrown.
                pendingReports.add(item);
                if (!SdkUtils.isNetworkAvailable(AppInfo2.getContext())) {
                    // 没有网络，缓存起来
                    SLog.i(tag, new StringBuilder(StringTable.get(15902))
                            .append(item)
                            .toString());
                    return;
                }
                try {
                    saveAndUpload();
                } catch (Exception e) {
                    SLog.e(tag, StringTable.get(15903), e);
                }
            }
        });
    }

    private boolean sendReport(ReportItem item) {
        int tryCount = 0;
        final String tag = StringTable.get(15998);
        boolean success = false;
        // tryCount++ < 1 allows at most two attempts: after the first, 0 < 1 repeats, and after
        // the second, 1 < 1 ends the loop. A retry happens only when post throws. Any returned
        // response ends the loop, and only status 200 counts as success, so other statuses are not
        // retried.
        do {
            try {
                SLog.i(tag, StringTable.get(15999) + item);
                HttpResponse2 response = HttpManager2.getInstance().post(StringTable.get(16000), item.params);
                if (response.getStatusCode() == 200) {
                    success = true;
                }
                break;
            } catch (Exception e) {
                SLog.i(tag, StringTable.get(16001), e);
            }
        } while (tryCount++ < 1);
        return success;
    }

    private void saveAndUpload() {
        final String tag = StringTable.get(16014);
        SLog.i(tag, StringTable.get(16015));
        // 本地数据
        if (!hasLocalReports) {
            // Persisted items go behind the ones already queued, and they must all be ReportItem
            // because the loop below casts each entry.
            List<Serializable> storedReports = ReportStore.newSyncList(StringTable.get(16016));
            hasLocalReports = storedReports.isEmpty();
            pendingReports.addAll(storedReports);
            for (Serializable report : storedReports) {
                SLog.i(tag, StringTable.get(16017) + report);
            }
        }
        List<Serializable> failedReports = new ArrayList<Serializable>();
        // Drains the queue one item at a time and checks for emptiness on each turn, so items
        // added during the pass are sent in that same pass.
        while (!pendingReports.isEmpty()) {
            ReportItem item = (ReportItem) pendingReports.remove(0);
            boolean success = sendReport(item);
            if (!success) {
                failedReports.add(item);
            }
        }

        // Failures are saved under the same table key and the flag is cleared so that the next
        // pass reloads them. With no failures and the flag still false, as when two stored items
        // are loaded and both are sent, saveFile is called with that key and the flag is set, so
        // later passes skip loading.
        if (!failedReports.isEmpty()) {
            SLog.i(tag, new StringBuilder(StringTable.get(16018))
                    .append(failedReports.size())
                    .toString());
            for (Serializable item : failedReports) {
                SLog.i(tag, new StringBuilder(StringTable.get(16019))
                        .append((ReportItem) item)
                        .toString());
            }
            ReportStore.saveFileList(StringTable.get(16016), failedReports);
            hasLocalReports = false;
        } else if(!hasLocalReports) {
            // 报文全部发完
            SLog.i(tag, StringTable.get(16020));
            ReportStore.saveFile(StringTable.get(16016));
            hasLocalReports = true;
        }
    }

    private void flushWaitingReports() {
        while (!waitingReports.isEmpty()) {
            ReportItem report = (ReportItem) waitingReports.remove(0);
            report.params.put(StringTable.get(16002), appId);
            report.params.put(StringTable.get(16003), networkType);
            report.params.put(StringTable.get(16004), deviceId);
            report.params.put(StringTable.get(16005), appKey);
            report.params.put(StringTable.get(16006), isWifi);
            report.params.put(StringTable.get(16007), appVersion);
            report.params.put(StringTable.get(16008), uin);
            // The seven cached fields are overwritten with post-init values, and one combined
            // field is rebuilt from the value already stored under another key plus the current
            // appId and uin.
            report.params.put(StringTable.get(16011), report.params.get(StringTable.get(16009)) + StringTable.get(16010) + appId + StringTable.get(16010) + uin);
            SLog.i(StringTable.get(16013), StringTable.get(16012).concat(String.valueOf(report)));
            pendingReports.add(report);
        }
    }

    /**
     * Goes through getInstance, so it creates the manager if needed and returns the initial table
     * string until init has run.
     */
    public static String getAppId() {
        return getInstance().appId;
    }

}
