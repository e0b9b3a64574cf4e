/*
 * Stand-in for the environment scanner's controller. It makes only the checks Android itself
 * offers (USB debugging and developer options settings, a spoken-feedback accessibility service,
 * displays besides the built-in one) and hands each result to the observer.
 */
package app.scanner;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.view.Display;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

import scanner.AdbEvent;
import scanner.DetectListener;
import scanner.DevModeEvent;
import scanner.ScreenMirrorEvent;
import scanner.ScreenReaderEvent;

public class ShieldController {
    public static void registerObserver(Context context, DetectListener listener) {
        listener.onDetectEvent(new AdbEvent(globalSetting(context, Settings.Global.ADB_ENABLED)));
        listener.onDetectEvent(new DevModeEvent(globalSetting(context, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED)));
        listener.onDetectEvent(screenReader(context));
        listener.onDetectEvent(screenMirror(context));
    }

    private static boolean globalSetting(Context context, String name) {
        return Settings.Global.getInt(context.getContentResolver(), name, 0) != 0;
    }

    private static ScreenReaderEvent screenReader(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> services = am == null ? null
                : am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
        if (services == null || services.isEmpty()) {
            return new ScreenReaderEvent(false, null, null, null, null, 0);
        }
        AccessibilityServiceInfo info = services.get(0);
        String packageName = info.getResolveInfo() == null ? null : info.getResolveInfo().serviceInfo.packageName;
        String name = info.getResolveInfo() == null ? info.getId()
                : String.valueOf(info.getResolveInfo().loadLabel(context.getPackageManager()));
        String version = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            version = pi.versionName;
        } catch (Exception ignored) {
        }
        return new ScreenReaderEvent(true, name, version, packageName,
                info.loadDescription(context.getPackageManager()), info.flags);
    }

    private static ScreenMirrorEvent screenMirror(Context context) {
        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display[] all = dm == null ? new Display[0] : dm.getDisplays();
        Display[] presentation = dm == null ? new Display[0] : dm.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        StringBuilder detail = new StringBuilder();
        for (Display d : all) {
            if (d.getDisplayId() == Display.DEFAULT_DISPLAY) continue;
            if (detail.length() > 0) detail.append(", ");
            detail.append(d.getName());
        }
        return new ScreenMirrorEvent(all.length > 1, presentation.length > 0, detail.toString());
    }
}
