/*
 * Receives event maps and network-request callbacks from the liveness framework and turns them
 * into calls on the HuiYanBaseApi singleton's callback and on the bound LivenessHelper.
 * onFrameworkEvent tests a fixed series of keys in one map. Result JSON goes to the helper first,
 * and an error-status key ends handling with a failure or completion report. Otherwise the tip,
 * action, best-image, camera-waiting, far-to-near, action-status and action-marker keys are each
 * handled in turn, so one map can trigger several callbacks. onNetworkRequestEvent matches
 * substrings of the request URL, stores the response parser on the helper for one URL kind, and
 * passes the request data to the callback.
 */
package com.tencent.could.huiyansdk.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tencent.could.huiyansdk.base.HuiYanBaseApi;
import com.tencent.could.huiyansdk.base.HuiYanBaseCallBack;
import com.tencent.could.huiyansdk.common.SdkRuntimeState;
import com.tencent.could.huiyansdk.enums.HuiYanLiveMode;
import com.tencent.could.huiyansdk.manager.LogManager;
import com.tencent.could.huiyansdk.manager.TokenManager;
import com.tencent.youtu.sdkkitframework.liveness.common.ErrorCode;
import com.tencent.youtu.sdkkitframework.liveness.common.YTImageData;
import com.tencent.youtu.sdkkitframework.liveness.common.YtLogger;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitFramework;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监听活体状态变化处理类
 */
public class HuiYanFrameworkEventListener implements YtSDKKitFramework.IYtSDKKitFrameworkEventListener {
    /**
     * 当前 HuiYanFrameworkEventListener 绑定的 LivenessHelper
     */
    public final LivenessHelper eventHandler;

    /**
     * The helper is the only target for result JSON from onFrameworkEvent and for the response
     * parser stored by onNetworkRequestEvent. It is not null-checked here, so a null helper fails
     * only when one of those paths runs.
     */
    public HuiYanFrameworkEventListener(LivenessHelper eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Keys are tested independently, so the order of the blocks below is the order in which
     * callbacks fire for a map carrying several keys. Values are cast straight to the type each
     * block expects: String, Integer, Long, HashMap or YTImageData.
     */
    @Override
    public void onFrameworkEvent(HashMap<String, Object> hashMap) {
        // These two keys are read inside the JSON object of the camera-waiting event, not from the
        // event map itself.
        String messageKey = StringTable.get(43484);
        String flagKey = StringTable.get(43485);
        String tag = StringTable.get(43487);
        YtLogger.d(tag, StringTable.get(43486) + hashMap.toString());
        String emptyResultMessage = StringTable.get(43489);
        // An empty result stops the handling of the remaining result keys
        resultCheck:
        {
            // The result keys are checked in the order first, second, third. A map carrying two
            // non-empty results sends both JSON strings to the helper in that order, before any
            // error handling below runs.
            String firstResultKey = StringTable.get(43488);
            if (hashMap.containsKey(firstResultKey)) {
                String result = (String) hashMap.get(firstResultKey);
                if (TextUtils.isEmpty(result)) {
                    LogManager.InstanceHolder.INSTANCE.log(1, tag, emptyResultMessage, true);
                    break resultCheck;
                }
                eventHandler.handleResponseJson(result);
            }
            String secondResultKey = StringTable.get(43490);
            if (hashMap.containsKey(secondResultKey)) {
                String result = (String) hashMap.get(secondResultKey);
                if (TextUtils.isEmpty(result)) {
                    LogManager.InstanceHolder.INSTANCE.log(1, tag, emptyResultMessage, true);
                    break resultCheck;
                }
                eventHandler.handleResponseJson(result);
            }
            String thirdResultKey = StringTable.get(43491);
            if (hashMap.containsKey(thirdResultKey)) {
                String result = (String) hashMap.get(thirdResultKey);
                if (TextUtils.isEmpty(result)) {
                    LogManager.InstanceHolder.INSTANCE.log(1, tag, emptyResultMessage, true);
                } else {
                    eventHandler.handleResponseJson(result);
                }
            }
        }
        // An error-status key makes this the final step, because the method returns at the end of
        // this block. Tip, action, image and status keys in the same map are then ignored. The
        // callback is read once here; if it is null, nothing is reported, not even completion.
        String errorStatusKey = StringTable.get(43492);
        if (hashMap.containsKey(errorStatusKey)) {
            HuiYanBaseApi api = HuiYanBaseApi.InstanceHolder.INSTANCE;
            HuiYanBaseCallBack callBack = api.callBack;
            if (callBack == null) {
                Log.e(tag, StringTable.get(43493));
            } else {
                // The error message may be null. It is passed on as it stands in the operate info
                // and in the null-code failure.
                String errorMessage = (String) hashMap.get(StringTable.get(43494));
                String errorStatus = (String) hashMap.get(errorStatusKey);
                // One status value counts as completion rather than failure. It reaches
                // onWsComplete only in WS_ACTION_REFLECT_MODE and produces no callback in any
                // other mode.
                if (StringTable.get(43495).equals(errorStatus)) {
                    if (api.getLiveMode() == HuiYanLiveMode.WS_ACTION_REFLECT_MODE) {
                        LogManager logManager = LogManager.InstanceHolder.INSTANCE;
                        logManager.log(2, tag, StringTable.get(43496), true);
                        HuiYanBaseCallBack wsCallBack = api.callBack;
                        if (wsCallBack == null) {
                            logManager.log(2, tag, StringTable.get(43497), true);
                        } else {
                            wsCallBack.onWsComplete();
                        }
                    }
                } else {
                    // Every other status is a failure. The error message is first pushed as
                    // operate info with 0 and 0L, then exactly one onFail call follows on the
                    // callback captured above.
                    HuiYanBaseCallBack infoCallBack = api.callBack;
                    if (infoCallBack != null) {
                        infoCallBack.updateOperateInfo(StringTable.get(43498), 0, 0L, errorMessage);
                    }
                    Integer errorCode = (Integer) hashMap.get(StringTable.get(43499));
                    // A face-trace init failure gets its own code: -1000523 when
                    // SdkRuntimeState.useNewErrorCode is set, otherwise 285. No retry info is sent
                    // for it.
                    if (errorCode != null && errorCode.intValue() == ErrorCode.YT_SDK_FACETRACE_INIT_FAILED()) {
                        callBack.onFail(SdkRuntimeState.InstanceHolder.INSTANCE.useNewErrorCode ? -1000523 : 285, errorMessage);
                    } else {
                        // In WS_ACTION_REFLECT_MODE, a code found in
                        // LivenessHelper.retryErrorCodes first adds two operate-info reports with
                        // the same text, one with 1 and one with 0. The failure is still reported
                        // afterwards.
                        if (api.getLiveMode() == HuiYanLiveMode.WS_ACTION_REFLECT_MODE && LivenessHelper.retryErrorCodes.contains(errorCode)) {
                            int intValue = errorCode;
                            String reflectInfo = StringTable.get(43500) + intValue;
                            HuiYanBaseCallBack reflectCallBack = api.callBack;
                            if (reflectCallBack != null) {
                                reflectCallBack.updateOperateInfo(StringTable.get(43501), 1, 0L, reflectInfo);
                                reflectCallBack.updateOperateInfo(StringTable.get(43502), 0, 0L, reflectInfo);
                            }
                        }
                        // All remaining failures share one code pair: -1000518 with the new error
                        // codes, 228 without. A null error code sends the raw message. Otherwise
                        // the message is built as prefix, code, an optional separator plus
                        // message, and suffix; code 7 with an empty message gives prefix + "7" +
                        // suffix.
                        int newFailCode = -1000518;
                        if (errorCode == null) {
                            callBack.onFail(!SdkRuntimeState.InstanceHolder.INSTANCE.useNewErrorCode ? 228 : newFailCode, errorMessage);
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append(StringTable.get(43503));
                            builder.append(errorCode);
                            if (!TextUtils.isEmpty(errorMessage)) {
                                builder.append(StringTable.get(43504));
                                builder.append(errorMessage);
                            }
                            builder.append(StringTable.get(43505));
                            String failInfo = builder.toString();
                            HuiYanBaseCallBack failCallBack = api.callBack;
                            if (failCallBack != null) {
                                failCallBack.updateOperateInfo(StringTable.get(43506), 0, 0L, failInfo);
                            }
                            callBack.onFail(!SdkRuntimeState.InstanceHolder.INSTANCE.useNewErrorCode ? 228 : newFailCode,
                                    builder.toString());
                        }
                    }
                }
            }
            return;
        }
        // Either of the two tip keys passes the whole map unchanged to onTipEvent, which means the
        // listener does not interpret the tip itself.
        if (hashMap.containsKey(StringTable.get(43507)) || hashMap.containsKey(StringTable.get(43508))) {
            HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
            if (callBack != null) {
                callBack.onTipEvent(hashMap);
            }
        }
        String actionTipKey = StringTable.get(43509);
        // The action number is forwarded as it stands, with flags false and true. Compare the
        // marker check at the end, which reports the fixed action 6 with true and true.
        if (hashMap.containsKey(actionTipKey)) {
            Integer actionNumber = (Integer) hashMap.get(actionTipKey);
            Log.e(tag, StringTable.get(43510) + actionNumber);
            HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
            if (callBack == null) {
                Log.e(tag, StringTable.get(43511));
            } else {
                callBack.onActionEventChange(actionNumber, false, true);
            }
        }
        String bestImageKey = StringTable.get(43512);
        // The decoded frame is re-encoded as JPEG at quality 100 and Base64 with NO_WRAP.
        // The encoded string is only logged by length. The callback gets no image and fires even
        // when decoding fails.
        if (hashMap.containsKey(bestImageKey)) {
            // A missing YTImageData and missing image bytes log the same message, and in both
            // cases the best-face callback is skipped.
            YTImageData yTImageData = (YTImageData) hashMap.get(bestImageKey);
            if (yTImageData != null) {
                byte[] imageData = yTImageData.imgData;
                if (imageData != null) {
                    // decodeByteArray returns null for bytes it cannot decode. In that case
                    // encodedImage stays null, no length is logged, and the callback below still
                    // fires.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                    String closeFailMessage = StringTable.get(43513);
                    String imageLogTag = StringTable.get(43514);
                    String encodedImage = null;
                    if (bitmap != null) {
                        ByteArrayOutputStream byteArrayOutputStream = null;
                        try {
                            byteArrayOutputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                            byteArrayOutputStream.flush();
                            byteArrayOutputStream.close();
                            encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
                        } catch (IOException e) {
                            LogManager.InstanceHolder.INSTANCE.log(2, imageLogTag, StringTable.get(43515) + e.getLocalizedMessage(), true);
                        } finally {
                            // The stream is closed again in finally. Closing a
                            // ByteArrayOutputStream has no effect, so this second flush and close
                            // does not change the already encoded result.
                            if (byteArrayOutputStream != null) {
                                try {
                                    byteArrayOutputStream.flush();
                                    byteArrayOutputStream.close();
                                } catch (IOException e) {
                                    LogManager.InstanceHolder.INSTANCE.log(2, imageLogTag, closeFailMessage + e.getLocalizedMessage(), true);
                                }
                            }
                        }
                    }
                    if (encodedImage != null) {
                        LogManager.InstanceHolder.INSTANCE.log(2, imageLogTag, StringTable.get(43516) + encodedImage.length(), true);
                    }
                    HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
                    if (callBack == null) {
                        Log.e(tag, StringTable.get(43517));
                    } else {
                        callBack.onGetBotBestFaceImage();
                    }
                } else {
                    Log.e(tag, StringTable.get(43518));
                }
            } else {
                Log.e(tag, StringTable.get(43518));
            }
        }
        String turingCameraWaitingDataReturnKey = StringTable.get(43519);
        if (hashMap.containsKey(turingCameraWaitingDataReturnKey)) {
            // The value must be a JSONObject. Anything else, including a missing value, is only
            // logged and no callback fires.
            Object waitingData = hashMap.get(turingCameraWaitingDataReturnKey);
            HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
            if (!(waitingData instanceof JSONObject)) {
                LogManager.InstanceHolder.INSTANCE.log(2, tag, StringTable.get(43520), true);
            } else {
                JSONObject waitingJson = (JSONObject) waitingData;
                LogManager.InstanceHolder.INSTANCE.log(2, tag, StringTable.get(43521), true);
                try {
                    // An explicit false flag means the start did not happen: operate info with 1
                    // is reported instead of onTuringCameraStart. A missing flag, or true, goes to
                    // onTuringCameraStart with the message field when present or a default text.
                    if (waitingJson.has(flagKey) && !waitingJson.getBoolean(flagKey)) {
                        LogManager.InstanceHolder.INSTANCE.log(1, tag, StringTable.get(43522), true);
                        if (callBack != null) {
                            callBack.updateOperateInfo(StringTable.get(43523), 1, 0L, StringTable.get(43524));
                        }
                    } else {
                        String startMessage = waitingJson.has(messageKey) ? waitingJson.getString(messageKey) : StringTable.get(43525);
                        if (callBack != null) {
                            callBack.onTuringCameraStart(startMessage);
                        }
                    }
                } catch (JSONException unused) {
                    // A JSONException comes up when the flag or message field cannot be read as
                    // the required type. It is reported as operate info with 1, and no start
                    // callback is made.
                    LogManager.InstanceHolder.INSTANCE.log(2, tag, StringTable.get(43526), true);
                    if (callBack != null) {
                        callBack.updateOperateInfo(StringTable.get(43527), 1, 0L, StringTable.get(43528));
                    }
                }
            }
        }
        // Any of the three far-to-near keys passes the whole map with false. The action-status
        // block below can call onFarToNearParam again for the same map.
        if (hashMap.containsKey(StringTable.get(43529)) || hashMap.containsKey(StringTable.get(43530)) || hashMap.containsKey(StringTable.get(43531))) {
            HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
            if (callBack != null) {
                callBack.onFarToNearParam(hashMap, false);
            }
        }
        String actionStatusKey = StringTable.get(43532);
        // actionMarker serves twice: as one of the accepted countdown type values, and as the
        // substring searched for in the final block.
        String actionMarker = StringTable.get(43533);
        // The label lets the failed countdown checks break out. A break also skips the timestamp
        // status checks that follow in the same block.
        actionStatus:
        if (hashMap.containsKey(actionStatusKey)) {
            String status = (String) hashMap.get(actionStatusKey);
            // The first status value reports far-to-near with false. The other values fall to the
            // else branch, where the second status reports it with true.
            if (StringTable.get(43534).equals(status)) {
                LogManager.InstanceHolder.INSTANCE.log(1, tag, StringTable.get(43535), true);
                HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
                if (callBack != null) {
                    callBack.onFarToNearParam(hashMap, false);
                }
            } else {
                if (StringTable.get(43536).equals(status)) {
                    HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
                    if (callBack != null) {
                        callBack.onFarToNearParam(hashMap, true);
                    }
                }
                // countDownType starts at 2, and that value is kept when the type string equals
                // the last compared constant. The first constant gives 0 and actionMarker gives 1.
                // Any other value, including null, gives -1 and aborts without a callback.
                int countDownType = 2;
                if (StringTable.get(43537).equals(status)) {
                    LogManager.InstanceHolder.INSTANCE.log(2, tag, StringTable.get(43538) + hashMap.toString(), true);
                    if (!hashMap.containsKey(StringTable.get(43539))) {
                        break actionStatus;
                    }
                    long countDownTime = 0L;
                    // A missing time value or one that is not a Long makes the cast or the
                    // unboxing throw. The exception is logged and countDownTime stays 0, which the
                    // check below turns into an abort.
                    try {
                        countDownTime = (Long) hashMap.get(StringTable.get(43540));
                    } catch (Exception e) {
                        LogManager.InstanceHolder.INSTANCE.log(2, tag, StringTable.get(43541) + e.getLocalizedMessage(), true);
                    }
                    if (countDownTime <= 0L) {
                        Log.e(tag, StringTable.get(43542));
                        break actionStatus;
                    }
                    String countDownTypeValue = (String) hashMap.get(StringTable.get(43543));
                    if (StringTable.get(43544).equals(countDownTypeValue)) {
                        countDownType = 0;
                    } else if (actionMarker.equals(countDownTypeValue)) {
                        countDownType = 1;
                    } else if (!StringTable.get(43545).equals(countDownTypeValue)) {
                        countDownType = -1;
                    }
                    if (countDownType < 0) {
                        Log.e(tag, StringTable.get(43546));
                        break actionStatus;
                    }
                    HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
                    if (callBack != null) {
                        callBack.onStartCountDown(countDownTime, countDownType);
                    }
                }
                // Each of the three timestamp statuses reads a Long from the same shared timestamp
                // key and passes it as the third operate-info argument.
                String timestampKey = StringTable.get(43548);
                if (StringTable.get(43547).equals(status)) {
                    LogManager.InstanceHolder.INSTANCE.log(1, tag, StringTable.get(43549), true);
                    long timestamp = (Long) hashMap.get(timestampKey);
                    HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
                    if (callBack != null) {
                        // Only the ws-opened status stores its timestamp, in
                        // TokenManager.timeCache under key 3, and only when a callback is present.
                        // onWsOpenedSuccess then follows the operate-info report.
                        TokenManager.TokenManagerHolder.INSTANCE.timeCache.put(3, timestamp);
                        callBack.updateOperateInfo(StringTable.get(43550), 1, timestamp, StringTable.get(43551));
                        callBack.onWsOpenedSuccess();
                    }
                }
                if (StringTable.get(43552).equals(status)) {
                    LogManager.InstanceHolder.INSTANCE.log(1, tag, StringTable.get(43553), true);
                    HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
                    long timestamp = (Long) hashMap.get(timestampKey);
                    if (callBack != null) {
                        callBack.updateOperateInfo(StringTable.get(43554), 1, timestamp, StringTable.get(43555));
                        callBack.onWsEndLive();
                    }
                }
                if (StringTable.get(43556).equals(status)) {
                    LogManager.InstanceHolder.INSTANCE.log(1, tag, StringTable.get(43557), true);
                    long timestamp = (Long) hashMap.get(timestampKey);
                    HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
                    if (callBack != null) {
                        callBack.updateOperateInfo(StringTable.get(43558), 1, timestamp, StringTable.get(43559));
                    }
                }
            }
        }
        if (hashMap.containsKey(StringTable.get(43560))) {
            // Nothing to do for this event
        }
        // The marker is searched for in the string form of the whole map, so it matches as a key,
        // a value or nested text. The nested HashMap must then hold the expected action value for
        // onActionEventChange(6, true, true) to fire.
        if (hashMap.toString().contains(actionMarker)) {
            HashMap actionInfo = (HashMap) hashMap.get(StringTable.get(43561));
            if (actionInfo != null) {
                Object actionValue = actionInfo.get(StringTable.get(43562));
                if (StringTable.get(43563).equals(actionValue)) {
                    HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
                    if (callBack == null) {
                        Log.e(tag, StringTable.get(43564));
                    } else {
                        callBack.onActionEventChange(6, true, true);
                    }
                }
            }
        }
    }

    /**
     * URLs are matched by substring, and both checks always run, so a URL containing both
     * fragments triggers both callbacks. No request is sent here; the request data is handed to
     * the callback instead.
     */
    @Override
    public void onNetworkRequestEvent(String url, String data, HashMap<String, String> attributes, YtSDKKitFramework.IYtSDKKitNetResponseParser responseParser) {
        if (url.contains(StringTable.get(43565))) {
            // The operate-time event is reported before the parser is saved and before the
            // callback null-check that follows.
            if (HuiYanBaseApi.InstanceHolder.INSTANCE.callBack != null) {
                HuiYanBaseApi.InstanceHolder.INSTANCE.callBack.onOperateTimeEvent(StringTable.get(43567), 2, false, StringTable.get(43568));
            }
            // Only the first URL kind replaces the parser stored on the helper. The second kind
            // passes data to getCompareResultData and leaves any earlier parser in place.
            eventHandler.netResponseParser = responseParser;
            LogManager.InstanceHolder.INSTANCE.log(2, StringTable.get(43566), StringTable.get(43569), true);
            HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
            if (callBack == null) {
                LogManager.InstanceHolder.INSTANCE.log(2, StringTable.get(43566), StringTable.get(43570), true);
            } else {
                callBack.getConfigDataSuccess(data);
            }
        }
        if (url.contains(StringTable.get(43571))) {
            LogManager.InstanceHolder.INSTANCE.log(2, StringTable.get(43566), StringTable.get(43572), true);
            HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
            if (callBack == null) {
                LogManager.InstanceHolder.INSTANCE.log(2, StringTable.get(43566), StringTable.get(43573), true);
            } else {
                callBack.getCompareResultData(data);
            }
        }
    }
}
