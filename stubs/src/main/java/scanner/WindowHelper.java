/*
 * Stand-in for the string tool's window-flag helper: it only adds, sets or clears Window flags.
 */
package scanner;

import android.view.Window;

public final class WindowHelper {

    private WindowHelper() {
    }

    public static void addFlags(Window window, int flags) {
        window.addFlags(flags);
    }

    public static void setWindowFlags(Window window, int flags, int mask) {
        window.setFlags(flags, mask);
    }
}
