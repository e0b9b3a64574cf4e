/*
 * Stand-in for the string tool's window-flag helper: it only adds Window flags.
 */
package support;

import android.view.Window;

public final class WindowHelper {

    private WindowHelper() {
    }

    public static void addFlags(Window window, int flags) {
        window.addFlags(flags);
    }
}
