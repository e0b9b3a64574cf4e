package com.mpaas.privacypermission;

import java.util.concurrent.CountDownLatch;

/**
 * The start's privacy gate: one latch opens when the framework's pre-init is done, the other when
 * the privacy question is settled (answered, or a framework screen opened).
 */
public class PermissionGate {
    private static final PermissionGate INSTANCE = new PermissionGate();
    private final CountDownLatch mPreInitCountDownLatch = new CountDownLatch(1);
    private final CountDownLatch mPermissionGateCountDownLatch = new CountDownLatch(1);

    public static PermissionGate getInstance() {
        return INSTANCE;
    }

    public CountDownLatch getPreInitCountDownLatch() {
        return mPreInitCountDownLatch;
    }

    public CountDownLatch getPermissionGateCountDownLatch() {
        return mPermissionGateCountDownLatch;
    }
}
