/*
 * Turns a DataCollector and its DetectionSession into a Collector callback: each collect call
 * hands the shared counter, timer and lock key to a new FeatureCollectTask and submits it to
 * TaskExecutor.
 */
package cn.com.dorrario;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 执行特征数据收集的回调控制类
 */
public class CollectCallback2 implements Collector {
    public final DataCollector collector;
    public final DetectionSession request;

    public CollectCallback2(DataCollector collector, DetectionSession request) {
        this.collector = collector;
        this.request = request;
    }

    @Override
    public void collect(AtomicInteger atomicInteger, CountdownTimer timer, Object key) {
        TaskExecutor.execute(new FeatureCollectTask(this, atomicInteger, timer, key));
    }

}
