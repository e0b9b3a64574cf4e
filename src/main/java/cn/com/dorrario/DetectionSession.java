/*
 * Holds the per-session state of a detection run: an id, started and completed flags, a concurrent
 * parameter map, a polling timer and a timing report bound to this session. The polling timer
 * exists only after startPolling, so stopPolling has nothing to cancel before then. The
 * verification context is not kept per session; it is read from shared SDK state.
 */
package cn.com.dorrario;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import strings.StringTable;

/**
 * 检测Session
 *
 */
public class DetectionSession extends BaseTask {

    public boolean started;

    public String sessionId;

    public boolean completed;

    /**
     * A concurrent map lets params be written and read from different threads. setParams replaces
     * the whole map rather than merging into it.
     */
    public ConcurrentHashMap params = new ConcurrentHashMap();

    public CountdownTimer poller;

    // 各个步骤耗时
    public final TimingReport timing = new TimingReport(this);


    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }


    public void startPolling() {
        poller = new CountdownTimer();
        // Runs the countdown for getAttempts() ticks, inherited from BaseTask, with each tick
        // handled by a RequestHandler bound to this session.
        poller.start(getAttempts(), new RequestHandler(this));
    }

    public void stopPolling() {
        // The null check covers sessions whose polling was never started.
        if (poller != null) poller.cancel();
    }

    public void setParams(ConcurrentHashMap params) {
        this.params = params;
    }

    public void addParams(Map extras) {
        // A null or empty map adds nothing.
        if (extras == null || extras.isEmpty()) return;
        Set<Map.Entry> set = extras.entrySet();
        for (Iterator<Map.Entry> i = set.iterator(); i.hasNext(); ) {
            Map.Entry entry = i.next();
            // Each extra is stored under a looked-up prefix plus its key, so it overwrites any
            // existing param with that combined key.
            String key = StringTable.get(16865) + entry.getKey();
            params.put(key, entry.getValue());
        }
    }

    public ConcurrentHashMap getParams() {
        return params;
    }

    public String getSessionId() {
        return sessionId;
    }

    public TimingReport getTiming() {
        return timing;
    }

    /**
     * The context of the last token fetch (TokenFetcher), which the summary log reads.
     */
    public VerifyContext getVerifyContext() {
        // Returns static shared state, so every session sees the same context.
        return SdkState.lastCheck;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }
}
