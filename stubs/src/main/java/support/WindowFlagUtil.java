/*
 * Stand-in for the string tool's window-flag helper: it only adds, sets or clears Window flags.
 */
package support;

import android.view.Window;

public final class WindowFlagUtil {

    private WindowFlagUtil() {
    }

    public static void clearFlags(Window window, int flags) {
        window.clearFlags(flags);
    }
}
