/*
 * Stand-in for the string tool's window-flag helper: it only adds Window flags.
 */
package scanner;

import android.view.Window;

public final class WindowFlagHelper {

    private WindowFlagHelper() {
    }

    public static void addWindowFlags(Window window, int flags) {
        window.addFlags(flags);
    }
}
