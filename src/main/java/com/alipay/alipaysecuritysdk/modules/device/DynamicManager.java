/*
 * Drives server-directed dynamic checks. A request model is sent as an SCP event, and the reply
 * yields data that is uploaded through the device RPC. A non-null upload reply is fed back in as
 * new dynamic data, so one dispatch can chain several rounds on background tasks. The singleton
 * registers itself as the context holder's device service. Entry points are dispatch and
 * dispatchWithListener (delayed, async), handleDeviceRequest (a synchronous first round that
 * returns a status code), sendDynamicRequest (upload only) and scheduleDynamicCheck (a
 * switch-gated delayed check).
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcResponse;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.common.model.DynamicModel;
import com.alipay.alipaysecuritysdk.common.model.DynamicProcessListener;

import app.scanner.M;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态检测管理器
 */
public class DynamicManager implements DeviceService {
    /**
     * Set only after registration and InitGate initialization finish; volatile so the unlocked
     * read in getInstance sees a fully set up object.
     */
    private static volatile DynamicManager instance;

    private DynamicManager() {
    }

    /**
     * 运行动态对端检测
     */
    static Map<String, String> runDynamicCheck(DynamicModel dynamicModel) {
        // A model that does not ask for a check yields null, unlike a failed request, which yields
        // an empty or partial map.
        if (!dynamicModel.isDynamicCheck()) {
            return null;
        }

        String dynamicRequest = JSON.toJSONString(dynamicModel);
        if (StringUtils2.isBlank(dynamicRequest)) {
            return null;
        }

        Map<String, String> result = new HashMap<String, String>();
        String eventName = M.b(9549);
        try {
            double time1 = System.currentTimeMillis();
            ScpResponse scpResponse = ScpManager.sendScpEvent(eventName, dynamicRequest, -1);
            double time2 = System.currentTimeMillis();

            // -1 means no usable reply: no response, a blank body, or a body that parses to null.
            // A non-zero transport code replaces it; otherwise the server's own code is used.
            int resultCode = -1;
            if (scpResponse != null) {
                if (scpResponse.code != 0) {
                    resultCode = scpResponse.code;
                } else if (!StringUtils2.isBlank(scpResponse.body)) {
                    // A body that is not a JSON object fails the cast and lands in the catch, so
                    // the caller still receives the map, empty at that point.
                    JSONObject jsonObject = (JSONObject) JSON.parse(scpResponse.body);
                    if (jsonObject != null) {
                        String dynamicModelStr = jsonObject.getString(M.b(9550));
                        if (dynamicModelStr != null) {
                            result.put(M.b(9551), dynamicModelStr);
                        }
                        String dynamicTrace = jsonObject.getString(M.b(9552));
                        if (dynamicTrace != null) {
                            result.put(M.b(9553), dynamicTrace);
                        }
                        resultCode = jsonObject.getIntValue(M.b(9554));
                        // Example: server code 0 with a blank trace becomes -2, so the reported
                        // code marks the incomplete reply; a non-zero server code is kept as is.
                        if ((StringUtils2.isBlank(dynamicModelStr) || StringUtils2.isBlank(dynamicTrace)) && resultCode == 0) {
                            // 返回的参数有一个为空且resultCode等于0时，视为返回参数错误
                            resultCode = -2;
                        }
                    }
                }
            }

            String dm = StringUtils2.nullToEmpty(dynamicModel.dynamicCmd);
            String dt = StringUtils2.nullToEmpty(dynamicModel.dynamicTrace);
            // Elapsed wall-clock milliseconds of the SCP round trip, rendered as a double such as
            // "152.0".
            String times = String.valueOf(time2 - time1);
            String code = String.valueOf(resultCode);

            Map<String, String> statsMapping = new HashMap<String, String>();
            statsMapping.put(M.b(9555), times);
            statsMapping.put(M.b(9556), code);
            MdapReporter.reportDynamicDetect(M.b(9557), dm, dt, statsMapping);
        } catch (Exception e) {
            LogHelper2.exception(M.b(9558), e);
            MdapReporter.reportUseCase(StatsEvent.UC_DYNAMIC_ERROR, M.b(9559), e.getMessage());
        }

        return result;
    }

    /**
     * 请求动态对端检测
     */
    private static String fetchDynamicData(DynamicModel dynamicModel) {
        if (!dynamicModel.isDynamicCheck()) {
            return null;
        }

        String dynamicRequest = JSON.toJSONString(dynamicModel);
        if (StringUtils2.isBlank(dynamicRequest)) {
            return null;
        }

        final String eventName = M.b(9560);
        String dynamicData = null;
        try {
            double time1 = System.currentTimeMillis();
            ScpResponse scpResponse = ScpManager.sendScpEvent(eventName, dynamicRequest, -1);
            double time2 = System.currentTimeMillis();

            int resultCode = -1;
            if (scpResponse != null) {
                if (scpResponse.code != 0) {
                    resultCode = scpResponse.code;
                } else if (!StringUtils2.isBlank(scpResponse.body)) {
                    JSONObject jsonObject = (JSONObject) JSON.parse(scpResponse.body);
                    if (jsonObject != null) {
                        // Unlike runDynamicCheck, only one value is read; it is returned even when
                        // the code is non-zero, and stays null on any failure.
                        dynamicData = jsonObject.getString(M.b(9561));
                        resultCode = jsonObject.getIntValue(M.b(9562));
                        if (StringUtils2.isBlank(dynamicData) && resultCode == 0) {
                            // 返回的参数为空且resultCode等于0时，视为返回参数错误
                            resultCode = -2;
                        }
                    }
                }
            }

            String dm = StringUtils2.nullToEmpty(dynamicModel.dynamicCmd);
            String dt = StringUtils2.nullToEmpty(dynamicModel.dynamicTrace);
            String times = String.valueOf(time2 - time1);
            String code = String.valueOf(resultCode);

            Map<String, String> statsMapping = new HashMap<String, String>();
            statsMapping.put(M.b(9563), times);
            statsMapping.put(M.b(9564), code);
            MdapReporter.reportDynamicDetect(M.b(9565), dm, dt, statsMapping);
        } catch (Exception e) {
            LogHelper2.exception(M.b(9566), e);
            MdapReporter.reportUseCase(StatsEvent.UC_DYNAMIC_ERROR, M.b(9567), e.getMessage());
        }

        return dynamicData;
    }

    public static DynamicManager getInstance() {
        // Double-checked locking: the unlocked read keeps later calls cheap, and the second read
        // under the class lock stops two threads from both creating and initializing.
        if (instance == null) {
            synchronized (DynamicManager.class) {
                if (instance == null) {
                    DynamicManager created = new DynamicManager();
                    AppContextHolder.getInstance().deviceService = created;
                    // Runs before the instance is published, so other threads calling getInstance
                    // wait on the lock until initialization ends.
                    InitGate.getInstance().initialize();
                    instance = created;
                }
            }
        }
        return instance;
    }


    /**
     * Delays 3 s on the executor, then hands off to processDynamicData, which queues another task
     * and waits a further 3 s. Processing therefore starts at least 6 s after this call. The
     * listener may be null.
     */
    public final void dispatchWithListener(final String appName, final String dynamicData, final DynamicProcessListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    Thread.sleep(3000);
                    Context context = AppContextHolder.getInstance().context;
                    processDynamicData(context, appName, dynamicData, listener);
                } catch (Throwable t) {
                    LogHelper2.exception(M.b(106883), t);
                }
            }
        });
    }

    @Override
    public final void dispatch(final String appName, final String dynamicData) {
        dispatchWithListener(appName, dynamicData, null);
    }

    /**
     * 处理动态数据
     */
    private void dispatchToDevice(final Context context, final String appName, final String dynamicData) {
        // Feeds an upload reply back in as new dynamic data. With processDynamicData and
        // requestDevice this forms a loop that continues while each round's reply passes the
        // checks and the upload returns data.
        processDynamicData(context, appName, dynamicData, null);
    }

    private void processDynamicData(final Context context, final String appName, final String dynamicData, final DynamicProcessListener listener) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                try {
                    Thread.sleep(3000);
                    if (StringUtils2.isBlank(dynamicData)) {
                        if (listener != null) {
                            listener.onResult(Boolean.FALSE, M.b(107151));
                        }
                        return;
                    }

                    // 解析动态数据
                    DynamicModel dynamicModel = JSON.parseObject(dynamicData, DynamicModel.class);
                    String os = dynamicModel.getOs();
                    // A null os throws here and is reported through the catch as a failure.
                    if (!M.b(107152).equals(os.toLowerCase())) {
                        if (listener != null) {
                            listener.onResult(Boolean.FALSE, M.b(107153));
                        }
                        return;
                    }

                    JSON.toJSONString(dynamicModel);
                    int cmd = dynamicModel.getCmd();
                    int mask = StringUtils2.parseIntOrDefault(GlobalConfig.getGlobalSwitch(M.b(9542)), 0);
                    // A bit set for cmd in the switch mask disables that command. With mask 4
                    // (binary 100), cmd 2 is skipped and cmd 1 proceeds; mask 0 allows every
                    // command. Java uses only the low five bits of the shift count, so cmd 34
                    // tests the same bit as cmd 2.
                    if (mask == 0 || (mask & (1 << cmd)) != (1 << cmd)) {
                        // 获取动态ID
                        String id = fetchDynamicData(dynamicModel);
                        if (id != null) {
                            // 上报动态数据
                            String resultData = requestDevice(context, appName, dynamicModel, id);
                            if (resultData != null) {
                                dispatchToDevice(context, appName, resultData);
                            }
                        }

                        if (listener != null) {
                            // Success means a non-empty id, and the id itself is passed as the
                            // message; success is reported even when the upload returned no data.
                            listener.onResult((id != null && !id.isEmpty()), id);
                        }
                    } else if (listener != null) {
                        listener.onResult(false, null);
                    }
                } catch (Exception e) {
                    LogHelper2.exception(M.b(107154), e);
                    if (listener != null) {
                        listener.onResult(Boolean.FALSE, M.b(107155));
                    }
                }
                }
            });
    }

    /**
     * 上报动态数据
     *
     * @param context
     * @param dynamicData  动态数据
     * @param dynamicTrace 动态Trace
     * @param dynamicNum   动态ID
     * @param dynamicCmd   动态方式
     * @return 上报结果
     */
    @Override
    public final String sendDynamicRequest(final Context context, final String dynamicData,
                                 final String dynamicTrace, final String dynamicNum, final String dynamicCmd) {
        // Uploads with a fixed app name and no SCP round trip; returns the upload reply JSON, or
        // null on blank data or any failure.
        return buildDynamicModel(context, M.b(9570), dynamicData, dynamicTrace, dynamicNum, dynamicCmd);
    }

    private static String buildDynamicModel(final Context context, final String appName, final String dynamicData,
                            final String dynamicTrace, final String dynamicNum, final String dynamicCmd) {
        try {
            DynamicModel dynamicModel = new DynamicModel();
            // String.valueOf on a null reference yields the text "null", so a missing cmd or num
            // is sent as that word rather than omitted.
            dynamicModel.dynamicCmd = String.valueOf(dynamicCmd);
            dynamicModel.dynamicNum = String.valueOf(dynamicNum);
            dynamicModel.dynamicTrace = dynamicTrace;
            return requestDevice(context, appName, dynamicModel, dynamicData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String requestDevice(Context context, String appName, DynamicModel dynamicModel, String dynamicData) throws Exception {
        // Blank data means nothing to upload; the caller gets null and the chain stops.
        if (StringUtils2.isBlank(dynamicData)) {
            return null;
        }

        dynamicModel.getSwitch();
        int interval = dynamicModel.getInterval();
        // Waits the model's interval in 50 ms steps, rounding up: an interval of 120 sleeps three
        // times (150 ms), and zero or negative skips the wait.
        while (interval > 0) {
            Thread.sleep(50);
            interval -= 50;
        }

        dynamicModel.dynamicData = dynamicData;
        if (dynamicData.length() > 1000) {
            dynamicData.substring(0, 1000);
        }

        // The same key constants are reused below, so the biz and data maps carry exactly the
        // trace, num and data entries put here.
        Map<String, String> params = new HashMap<String, String>();
        params.put(M.b(9543), appName);
        params.put(M.b(9544), dynamicModel.dynamicTrace);
        params.put(M.b(9545), dynamicModel.dynamicNum);
        params.put(M.b(9546), dynamicData);

        DeviceRpcRequest request = new DeviceRpcRequest();
        request.setOs(M.b(9547));
        // The local token is looked up by the app name stored above.
        request.setToken(AppContextHolder.getInstance().tokenProvider.getLocalToken(params.get(M.b(9543))));

        Map<String, String> biz = new HashMap<String, String>(2);
        biz.put(M.b(9544), params.get(M.b(9544)));
        biz.put(M.b(9545), params.get(M.b(9545)));
        request.setBizMap(biz);

        Map<String, String> data = new HashMap<String, String>();
        data.put(M.b(9546), params.get(M.b(9546)));
        request.setDataMap(data);

        DeviceRpcHelper.fillColorInfo(request);

        // Any exception here propagates to the caller, which turns it into null, status 1004 or a
        // failed listener result.
        DeviceRpcResponse uploadDeviceInfo = DeviceRpcHelper.uploadStaticData(context, appName, request);
        // The colour label is updated before the result data is checked, so this runs even when
        // the method returns null.
        AppContextHolder.getInstance().colorLabelProvider.updateColorLabel(M.b(9548), uploadDeviceInfo.getResultDataToJson());

        return uploadDeviceInfo.getResultData() != null ? uploadDeviceInfo.getResultDataToJson() : null;
    }

    @Override
    public final int handleDeviceRequest(Context context, DynamicModel dynamicModel) {
        String TAG = M.b(9568);
        try {
            // Status codes: 1001 missing input, 1002 other os, 1003 no data from the SCP round,
            // 1004 upload failure, 1005 any other exception including a null os. 0 means success,
            // even when the upload returns nothing.
            if (context == null || dynamicModel == null) {
                return 1001;
            }

            String os = dynamicModel.getOs();
            if (!M.b(9569).equals(os.toLowerCase())) {
                return 1002;
            }

            JSON.toJSONString(dynamicModel);
            String dynamicData = fetchDynamicData(dynamicModel);
            if (dynamicData == null) {
                return 1003;
            }
            // Command 10 also notifies the registered callback, if any, before the upload.
            if (dynamicModel.getCmd() == 10) {
                DynamicCallback callback = AppContextHolder.getInstance().dynamicCallback;
                if (callback != null){
                    callback.onCheck();
                }
            }
            String resultData;
            try {
                resultData = requestDevice(context, dynamicModel.getAppName(), dynamicModel, dynamicData);
            } catch (Exception e) {
                LogHelper2.logException(TAG, e);
                return 1004;
            }
            if (resultData != null) {
                // Later rounds run asynchronously, so the 0 returned here covers only the first
                // round.
                dispatchToDevice(context, dynamicModel.getAppName(), resultData);
            }
            return 0;
        } catch (Exception e) {
            LogHelper2.logException(TAG, e);
            return 1005;
        }
    }

    /**
     * Executes dynamic checking in a delayed manner, after 20s.
     */
    @Override
    public final void scheduleDynamicCheck() {
        
        // Bit 2 (value 4) of the switch enables the check: mask 6 schedules it, while mask 3 or an
        // unparsable value (0) does not.
        int mask = StringUtils2.parseIntOrDefault(GlobalConfig.getGlobalSwitch(M.b(9571)), 0);
        boolean shouldCheck = (mask != 0 && (mask & 0x04) == 0x04);
        if (!shouldCheck) {
            return;
        }
        
        TaskExecutor.getInstance().execute(new DynamicCheckTask(this));
    }
}
