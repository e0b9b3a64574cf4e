/*
 * Builds and caches a device descriptor string: a platform label picked from a reflective string
 * lookup, descriptions of eight fetched paths from DeviceUtils.describeFile, and a label chosen by
 * running a fetched command through DeviceUtils.execWithStdin, joined by separators.
 * getCachedIdentifier returns the whole string, while getIdentifier reduces it to one of two fixed
 * strings. The instance is a lazily created singleton with no synchronization.
 */
package cn.com.dorrario;

import android.text.TextUtils;

public class DeviceInfo2{
    public static DeviceInfo2 instance = null;
    public String cachedId = app.scanner.M.b(53122);

    public static String getProbeLabel() {
        String cmd = app.scanner.M.b(53123);

        // Only whether the command output is empty matters; the output itself is discarded.
        if (!TextUtils.isEmpty(DeviceUtils.execWithStdin(cmd))) {
            return app.scanner.M.b(53124);
        }

        return app.scanner.M.b(53125);
    }

    public static DeviceInfo2 getInstance() {
        if (instance == null) {
            instance = new DeviceInfo2();
        }
        return instance;
    }

    public final String buildInfoSummary() {
        String[] paths = {app.scanner.M.b(53128), app.scanner.M.b(53129),
                app.scanner.M.b(53130), app.scanner.M.b(53131),
                app.scanner.M.b(53132), app.scanner.M.b(53133),
                app.scanner.M.b(53134), app.scanner.M.b(53135)};

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < paths.length; i++) {
            result.append(DeviceUtils.describeFile(paths[i]));
        }
        return result.toString();
    }

    public final int getEnvironmentFlag() {
        String value = DeviceUtils.invokeReflectiveString(app.scanner.M.b(53136));

        // Returns 0 only when the lookup equals the expected string exactly; a null or different
        // value gives 1.
        return value == null || !app.scanner.M.b(53137).equals(value)
                ? 1 : 0;
    }

    public final String getPlatformLabel() {
        return getEnvironmentFlag() == 0 ? app.scanner.M.b(53126) : app.scanner.M.b(53127);
    }

    public String getIdentifier() {
        // The descriptor is built only while cachedId is null or empty, then kept for later calls
        // here and in getCachedIdentifier.
        if (TextUtils.isEmpty(cachedId)) {
            String label = getPlatformLabel();
            String separator = app.scanner.M.b(53138);
            cachedId = label + separator + buildInfoSummary() + separator + getProbeLabel();
        }

        String marker = app.scanner.M.b(53139);
        // Callers get either the marker itself, when the descriptor contains it, or the other
        // fixed string, never the descriptor.
        return cachedId.contains(marker)
                ? marker : app.scanner.M.b(53140);
    }

    public String getCachedIdentifier() {
        if (TextUtils.isEmpty(cachedId)) {
            String label = getPlatformLabel();
            String separator = app.scanner.M.b(53141);
            cachedId = label + separator + buildInfoSummary() + separator + getProbeLabel();
        }
        return cachedId;
    }
}
