/*
 * Wraps the native SCP bridge. initScp cleans up files in the data directory, then initializes the
 * native side with a JSON config built from global switches. sendScpEvent decodes each native
 * reply into a code, an optional text body and optional trailing bytes. getEventCode and
 * getEventCodeAlt reduce one event's reply to a single int, and reportCacheStatus queries a
 * configured set of events after init and sends a sampled report. INIT_FLAG, trigger and
 * cachedSwitch are static state shared across calls, and initScp is synchronized so concurrent
 * callers run it one at a time.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;

import com.alipay.alipaysecuritysdk.common.config.ConfigManager;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.common.exception.ErrorCode;
import com.alipay.alipaysecuritysdk.scp.bridge.ScpJNIBridge;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import app.scanner.M;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * SCP 管理器
 */
public final class ScpManager {
    /**
     * Returned when an event gives no reply or no result field; errorResult is returned when
     * handling the reply throws.
     */
    public static int defaultResult;
    public static int errorResult;
    /**
     * -1 means the edge switch has not been read yet; once read, the value is kept for later
     * calls.
     */
    private static volatile int cachedSwitch = -1;
    /**
     * Set after a complete init when the run-once switch is on; failed runs leave it false so the
     * next call retries.
     */
    private static AtomicBoolean INIT_FLAG;
    private static AtomicBoolean trigger;

    static {
        M.a(ScpManager.class, 2764);
        INIT_FLAG = new AtomicBoolean(false);
        trigger = new AtomicBoolean(false);
    }

    public static int getEventCode(String eventName) {
        String jsonKey = M.b(9734);
        String statsEvent = M.b(9735);
        String logScene = M.b(9736);
        String eventKey = M.b(9737);
        try {
            // The fixed key is the event, and the caller's name is sent as the payload.
            ScpResponse scpResponse = sendScpEvent(eventKey, eventName, -1);
            if (scpResponse == null) {
                return defaultResult;
            }
            // Precedence: no reply gives defaultResult, a transport error returns its own code,
            // and a body without the result field gives defaultResult. A zero field is returned as
            // is, while a non-zero field is replaced by a second field from the body.
            if (scpResponse.code != 0) {
                MdapReporter.reportScpEventResult(statsEvent, eventKey, String.valueOf(scpResponse.code));
                LogHelper2.error(logScene, M.b(9738) + scpResponse.code);
                return scpResponse.code;
            }

            JSONObject response = new JSONObject(scpResponse.body);
            if (!response.has(jsonKey)) {
                LogHelper2.error(logScene, M.b(9739));
                return defaultResult;
            }
            int code = response.getInt(jsonKey);
            if (code != 0) {
                code = response.getInt(M.b(9740));
            }
            return code;
        } catch (Exception ex) {
            MdapReporter.reportScpEventResult(statsEvent, eventKey, M.b(9741) + ex.getMessage());
            LogHelper2.exceptionWithMessage(logScene, M.b(9742), ex);
            return errorResult;
        }
    }

    /**
     * Same flow as getEventCode with its own key constants.
     */
    public static int getEventCodeAlt(String eventName) {
        String jsonKey = M.b(9748);
        String statsEvent = M.b(9749);
        String logScene = M.b(9750);
        String eventKey = M.b(9751);
        try {
            ScpResponse scpResponse = sendScpEvent(eventKey, eventName, -1);
            if (scpResponse == null) {
                return defaultResult;
            }
            if (scpResponse.code != 0) {
                MdapReporter.reportScpEventResult(statsEvent, eventKey, String.valueOf(scpResponse.code));
                LogHelper2.error(logScene, M.b(9752) + scpResponse.code);
                return scpResponse.code;
            }
            JSONObject response = new JSONObject(scpResponse.body);
            if (!response.has(jsonKey)) {
                LogHelper2.error(logScene, M.b(9753));
                return defaultResult;
            }
            int code = response.getInt(jsonKey);
            if (code != 0) {
                code = response.getInt(M.b(9754));
            }
            return code;
        } catch (Exception ex) {
            MdapReporter.reportScpEventResult(statsEvent, eventKey, M.b(9755) + ex.getMessage());
            LogHelper2.exceptionWithMessage(logScene, M.b(9756), ex);
            return errorResult;
        }
    }

    /**
     * 发送 SCP 事件，解析返回码、返回体和附加数据
     */
    public static ScpResponse sendScpEvent(String scpEvent, String dataMap, int timeout) {
        // Native reply layout, big-endian: a 4-byte code, then, when the code is 0, a 4-byte body
        // length, the body and any trailing extra bytes.
        byte[] data = ScpJNIBridge.scpSendEvent(scpEvent, dataMap, null, timeout);
        // Fewer than 4 bytes cannot hold the code, so the event is reported and null returned.
        if (data == null || Integer.SIZE / 8 > data.length) {
            MdapReporter.reportScpEventResult(M.b(9743), scpEvent, M.b(9744));
            String msg = M.b(9745) + scpEvent + M.b(9746);
            LogHelper2.error(M.b(9747), msg);
            return null;
        }
        ScpResponse resp = new ScpResponse();
        ByteBuffer bb = ByteBuffer.wrap(data, 0, 4);
        bb.asIntBuffer();
        resp.code = bb.getInt();
        // Body and extra are read only for code 0 and more than 8 bytes; exactly 8 bytes leaves
        // both null.
        if (resp.code == 0 && data.length > Integer.SIZE / 8 + Integer.SIZE / 8) {
            // Wrapping at offset 4 sets the buffer position, so getInt reads bytes 4 to 7.
            ByteBuffer bb2 = ByteBuffer.wrap(data, Integer.SIZE / 8, Integer.SIZE / 8);
            bb2.asIntBuffer();
            int bodyLen = bb2.getInt();
            // A length that would run past the array leaves body null; the body is decoded with
            // the platform default charset.
            if (bodyLen > 0 && Integer.SIZE / 8 + Integer.SIZE / 8 + bodyLen <= data.length) {
                resp.body = new String(data, Integer.SIZE / 8 + Integer.SIZE / 8, bodyLen);
            }
            if (Integer.SIZE / 8 + Integer.SIZE / 8 + bodyLen < data.length) {
                // Example: 14 bytes with body length 4 give a body from bytes 8-11 and 2 extra
                // bytes from 12-13.
                int extLen = data.length - bodyLen - Integer.SIZE / 8 - Integer.SIZE / 8;
                resp.extra = new byte[extLen];
                System.arraycopy(data, Integer.SIZE / 8 + Integer.SIZE / 8 + bodyLen, resp.extra, 0, extLen);
            }
        }
        return resp;
    }

    /**
     * 上报各事件的状态
     */
    private static void reportCacheStatus() {
        String jsonKey = M.b(9757);
        SwitchConfigManager config = SwitchConfigManager.getInstance();
        SwitchConfigManager.SwitchConfig switchConfig = config.config;
        // Runs only when the switch config is enabled and holds the specific event group; each
        // entry maps an event name to the timeout passed to the native call.
        if (!switchConfig.enabled) {
            return;
        }
        Map<String, Integer> map = null;
        Map<String, Map<String, Integer>> grouped = switchConfig.groupedSwitches;
        if (grouped != null) {
            map = grouped.get(M.b(9758));
        }
        if (map == null) {
            return;
        }
        Map<String, String> resultMap = new HashMap<String, String>();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            ScpResponse scpResponse = sendScpEvent(entry.getKey(), M.b(9759), entry.getValue());
            String TAG = M.b(9760);
            String SCP_TAG = M.b(9761);
            if (scpResponse == null) {
                LogHelper2.error(SCP_TAG, TAG + entry.getKey() + M.b(9762));
                // For each event the map records defaultResult for no reply, the transport code on
                // error, the body's result field, or the exception message when parsing fails.
                resultMap.put(entry.getKey(), String.valueOf(defaultResult));
            } else if (scpResponse.code != 0) {
                LogHelper2.error(SCP_TAG, TAG + entry.getKey() + M.b(9763) + scpResponse.code);
                resultMap.put(entry.getKey(), String.valueOf(scpResponse.code));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(scpResponse.body);
                    jsonObject.getInt(jsonKey);
                    resultMap.put(entry.getKey(), String.valueOf(jsonObject.getInt(jsonKey)));
                } catch (Exception e) {
                    resultMap.put(entry.getKey(), e.getMessage());
                }
            }
        }
        // Sent through the sampled reporter at the config's sample rate.
        MdapReporter.reportSampledScpResult(switchConfig.sampleRate, M.b(9764), M.b(9765), M.b(9766), resultMap);
    }

    public static synchronized int initScp() {
        // The master switch defaults to on; when it is off, init is skipped and 0 returned.
        boolean switchEnabled = GlobalConfig.getGlobalSwitchBoolean(M.b(9698), true);
        if (!switchEnabled) {
            return 0;
        }

        // whether initialization runs only once
        boolean initScpEnabled = GlobalConfig.getGlobalSwitchBoolean(M.b(9699), true);

        // With the run-once switch on (the default), a completed init short-circuits later calls;
        // with it off, every call reinitializes.
        if (initScpEnabled && INIT_FLAG.get()) {
            return 0;
        }

        // scp name
        String name = M.b(9700);

        try {
            Context ctx = AppContextHolder.getInstance().context;
            if (ctx == null) {
                // A missing context or data directory fails early with distinct error codes,
                // before any files are touched.
                return ErrorCode.build(405);
            }
            final String dataPath = DataDirectory.getDataDirPath();
            if (StringUtils2.isBlank(dataPath)) {
                return ErrorCode.build(306);
            }

            long nativeHeapAllocatedMb = Debug.getNativeHeapAllocatedSize() / 1048576L;
            long nativeHeapMb = Debug.getNativeHeapSize() / 1048576L;

            // start to housekeeping
            try {
                /* remove the listed files when the value differs from the stored one */
                String blackLists = GlobalConfig.getGlobalSwitch(M.b(9701));
                // Deletes the listed data-directory files only when the configured list differs
                // from the stored one, then stores the new list, so each change of the list
                // triggers one cleanup.
                if (StringUtils2.isNotBlank(blackLists)) {
                    String storedLists = PrefsUtils.getPrefString(ctx, M.b(9702), M.b(9703), M.b(9704));
                    if (!StringUtils2.equal(blackLists, storedLists)) {
                        // need remove
                        String[] lists = blackLists.split(M.b(9705));
                        if (lists != null) {
                            for (String entry : lists) {
                                String fileName = dataPath + File.separator + entry;
                                if ((StringUtils2.isBlank(fileName)) ? false : new File(fileName).exists()) {
                                    new File(fileName).delete();
                                }
                            }
                            try {
                                String prefsFile = M.b(9706);
                                String storeName = M.b(9707);
                                SharedPreferences.Editor editor = ctx.getSharedPreferences(prefsFile, Context.MODE_PRIVATE).edit();
                                if (editor != null) {
                                    editor.putString(storeName, blackLists);
                                    editor.apply();
                                }
                            } catch (Exception e) {
                                LogHelper2.logException(M.b(9708), e);
                            }
                        }
                    }
                }

                // The default limit is 204800 KB, i.e. 204800 * 1024 = 209,715,200 bytes; a larger
                // file is deleted and its path and size are reported.
                int limits = 204800;
                /* remove the listed files that exceed the size limit */
                String sizeCheckLists = GlobalConfig.getGlobalSwitch(M.b(9709));
                int limitKb = GlobalConfig.getGlobalSwitchInt(M.b(9710), limits);
                if (StringUtils2.isNotBlank(sizeCheckLists)) {
                    String[] listsx = sizeCheckLists.split(M.b(9711));
                    if (listsx != null) {
                        // A zero or negative limit turns the size check off.
                        if (limitKb > 0) {
                            for (String entry : listsx) {
                                String fileName = dataPath + File.separator + entry;
                                long size = FileUtil2.getFileSize(fileName);
                                if (size > limitKb * 1024) {
                                    new File(fileName).delete();
                                    Map<String, String> da = new HashMap<String, String>();
                                    da.put(M.b(9712), fileName);
                                    da.put(M.b(9713), String.valueOf(size));
                                    MdapReporter.uploadWithMap(StatsEvent.UC_STORAGE_CHECK_MONITOR, da);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ee) {
                // Housekeeping failures are only logged, and initialization continues.
                LogHelper2.logExceptionWithMessage(M.b(9714), M.b(9715), ee);
            }

            ConfigManager.initConfigData(ctx);

            // The native init config holds a fixed 0 entry, the data path, the switch snapshot
            // (empty if none) and a global key, plus an optional mode value 3 chosen by a switch.
            JSONObject mapping = new JSONObject();
            mapping.put(M.b(9716), 0);
            mapping.put(M.b(9717), dataPath);
            String snapshotData = StringUtils2.nullToEmpty(SwitchSnapshot.snapshotJson());
            mapping.put(M.b(9718), snapshotData);
            String globalKey = GlobalConfig.getGlobalSwitch(M.b(9720));
            mapping.put(M.b(9719), globalKey);

            String switchValue = GlobalConfig.getGlobalSwitch(M.b(9721));
            if (M.b(9722).equals(switchValue)) {
                mapping.put(M.b(9723), 3);
            }

            String nameSwitch = GlobalConfig.getGlobalSwitch(M.b(9724));
            final boolean useOtherName = M.b(9725).equals(nameSwitch);
            // A switch selects an alternate SCP name, used both for init and for failure reports.
            if (useOtherName) {
                name = M.b(9726);
            }

            int ret = ScpJNIBridge.scpInitialize(ctx, name, mapping.toString(), null);

            // A non-zero native result is reported and returned as error 407; INIT_FLAG stays
            // false so a later call retries.
            if (ret != 0) {
                MdapReporter.reportScpEventResult(M.b(9727), name, String.valueOf(ret));
                return ErrorCode.build(407);
            }
            mapping.toString();

            // Edge
            try {
                // The switch is read only while cachedSwitch is negative and trigger is unset, so
                // its first value is kept for the process. When bit 0 (value 1) is set, the native
                // edge event fires on every full init.
                if (!trigger.get()) {
                    if (cachedSwitch < 0) {
                        cachedSwitch = GlobalConfig.getGlobalSwitchInt(M.b(9728), 0);
                    }
                }
                if (cachedSwitch > 0) {
                    if ((cachedSwitch & 0x01) > 0) {
                        EdgeNativeBridge.scpInvokeEvent(533853635);
                    }
                }
                trigger.set(true);
            } catch (EdgeException e) {
                // Edge failures are reported but do not fail init.
                MdapReporter.reportScpEventResult(M.b(9729), M.b(9730), String.valueOf(e.getErrorCode()));
            }

            // load switch config
            SwitchConfigManager.getInstance().config.load();

            // Runs after the config load above, so it queries the events from the freshly loaded
            // switches.
            reportCacheStatus();
            if (initScpEnabled) {
                INIT_FLAG.set(true);
            }

        } catch (Throwable e) {
            // Any other failure is reported and logged; the method still returns 0 below and
            // leaves INIT_FLAG unset.
            MdapReporter.reportScpEventResult(M.b(9731), name, e.getMessage());
            String msg = M.b(9733) + e.getMessage();
            LogHelper2.reportError(M.b(9732), msg);
        }

        long nativeHeapAllocatedMb = Debug.getNativeHeapAllocatedSize() / 1048576L;
        long nativeHeapMb = Debug.getNativeHeapSize() / 1048576L;

        return 0;
    }

}
