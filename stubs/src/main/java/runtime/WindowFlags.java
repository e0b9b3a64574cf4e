/*
 * Stand-in for the string tool's window-flag helper: it only adds, sets or clears Window flags.
 */
package runtime;

import android.view.Window;

public final class WindowFlags {

    private WindowFlags() {
    }

    public static void addFlags(Window window, int flags) {
        window.addFlags(flags);
    }

    public static void setFlags(Window window, int flags, int mask) {
        window.setFlags(flags, mask);
    }
}
