/*
 * Runs one collection step on a ClientSession. It clears the session's pending-task map and calls
 * SyncWaiter.waitForCount with half the attempt count and an AsyncFeatureCollector that fills that
 * map, then checks what was gathered. An empty map sets COLLECT_DATA_NULL. Otherwise SdkState.ccid
 * must yield two non-empty parts, which are stored along with DeviceSession's ccid and the session
 * token; if it does not, CCID_NULL is set. The whole step is bracketed by the session timing's
 * start and end marks.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import strings.StringTable;

/**
 * 采集设备信息类
 */
public class FeatureCollectionHandler extends BaseProcessor {

    /**
     * Sets state to 3 and releases the waiter. A later call with state already 3 does nothing.
     */
    public static void notifyDone(final AtomicInteger state, CountdownTimer waiter, Object lock) {
        setDoneAndNotify(state, waiter, lock);
    }

    private static void setDoneAndNotify(final AtomicInteger state, CountdownTimer waiter, Object lock) {
        if (state.get() != 3) {
            state.set(3);
            if(waiter.cancel()){ // 计时器取消成功时才唤醒等待方
                synchronized(lock){
                    // notify wakes one thread waiting on lock and must be called while holding
                    // that lock.
                    lock.notify();
                }
            }
        }
    }

    /**
     * Returns the element after the separator. This also requires an SDK mode other than -1 and a
     * non-empty DeviceSession ccid. A ccid without the separator gives a single element, so arr[1]
     * throws.
     */
    public final String getSecondPart(String ccid) {
        if (!TextUtils.isEmpty(ccid) && DeviceSession.getInstance().getSdkMode() != -1 && !TextUtils.isEmpty(DeviceSession.getInstance().getCcid())) {
            String[] arr = ccid.split(StringTable.getValueByKey(34246));
            return arr[1];
        } else {
            return null;
        }
    }

    @Override
    public Object process(Object input) {
        return collectFeatures((ClientSession)input);
    }

    public ClientSession collectFeatures(ClientSession request) {
        request.getTiming().markStepStart();
        ConcurrentHashMap<String,String> collectionResultMap = request.getPendingTasks();
        // Cleared first so entries from an earlier run of this session do not count toward the
        // size check below.
        collectionResultMap.clear();

        try {

            // Integer division halves the attempt count, so 7 attempts give a count of 3.
            SyncWaiter.waitForCount(request.getAttempts().intValue()/2, new AsyncFeatureCollector(this, collectionResultMap, request));

        } catch (Exception e) {
            // A failure only records COLLECT_FAIL. The checks below still run and may set another
            // result.
            request.setResult(ResultCode.COLLECT_FAIL.appendMessage(e.getMessage()));

        }

        // A size of 0 is reported the same way whether the wait failed or nothing was gathered.
        if (collectionResultMap.size() == 0) {
            request.setResult(ResultCode.COLLECT_DATA_NULL);
        } else {
            String ccid = SdkState.ccid;
            if (TextUtils.isEmpty(ccid)) {
                request.setResult(ResultCode.CCID_NULL);
            } else {
                String firstPart = this.getFirstPart(ccid);
                String secondPart = this.getSecondPart(ccid);
                // Both parts are required. If either is missing, no ccid entries are added and
                // CCID_NULL is set, but the collected features stay in the map.
                if (!TextUtils.isEmpty(firstPart) && !TextUtils.isEmpty(secondPart)) {
                    collectionResultMap.put(StringTable.getValueByKey(34241), firstPart);
                    collectionResultMap.put(StringTable.getValueByKey(34242), secondPart);
                    // The stored value comes from DeviceSession.getCcid(), not from the split
                    // ccid.
                    String sdkMode = DeviceSession.getInstance().getCcid();
                    collectionResultMap.put(StringTable.getValueByKey(34243), sdkMode);
                    String sessionToken = request.getSessionToken();
                    collectionResultMap.put(StringTable.getValueByKey(34244), sessionToken);
                } else {
                    request.setResult(ResultCode.CCID_NULL);
                }
            }
        }

        request.getTiming().markStepEnd();
        return request;
    }

    /**
     * Returns element 0 of the split, which is the whole ccid when the separator is absent. It is
     * subject to the same SDK mode and DeviceSession ccid conditions as getSecondPart.
     */
    public final String getFirstPart(String ccid) {
        if (!TextUtils.isEmpty(ccid) && DeviceSession.getInstance().getSdkMode() != -1 && !TextUtils.isEmpty(DeviceSession.getInstance().getCcid())) {
            String[] arr = ccid.split(StringTable.getValueByKey(34245));
            return arr[0];
        } else {
            return null;
        }
    }

}
