/*
 * Stand-in for the environment scanner's rule-file scan. The scan engine is not in the repo and
 * the rule format is unknown, so no scan is made: the callback gets an error.
 */
package app.scanner;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;

import scanner.ScanCallback;

public class ScanLauncher {
    public void startScan(Context context, String path, ScanCallback callback) {
        if (path == null || !new File(path).isFile()) {
            callback.onError(new FileNotFoundException(String.valueOf(path)));
        } else {
            callback.onError(new UnsupportedOperationException("no scan engine on this host"));
        }
    }
}
