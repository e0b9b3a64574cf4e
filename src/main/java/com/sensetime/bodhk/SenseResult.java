package com.sensetime.bodhk;

import com.sensetime.interactive.ui.InteractiveResultActivity;

/**
 * Holds the outcome of the last interactive liveness run for the app to read.
 */
public final class SenseResult {
    private static InteractiveResultActivity.Result result;

    private SenseResult() {
    }

    public static InteractiveResultActivity.Result getResult() {
        return result;
    }

    public static void setResult(InteractiveResultActivity.Result value) {
        result = value;
    }
}
