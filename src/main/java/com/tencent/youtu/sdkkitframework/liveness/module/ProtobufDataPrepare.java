/*
 * Runs the liveness check's exchange with a backend over a websocket. It opens the socket and
 * sends a fixed sequence of protobuf messages: init, live config, frame config, test, action,
 * reflection, far/close, best face, device extra data and end-live. It also turns the server's
 * replies into settings in netFetchData and ytSdkConfig, and into events for YtFSM and
 * networkStateEvent. Outgoing work is queued on a single-thread network executor, so messages
 * leave in the order they are queued. Socket callbacks are moved onto a second single-thread
 * executor, where replies are routed by message type. The init reply creates the key material, and
 * that must happen before any message is symmetrically encrypted; every payload is wrapped by
 * makeMessage and given a one-byte head (1 for plain bytes, 2 for encrypted bytes).
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.cloud.ai.network.okhttp3.Response;
import com.tencent.cloud.ai.protobuf.ByteString;
import com.tencent.youtu.sdkkitframework.liveness.FaceDetectHelper;
import com.tencent.youtu.sdkkitframework.liveness.common.CommonUtils;
import com.tencent.youtu.sdkkitframework.liveness.common.EncryptInterface;
import com.tencent.youtu.sdkkitframework.liveness.common.ErrorCode;
import com.tencent.youtu.sdkkitframework.liveness.common.YtLogger;
import com.tencent.youtu.sdkkitframework.liveness.common.YtSdkConfig;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtFSM;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitFramework;
import com.tencent.youtu.sdkkitframework.liveness.net.NetworkStateEvent;
import com.tencent.youtu.sdkkitframework.liveness.net.YtWebSocketHelper;
import com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine.FullPack;
import com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine.RawImgData;
import com.tencent.youtu.ytposedetect.data.YTActRefImage;
import com.tencent.youtu.ytposedetect.data.YTFaceDistanceDetectData;
import com.tencent.youtu.ytposedetect.jni.YTPoseDetectJNIInterface;

import app.scanner.M;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import trpc.engine.yishan_websocket.YishanWebsocket;

/**
 * 数据交互层
 */
public class ProtobufDataPrepare extends LivenessDataPrepare {
    /**
     * Passed as the tag argument of every YtLogger call in this class.
     */
    public static final String TAG = null;
    public final int headVersion;

    //需要对字节数组加密
    public static final int NEED_ENCRYPT = 0;
    //不需要对字节数组加密
    public static final int NEEDLESS_ENCRYPT = 0;

    /**
     * Has one core and one maximum thread over an unbounded LinkedBlockingQueue, so queued sends
     * run one at a time in submission order. An end message queued after its frames is therefore
     * sent after them.
     */
    public ExecutorService networkSingleThreadExecutor;
    /**
     * Websocket callbacks hand their work to this executor, so reply parsing and event dispatch
     * run off the socket callback thread, one reply at a time, in arrival order.
     */
    public ExecutorService eventSingleThreadExecutor;
    public YtWebSocketHelper ytWebSocketHelper;
    public NetworkStateEvent networkStateEvent;

    /**
     * Supplies the token, data, version and encryptType for the init request, and the token for
     * log messages. Its encryptType also selects the encryption set up in the constructor.
     */
    public final ApplyTokenRsp applyTokenRsp;

    /**
     * Set once initWebSocket has started the socket. cancelWSLink acts only while this is true and
     * then clears it, so a second release does not touch the socket again.
     */
    public boolean isWSCallStart;

    /**
     * Written from the socket callbacks and read in cancelWSLink to choose between cancelling and
     * closing the link.
     */
    public boolean isWSOpened; //websocket是否已连接上，true已连上，false未连上
    /**
     * Stamped with the wall-clock time whenever an action, reflection or far/close end message is
     * started.
     */
    public long detectEndToEndLiveTime;

    /**
     * Advanced only for non-video action frames; its new value becomes that frame's number.
     */
    public int actionFramesCount; //已发送的动作帧数量
    /**
     * Incremented inside each queued reflection send and written into the reflection end message
     * as the frame count.
     */
    public int refFrameCount; //反光校验检测帧数
    public int testFrameNum; //测试帧数
    /**
     * Also set when handling the live-config reply fails, because the assignment sits after the
     * try/catch.
     */
    public long testFrameStartTime; //收到活体配置回包的时间（ms）

    public EncryptInterface encryptHelper;

    /**
     * Created lazily by addProcessRect and grows by one CheckSetInfo per sendFar2CloseFrame call;
     * sendFarCloseFrameEnd builds and sends it.
     */
    public YishanWebsocket.SendFarCloseFrameEnd.Builder sendFarCloseFrameEndBuilder;

    /**
     * Set to true as soon as an init reply arrives, before it is parsed, so a malformed reply
     * still marks the init call as made.
     */
    public final AtomicBoolean isCallInitApi;

    /**
     * Guards sendEndLive so that only its first call sends a message.
     */
    public final AtomicBoolean isCallEndLiveApi;

    /**
     * Running total of encrypted action-frame bytes, logged in KB after each send.
     */
    public long actionFrameSumSize;

    /**
     * Running total of encrypted reflection-frame bytes, logged in KB after each send.
     */
    public long reflectionFrameSumSize;

    static {
        M.a(ProtobufDataPrepare.class, 2068);
    }

    /**
     * Wraps the given rects into a single CheckSetInfo and appends it to the pending end builder,
     * creating the builder on first use. N calls leave N check sets to be sent by
     * sendFarCloseFrameEnd.
     */
    public void addProcessRect(List<YishanWebsocket.SendFarCloseFrameEnd.CheckSetInfo.ProcessRect> processRectList) {
        if (this.sendFarCloseFrameEndBuilder == null) {
            this.sendFarCloseFrameEndBuilder = YishanWebsocket.SendFarCloseFrameEnd.newBuilder();
        }
        YishanWebsocket.SendFarCloseFrameEnd.CheckSetInfo checkSetInfo =
                YishanWebsocket.SendFarCloseFrameEnd.CheckSetInfo.newBuilder().addAllProcessRect(processRectList).build();
        YtLogger.o(TAG, M.b(78575) + processRectList.size());
        this.sendFarCloseFrameEndBuilder.addCheckInfos(checkSetInfo);
    }

    /**
     * Builds the socket helper, the event sink and both executors, then sets up encryption for
     * applyTokenRsp.encryptType.
     */
    public ProtobufDataPrepare(ApplyTokenRsp applyTokenRsp, YtSdkConfig ytSdkConfig) {
        super(ytSdkConfig);
        this.headVersion = 1;
        this.detectEndToEndLiveTime = 0;
        this.isCallInitApi = new AtomicBoolean(false);
        this.isCallEndLiveApi = new AtomicBoolean(false);
        this.actionFrameSumSize = 0;
        this.reflectionFrameSumSize = 0;
        this.applyTokenRsp = applyTokenRsp;
        this.ytWebSocketHelper = new YtWebSocketHelper();
        this.networkStateEvent = new NetworkStateEvent();
        // The keep-alive value has no effect here because core and maximum sizes are both 1, and
        // core threads do not time out by default.
        this.networkSingleThreadExecutor = new ThreadPoolExecutor(1, 1, 500000, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>());
        this.eventSingleThreadExecutor = new ThreadPoolExecutor(1, 1, 500000, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>());
        // A failure while setting up encryption is only logged, so the object is still built and
        // any later symmetric encryption fails inside the send methods' own catch blocks.
        try {
            this.netFetchData.initEncrypt(applyTokenRsp.encryptType);
        } catch (Exception e) {
            YtLogger.e(TAG, M.b(78502), e);
        }
    }

    @Override
    public void initWebSocket() {
        // Applies the timeouts, ping interval and URL from the common config, and attaches the
        // listener before startWebSocket is called.
        YtLogger.o(TAG, M.b(78576));
        ytWebSocketHelper.setNetworkTimeout(ytSdkConfig.getCommonConfig().readTimeout,
                ytSdkConfig.getCommonConfig().writeTimeout,
                ytSdkConfig.getCommonConfig().connectTimeout,
                ytSdkConfig.getCommonConfig().pingInterval);
        ytWebSocketHelper.setNetworkUrl(ytSdkConfig.getCommonConfig().resultApiWsUrl);
        ytWebSocketHelper.setNetworkFrameworkEventListener(listener);
        ytWebSocketHelper.startWebSocket();
        // Marks the socket as started so that release will later close or cancel it.
        isWSCallStart = true;
    }

    /**
     * Serialises a two-key JSON object, with a fixed first value and msg as the second. A
     * JSONException is only logged, so the returned text may miss keys.
     */
    public String makeWSLogInfoByCrash(String msg) {
        JSONObject wsLogJson = new JSONObject();
        try {
            wsLogJson.put(M.b(78577), M.b(78578));
            wsLogJson.put(M.b(78579), msg);
        } catch (JSONException e) {
            YtLogger.e(TAG, M.b(78580), e);
        }
        YtLogger.o(TAG, M.b(78581) + wsLogJson.toString());
        return wsLogJson.toString();
    }

    /**
     * Like makeWSLogInfoByCrash but adds a third key holding the long argument. makeFrameConfigRsp
     * passes an elapsed time in ms here, not a start time.
     */
    public String makeWSLogInfoByUseTime(String msg, long startTime) {
        JSONObject wsLogJson = new JSONObject();
        try {
            wsLogJson.put(M.b(78582), M.b(78583));
            wsLogJson.put(M.b(78584), msg);
            wsLogJson.put(M.b(78585), startTime);
        } catch (JSONException e) {
            YtLogger.e(TAG, M.b(78586), e);
        }
        YtLogger.o(TAG, M.b(78587) + wsLogJson.toString());
        return wsLogJson.toString();
    }

    @Override
    public void release() {
        super.release();
        YtLogger.d(TAG, M.b(78588));
        cancelWSLink();
        if (ytWebSocketHelper != null) {
            ytWebSocketHelper.setNetworkFrameworkEventListener(null);
        }
        this.networkStateEvent.release();
        networkSingleThreadExecutor.shutdown();
        eventSingleThreadExecutor.shutdown();
    }

    /**
     * Because this uses the same executor as the frame sends, the end notice is sent after every
     * action frame queued before it.
     */
    public void sendActionFrameEnd() {
        detectEndToEndLiveTime = System.currentTimeMillis();
        networkSingleThreadExecutor.execute(this::doSendActionFrameEnd);
    }

    /**
     * Runs on the caller's thread; doSendDeviceExtraData calls it from the network executor. The
     * request is not encrypted and goes out with head 1. After the first call, later calls send
     * nothing, whatever code they pass.
     */
    public void sendEndLive(int code, String msg) {
        if (!isCallEndLiveApi.get()) {
            isCallEndLiveApi.set(true);
            YtLogger.o(TAG, M.b(78589));
            YishanWebsocket.EndLiveReq endLiveReq =
                    YishanWebsocket.EndLiveReq.newBuilder().setCode(code).setMsg(msg).build();
            byte[] data = endLiveReq.toByteArray();
            data = ytWebSocketHelper.makeMessage(data, 1, M.b(78590));
            ytWebSocketHelper.sendMessage(addDataHead(1, data));
        }
    }

    /**
     * Pairs each processRect from the distance detector with a frame index, stores the pairs as
     * one check set, then sends every captured frame directly on the calling thread rather than
     * through the network executor.
     */
    public void sendFar2CloseFrame(int setNum, List<Integer> frameIndexList) {
        YtLogger.o(TAG, M.b(78591) + frameIndexList.size() + M.b(78592) +
                faceDistanceDetectData.processRect.length);
        //组装processRect，在拿到所有响应后，把和processRect一起发送给后端做校验
        List<YishanWebsocket.SendFarCloseFrameEnd.CheckSetInfo.ProcessRect> processRectList = new ArrayList<>();
        //计算跟随校验后发送给服务端的box
        for (int i = 0; i < faceDistanceDetectData.processRect.length; i++) {
            // The proto rect is built from the Android Rect as left, top, width() and height().
            YishanWebsocket.Rect rect = YishanWebsocket.Rect.newBuilder()
                    .setX(faceDistanceDetectData.processRect[i].left)
                    .setY(faceDistanceDetectData.processRect[i].top)
                    .setWidth(faceDistanceDetectData.processRect[i].width())
                    .setHeight(faceDistanceDetectData.processRect[i].height()).build();
            int index;
            // With fewer indices than rects, the extra rects reuse the last index. Example: 3
            // rects and indices [4, 7] give 4, 7, 7; an empty index list gives -1 for every rect.
            // With more indices than rects, the extra indices are ignored.
            if (frameIndexList.size() < faceDistanceDetectData.processRect.length) {
                //帧序号不足时，跟随最后一张
                if (i < frameIndexList.size()) {
                    index = frameIndexList.get(i); //拿到应对应到哪帧
                } else {
                    index = frameIndexList.isEmpty() ? -1 : frameIndexList.get(frameIndexList.size() - 1); //跟随最后一张
                }
            } else {
                index = frameIndexList.get(i); //拿到应对应到哪帧
            }
            int setIndex = index;
            YishanWebsocket.SendFarCloseFrameEnd.CheckSetInfo.ProcessRect processRectInfo =
                    YishanWebsocket.SendFarCloseFrameEnd.CheckSetInfo.ProcessRect.newBuilder()
                            .setIndex(setIndex).setRect(rect).build();
            processRectList.add(processRectInfo);
        }
        //暂存processRect，在sendFarCloseFrameEnd时一起发送
        addProcessRect(processRectList);

        // Each frame is sent with the same setNum, which ties it to the check set just stored.
        for (YTFaceDistanceDetectData.FrameData frameData : faceDistanceDetectData.frameList) {
            sendFarCloseFrame(frameData, setNum);
        }
    }

    /**
     * Copies faceAlign into a boxed list, packs the RGB bytes, face rect, landmarks and setNum,
     * then encrypts and sends with head 2. An encryption or send exception becomes failure event
     * -1000015; makeMessage lies outside the try, so its exceptions propagate to the caller.
     */
    public void sendFarCloseFrame(YTFaceDistanceDetectData.FrameData frameData, int setNum) {
        //图片数据封装proto
        ArrayList<Float> faceAlignList = new ArrayList<>(frameData.faceAlign.length);
        for (int i = 0; i < frameData.faceAlign.length; i++) {
            faceAlignList.add(frameData.faceAlign[i]);
        }
        YishanWebsocket.Rect rect = YishanWebsocket.Rect.newBuilder()
                .setX(frameData.rectX)
                .setY(frameData.rectY)
                .setWidth(frameData.rectW)
                .setHeight(frameData.rectH).build();
        YishanWebsocket.SendFarCloseFrame sendFarCloseFrame = YishanWebsocket.SendFarCloseFrame.newBuilder()
                .setFrame(ByteString.copyFrom(frameData.img.rgb)).setRect(rect)
                .addAllFaceShape(faceAlignList).setSetNum(setNum).build();
        byte[] data = sendFarCloseFrame.toByteArray();
        data = ytWebSocketHelper.makeMessage(data, 1, M.b(78593));
        try {
            byte[] encryptData = netFetchData.encryptSymmetricEncode(data);
            ytWebSocketHelper.sendMessage(addDataHead(2, encryptData));
        } catch (Exception e) {
            YtLogger.e(TAG, M.b(78594), e);
            networkStateEvent.sendFailureEvent(-1000015, new HashMap<String, Object>() {{
                put(M.b(100738), M.b(100739));
            }});
        }
    }

    //远近帧发送结束，发送校验信息到后端
    public void sendFarCloseFrameEnd() {
        // Runs on the caller's thread and sends nothing when no check set has been stored, though
        // the end time is still stamped.
        detectEndToEndLiveTime = System.currentTimeMillis();
        //没有校验信息时不发送
        if (this.sendFarCloseFrameEndBuilder != null &&
                this.sendFarCloseFrameEndBuilder.getCheckInfosList().size() != 0) {
            YtLogger.o(TAG, M.b(78595) +
                    this.sendFarCloseFrameEndBuilder.getCheckInfosList().size());
            byte[] data = this.sendFarCloseFrameEndBuilder.build().toByteArray();
            data = ytWebSocketHelper.makeMessage(data, 1, M.b(78596));
            try {
                byte[] encryptData = netFetchData.encryptSymmetricEncode(data);
                ytWebSocketHelper.sendMessage(addDataHead(2, encryptData));
            } catch (Exception e) {
                YtLogger.e(TAG, M.b(78597), e);
                networkStateEvent.sendFailureEvent(-1000015, new HashMap<String, Object>() {{
                    put(M.b(100718), M.b(100719));
                }});
            }
        }
    }

    public void sendReflectFrame(byte[] frame, long captureTime, int x, int y) {
        // The logged count is the value at queue time; the counter is only increased when the
        // queued task runs.
        YtLogger.o(TAG, M.b(78598) + refFrameCount);
        networkSingleThreadExecutor.execute(() -> doSendReflectFrame(frame, captureTime, x, y));
    }

    public void sendReflectFrameEnd(FullPack fullPack) {
        detectEndToEndLiveTime = System.currentTimeMillis();
        // Starts a benchmark named by a constant before queuing the end message after any pending
        // reflection frames.
        CommonUtils.benchMarkBegin(M.b(78599));
        networkSingleThreadExecutor.execute(() -> doSendReflectFrameEnd(fullPack));
    }

    public void sendTestFrame(byte[] frame) {
        // testFrameNum is read here on the caller's thread, while doSendTestFrame increments it on
        // the network thread.
        if (testFrameNum < netFetchData.frameAmount) {
            networkSingleThreadExecutor.execute(() -> doSendTestFrame(frame));
        }
    }

    @Override
    public void setActionReflectReq(FullPack fullPack, String deviceExtraData, boolean isTimeOut) {
        super.setActionReflectReq(fullPack, deviceExtraData, isTimeOut);
        if (netFetchData.isReflectOpen) {
            YtLogger.o(TAG, M.b(78600) + fullPack.AGin.videoData.length);
            //需要短反光帧时逐帧发送反光图片，最后发送结束帧
            if (ytSdkConfig.getReflectConfig().needShortReflectFrame) {
                for (int i = 0; i < fullPack.AGin.videoData.length; i++) {
                    RawImgData rawImgData = fullPack.AGin.videoData[i];
                    if (rawImgData.frameBuffer != null &&
                            rawImgData.frameBuffer.length > 0) {
                        sendReflectFrame(rawImgData.frameBuffer, rawImgData.captureTime, rawImgData.x, rawImgData.y);
                    }
                }
            }
            sendReflectFrameEnd(fullPack);
        }
    }

    @Override
    public void setQualityStateBestImageData(YTActRefImage actRefImage) {
        super.setQualityStateBestImageData(actRefImage);
        sendBestFrame(actRefImage.image);
    }

    /**
     * Handles socket callbacks. Each one is reposted to eventSingleThreadExecutor, except
     * onClosed, which only clears the open flag.
     */
    public final YtWebSocketHelper.NetworkFrameworkEventListener listener = new YtWebSocketHelper.NetworkFrameworkEventListener() {
        @Override
        public void onOpen() {
            // The open flag is set on the callback thread at once, while the opened event is
            // delivered later on the event executor.
            isWSOpened = true;
            eventSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    networkStateEvent.sendWebSocketOpenedEvent();
                }
            });
        }

        @Override
        public void onClosed(int code, String reason) {
            YtLogger.o(TAG, M.b(101071));
            // Closing only clears the flag; no event is sent to networkStateEvent.
            isWSOpened = false;
        }

        @Override
        public void onMessage(byte[] message, String msgType, int headerVersion) {
            YtLogger.o(TAG, M.b(101072) + msgType);
            eventSingleThreadExecutor.execute(() -> dispatchMessage(msgType, message));
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            // Transport failures are reported as code -1000017 with the full stack trace string as
            // the detail.
            eventSingleThreadExecutor.execute(() -> sendExceptionEvent(t));
        }

        private void sendExceptionEvent(Throwable t) {
            networkStateEvent.sendFailureEvent(-1000017, new HashMap<String, Object>() {{
                String errorMsg = Log.getStackTraceString(t);
                put(M.b(99668), errorMsg);
            }});
        }

        @Override
        public void onError(int errorCode, String errMsg) {
            // Socket-level errors keep their own code, which is passed both as the event code and
            // inside the detail map.
            eventSingleThreadExecutor.execute(() -> sendErrorEvent2(errorCode, errMsg));
        }

        private void sendErrorEvent2(int errorCode, String errMsg) {
            networkStateEvent.sendFailureEvent(errorCode, new HashMap<String, Object>() {{
                put(M.b(99432), errorCode);
                put(M.b(99433), errMsg);
            }});
        }

        // Compares msgType with four constant type names and routes to the matching handler. A
        // type that matches none of them is dropped without logging or an event.
        private void dispatchMessage(String msgType, byte[] message) {
            if (msgType.equals(M.b(101070))) {
                makeFrameConfigRsp(message);
            } else if (msgType.equals(M.b(101069))) {
                makeInitRsp(message);
            } else if (msgType.equals(M.b(101068))) {
                makeEndLiveRsp(message);
            } else if (msgType.equals(M.b(101067))) {
                makeLiveConfRsp(message);
            }
        }
    };

    /**
     * 处理起始动作和反光校验集返回
     *
     * @param data 动作和反光校验集信息
     */
    private void makeLiveConfRsp(byte[] data) {
        try {
            YishanWebsocket.LiveConfRsp liveConfRsp = YishanWebsocket.LiveConfRsp.parseFrom(data);
            YtLogger.o(TAG, M.b(78558) + liveConfRsp.toString());
            netFetchData.isActionOpen = true;
            //动作集
            actionStr = liveConfRsp.getActionResConfig().getActionSeq();
            // Example: if the sequence splits into ["2", "8"], actionData becomes {2, 8}; a piece
            // like "" or "a" throws NumberFormatException and lands in the outer catch.
            String[] actionArray = actionStr.split(M.b(78559));
            netFetchData.actionData = new int[actionArray.length];
            for (int i = 0; i < actionArray.length; i++) {
                netFetchData.actionData[i] = Integer.parseInt(actionArray[i]);
            }
            //是否需要正面质量检测
            ytSdkConfig.getFaceQualityConfig().needFaceQuality = liveConfRsp.getActionResConfig().getNeedFrontFace();
            // A sequence with more than one action 9 raises a parameter error event, but the rest
            // of the reply is still applied.
            if (isActionTypeError(netFetchData.actionData)) {
                YtFSM.getInstance().sendErrorEvent(
                        ErrorCode.YT_SDK_PARAM_ERROR(),
                        M.b(78560),
                        M.b(78561));
            }
            // 添加反射光配置
            netFetchData.isReflectOpen = liveConfRsp.getReflectResConfig().getIsOpen();
            netFetchData.colorData = liveConfRsp.getReflectResConfig().getColorData();
            netFetchData.frameAmount = liveConfRsp.getFrameAmount();

            // 远近的校验配置
            YishanWebsocket.LiveConfRsp.FarCloseConfig farCloseConfig = liveConfRsp.getFarCloseConfig();
            //0和1走同样的逻辑
            ytSdkConfig.getActionDetectConfig().disIOUMode = farCloseConfig.getIouMode() == 0 ? 1 : farCloseConfig.getIouMode();
            ytSdkConfig.getActionDetectConfig().disIOUThreshold = farCloseConfig.getIouMatchThres();
            ytSdkConfig.getActionDetectConfig().disStableFrameCount = farCloseConfig.getStableFrames();
            ytSdkConfig.getActionDetectConfig().disMinDetectArea = new float[farCloseConfig.getFarestViewBoxRatioList().size()];
            for (int i = 0; i < farCloseConfig.getFarestViewBoxRatioList().size(); i++) {
                float disMinDetectArea = farCloseConfig.getFarestViewBoxRatioList().get(i);
                // Ratios below 0.5 are logged as errors but are still stored unchanged.
                if (disMinDetectArea < 0.5f) {
                    YtLogger.e(TAG, M.b(78562) + disMinDetectArea, null);
                }
                ytSdkConfig.getActionDetectConfig().disMinDetectArea[i] = disMinDetectArea;
            }
            ytSdkConfig.getActionDetectConfig().disMaxDetectArea = new float[farCloseConfig.getClosestViewBoxRatioList().size()];
            for (int i = 0; i < farCloseConfig.getClosestViewBoxRatioList().size(); i++) {
                ytSdkConfig.getActionDetectConfig().disMaxDetectArea[i] = farCloseConfig.getClosestViewBoxRatioList().get(i);
            }
            ytSdkConfig.getActionDetectConfig().disAreaThreshold = farCloseConfig.getAreaMatchThres();
            ytSdkConfig.getActionDetectConfig().disWidthRatioThreshold = farCloseConfig.getWidthRatio();
            Rect displayRect = YtSDKKitFramework.getInstance().getPreviewRect();
            //动作中包含8或9时初始化对应的远近检测
            if (netFetchData.actionData != null &&
                    (actionArrayContains(netFetchData.actionData, 8) ||
                            actionArrayContains(netFetchData.actionData, 9))) {
                float minDetectArea = ytSdkConfig.getActionDetectConfig().disMinDetectArea == null
                        || ytSdkConfig.getActionDetectConfig().disMinDetectArea.length == 0 ?
                        0.52f : ytSdkConfig.getActionDetectConfig().disMinDetectArea[0];
                float maxDetectArea = ytSdkConfig.getActionDetectConfig().disMaxDetectArea == null
                        || ytSdkConfig.getActionDetectConfig().disMaxDetectArea.length == 0 ?
                        0.86f : ytSdkConfig.getActionDetectConfig().disMaxDetectArea[0];
                YTPoseDetectJNIInterface.initFaceDistanceDetect(displayRect.width(), displayRect.height(),
                        ytSdkConfig.getActionDetectConfig().disMaxFrameCount, minDetectArea, maxDetectArea);
                // Fields 5 and 6 of the split JNI parameter string are read as the target preview
                // width and height; fewer than seven fields throw ArrayIndexOutOfBoundsException.
                String[] faceDetectDistanceRectParam = YTPoseDetectJNIInterface.getFaceDetectDistanceRectParam().split(M.b(78563));

                int desPreWidth = Integer.parseInt(faceDetectDistanceRectParam[5]);
                int desPreHeight = Integer.parseInt(faceDetectDistanceRectParam[6]);
                FaceDetectHelper.changeDesPreviewWidth = desPreWidth;
                FaceDetectHelper.changeDesPreviewHeight = desPreHeight;

                // Both ratios are divided by FaceDetectHelper.getPreviewWidth() in float
                // arithmetic, so a zero preview width gives Infinity or NaN instead of throwing.
                float centerXRatio = (float) desPreWidth / FaceDetectHelper.getPreviewWidth();
                float centerYRatio = (float) desPreHeight / FaceDetectHelper.getPreviewWidth();
                HashMap<String, Object> stateMaps = new HashMap<>();
                stateMaps.put(M.b(78564), centerXRatio);
                stateMaps.put(M.b(78565), centerYRatio);
                stateMaps.put(M.b(78566), M.b(78567));
                YtFSM.getInstance().sendFSMEvent(stateMaps);
            }


            // 风控检测配置
            JSONObject videoRiskJsonData= new JSONObject();
            YishanWebsocket.LiveConfRsp.RiskResConfig riskResConfig = liveConfRsp.getRiskResConfig();
            netFetchData.isRiskOpen = riskResConfig.getIsOpen();
            videoRiskJsonData.put(M.b(78568), riskResConfig.getIsOpen());
            videoRiskJsonData.put(M.b(78569), riskResConfig.getVideoRiskParam());
            JSONObject videoFaceRatioJsonData= new JSONObject();
            videoFaceRatioJsonData.put(M.b(78570), farCloseConfig.getCentorXRatio());
            videoFaceRatioJsonData.put(M.b(78571), farCloseConfig.getCentorYRatio());
            HashMap<String, Object> stateMaps = new HashMap<>();
            stateMaps.put(M.b(78572), videoRiskJsonData);
            stateMaps.put(M.b(78573), videoFaceRatioJsonData);
            YtFSM.getInstance().sendFSMEvent(stateMaps);
        } catch (Exception e) {
            networkStateEvent.sendFailureEvent(-1000015,
                    new HashMap<String, Object>() {{
                        put(M.b(52816), M.b(52817));
                    }});
            YtLogger.e(TAG, M.b(78574), e);
        }
        // Starts the clock that makeFrameConfigRsp uses to measure the wait for the frame-config
        // reply.
        testFrameStartTime = System.currentTimeMillis();
    }

    /**
     * 处理结束动作返回信息
     *
     * @param data 结束动作信息
     */
    private void makeEndLiveRsp(byte[] data) {
        // Parses the end-live reply and passes its code and message on as the live-done event.
        try {
            YishanWebsocket.EndLiveRsp rsp = YishanWebsocket.EndLiveRsp.parseFrom(data);
            YtLogger.o(TAG, M.b(78544) + rsp);
            if (networkStateEvent != null) { //防空指针
                networkStateEvent.sendLiveDoneEvent(rsp.getCode(), rsp.getMsg());
            }
        } catch (Exception e) {
            networkStateEvent.sendFailureEvent(-1000015,
                    new HashMap<String, Object>() {{
                        put(M.b(52876), M.b(52877));
                    }});
            YtLogger.e(TAG, M.b(78545), e);
        }
    }

    /**
     * 处理清晰帧参数返回的质量返回
     *
     * @param data 质量返回参数
     */
    private void makeFrameConfigRsp(byte[] data) {
        // The elapsed time since the live-config reply is sent as a log and an FSM event before
        // parsing, so it is reported even when the reply is malformed.
        try {
            //从收到活体配置到收到帧配置的耗时，单位ms
            long limitTime = System.currentTimeMillis() - testFrameStartTime;
            sendLogReq(makeWSLogInfoByUseTime(M.b(78546), limitTime));
            HashMap<String, Object> stateMaps = new HashMap<>();
            stateMaps.put(M.b(78547), M.b(78548));
            stateMaps.put(M.b(78549), limitTime);
            YtFSM.getInstance().sendFSMEvent(stateMaps);
            YishanWebsocket.FrameConfRsp frameConfRsp =
                    YishanWebsocket.FrameConfRsp.parseFrom(data);
            YtLogger.o(TAG, M.b(78550) + frameConfRsp);
            //动作图压缩质量，最低60
            int compressActionImageScore = (int) (frameConfRsp.getActionQuality() * 100);
            netFetchData.compressActionImageScore = Math.max(compressActionImageScore, 60);
            //反光图压缩质量，最低80
            int compressReflectionImageScore = (int) (frameConfRsp.getReflectionQuality() * 100);
            netFetchData.compressReflectionImageScore = Math.max(compressReflectionImageScore, 80);
            YtLogger.o(TAG, M.b(78551) + compressActionImageScore +
                    M.b(78552) + compressReflectionImageScore);

            boolean actionStrategy = frameConfRsp.getActionShorten();
            boolean reflectStrategy = frameConfRsp.getReflectShorten();
            // Booleans are stored as 1 or 0. A reflect value of 1 makes doSendReflectFrameEnd send
            // 0 for both reflection indices.
            netFetchData.actionVideoShortenStrategy = actionStrategy ? 1 : 0;
            netFetchData.reflectImagesShortenStrategy = reflectStrategy ? 1 : 0;
            YtLogger.d(TAG, M.b(78553) + netFetchData.actionVideoShortenStrategy + M.b(78554) + netFetchData.reflectImagesShortenStrategy);

            if (networkStateEvent != null) { //防空指针
                // Signals that the frame settings are in place, after all of them have been
                // stored.
                networkStateEvent.sendStateEvent();
            }
        } catch (Exception e) {
            networkStateEvent.sendFailureEvent(-1000015,
                    new HashMap<String, Object>() {{
                        put(M.b(52829), M.b(52830));
                    }});
            YtLogger.e(TAG, M.b(78555), e);
        }
    }

    /**
     * 处理Init初始化返回
     *
     * @param data Init初始化返回信息
     */
    private void makeInitRsp(byte[] data) {
        // Stores the init reply, generates the symmetric key material and gives netFetchData to
        // the socket helper, then queues the live-config request. generateEncryptInfo must run
        // first, because doSendLiveConfig encrypts netFetchData.encryptedKey and iv.
        try {
            isCallInitApi.set(true);
            YishanWebsocket.InitRsp rsp = YishanWebsocket.InitRsp.parseFrom(data);
            YtLogger.o(TAG, M.b(78556) + rsp);
            netFetchData.setInitRsp(rsp);
            netFetchData.generateEncryptInfo();
            ytWebSocketHelper.setNetFetchData(netFetchData);
            sendLiveConfigReq();
        } catch (Exception e) {
            networkStateEvent.sendFailureEvent(-1000015,
                    new HashMap<String, Object>() {{
                        put(M.b(52676), M.b(52677));
                    }});
            YtLogger.e(TAG, M.b(78557), e);
        }
    }

    /**
     * An opened link is cancelled and a link that was started but never opened is closed. Nothing
     * happens if initWebSocket was never called or the link was already torn down.
     */
    private void cancelWSLink() {
        if (isWSCallStart) {
            if (ytWebSocketHelper != null) {
                if (isWSOpened) {
                    YtLogger.o(TAG, M.b(78540));
                    ytWebSocketHelper.cancelWSLink();
                } else {
                    YtLogger.o(TAG, M.b(78541));
                    ytWebSocketHelper.closeWSLink();
                }
                isWSCallStart = false;
            }
        }
    }

    /**
     * 调用websocket访问接口，发送init请求
     */
    public void sendWSInitReq() {
        // Queued on the network executor, so the init request is sent after any sends queued
        // earlier.
        networkSingleThreadExecutor.execute(this::doSendInitReq);
    }

    /**
     * Sent unencrypted with head 1, since the symmetric key is only created when the init reply
     * arrives.
     */
    private void doSendInitReq() {
        YtLogger.o(TAG, M.b(78542));
        YishanWebsocket.InitReq initReq =
                YishanWebsocket.InitReq.newBuilder().setToken(applyTokenRsp.token)
                        .setData(ByteString.copyFrom(applyTokenRsp.data))
                        .setVersion(applyTokenRsp.version).setEncryptType(applyTokenRsp.encryptType)
                        .build();
        byte[] data = initReq.toByteArray();
        data = ytWebSocketHelper.makeMessage(data, 1, M.b(78543));
        ytWebSocketHelper.sendMessage(addDataHead(1, data));
    }

    /**
     * 调用websocket上报日志
     */
    public void sendLogReq(String msg) {
        // Log messages share the network executor with frames, so a log is sent only after all
        // earlier queued sends.
        networkSingleThreadExecutor.execute(() -> doSendLog(msg));
    }

    /**
     * Sends the log unencrypted, with the session token. If the first send throws, it is tried
     * once more, and a second exception propagates out of the task.
     */
    private void doSendLog(String msg) {
        YtLogger.o(TAG, M.b(78531));
        YishanWebsocket.SendLog sendLog =
                YishanWebsocket.SendLog.newBuilder().setLog(msg).setToken(applyTokenRsp.token).build();
        byte[] data = sendLog.toByteArray();
        data = ytWebSocketHelper.makeMessage(data, 1, M.b(78532));

        try {
            ytWebSocketHelper.sendMessage(addDataHead(1, data));
        } catch (Exception e) {
            YtLogger.e(TAG, M.b(78533), e);
            ytWebSocketHelper.sendMessage(addDataHead(1, data));
        }
    }

    /**
     * Encrypts the session key and IV with the asymmetric method and sends them with the camera
     * frame size. The message itself is not symmetrically encrypted and goes out with head 1.
     * Failures become event -1000015.
     */
    private void doSendLiveConfig() {
        YtLogger.o(TAG, M.b(78537));
        try {
            byte[] encryptKey = netFetchData.encryptAsymmetricEncode(netFetchData.encryptedKey);
            byte[] iv = netFetchData.encryptAsymmetricEncode(netFetchData.iv);
            YishanWebsocket.LiveConfReq liveConfReq =
                    YishanWebsocket.LiveConfReq.newBuilder().setEncryptedKey(ByteString.copyFrom(encryptKey))
                            .setIv(ByteString.copyFrom(iv))
                            .setWidth(ytSdkConfig.getCommonConfig().cameraFrameWidth)
                            .setHeight(ytSdkConfig.getCommonConfig().cameraFrameHeight).build();
            byte[] data = liveConfReq.toByteArray();
            data = ytWebSocketHelper.makeMessage(data, 1, M.b(78538));
            ytWebSocketHelper.sendMessage(addDataHead(1, data));
        } catch (Exception e) {
            YtLogger.e(TAG, M.b(78539), e);
            networkStateEvent.sendFailureEvent(-1000015, new HashMap<String, Object>() {{
                put(M.b(101106), M.b(101107));
            }});
        }
    }

    /**
     * 调用websocket访问接口，发送清晰状态参数
     */
    public void sendFrameConfReq() {
        // The request is queued behind any earlier sends on the network executor.
        networkSingleThreadExecutor.execute(this::doSendFrameConfReq);
    }

    /**
     * Sends an empty request, symmetrically encrypted with head 2; the reply arrives as a
     * frame-config message.
     */
    private void doSendFrameConfReq() {
        YtLogger.o(TAG, M.b(78528));
        YishanWebsocket.FrameConfReq frameConfReq =
                YishanWebsocket.FrameConfReq.newBuilder().build();
        byte[] data = frameConfReq.toByteArray();
        data = ytWebSocketHelper.makeMessage(data, 1, M.b(78529));
        try {
            byte[] encryptData = netFetchData.encryptSymmetricEncode(data);
            ytWebSocketHelper.sendMessage(addDataHead(2, encryptData));
        } catch (Exception e) {
            YtLogger.e(TAG, M.b(78530), e);
            networkStateEvent.sendFailureEvent(-1000015, new HashMap<String, Object>() {{
                put(M.b(101149), M.b(101150));
            }});
        }
    }

    /**
     * Numbers test frames from 1 upward by pre-incrementing testFrameNum, and stamps each with the
     * send-time clock.
     */
    private void doSendTestFrame(byte[] frame) {
        YtLogger.o(TAG, M.b(78534));
        YishanWebsocket.SendTestFrame testFrame =
                YishanWebsocket.SendTestFrame.newBuilder().setTimestamp(System.currentTimeMillis())
                        .setFrameNo(++testFrameNum)
                        .setFrameBuffer(ByteString.copyFrom(frame)).build();
        byte[] data = testFrame.toByteArray();
        data = ytWebSocketHelper.makeMessage(data, 1, M.b(78535));
        try {
            byte[] encryptData = netFetchData.encryptSymmetricEncode(data);
            ytWebSocketHelper.sendMessage(addDataHead(2, encryptData));
        } catch (Exception e) {
            YtLogger.e(TAG, M.b(78536), e);
            networkStateEvent.sendFailureEvent(-1000015, new HashMap<String, Object>() {{
                put(M.b(101097), M.b(101098));
            }});
        }
    }

    /**
     * 调用websocket访问接口，发送动作图片
     *
     * @param frame      待检测帧数据
     * @param action     动作编号
     * @param isVideo    是否为动作视频请求
     */
    public void sendActionFrame(byte[] frame, int action, boolean isVideo) {
        // Queues the frame so it leaves after anything already pending on the network executor.
        networkSingleThreadExecutor.execute(() -> doSendActionFrame(action, isVideo, frame));
    }

    /**
     * Forwards frameData and action to sendActionFrame as a non-video frame.
     */
    public void requestOneFrames(byte[] frameData, int completionCnt, int timeoutCnt, int action) {
        sendActionFrame(frameData, action, false);
    }

    /**
     * Video frames carry no frame number and do not advance actionFramesCount. Non-video frames
     * are numbered 1, 2, 3 and so on in send order.
     */
    private void doSendActionFrame(int action, boolean isVideo, byte[] frame) {
        YtLogger.o(TAG, M.b(78506) + action);
        byte[] data;
        if (isVideo) {
            YishanWebsocket.SendActionFrame actionFrame =
                    YishanWebsocket.SendActionFrame.newBuilder().setFrame(ByteString.copyFrom(frame))
                            .setAction(action).setIsVideo(isVideo)
                            .build();
            data = actionFrame.toByteArray();
        } else {
            actionFramesCount++;
            YishanWebsocket.SendActionFrame actionFrame =
                    YishanWebsocket.SendActionFrame.newBuilder().setFrame(ByteString.copyFrom(frame))
                            .setAction(action).setIsVideo(isVideo)
                            .setFrameNo(actionFramesCount)
                            .build();
            data = actionFrame.toByteArray();
        }
        data = ytWebSocketHelper.makeMessage(data, 1, M.b(78507));
        try {
            byte[] encryptData = netFetchData.encryptSymmetricEncode(data);
            // The running total counts encrypted bytes, and the log divides by 1024f; for example,
            // 2048 bytes so far logs 2.0.
            actionFrameSumSize += + encryptData.length;
            YtLogger.d(TAG, M.b(78508) +
                    actionFrameSumSize / 1024f + M.b(78509) + actionFramesCount);
            ytWebSocketHelper.sendMessage(addDataHead(2, encryptData));
        } catch (Exception e) {
            YtLogger.e(TAG, M.b(78510), e);
            networkStateEvent.sendFailureEvent(-1000015, new HashMap<String, Object>() {{
                put(M.b(101179), M.b(101180));
            }});
        }
    }

    /**
     * 调用websocket访问接口，发送动作检测结束通告
     */
    private void doSendActionFrameEnd() {
        YtLogger.o(TAG, M.b(78503));
        YishanWebsocket.SendActionFrameEnd endFrame =
                YishanWebsocket.SendActionFrameEnd.newBuilder().build();
        byte[] data = endFrame.toByteArray();
        data = ytWebSocketHelper.makeMessage(data, 1, M.b(78504));
        try {
            byte[] encryptData = netFetchData.encryptSymmetricEncode(data);
            ytWebSocketHelper.sendMessage(addDataHead(2, encryptData));
        } catch (Exception e) {
            YtLogger.e(TAG, M.b(78505), e);
            networkStateEvent.sendFailureEvent(-1000015, new HashMap<String, Object>() {{
                put(M.b(101172), M.b(101173));
            }});
        }
    }

    /**
     * 调用websocket访问接口，发送反光帧数据
     *
     * @param frame 待检测帧数据
     */
    private void doSendReflectFrame(byte[] frame, long captureTime, int x, int y) {
        // The counter rises before encryption, so a frame whose encryption fails is still included
        // in the count sent by the end message.
        refFrameCount += 1;
        YishanWebsocket.SendReflectFrame reflectFrame =
                YishanWebsocket.SendReflectFrame.newBuilder().setFrame(ByteString.copyFrom(frame))
                        .setCaptureTime(captureTime).setX(x).setY(y)
                        .build();
        byte[] data = reflectFrame.toByteArray();
        data = ytWebSocketHelper.makeMessage(data, 1, M.b(78524));
        try {
            byte[] encryptData = netFetchData.encryptSymmetricEncode(data);
            reflectionFrameSumSize += + encryptData.length;
            YtLogger.d(TAG, M.b(78525) +
                    reflectionFrameSumSize/1024f + M.b(78526) + refFrameCount);
            ytWebSocketHelper.sendMessage(addDataHead(2, encryptData));
        } catch (Exception e) {
            YtLogger.e(TAG, M.b(78527), e);
            networkStateEvent.sendFailureEvent(-1000015,
                    new HashMap<String, Object>() {{
                        put(M.b(52529), M.b(52530));
                    }});
        }
    }

    /**
     * 调用websocket访问接口，发送反光帧数据检测结束通告
     */
    private void doSendReflectFrameEnd(FullPack fullPack) {
        // Copies the change-point times into a boxed list and sends the timing, landmark, size,
        // log and frame-count data from FullPack. frameNum is refFrameCount at the time this
        // queued task runs. The log bytes are decoded with the platform default charset.
        YtLogger.o(TAG, M.b(78511));
        List<Long> changePointTimeList = new ArrayList<>();
        for (long time: fullPack.AGin.changePointTimeList) {
            changePointTimeList.add(time);
        }
        long changePointTime = fullPack.AGin.changePointTime;
        // Both reflection indices become 0 when short reflect frames are configured or the server
        // asked for shortened reflection images; otherwise they come from FullPack.
        int startFrame = (ytSdkConfig.getReflectConfig().needShortReflectFrame || netFetchData.reflectImagesShortenStrategy == 1) ? 0 : fullPack.startFrameIndex;
        int endFrame = (ytSdkConfig.getReflectConfig().needShortReflectFrame || netFetchData.reflectImagesShortenStrategy== 1) ? 0 : fullPack.endFrameIndex;
        YishanWebsocket.SendReflectFrameEnd reflectFrameEnd =
                (YishanWebsocket.SendReflectFrameEnd)  YishanWebsocket.SendReflectFrameEnd.newBuilder()
                        .setBeginTime(fullPack.AGin.beginTime).setChangePointTime(changePointTime)
                        .setOffSetSys(fullPack.AGin.offsetSys).setConfigBegin(fullPack.AGin.config_begin)
                        .setLandMarkNum(fullPack.AGin.landMarkNum).setWidth(fullPack.AGin.width)
                        .setHeight(fullPack.AGin.height)
                        .setLog(new String(fullPack.AGin.log)).setFrameNum(refFrameCount)
                        .setStartReflectIndex(startFrame)
                        .setEndReflectIndex(endFrame).addAllChangePointTimeList(changePointTimeList).build();
        YtLogger.d(TAG, M.b(78512) + startFrame + M.b(78513) + endFrame
                + M.b(78514) + fullPack.AGin.videoData.length);
        byte[] data = reflectFrameEnd.toByteArray();
        data = ytWebSocketHelper.makeMessage(data, 1, M.b(78515));
        try {
            byte[] encryptData = netFetchData.encryptSymmetricEncode(data);
            ytWebSocketHelper.sendMessage(addDataHead(2, encryptData));
        } catch (Exception e) {
            YtLogger.e(TAG, M.b(78516), e);
            networkStateEvent.sendFailureEvent(-1000015,
                    new HashMap<String, Object>() {{
                        put(M.b(52624), M.b(52625));
                    }});
        }
    }

    /**
     * 调用websocket访问接口，发送设备的额外数据
     */
    public void sendDeviceExtraData(String deviceExtraData) {
        // Queued so that the extra data, and the end-live request that follows it, are sent after
        // all earlier frames.
        networkSingleThreadExecutor.execute(() -> doSendDeviceExtraData(deviceExtraData));
    }

    /**
     * A null value is replaced by a constant before sending. The end-live request is sent
     * afterwards even if encryption failed.
     */
    private void doSendDeviceExtraData(String deviceExtraData) {
        YtLogger.o(TAG, M.b(78517));
        YishanWebsocket.SendExtraData extraData = YishanWebsocket.SendExtraData.newBuilder()
                .setDeviceExtraData(deviceExtraData == null ? M.b(78518) : deviceExtraData)
                .build();
        byte[] data = extraData.toByteArray();
        data = ytWebSocketHelper.makeMessage(data, 1, M.b(78519));
        try {
            byte[] encryptData = netFetchData.encryptSymmetricEncode(data);
            ytWebSocketHelper.sendMessage(addDataHead(2, encryptData));
        } catch (Exception e) {
            YtLogger.e(TAG, M.b(78520), e);
            networkStateEvent.sendFailureEvent(-1000015,
                    new HashMap<String, Object>() {{
                        put(M.b(52648), M.b(52649));
                    }});
        }

        // 风控开启且没有设备额外信息时，这个字段传 -1000013
        int code = 0;
        // Example: with risk checks on, a null or empty extra-data string sends end code -1000013;
        // any non-empty string, or risk checks off, sends 0.
        if (netFetchData.isRiskOpen && TextUtils.isEmpty(deviceExtraData)) {
            code = -1000013;
        }
        sendEndLive(code, M.b(78518));
    }

    /**
     * 调用websocket访问接口，发送最优帧数据
     *
     * @param bestFrame 最优帧
     */
    public void sendBestFrame(byte[] bestFrame) {
        // The best frame is queued on the network executor like the other frame sends.
        networkSingleThreadExecutor.execute(() -> doSendBestFrame(bestFrame));
    }

    /**
     * Sends the best front-face image, encrypted with head 2; failures become event -1000015.
     */
    private void doSendBestFrame(byte[] bestFrame) {
        YtLogger.o(TAG, M.b(78521));
        YishanWebsocket.SendBestFrame bestImage = YishanWebsocket.SendBestFrame.newBuilder()
                .setFrontFaceFrame(ByteString.copyFrom(bestFrame)).build();
        byte[] data = bestImage.toByteArray();
        data = ytWebSocketHelper.makeMessage(data, 1, M.b(78522));
        try {
            byte[] encryptData = netFetchData.encryptSymmetricEncode(data);
            ytWebSocketHelper.sendMessage(addDataHead(2, encryptData));
        } catch (Exception e) {
            YtLogger.e(TAG, M.b(78523), e);
            networkStateEvent.sendFailureEvent(-1000015,
                    new HashMap<String, Object>() {{
                        put(M.b(101141), M.b(101142));
                    }});
        }
    }

    public void sendLiveConfigReq() {
        // Called from makeInitRsp on the event executor; the live-config send itself runs on the
        // network executor.
        networkSingleThreadExecutor.execute(this::doSendLiveConfig);
    }

    /**
     * Returns a new array one byte longer than data, with the head value cast to a byte in front.
     * Example: head 2 and data {a, b, c} give {2, a, b, c}.
     */
    private byte[] addDataHead(int needless, byte[] data) {
        byte[] wrapData = ByteBuffer.wrap(new byte[data.length + 1]).put((byte) needless)
                .put(data).array();
        return wrapData;
    }

    /**
     * Linear scan that returns true on the first match and false for an empty array.
     */
    public static boolean actionArrayContains(int[] arr, int key) {
        for (int i : arr) {
            if (i == key) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts how many times action 9 appears. For example, {9, 2, 9} counts 2 and is an error,
     * while {8, 9} and {} are valid.
     */
    public static boolean isActionTypeError(int[] arr) {
        int num = 0;
        for (int i : arr) {
            if (i == 9) {
                num++;
            }
        }
        if (num > 1) {
            return true; //动作9出现了多于一次
        }
        return false; //符合规则
    }
}
