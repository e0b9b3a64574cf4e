/*
 * Fills the owner session's params when run, then either starts a further wait or releases the
 * waiter. It puts two fixed entries and the session ID, copies FeatureProvider2's map, and adds
 * non-blank whitelist features with one replacement. It stops early when DeviceSession reports
 * ready (recording APP_BACKGROUND) or when state is 3. If the options contain collectResultKey,
 * params still lack it, and both SDK mode and the options are enabled, a CountdownTimer with
 * CollectCallback keeps the wait open and state becomes 1. Every other path, including an
 * exception, calls DataCollector.notifyWaiter.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

import strings.StringTable;

public class FeatureCollectTask implements Runnable {
    public final CollectCallback2 owner;
    /**
     * CollectCallback reads state, waiter and lock back through this task, so it releases the same
     * wait this task was given.
     */
    public final AtomicInteger state;
    public final Object lock;
    public final CountdownTimer waiter;

    public FeatureCollectTask(CollectCallback2 featureCollectionHandler, AtomicInteger stateVarr
            , CountdownTimer timerVar, Object lockVar) {
        this.owner = featureCollectionHandler;
        this.state = stateVarr;
        this.waiter = timerVar;
        this.lock = lockVar;
    }

    @Override
    public void run() {
        String collectResultKey = StringTable.getValueByKey(34039);
        try {
            // Later puts with the same key, from FeatureProvider2's map or from the whitelist,
            // overwrite these three entries.
            owner.request.getParams().put(StringTable.getValueByKey(34040), StringTable.getValueByKey(34041));
            owner.request.getParams().put(StringTable.getValueByKey(34042), owner.request.getSessionId());
            owner.request.getParams().putAll(FeatureProvider2.getInstance().buildParamMap());
            JSONArray jsonArray = owner.request.getOptions().getWhitelist();

            for (int index = 0; index < jsonArray.length(); index++) {
                if (DeviceSession.getInstance().isReady()) {
                    owner.request.setResult(ResultCode.APP_BACKGROUND);
                    break;
                }

                // State 3 means the wait has already been ended, so no more values are added.
                if (state.get() == 3)
                    break;

                String key = jsonArray.getString(index);
                String value = FeatureDict.getValueByName(key);
                if (value != null && !TextUtils.isEmpty(value.trim())) {
                    if (value.equals(StringTable.getValueByKey(34043)) || value.equals(StringTable.getValueByKey(34044))) {
                        continue;
                    } else {
                        owner.request.getParams().put(key, value.replace(StringTable.getValueByKey(34045), StringTable.getValueByKey(34046)));
                    }

                }
            }

            if (owner.request.getOptions().containsItem(collectResultKey)) {
                if (!owner.request.getParams().containsKey(collectResultKey)) {
                    // Only this branch leaves the waiter blocked. CollectCallback releases it
                    // later, when its own key appears in InfoCollector.cache or when the countdown
                    // finishes.
                    if (DeviceSession.getInstance().isSdkModeOn() && owner.request.getOptions().isEnabled()) {
                        // The countdown runs for getTimeout() milliseconds, and CollectCallback may
                        // end it early.
                        int attempts = owner.request.getOptions().getTimeout();
                        CountdownTimer cntm = new CountdownTimer();
                        cntm.start(attempts, new CollectCallback(this, cntm));
                        state.set(1);
                    } else {
                        DataCollector.notifyWaiter(state, waiter, lock);
                    }
                } else {
                    DataCollector.notifyWaiter(state, waiter, lock);
                }
            } else {
                DataCollector.notifyWaiter(state, waiter, lock);
            }
        } catch (Exception e) {
            AppLog.error(StringTable.getValueByKey(34047) + e.getMessage());
            // The waiter is released on failure too, so an exception does not leave the caller
            // waiting.
            DataCollector.notifyWaiter(state, waiter, lock);
        }
    }

}
