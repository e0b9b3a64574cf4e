/*
 * Wraps native edge calls that return device risk "color" information and labels, times each call,
 * and reports cost and error codes through MdapReporter. The synchronous queries initColorInfo,
 * getColorInfo and getColorLabel each call EdgeNativeBridge.scpInvokeEvent with their own event
 * id. On EdgeException, getColorInfo and getColorLabel report the error code and return a fallback
 * string from StringTable. The two update methods first test a bit of the global switch, then hand
 * the work to TaskExecutor, where a runnable sleeps for a scene-dependent delay, calls ScpManager
 * and reports only nonzero result codes. The class keeps no per-instance state, so all instances
 * behave the same.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.modules.device.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.device.ScpManager;
import com.alipay.alipaysecuritysdk.modules.device.StringUtils2;
import com.alipay.alipaysecuritysdk.modules.device.TaskExecutor;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceColorModule implements IDeviceColorModule {

    private static final int SLEEP_SECTION = 0;

    static
    {
        // Runs once at class initialization, before any method here calls StringTable.get.
        StringTable.load(DeviceColorModule.class, 3942);
    }

    public DeviceColorModule() {
    }

    @Override
    public int initialize(Context context) {
        // Schedules one delayed background code update with a null config, so the global switch
        // value is used; the 0 return says nothing about whether that later update succeeds.
        this.updateColorCode(StringTable.get(117155));
        return 0;
    }

    @Override
    public int finitialize() {
        return 0;
    }

    /**
     * Reads the global switch as a decimal bit mask and returns true only when every bit of value
     * is set in it: a switch of 3 closes both bit 1 and bit 2, while 2 closes only bit 2. A null
     * or non-numeric switch makes Integer.parseInt throw NumberFormatException to the caller.
     */
    private static boolean isSwitchClose(int value) {
        String globalSwitch = GlobalConfig.getGlobalSwitch(StringTable.get(117129));
        return (value & Integer.parseInt(globalSwitch)) == value;
    }

    @Override
    public void updateColorCode(String updateScene) {
        updateColorCode(updateScene, null);
    }

    @Override
    public String getColorInfo(int type, String scene, String data, Map<String, String> extParam) {
        return getColorInfo(StringTable.get(117130), type, scene, data, extParam);
    }

    @Override
    public String getColorLabel(int type) {
        return getColorLabel(type, StringTable.get(117144), null, null);
    }

    /**
     * Synchronized, so concurrent calls on one instance run one at a time. Returns 1 only when the
     * native call yields a non-empty string, and -1 for null, empty or EdgeException; a report
     * with cost, error code (0 when nothing was thrown) and value is sent on every call.
     */
    @Override
    public synchronized int initColorInfo(int type) {
        double startTime;
        String cost;
        int errorCode = 0;
        boolean isReg = false;
        // startTime is a double, so the cost string keeps a fraction, e.g. a 12 ms call reports
        // "12.0".
        startTime = System.currentTimeMillis();

        String value = null;
        try {
            value = (String) EdgeNativeBridge.scpInvokeEvent(402313584, type);
        } catch (EdgeException edgeException) {
            errorCode = edgeException.getErrorCode();
        }

        if((null != value) && value.length() > 0) {
            isReg = true;
        }

        cost = String.valueOf(System.currentTimeMillis() - startTime);
        Map<String, String> map = new HashMap<String, String>();
        map.put(StringTable.get(117149), cost);
        map.put(StringTable.get(117150), String.valueOf(errorCode));
        map.put(StringTable.get(117151), StringUtils2.nullToEmpty(value));
        MdapReporter.reportDeviceColorInfo(StringTable.get(117152), StringTable.get(117153), StringTable.get(117154), map);
        return  isReg ? 1 : - 1;
    }

    @Override
    public void updateColorCode(String updateScene, String colorConfig) {
        // Bit 2 of the switch turns code updates off; nothing is scheduled and nothing is
        // reported.
        if (isSwitchClose(2)) {
            return;
        }
        // One specific scene waits 20 seconds before updating; any other scene, including null,
        // waits 1 second.
        final int sleepTime = StringTable.get(117156).equals(updateScene) ? 20 : 1;
        final String config = colorConfig;
        final String scene = updateScene;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A 20 second delay runs the 50 ms sleep 400 times; an interrupt throws
                // InterruptedException, which the empty catch swallows, so the update is skipped
                // silently.
                try {
                    // wait the delay in 50 ms steps
                    for(int sleepLeft = 1000 * sleepTime; sleepLeft > 0; sleepLeft = sleepLeft - 50) {
                        Thread.sleep(50L);
                    }
                    // An explicit non-empty config wins; a null or empty one falls back to the
                    // global switch value read on the worker thread.
                    String globalConfig = config;
                    if (globalConfig == null || globalConfig.length() <= 0) {
                        globalConfig = GlobalConfig.getGlobalSwitch(StringTable.get(103420));
                    }
                    // A blank config means no ScpManager call and no report.
                    if (!StringUtils2.isBlank(globalConfig)) {
                        double elaspe = System.currentTimeMillis();

                        int resultCode = ScpManager.getEventCodeAlt(globalConfig);

                        String cost = String.valueOf(System.currentTimeMillis() - elaspe);
                        String code = String.valueOf(resultCode);
                        // A zero result counts as success and is not reported; nonzero codes are
                        // reported under the caller's scene.
                        if (resultCode != 0) {
                            Map<String, String> extra = new HashMap<String, String>();
                            extra.put(StringTable.get(103421), cost);
                            extra.put(StringTable.get(103422), code);
                            MdapReporter.reportDeviceColorInfo(StringTable.get(103423), StringTable.get(103424), scene, extra);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Removes three keys from extParam and keeps them in locals, calls the native event with a
     * mode flag, then reports input and output lengths. When the native call throws, the error is
     * reported first, the fallback string becomes the result, and the general report still
     * follows, so a failed call sends two reports.
     */
    @Override
    public String getColorInfo(String caller, int type, String scene, final String data, final Map<String, String> extParam) {
        String result;
        String extraValue = null, passThroughValue = null, modeValue = null,
                reportAction = StringTable.get(117131),
                reportCategory = StringTable.get(117132),
                extraOutKey = StringTable.get(117133),
                placeholderValue = StringTable.get(117134),
                outputLengthKey = StringTable.get(117135),
                inputLengthKey = StringTable.get(117136),
                errorCodeKey = StringTable.get(117137),
                costKey = StringTable.get(117138),
                modeKey = StringTable.get(117139),
                passThroughKey = StringTable.get(117140)
        ;

        // The caller's map is changed: the three keys are gone once this returns, and a map that
        // does not support remove throws UnsupportedOperationException. Removing them also keeps
        // putAll below from overwriting the mode entry, which holds the computed flag, with the
        // raw mode value.
        if (extParam != null && !extParam.isEmpty()) {
            String extraKey = StringTable.get(117141);
            extraValue = extParam.get(extraKey);
            passThroughValue = extParam.get(passThroughKey);
            modeValue = extParam.get(modeKey);

            extParam.remove(extraKey);
            extParam.remove(passThroughKey);
            extParam.remove(modeKey);
        }

        double startTime = System.currentTimeMillis();
        // The flag is 1 only when the mode value equals one fixed string; a missing mode gives 0.
        int modeFlag = StringTable.get(117142).equals(modeValue) ? 1 : 0;
        try {
            // Null data is sent as an empty byte array; otherwise getBytes uses the platform
            // default charset.
            result = (String) EdgeNativeBridge.scpInvokeEvent(-385037678, type, caller, scene, data != null ? data.getBytes() : new byte[0], modeFlag);
        } catch (EdgeException edgeException) {
            String cost = String.valueOf(System.currentTimeMillis() - startTime);
            int length = 0;
            if (data != null) {
                length = data.length();
            }
            Map<String, String> extra = new HashMap<String, String>();
            extra.put(costKey, cost);
            extra.put(errorCodeKey, String.valueOf(edgeException.getErrorCode()));
            extra.put(inputLengthKey, String.valueOf(length));
            // No output exists on failure, so the output length slot holds the placeholder value.
            extra.put(outputLengthKey, placeholderValue);
            extra.put(extraOutKey, StringUtils2.nullToEmpty(extraValue));
            extra.put(passThroughKey, StringUtils2.nullToEmpty(passThroughValue));
            extra.put(modeKey, String.valueOf(modeFlag));
            if (extParam != null && !extParam.isEmpty()) {
                extra.putAll(extParam);
            }
            MdapReporter.reportDeviceColorInfo(reportCategory, reportAction, StringUtils2.nullToEmpty(scene), extra);
            result = StringTable.get(117143);
        }
        String cost = String.valueOf(System.currentTimeMillis() - startTime);

        // This counts UTF-16 chars of data, not the encoded bytes sent to the native call.
        int inputLength = 0;
        if (data != null) {
            inputLength = data.length();
        }
        int outputLength = 0;
        if (result != null) {
            outputLength = result.length();
        }
        Map<String, String> extra2 = new HashMap<String, String>();
        extra2.put(costKey, cost);
        // In the general report, the error code slot always holds the placeholder, even after a
        // failure.
        extra2.put(errorCodeKey, placeholderValue);
        extra2.put(inputLengthKey, String.valueOf(inputLength));
        extra2.put(outputLengthKey, String.valueOf(outputLength));
        extra2.put(extraOutKey, StringUtils2.nullToEmpty(extraValue));
        extra2.put(passThroughKey, StringUtils2.nullToEmpty(passThroughValue));
        extra2.put(modeKey, String.valueOf(modeFlag));
        // Leftover extParam entries are merged after the fixed keys, so an entry with the same key
        // as the cost or length keys replaces that value.
        if (extParam != null && !extParam.isEmpty()) {
            extra2.putAll(extParam);
        }
        MdapReporter.reportDeviceColorInfo(reportCategory, reportAction, StringUtils2.nullToEmpty(scene), extra2);
        return result;
    }

    @Override
    public String getColorLabel(int type, String caller) {
        return getColorLabel(type, caller, null, null);
    }

    /**
     * extParam is not passed on or read. On EdgeException, the error code is reported under the
     * scene (null becomes empty) and a fixed fallback label is returned instead of throwing.
     */
    @Override
    public String getColorLabel(int type, String caller, String scene, Map<String, String> extParam) {
        try {
            return (String) EdgeNativeBridge.scpInvokeEvent(-1265978226, type, caller, scene);
        } catch (EdgeException e) {
            String code = String.valueOf(e.getErrorCode());
            Map<String, String> extra = new HashMap<String, String>();
            extra.put(StringTable.get(117145), code);
            MdapReporter.reportDeviceColorInfo(StringTable.get(117146), StringTable.get(117147), StringUtils2.nullToEmpty(scene), extra);
            return StringTable.get(117148);
        }
    }

    /**
     * Bit 1 of the switch turns label updates off. labelConfig must be JSON: a parse error is
     * caught, its stack trace is printed, and nothing is scheduled. The label is read with a
     * StringTable default, so a missing key still yields that default, and an empty label stops
     * here.
     */
    @Override
    public void updateColorLabel(String updateScene, String labelConfig) {
        System.currentTimeMillis();
        int sleepTime = 1;
        try {
            if (isSwitchClose(1)) {
                return;
            }
            String label = new JSONObject(labelConfig).optString(StringTable.get(117157), StringTable.get(117158));
            if (label == null || label.length() == 0) {
                return;
            }
            // The same 20 or 1 second delay rule as in code updates, chosen by one specific scene.
            if (StringTable.get(117159).equals(updateScene)) {
                sleepTime = 20;
            }
            final String riskLabel = label;
            final int delaySeconds = sleepTime;
            final String scene = updateScene;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int i = delaySeconds * 1000; i > 0; i = i - 50) {
                            Thread.sleep(50L);
                        }
                        double startTime = System.currentTimeMillis();

                        // Label updates go through ScpManager.getEventCode; code updates use
                        // getEventCodeAlt.
                        int eventCode = ScpManager.getEventCode(riskLabel);

                        String cost = String.valueOf(System.currentTimeMillis() - startTime);
                        String code = String.valueOf(eventCode);
                        // Only nonzero event codes are reported; exceptions in the runnable are
                        // swallowed.
                        if (eventCode != 0) {
                            Map<String, String> extra = new HashMap<String, String>();
                            extra.put(StringTable.get(103634), cost);
                            extra.put(StringTable.get(103635), code);
                            MdapReporter.reportDeviceColorInfo(StringTable.get(103636), StringTable.get(103637), scene, extra);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
