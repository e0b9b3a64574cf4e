package com.tencent.could.huiyansdk.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * The current auth session's token with its step and flag, and the start/finish times of its
 * phases.
 */
public final class TokenManager {
    public volatile String token;
    public volatile int step;
    public volatile int flag;
    public final Map<Integer, Long> timeCache = new HashMap<>();

    private TokenManager() {
    }

    public static final class TokenManagerHolder {
        public static final TokenManager INSTANCE = new TokenManager();
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void onStart(int phase) {
        timeCache.put(phase, System.currentTimeMillis());
    }

    public void onFinish(int phase) {
        Long start = timeCache.get(phase);
        if (start != null) {
            timeCache.put(phase, System.currentTimeMillis() - start);
        }
    }
}
