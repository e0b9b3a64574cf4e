/*
 * Stand-in for the string tool's window-flag helper: it only adds, sets or clears Window flags.
 */
package scanner;

import android.view.Window;

public final class WindowUtil {

    private WindowUtil() {
    }

    public static void addFlags(Window window, int flags) {
        window.addFlags(flags);
    }
}
