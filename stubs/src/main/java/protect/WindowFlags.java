/*
 * Stand-in for the string tool's window-flag helper: it only adds, sets or clears Window flags.
 */
package protect;

import android.view.Window;

public final class WindowFlags {

    private WindowFlags() {
    }

    public static void clearFlags(Window window, int flags) {
        window.clearFlags(flags);
    }

    public static void setFlags(Window window, int flags, int mask) {
        window.setFlags(flags, mask);
    }
}
