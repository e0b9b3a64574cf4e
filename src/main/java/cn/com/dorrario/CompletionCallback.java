/*
 * Counter-driven callback that reports completion to FeatureCollectionHandler through the counter,
 * timer and lock it shares with its owner. On each progress tick it reports early if an SDK token
 * is present or the ready flag is set. When the countdown finishes, it reports regardless.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class CompletionCallback extends CounterTask {
    public final Object lock;         public final AsyncFeatureCollector owner;          public final AtomicInteger counter;
    public final CountdownTimer task;

    public CompletionCallback(AsyncFeatureCollector owner, AtomicInteger counter,
                              CountdownTimer task, Object lock) {
        this.owner = owner;
        this.counter = counter;
        this.task = task;
        this.lock = lock;
    }

    @Override
    public void onProgress(int position) {
        super.onProgress(position);
        // TextUtils.isEmpty treats both null and "" as no token, so either one alone does not
        // trigger the early report.
        if (!TextUtils.isEmpty(SdkState.sdkToken) || SdkState.sdkReady.get()) {
            FeatureCollectionHandler.notifyDone(this.counter, this.task, this.lock);
        }
    }

    @Override
    public void onFinish() {
        FeatureCollectionHandler.notifyDone(this.counter, this.task, this.lock);
    }
}
