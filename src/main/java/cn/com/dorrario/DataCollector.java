/*
 * Runs feature collection for a detection session and records the outcome on that session. process
 * casts its argument to DetectionSession and calls collectDeviceInfo. collectDeviceInfo marks
 * timing steps around a blocking SyncWaiter.waitForCount call, whose CollectCallback2 submits
 * FeatureCollectTask work. It then copies selected feature values into the session params and sets
 * a result code. notifyWaiter is the static hook that signals completion through the shared
 * counter, timer and lock key.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 收集本地特征数据类
 */
public class DataCollector extends AbstractFeatureSource {

    public static void notifyWaiter(AtomicInteger atomicInteger, CountdownTimer timer, Object key) {
        markDoneAndNotify(atomicInteger, timer, key);
    }

    /**
     * The value 3 acts as a done flag, so every call after the first does nothing. The waiter is
     * notified only when timer.cancel() returns true, so a timer that has already fired or been
     * cancelled wakes no one from here.
     */
    private static void markDoneAndNotify(AtomicInteger atomicInteger, CountdownTimer timer, Object key) {
        if (atomicInteger.get() != 3) {
            atomicInteger.set(3);
            if (timer.cancel()) {
                synchronized (key) {
                    key.notify();
                }
            }
        }
    }

    @Override
    public Object process(Object obj) {
        return collectDeviceInfo((DetectionSession) obj);
    }

    /**
     * 启动特征采集，并将附加特征值补充到参数表中
     */
    public DetectionSession collectDeviceInfo(DetectionSession detectionSession) {
        String markerFeature = StringTable.decoder.decode(49801);
        String firstExtraFeature = StringTable.decoder.decode(49800);
        String secondExtraFeature = StringTable.decoder.decode(49799);
        detectionSession.getTiming().markSecondStep();

        try {
            // Integer division: 5 attempts give a parallelism of 2, and 1 attempt gives 0.
            int parallelism = detectionSession.getAttempts() / 2;
            SyncWaiter.waitForCount(parallelism, new CollectCallback2(this, detectionSession));

            String markerValue = FeatureDict.getValueByName(markerFeature);
            // Only a non-empty marker value causes the marker and the two extra features to be
            // copied. If an extra value is missing, requireNonNull throws after the marker has
            // already been stored, and the catch below turns that into COLLECT_FAIL.
            if (!TextUtils.isEmpty(markerValue)) {
                detectionSession.getParams().put(markerFeature, markerValue);
                // 补充另外两项特征值
                ConcurrentHashMap params = detectionSession.getParams();
                params.put(firstExtraFeature, Objects.requireNonNull(FeatureDict.getValueByName(firstExtraFeature)));
                ConcurrentHashMap params1 = detectionSession.getParams();
                params1.put(secondExtraFeature, Objects.requireNonNull(FeatureDict.getValueByName(secondExtraFeature)));
            }
        } catch (Exception e) {
            // Any exception, including one from the wait, records COLLECT_FAIL with the message
            // appended. The checks below still run and may overwrite this result.
            detectionSession.setResult(ResultCode.COLLECT_FAIL.appendMessage(e.getMessage()));
        }

        // Empty params replace any earlier result with COLLECT_DATA_NULL. Otherwise, a stored
        // marker sets the timing error code to 1.
        if (detectionSession.getParams().isEmpty()) {
            detectionSession.setResult(ResultCode.COLLECT_DATA_NULL);
        } else if (detectionSession.getParams().containsKey(markerFeature)) {
            detectionSession.getTiming().setErrorCode(1);
        }

        detectionSession.getTiming().markThirdStep();
        return detectionSession;
    }
}
