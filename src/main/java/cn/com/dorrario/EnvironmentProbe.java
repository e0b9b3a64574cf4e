/*
 * Runs two shell checks and caches their concatenated results in a process-wide singleton, then
 * answers summary questions by searching that cached text. getCachedInfo and getCachedTail fill
 * the cache lazily whenever it is empty. getCachedSummary goes through getCachedInfo, so the shell
 * commands run only on a cache fill.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import strings.StringTable;

/**
 * 环境异常检测
 *
 */
public class EnvironmentProbe {

    public static final EnvironmentProbe instance = new EnvironmentProbe();
    /**
     * Starts at a looked-up value; the probes run only while this is empty.
     */
    public String cachedInfo = StringTable.get(14788);

    public String getCachedInfo() {
        if (TextUtils.isEmpty(cachedInfo)) {
            // The native flag comes first and the process tag second, and getCachedTail relies on
            // that order when it skips the leading character.
            cachedInfo = getNativeFlag() + getProcessTag();
        }
        return cachedInfo;
    }

    public final String getNativeFlag() {
        // Any non-empty output maps to one tag; empty or null output maps to the other.
        final String res = DeviceUtils.execWithStdin(StringTable.get(14794));
        return TextUtils.isEmpty(res) ? StringTable.get(14795) : StringTable.get(14796);
    }

    public final String getProcessTag() {
        final int pid = android.os.Process.myPid();
        // The command is built around the current process id.
        final String cmd = StringTable.get(14789) + pid + StringTable.get(14790);
        final String res = DeviceUtils.execWithStdin(cmd);
        return !TextUtils.isEmpty(res) && res.contains(StringTable.get(14791)) ? StringTable.get(14792) : StringTable.get(14793);
    }

    public String getCachedSummary() {
        String info = getCachedInfo();
        if (info.contains(StringTable.get(14797))) {
            return StringTable.get(14797);
        } else {
            return StringTable.get(14798);
        }
    }

    public String getCachedTail() {
        if (TextUtils.isEmpty(cachedInfo)) {
            cachedInfo = getNativeFlag() + getProcessTag();
        }
        // Skips the first character of the cached text before searching for the marker.
        String tag = cachedInfo.substring(1);
        if (tag.contains(StringTable.get(14799))) {
            return StringTable.get(14799);
        } else {
            return StringTable.get(14800);
        }
    }

    public static EnvironmentProbe getInstance() {
        return instance;
    }
}
