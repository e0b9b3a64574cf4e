package cn.com.dorrario;

import android.text.TextUtils;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

/**
 * NORMAL-mode collection step: the SDK parameters and every whitelisted feature that has a value go
 * into cache and the session's parameters. DfpFacade encrypts the cache on its synchronous path; a
 * successful result clears it. Nothing collected ends the session with COLLECT_DATA_NULL.
 */
public class InfoCollector extends AbstractFeatureSource {
    public static final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    /**
     * Marks a collection wait done (state 3) and wakes its waiter, as DataCollector.notifyWaiter.
     */
    public static void complete(AtomicInteger state, CountdownTimer waiter, Object lock) {
        DataCollector.notifyWaiter(state, waiter, lock);
    }

    @Override
    public Object process(Object input) {
        DetectionSession session = (DetectionSession) input;
        try {
            cache.putAll(FeatureProvider2.getInstance().buildParamMap());
            JSONArray names = session.getOptions().getWhitelist();
            for (int i = 0; i < names.length(); i++) {
                String value = FeatureDict.getValueByName(names.getString(i));
                if (!TextUtils.isEmpty(value)) {
                    cache.put(names.getString(i), value);
                }
            }
            session.getParams().putAll(cache);
        } catch (Exception e) {
            session.setResult(ResultCode.COLLECT_FAIL.appendMessage(e.getMessage()));
        }
        if (session.getParams().isEmpty()) {
            session.setResult(ResultCode.COLLECT_DATA_NULL);
        }
        return session;
    }
}
