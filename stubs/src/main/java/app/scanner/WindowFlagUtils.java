/*
 * Stand-in for the string tool's window-flag helper: it only adds, sets or clears Window flags.
 */
package app.scanner;

import android.view.Window;

public final class WindowFlagUtils {

    private WindowFlagUtils() {
    }

    public static void setWindowFlags(Window window, int flags, int mask) {
        window.setFlags(flags, mask);
    }
}
