package com.sensetime.interactive.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Result page of the interactive liveness run; its Result is what the app reads back.
 */
public class InteractiveResultActivity extends Activity {

    /**
     * Outcome of a run: 100 is success (with the action images saved to files), any other code
     * is the SDK's error code.
     */
    public static class Result {
        public int resultCode;
        public List<String> bitmapFilePaths = new ArrayList<>();

        public Result(int resultCode) {
            this.resultCode = resultCode;
        }
    }
}
