/*
 * Coordinates the Turing SDK helper and the wait for its frame check, shared through the
 * InstanceHolder singleton. initSdk creates TuringSdkImp by reflection and sets sdkLoaded;
 * getSdkVersion, startTuring and setFrameParam check that flag and the helper first.
 * awaitFrameCheck stores a callback and posts message 4 on the handler, which TuringHandler runs
 * after frameCheckTimeoutMs. TuringResultHandler and TuringHandler use the static helpers and
 * flags to avoid announcing the live step twice. reset stops the recorder, clears the flags and
 * releases the handler.
 */
package com.tencent.could.huiyansdk.turing;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.could.huiyansdk.api.HuiYanSdkImp;
import com.tencent.could.huiyansdk.callback.ResultCallback;
import com.tencent.could.huiyansdk.common.SdkRuntimeState;
import com.tencent.could.huiyansdk.entity.TuringResultCacheEntity;
import com.tencent.could.huiyansdk.enums.AuthState;
import com.tencent.could.huiyansdk.manager.AuthManager;
import com.tencent.could.huiyansdk.manager.LogManager;
import com.tencent.could.huiyansdk.manager.VideoRecorder;
import com.tencent.could.huiyansdk.turingmodule.TuringSdkImp;
import com.tencent.could.huiyansdk.manager.PreviewFrameHandler;
import com.tencent.could.huiyansdk.utils.FrameBufferCache;
import com.tencent.could.huiyansdk.view.CameraDateBotGatherView;
import com.tencent.could.huiyansdk.view.CameraDateGatherView;

import app.scanner.StringTable;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class TuringController {
    /**
     * While true, TuringHandler drops every message it receives; startTuring sets it back to
     * false.
     */
    public volatile boolean cancelled = false;
    public boolean checkInProgress = false;
    public boolean frameCheckDone = false;
    /**
     * Set by TuringHandler's message 2; once true, a later successful result is cached but not
     * announced.
     */
    public volatile boolean frameCheckSkipped = false;
    public HandlerThread handlerThread;
    /**
     * Becomes null in releaseHandler, and every post or removal checks for null first.
     */
    public volatile Handler handler;
    public TuringResultCacheEntity resultCache;
    /**
     * The pending awaitFrameCheck callback, run and cleared by message 4.
     */
    public ResultCallback resultCallback;
    public TuringHelper turingSdk;
    public VideoRecorder videoRecorder;
    public WeakReference<View> gatherViewRef;
    public boolean sdkLoaded = false;
    public volatile boolean running = false;
    public volatile boolean previewStarted = false;
    public PreviewFrameHandler frameHandler;
    /**
     * Delay before message 4 fires, 5000 ms or 5 seconds by default; TuringHandler also logs it.
     */
    public long frameCheckTimeoutMs = 5000;

    public static final class InstanceHolder {
        public static final TuringController INSTANCE = new TuringController();
    }

    public final void initSdk() throws IllegalAccessException, InstantiationException {
        // newInstance can throw IllegalAccessException or InstantiationException, which initSdk
        // passes to its caller.
        this.turingSdk = TuringSdkImp.class.newInstance();
        this.sdkLoaded = true;
        LogManager.InstanceHolder.INSTANCE.log(1, StringTable.getString(55196), StringTable.getString(55193) + this.sdkLoaded + StringTable.getString(55194) + (this.turingSdk == null) + StringTable.getString(55195) + getSdkVersion(), true);
    }

    public String getSdkVersion() {
        // Without a loaded helper, a fixed string from the table is returned instead of asking the
        // SDK.
        if (!this.sdkLoaded || this.turingSdk == null) {
            LogManager.InstanceHolder.INSTANCE.log(2, StringTable.getString(55180), StringTable.getString(55181), true);
            return StringTable.getString(55182);
        }
        return this.turingSdk.getSdkVersion();
    }

    public void releaseHandler() {
        if (this.handler == null) {
            return;
        }
        // Queued messages 2, 3 and 4 are removed before the reference is dropped, so none of them
        // can fire after a release.
        this.handler.removeMessages(3);
        this.handler.removeMessages(2);
        this.handler.removeMessages(3);
        this.handler.removeMessages(4);
        // After this, awaitFrameCheck logs instead of posting its timeout.
        this.handler = null;
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null && handlerThread.isAlive()) {
            // quitSafely handles messages that are already due and then stops the looper, dropping
            // delayed ones.
            this.handlerThread.quitSafely();
        }
    }

    public void startTuring(Context context, String params) {
        if (this.turingSdk == null || !this.sdkLoaded) {
            LogManager.InstanceHolder.INSTANCE.log(2, StringTable.getString(55183), StringTable.getString(55184), true);
            return;
        }
        // Clearing cancelled lets TuringHandler act on messages again for the new run.
        this.cancelled = false;
        this.turingSdk.start(context, params);
    }

    /**
     * The static setters return the value they store, so callers can use them inside an
     * expression.
     */
    public static boolean setFrameCheckSkipped(TuringController controller, boolean frameCheckSkipped) {
        controller.frameCheckSkipped = frameCheckSkipped;
        return frameCheckSkipped;
    }

    public static boolean setFrameCheckDone(TuringController controller, boolean frameCheckDone) {
        controller.frameCheckDone = frameCheckDone;
        return frameCheckDone;
    }

    public static boolean setCancelled(TuringController controller, boolean cancelled) {
        controller.cancelled = cancelled;
        return cancelled;
    }

    public void reset() {
        VideoRecorder videoRecorder = this.videoRecorder;
        if (videoRecorder != null) {
            LogManager.InstanceHolder.INSTANCE.log(1, StringTable.getString(55197), StringTable.getString(55198), true);
            // Hand all queued frames back to the buffer pool before stopping the recorder
            while (videoRecorder.frameQueue.size() > 0) {
                byte[] frame = videoRecorder.frameQueue.poll();
                FrameBufferCache.Holder.INSTANCE.recycle(frame);
            }
            // The recorder is marked stopped, output-discarding, record-disabled and failed, so it
            // does not carry on after the reset.
            videoRecorder.stopped = true;
            videoRecorder.discardOutput = true;
            videoRecorder.recordEnabled = false;
            videoRecorder.failed = true;
        }
        this.frameCheckDone = false;
        this.checkInProgress = false;
        this.running = false;
        // The handler is released last, so no timeout queued before the reset still fires.
        releaseHandler();
    }

    public static void cancelPendingFrame(TuringController controller) {
        Objects.requireNonNull(controller);
        LogManager.InstanceHolder.INSTANCE.log(2, StringTable.getString(55177), StringTable.getString(55178), true);
        if (controller.handler != null) {
            // Removing message 2 stops the skip timeout from firing after a result has arrived.
            controller.handler.removeMessages(2);
        }
    }

    public static void notifyLiveStart(TuringController controller) {
        Objects.requireNonNull(controller);
        // Callers send START_GET_LIVE_TYPE themselves when isRunning is true. This helper covers
        // the other state, so one path or the other sends the notification.
        if (!SdkRuntimeState.InstanceHolder.INSTANCE.isRunning) {
            AuthManager.AuthManagerHolder.INSTANCE.notifyState(AuthState.START_GET_LIVE_TYPE, null);
        }
    }

    public static CameraGatherCallback getGatherView(TuringController controller) {
        // The weak reference does not keep the view alive. The result is null when there is no
        // reference, the view has been collected, or the view is neither gather type.
        WeakReference<View> gatherViewRef = controller.gatherViewRef;
        if (gatherViewRef != null) {
            View view = gatherViewRef.get();
            if (view instanceof CameraDateGatherView) {
                return (CameraGatherCallback) view;
            }
            if (view instanceof CameraDateBotGatherView) {
                return (CameraGatherCallback) view;
            }
        }
        return null;
    }

    public void setNeedFrameCheck(boolean needFrameCheck) {
        TuringResultCacheEntity resultCache = this.resultCache;
        if (resultCache != null) {
            resultCache.setNeedFrameCheck(needFrameCheck);
        }
    }

    public void setFrameParam(String frameParam) {
        TuringResultCacheEntity resultCache = this.resultCache;
        if (resultCache != null) {
            // The frame param is cached even when the SDK is not loaded.
            resultCache.setFrameParam(frameParam);
        }
        if (this.sdkLoaded) {
            TuringHelper turingSdk = this.turingSdk;
            if (turingSdk != null) {
                turingSdk.setFrameParam(frameParam);
                // The operate info records 0 for an empty param and 1 for a non-empty one.
                if (TextUtils.isEmpty(frameParam)) {
                    HuiYanSdkImp.getInstance().sendOperateInfo(StringTable.getString(55187), 1, 0L, StringTable.getString(55188));
                    return;
                }
                HuiYanSdkImp.getInstance().sendOperateInfo(StringTable.getString(55189), 1, 1L, StringTable.getString(55190));
                return;
            }
        }
        // Reached when the SDK is not loaded or the helper is null.
        LogManager.InstanceHolder.INSTANCE.log(2, StringTable.getString(55191), StringTable.getString(55192), true);
    }

    public void awaitFrameCheck(ResultCallback callback) {
        TuringResultCacheEntity resultCache = this.resultCache;
        // With no cache, or when no frame check is needed, the callback runs straight away.
        if (resultCache == null || !resultCache.isNeedFrameCheck()) {
            callback.onResult();
            return;
        }
        // A frame check that has already finished also lets the callback run straight away.
        if (this.frameCheckDone) {
            callback.onResult();
            return;
        }
        // The stored callback is run later by TuringHandler's message 4.
        this.resultCallback = callback;
        if (this.handler != null) {
            // Give up waiting for the frame check after the timeout
            Message message = this.handler.obtainMessage();
            message.what = 4;
            this.handler.sendMessageDelayed(message, this.frameCheckTimeoutMs);
        } else {
            // Without a handler, the callback stays stored and nothing here schedules it.
            LogManager.InstanceHolder.INSTANCE.log(2, StringTable.getString(55185), StringTable.getString(55186), true);
        }
    }

    public static void reportSdkInfo(TuringController controller, String info) {
        Objects.requireNonNull(controller);
        HuiYanSdkImp.getInstance().sendOperateInfo(StringTable.getString(55179), 0, 0L, info);
    }
}
