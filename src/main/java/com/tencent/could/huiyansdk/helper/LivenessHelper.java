/*
 * Holds one process-wide liveness configuration and prepares the liveness framework. initAuth runs
 * the authorization check from assets and, on success, schedules loadConfigFromAssets on
 * TaskExecutor. That loader parses an asset JSON into configJson, writes a cache path into it and
 * signals the base callback. The putConfig methods then edit the sub-object keyed by
 * ProtobufHelper.getModuleKey(). initFramework hands configJson, through YtSDKKitConfigHelper, to
 * YtSDKKitFramework along with the mode from resolveWorkMode. Loading is asynchronous, so
 * configJson stays null until it finishes; in that window the put methods do nothing, and
 * initFramework uses whatever configJson holds at the moment it is called.
 */
package com.tencent.could.huiyansdk.helper;

import android.content.Context;

import com.tencent.cloud.ai.protobuf.ProtobufHelper;
import com.tencent.could.huiyansdk.base.HuiYanBaseApi;
import com.tencent.could.huiyansdk.base.HuiYanBaseCallBack;
import com.tencent.could.huiyansdk.common.SdkRuntimeState;
import com.tencent.could.huiyansdk.entity.HuiYanBaseConfig;
import com.tencent.could.huiyansdk.exception.AuthException;
import com.tencent.could.huiyansdk.manager.LogManager;
import com.tencent.could.huiyansdk.utils.TaskExecutor;
import com.tencent.youtu.liveness.YTCommonInterface;
import com.tencent.youtu.sdkkitframework.liveness.common.FileUtils;
import com.tencent.youtu.sdkkitframework.liveness.common.TimeoutStateCounter;
import com.tencent.youtu.sdkkitframework.liveness.common.YtLogger;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitConfigHelper;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitFramework;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitFrameworkTool;

import lombok.SneakyThrows;

import app.scanner.StringTable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivenessHelper {
    /**
     * When true, framework log lines forwarded through logDebug reach LogManager with its last
     * flag set, and initFramework raises the framework log level to 4 unless recording is active.
     */
    public boolean debugMode = false;
    /**
     * Null until loadConfigFromAssets succeeds, and replaced as a whole each time it runs; its
     * top-level keys are module keys whose object values the putConfig methods edit.
     */
    public JSONObject configJson;
    public YtSDKKitFramework.IYtSDKKitNetResponseParser netResponseParser;

    /**
     * Holder idiom: INSTANCE is created when this nested class is initialized, and JVM class
     * initialization guarantees a single instance without explicit locking.
     */
    public static final class LivenessHelperHolder {
        public static final LivenessHelper INSTANCE = new LivenessHelper();
    }

    /**
     * Maps the live mode's enum ordinal, not its identity, to a framework work mode: 0 gives the
     * action type, 1 silent, 3 the WS action-reflect type, and 2 or any other ordinal the
     * action-reflect type; reordering the live mode enum's constants would change this mapping.
     */
    public final YtSDKKitFramework.YtSDKKitFrameworkWorkMode resolveWorkMode() {
        YtSDKKitFramework.YtSDKKitFrameworkWorkMode workMode;
        // 按活体模式的序号选择工作模式
        switch (HuiYanBaseApi.InstanceHolder.INSTANCE.getLiveMode().ordinal()) {
            case 1:
                workMode = YtSDKKitFramework.YtSDKKitFrameworkWorkMode.YT_FW_SILENT_TYPE;
                break;
            case 0:
                workMode = YtSDKKitFramework.YtSDKKitFrameworkWorkMode.YT_FW_ACTION_TYPE;
                break;
            case 3:
                workMode = YtSDKKitFramework.YtSDKKitFrameworkWorkMode.YT_FW_WS_ACT_REFLECT;
                break;
            default:
                workMode = YtSDKKitFramework.YtSDKKitFrameworkWorkMode.YT_FW_ACTREFLECT_TYPE;
                break;
        }

        return workMode;
    }

    public final void loadConfigAsync(Context context) {
        // Returns before configJson is set; asset reading and JSON parsing run on the executor,
        // off the caller's thread.
        TaskExecutor.InstanceHolder.INSTANCE.execute(() -> loadConfigFromAssets(context));
    }

    /**
     * 初始化鉴权，调用鉴权接口初始化鉴权文件，成功后异步加载配置。
     *
     * @return 鉴权结果码，成功时为 0
     */
    @SneakyThrows
    public int initAuth(String fileDir) {
        Context context = HuiYanBaseApi.InstanceHolder.INSTANCE.getContext();
        if (null != context) {
            // The context only gates this call and is not passed in. Any nonzero code throws with
            // the code appended to the message, and @SneakyThrows lets AuthException escape
            // without a throws clause, so a normal return always yields 0 and config loading is
            // scheduled only after a passing check.
            int retCode = YTCommonInterface.initAuthByAssets(fileDir, StringTable.get(43658));
            if (0 != retCode) {
                throw new AuthException(ProtobufHelper.getErrorCode(), StringTable.get(43659) + retCode);
            } else {
                loadConfigAsync(context);
            }
            return retCode;
        } else {
            // Without a context the auth check is never attempted; the error code is assigned to
            // the exception's field after construction because this constructor takes only the
            // message.
            int errorCode = ProtobufHelper.getErrorCode();
            AuthException authException = new AuthException(StringTable.get(43660));
            authException.errorCode = errorCode;
            throw authException;
        }
    }

    /**
     * Order matters: the session id and the logger listener are set before init, so any log output
     * produced during init is routed to logDebug. init receives the SDK config built from
     * configJson for this mode and that mode's pipeline state names. Version lines are logged
     * whatever the result, and the init code is returned unchecked; AuthManager.startLiveness
     * tests it.
     */
    public final YtSDKKitFramework.YtSDKKitFrameworkInitCode initFramework(YtSDKKitFramework.YtSDKPlatformContext describe, YtSDKKitFramework.YtSDKKitFrameworkWorkMode workMode, YtSDKKitFramework.IYtSDKKitFrameworkEventListener eventlistener) {
        SdkRuntimeState runtimeState = SdkRuntimeState.InstanceHolder.INSTANCE;
        YtSDKKitFrameworkTool.setHuiYanVersion(runtimeState.sessionId);
        YtLogger.setLoggerListener(this::logDebug);
        YtSDKKitFramework.YtSDKKitFrameworkInitCode initCode = YtSDKKitFramework.getInstance().init(describe, YtSDKKitConfigHelper.getSDKConfig(workMode, configJson), workMode, YtSDKKitConfigHelper.getPipleStateNames(workMode), eventlistener);
        LogManager logManager = LogManager.InstanceHolder.INSTANCE;
        String versionMsg = StringTable.get(43645) + runtimeState.sessionId;
        String tag = StringTable.get(43646);
        logManager.log(1, tag, versionMsg, true);
        logManager.log(1, tag, StringTable.get(43647) + YtSDKKitFramework.getInstance().version(), true);

        // Precedence: recording sets -1000, otherwise debugMode sets 4, otherwise 0, so debugMode
        // has no effect on the level while recording is on.
        if (runtimeState.isRecording) {
            YtLogger.setLogLevel(-1000);
        } else if (debugMode) {
            YtLogger.setLogLevel(4);
        } else {
            YtLogger.setLogLevel(0);
        }

        return initCode;
    }

    public static LivenessHelper getInstance() {
        return LivenessHelperHolder.INSTANCE;
    }

    /**
     * Writes only into the current module's sub-object. If configJson is not loaded yet or has no
     * entry for that module key, the value is dropped without error. getJSONObject throws
     * JSONException when the module key maps to a non-object.
     */
    public void putConfigString(String key, String value) throws JSONException {
        if (configJson == null) return;
        String productKey = ProtobufHelper.getModuleKey();
        if (configJson.has(productKey)) {
            JSONObject currentModuleConfigJson = configJson.getJSONObject(productKey);
            currentModuleConfigJson.put(key, value);
            configJson.put(productKey, currentModuleConfigJson);
        }
    }

    /**
     * Same guarded write as putConfigString, storing a boolean.
     */
    public void putConfigBoolean(String key, boolean value) throws JSONException {
        if (configJson == null) return;
        String productKey = ProtobufHelper.getModuleKey();
        if (configJson.has(productKey)) {
            JSONObject currentModuleConfigJson = configJson.getJSONObject(productKey);
            currentModuleConfigJson.put(key, value);
            configJson.put(productKey, currentModuleConfigJson);
        }
    }

    /**
     * JSONObject has no float overload, so the value widens to double: 0.1f is stored as
     * 0.10000000149011612. NaN or infinity makes put throw JSONException.
     */
    public void putConfigFloat(String key, float value) throws JSONException {
        if (configJson == null) return;
        String productKey = ProtobufHelper.getModuleKey();
        if (configJson.has(productKey)) {
            JSONObject currentModuleConfigJson = configJson.getJSONObject(productKey);
            currentModuleConfigJson.put(key, value);
            configJson.put(productKey, currentModuleConfigJson);
        }
    }

    /**
     * Same guarded write as putConfigString, storing a long.
     */
    public void putConfigLong(String key, long value) throws JSONException {
        if (configJson == null) return;
        String productKey = ProtobufHelper.getModuleKey();
        if (configJson.has(productKey)) {
            JSONObject currentModuleConfigJson = configJson.getJSONObject(productKey);
            currentModuleConfigJson.put(key, value);
            configJson.put(productKey, currentModuleConfigJson);
        }
    }

    /**
     * An empty array is ignored, leaving any existing value under key in place rather than
     * clearing it. The module check is evaluated first, so a null array throws
     * NullPointerException only when a module entry exists. Example: {3, 5} is stored as the JSON
     * array [3,5].
     */
    public void putConfigIntArray(String key, int[] value) throws JSONException {
        if (configJson == null) return;
        String productKey = ProtobufHelper.getModuleKey();
        if (configJson.has(productKey) && value.length > 0) {
            JSONArray valueArray = new JSONArray();
            for (int i = 0; i < value.length; i++) {
                valueArray.put(value[i]);
            }

            JSONObject currentModuleConfigJson = configJson.getJSONObject(productKey);
            currentModuleConfigJson.put(key, valueArray);
            configJson.put(productKey, currentModuleConfigJson);
        }
    }

    /**
     * Installed as the framework's log listener by initFramework. Unlike the other log calls in
     * this class, which pass true, it passes debugMode as LogManager's last flag.
     */
    private void logDebug(String level, String msg) {
        String logMsg = StringTable.get(43642) + level + StringTable.get(43643) + msg;
        LogManager.InstanceHolder.INSTANCE.log(1, StringTable.get(43644), logMsg, debugMode);
    }

    /**
     * Replaces configJson with a nested object from an asset JSON file, then writes a
     * cache-directory path into the current module's entry through putConfigString, which needs
     * configJson already assigned. If the canonical cache path cannot be resolved, that is logged
     * and loading still signals success. A JSON failure is logged, skips the success callback and
     * leaves configJson at its earlier value, because the assignment never runs.
     */
    private void loadConfigFromAssets(Context context) {
        String tag = StringTable.get(43635);
        try {
            String configText = FileUtils.readAssetFile(context, StringTable.get(43636)).toString();
            JSONObject webYouTuObj = new JSONObject(configText);
            configJson = webYouTuObj.getJSONObject(StringTable.get(43637));
            Context sdkContext = HuiYanBaseApi.InstanceHolder.INSTANCE.getContext();
            if (sdkContext != null) {
                try {
                    String cacheFilePath = sdkContext.getCacheDir().getCanonicalPath();
                    cacheFilePath = cacheFilePath + File.separator + StringTable.get(43638);
                    putConfigString(StringTable.get(43639), cacheFilePath);
                } catch (IOException e) {
                    LogManager.InstanceHolder.INSTANCE.log(2, tag, StringTable.get(43640), true);
                }
            }

            HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
            if (callBack != null) {
                callBack.onYouTuConfigLoadSuccess();
            }
        } catch (JSONException e) {
            LogManager.InstanceHolder.INSTANCE.log(2, tag, StringTable.get(43641), true);
        }
    }

    public static final ArrayList<Integer> retryErrorCodes = new ArrayList<>(Arrays.asList(
        Integer.valueOf(-1000013),
        Integer.valueOf(-1000014),
        Integer.valueOf(-1000015),
        Integer.valueOf(-1000016),
        Integer.valueOf(-1000017),
        Integer.valueOf(-1000018)));

    /**
     * Forwards the response to reportOperateInfo only when its result field differs from the
     * default marker; an absent result is treated like the marker and only logged. A missing code,
     * time or message falls back to 1, 0 and the marker, so a response carrying only a result
     * reports code 1 and time 0. JSON and null-pointer failures are logged with their message and
     * not rethrown.
     */
    public final void handleResponseJson(String response) {
        final String MSG = StringTable.get(43650);
        final String TIME = StringTable.get(43651);
        final String CODE = StringTable.get(43652);
        final String RESULT = StringTable.get(43653);
        final String TAG = StringTable.get(43654);
        try {
            JSONObject jsonObj = new JSONObject(response);
            boolean hasResult = jsonObj.has(RESULT);
            String defaultValue = StringTable.get(43655);
            String result = defaultValue;
            if (hasResult) {
                result = jsonObj.getString(RESULT);
            }

            if (!defaultValue.equals(result)) {
                int code = 1;
                if (jsonObj.has(CODE)) {
                    code = jsonObj.getInt(CODE);
                }

                long time = 0;
                if (jsonObj.has(TIME)) {
                    time = jsonObj.getLong(TIME);
                }

                String msg = defaultValue;
                if (jsonObj.has(MSG)) {
                    msg = jsonObj.getString(MSG);
                }

                HuiYanBaseApi.InstanceHolder.INSTANCE.reportOperateInfo(result, code, time, msg);
            } else {
                LogManager.InstanceHolder.INSTANCE.log(2, TAG, StringTable.get(43656), true);
            }
        } catch (JSONException | NullPointerException e) {
            LogManager.InstanceHolder.INSTANCE.log(2, TAG, StringTable.get(43657) + e.getLocalizedMessage(), true);
            e.printStackTrace();
        }
    }

    /**
     * Installs three millisecond timeouts in a single call: face-tracking preparation, best-image
     * quality checking and action liveness. The boolean outcome is only logged, so a false result
     * does not stop the flow.
     */
    public void setTimeoutConfig(HuiYanBaseConfig config) {
        Map<TimeoutStateCounter.TimeoutStateType, Long> map = TimeoutStateCounter.createMap();
        map.put(TimeoutStateCounter.TimeoutStateType.FaceTrackerState, config.getPrepareFaceTimeOutMs());
        map.put(TimeoutStateCounter.TimeoutStateType.FaceQualityForBestImageState, config.getLongCheckTimeOutMs());
        map.put(TimeoutStateCounter.TimeoutStateType.ActionLivenessState, config.getAuthTimeOutMs());
        boolean result = YtSDKKitFramework.getInstance().initTimeoutCounter(map);
        LogManager.InstanceHolder.INSTANCE.log(2, StringTable.get(43649), StringTable.get(43648) + result, true);
    }
}
