/*
 * Holds per-session state: a token, a map of pending tasks, a TimingRecorder bound to this
 * session, and a countdown poller. If no token was given, the device session's customer id is read
 * lazily in its place. startPolling builds a new timer and runs it for getAttempts() ticks with a
 * VerificationTimeoutCallback on this session; stopPolling cancels it.
 */
package cn.com.dorrario;

import java.util.concurrent.ConcurrentHashMap;

public class ClientSession extends BaseTask {
    public String sessionToken;

    public ConcurrentHashMap pendingTasks = new ConcurrentHashMap();

    public final TimingRecorder timing = new TimingRecorder(this);

    public CountdownTimer poller;

    public ClientSession(String token) {
        this.sessionToken = token;
    }

    public String getSessionToken() {
        // The fallback lookup runs only while the token is null, so a non-null result is stored
        // and reused by later calls.
        if (this.sessionToken == null) {
            this.sessionToken = DeviceSession.getInstance().getCustId();
        }

        return this.sessionToken;
    }

    public void startPolling() {
        // Each call replaces the field, so stopPolling only reaches the most recently started
        // timer.
        this.poller = new CountdownTimer();
        this.poller.start(getAttempts().intValue(), new VerificationTimeoutCallback(this));
    }

    public void stopPolling() {
        // Guards against stopPolling being called before any startPolling.
        if (this.poller != null) {
            this.poller.cancel();
        }
    }

    public void setPendingTasks(ConcurrentHashMap pendingTasks) {
        this.pendingTasks = pendingTasks;
    }

    public ConcurrentHashMap getPendingTasks() {
        return this.pendingTasks;
    }

    public TimingRecorder getTiming() {
        return this.timing;
    }
}
