package cn.com.dorrario;

import android.content.Context;

/**
 * Multi-open (app clone / virtual space) probe: such hosts run the app from a data folder that is
 * not the app's own.
 */
public class EnvProbe {
    private static final EnvProbe instance = new EnvProbe();

    public static EnvProbe getInstance() {
        return instance;
    }

    /** The data folder the app runs from, or empty without a context. */
    public String getFingerprint() {
        Context context = DeviceSession.getInstance().getContext();
        return context == null ? "" : String.valueOf(context.getApplicationInfo().dataDir);
    }

    /** "1" when the data folder does not end with the app's package name, else "0". */
    public String getDeviceFlag() {
        Context context = DeviceSession.getInstance().getContext();
        if (context == null) {
            return "0";
        }
        return getFingerprint().endsWith(context.getPackageName()) ? "0" : "1";
    }
}
