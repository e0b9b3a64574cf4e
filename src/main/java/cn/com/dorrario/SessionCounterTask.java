/*
 * Acts as a timer callback that accumulates elapsed time for a DataCollectTask. Each tick adds the
 * timer period to the shared counter. Once the InfoCollector cache holds the key, or the timer
 * ends, the total is stored in the collector's stats and InfoCollector.complete releases the
 * owner's waiter.
 */
package cn.com.dorrario;

import strings.StringTable;

import java.util.concurrent.atomic.AtomicInteger;

public class SessionCounterTask extends CounterTask {
    public final AtomicInteger counter;
    public final DataCollectTask owner;
    public final CountdownTimer worker;

    @Override // cn.com.dorrario.CounterTask
    public void onProgress(int interval) {
        super.onProgress(interval);
        // For example, with a period of 100 the counter reads 100, 200 and 300 on successive
        // ticks, so the recorded value is the time counted up to the tick that found the key.
        int total = this.counter.addAndGet(this.worker.getPeriod());
        if (InfoCollector.cache.containsKey(StringTable.get(59879))) {
            this.owner.starter.collector.getStats().setElapsed(total);
            DataCollectTask dataCollectTask = this.owner;
            InfoCollector.complete(dataCollectTask.state, dataCollectTask.waiter, dataCollectTask.lock);
            this.worker.cancel();
        }
    }

    @Override // cn.com.dorrario.CounterTask
    public void onFinish() {
        // Records the counter as it stands, without adding a final period for the expiring tick.
        this.owner.starter.collector.getStats().setElapsed(this.counter.get());
        DataCollectTask dataCollectTask = this.owner;
        InfoCollector.complete(dataCollectTask.state, dataCollectTask.waiter, dataCollectTask.lock);
    }

    public SessionCounterTask(DataCollectTask owner, AtomicInteger counter, CountdownTimer worker) {
        this.owner = owner;
        this.counter = counter;
        this.worker = worker;
    }
}
