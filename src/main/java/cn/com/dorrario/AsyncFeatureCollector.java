/*
 * Gathers feature values into a caller-owned concurrent map on a background task. When
 * SdkState.ccid is empty, it also starts a countdown whose CompletionCallback receives the
 * caller's state, waiter and lock. The task first copies FeatureProvider2's parameter map. It then
 * walks the session's whitelist, looks up each name through FeatureDict and stores each non-blank
 * value after one string replacement. The walk stops early in three cases: when DeviceSession
 * reports ready (APP_BACKGROUND is then recorded on the session), when the shared state reaches 3,
 * or at either of two reserved names.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

import strings.StringTable;

public class AsyncFeatureCollector implements Collector {

    public final FeatureCollectionHandler collector;
    /**
     * The caller passes this map in and reads it after the wait, while the background task writes
     * to it, so both sides touch it at the same time.
     */
    public final ConcurrentHashMap<String, String> results;
    public final ClientSession request;

    public AsyncFeatureCollector(FeatureCollectionHandler fdc, ConcurrentHashMap<String, String> cache, ClientSession request) {
        this.collector = fdc;
        this.results = cache;
        this.request = request;
    }

    @Override
    public void collect(final AtomicInteger state, CountdownTimer waiter, Object lock) {
        final ConcurrentHashMap<String, String> cache = this.results;
        final ClientSession clientSession = request;
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    cache.putAll(FeatureProvider2.getInstance().buildParamMap());
                    JSONArray jsonArray = clientSession.getOptions().getWhitelist();
                    for (int index = 0; index < jsonArray.length(); index++) {
                        if (DeviceSession.getInstance().isReady()) {
                            clientSession.setResult(ResultCode.APP_BACKGROUND);
                            break;
                        }
                        // FeatureCollectionHandler.notifyDone sets state to 3, so once the wait
                        // has been ended the loop adds nothing more.
                        if (state.get() == 3)
                            break;
                        String key = jsonArray.getString(index);
                        // Either reserved name ends the whole loop instead of skipping one entry,
                        // so whitelist names after it are never looked up.
                        if (key.equals(StringTable.getValueByKey(99417))) {
                            break;
                        } else if (key.equals(StringTable.getValueByKey(99418))) {
                            break;
                        }
                        final String value = FeatureDict.getValueByName(key);
                        // Null and whitespace-only values are dropped, and two specific values are
                        // skipped with continue; every other value is stored under its whitelist
                        // name.
                        if (value != null && !TextUtils.isEmpty(value.trim())) {
                            if (value.equals(StringTable.getValueByKey(99419)) || value.equals(StringTable.getValueByKey(99420))) {
                                continue;
                            } else {
                                cache.put(key, value.replace(StringTable.getValueByKey(99421), StringTable.getValueByKey(99422)));
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the task after logging, and entries already put into the
                    // map stay there.
                    AppLog.error(StringTable.getValueByKey(99423) + e.getMessage());
                }
            }
        };

        // The task is queued before the ccid check, so collection runs alongside the code below
        // and the caller's wait.
        TaskExecutor.execute(task);

        // The countdown length is the session's attempt count. State is set to 1 only on this
        // branch; with a non-empty ccid the state is left as it was.
        if (TextUtils.isEmpty(SdkState.ccid)) {
            new CountdownTimer().start(request.getAttempts().intValue(), new CompletionCallback(this, state, waiter, lock));
            state.set(1);
        }
    }
}
