/*
 * Decides whether the running device belongs to a fixed device set, first by matching Build.MODEL
 * exactly against a model list, then by a vendor-specific probe, and keeps the outcome in static
 * volatile flags. initDetection must run before isDetected can return anything but false. In
 * probeDevice, DeviceVendor checks pick exactly one probe in fixed order, and those checks also
 * fill DeviceVendor's shared cache. getStatusString joins the four fields with one separator.
 */
package com.alipay.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.scan.util.BQCSystemUtil;

import app.scanner.StringTable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class DeviceEnvironment {

    /**
     * detected becomes true on a list match or a positive probe; initialized is set at the start
     * of initDetection, so another thread can see it true while detected is still false. checked
     * is true only when the probe ran, and checkDurationMs stays at its last value if detection
     * throws.
     */
    public static volatile boolean detected;
    public static volatile boolean initialized;
    public static volatile boolean checked;
    public static volatile long checkDurationMs;

    public static boolean isDetected() {
        if (initialized) {
            return detected;
        }
        return false;
    }

    /**
     * Runs only the first branch whose DeviceVendor check passes; each branch compares one device
     * signal (a reflected call, a system property, a system feature, or a reflected Boolean query)
     * against a StringTable value. Any Throwable is logged and the method returns iv as it stood,
     * normally false.
     */
    private static boolean probeDevice(Context context) {
        String tag = StringTable.get(86727);
        boolean iv = false;
        try {
            if (DeviceVendor.isBrandOrManufacturer()) {
                String cls = StringTable.get(86728);
                String method = StringTable.get(86729);
                // Looks up a public no-arg method and calls it as static (null receiver); only a
                // String result is compared, case-insensitively.
                Class<?> sysProps = Class.forName(cls);
                Method m = sysProps.getMethod(method);
                if (m != null) {
                    Object result = m.invoke(null);
                    if (result instanceof String) {
                        String model = (String) result;
                        MPaasLogger.d(tag, new Object[]{StringTable.get(86730), model});
                        if (StringTable.get(86731).equalsIgnoreCase(model)) {
                            iv = true;
                        }
                    }
                }
            } else if (DeviceVendor.isVendorMatched()) {
                String propValue = BQCSystemUtil.reflectSystemProperties(StringTable.get(86732));
                MPaasLogger.d(tag, new Object[]{StringTable.get(86733), propValue});
                if (StringTable.get(86734).equalsIgnoreCase(propValue)) {
                    iv = true;
                }
            } else if (DeviceVendor.isAltVendorMatched() && context != null) {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    if (pm.hasSystemFeature(StringTable.get(86735))) {
                        iv = true;
                        MPaasLogger.d(tag, new Object[]{StringTable.get(86736)});
                    }
                }
            } else if (DeviceVendor.isBuildBrand()) {
                String targetClsName = StringTable.get(86737);
                String getDefaultMethod = StringTable.get(86738);
                String queryMethodName = StringTable.get(86739);
                // Gets an instance from a static no-arg method, then calls a one-String method on
                // it; only a Boolean result sets iv, any other result leaves it false.
                Class<?> clazz = Class.forName(targetClsName);
                Method method1 = clazz.getMethod(getDefaultMethod);
                Object proxy = method1.invoke(null);
                Method method2 = clazz.getDeclaredMethod(queryMethodName, String.class);
                Object judgeStr = StringTable.get(86740);
                Object result1 = method2.invoke(proxy, judgeStr);
                if (result1 instanceof Boolean) {
                    iv = (boolean)result1;
                }
                MPaasLogger.d(tag, new Object[]{StringTable.get(86741), iv});
            } else if (DeviceVendor.isManufacturerMatched() && context != null) {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    if (pm.hasSystemFeature(StringTable.get(86742))) {
                        iv = true;
                        MPaasLogger.d(tag, new Object[]{StringTable.get(86743)});
                    }
                }
            }
        } catch (Throwable tr) {
            MPaasLogger.e(tag, new Object[]{StringTable.get(86744), tr.getMessage()});
        }
        return iv;
    }

    /**
     * Returns a new list on every call: entries split from a JSON field come first when param is
     * non-empty, then nine fixed model names from StringTable are always appended. A parse failure
     * is logged and the fixed names are still added.
     */
    private static List<String> buildModelList() {
        ArrayList<String> deviceList = new ArrayList<String>();
        try {
            String param = null;
            if (!TextUtils.isEmpty(param)) {
                JSONObject json = new JSONObject(param);

                String mList = json.optString(StringTable.get(86745));
                if (!TextUtils.isEmpty(mList)) {
                    String[] models = mList.split(StringTable.get(86746));
                    if (models != null && models.length > 0) {
                        deviceList.addAll(Arrays.asList(models));
                    }
                }
            }
        } catch (Throwable tr) {
            Object[] args = {StringTable.get(86747), tr.getMessage()};
            MPaasLogger.e(StringTable.get(86748), args);
        }
        deviceList.add(StringTable.get(86749));
        deviceList.add(StringTable.get(86750));
        deviceList.add(StringTable.get(86751));
        deviceList.add(StringTable.get(86752));
        deviceList.add(StringTable.get(86753));
        deviceList.add(StringTable.get(86754));
        deviceList.add(StringTable.get(86755));
        deviceList.add(StringTable.get(86756));
        deviceList.add(StringTable.get(86757));
        return deviceList;
    }

    /**
     * initialized is set before the try, so it stays true even if detection throws. Calling again
     * never clears detected: once true, both the list check and the probe are skipped.
     */
    public static void initDetection(Context context) {
        String tag = StringTable.get(86719);
        long ms = System.currentTimeMillis();
        initialized = true;
        try {
            String model = Build.MODEL;
            List<String> models = buildModelList();
            // List.contains uses equals, so the model must match an entry exactly, including case.
            if (models.contains(model)) {
                detected = true;
                MPaasLogger.d(tag, new Object[]{StringTable.get(86720)});
            }
            if (!detected) {
                detected = probeDevice(context);
                checked = true;
                MPaasLogger.d(tag, new Object[]{StringTable.get(86721)});
            }
            checkDurationMs = System.currentTimeMillis() - ms;
        } catch (Throwable ex) {
            MPaasLogger.e(tag, new Object[]{StringTable.get(86722), ex.getMessage()});
        }
        MPaasLogger.d(tag, new Object[]{StringTable.get(86723), initialized, StringTable.get(86724), detected, StringTable.get(86725), checkDurationMs});
    }

    /**
     * Produces initialized, detected, checked and duration in that order, e.g. true, false, true
     * and 35 joined by the same separator.
     */
    public static String getStatusString() {
        StringBuilder sb = new StringBuilder();
        sb.append(initialized);
        sb.append(StringTable.get(86726));
        sb.append(detected);
        sb.append(StringTable.get(86726));
        sb.append(checked);
        sb.append(StringTable.get(86726));
        sb.append(checkDurationMs);
        return sb.toString();
    }
}
