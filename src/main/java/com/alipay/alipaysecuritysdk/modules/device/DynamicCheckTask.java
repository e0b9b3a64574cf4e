/*
 * Waits 20 seconds on an executor thread, then runs one dynamic check through DynamicManager with
 * a fixed command.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.alipaysecuritysdk.common.model.DynamicModel;

import app.scanner.M;

/**
 * Runs the dynamic check after a delay.
 */
final class DynamicCheckTask implements Runnable {
    private final DynamicManager owner;
    private final int delayMs;

    DynamicCheckTask(DynamicManager owner) {
        this.owner = owner;
        this.delayMs = 20000;
    }

    @Override
    public void run() {
        try {
            int i = delayMs;
            // Sleeps in 50 ms steps: 20000 / 50 = 400 sleeps; an interrupt ends the wait and skips
            // the check through the catch.
            while (i > 0) {
                Thread.sleep(50);
                i -= 50;
            }

            DynamicModel model = new DynamicModel();
            model.dynamicCmd = M.b(107332);
            DynamicManager.runDynamicCheck(model);
        } catch (Exception e) {
            LogHelper2.exception(M.b(107333), e);
        }
    }
}
