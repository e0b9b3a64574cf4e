/*
 * Countdown callback for FeatureCollectTask that releases the task's waiter once
 * InfoCollector.cache holds one particular key, or when the countdown finishes.
 */
package cn.com.dorrario;

import strings.StringTable;

public class CollectCallback extends CounterTask {

    public final FeatureCollectTask host;
    public final CountdownTimer timer;

    public CollectCallback(FeatureCollectTask task, CountdownTimer timer) {
        this.host = task;
        this.timer = timer;
    }

    @Override
    public void onProgress(int countDown) {
        super.onProgress(countDown);
        // Checked on every tick, so the wait ends at the first tick after the key is cached rather
        // than at the full timeout.
        if (InfoCollector.cache.containsKey(StringTable.getValueByKey(99382))) {
            DataCollector.notifyWaiter(host.state, host.waiter, host.lock);
            timer.cancel();
        }
    }

    @Override
    public void onFinish() {
        DataCollector.notifyWaiter(host.state, host.waiter, host.lock);
    }
}
