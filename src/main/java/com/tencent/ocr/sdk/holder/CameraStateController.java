/*
 * Starts and stops the card-detection state machine of the vision framework and relays its
 * messages to a CardEventListener. start checks the licence and then calls startDetection, which
 * picks a start state for the card type. startDetection then builds each state in that start
 * state's list by reflection, registers them in the framework's state machine and enters the first
 * one once. release posts the framework's teardown to the main thread. The callback may be null,
 * so every call to it is guarded.
 */
package com.tencent.ocr.sdk.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.could.aicamare.CameraHolder;
import com.tencent.ocr.sdk.clip.OcrHelper;
import com.tencent.ocr.sdk.common.OcrModeType;
import com.tencent.ocr.sdk.common.OcrSession;
import com.tencent.youtu.sdkkitframework.pub.framework.YtFSMBaseState;
import com.tencent.youtu.sdkkitframework.pub.framework.b;
import com.tencent.youtu.sdkkitframework.pub.framework.f;

import app.scanner.StringTable;

import java.util.ArrayList;

import org.json.JSONObject;

public class CameraStateController {
    /**
     * Starts at 3, and the dispatcher reads and resets it when the framework asks for focus.
     */
    public int retryCount = 3;

    public CardEventListener callback;

    public ResultDispatcher resultHandler;

    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 检测
     */
    public void startDetection(final Context context, final CameraHolder cameraHolder, final JSONObject scanParams,
                               int cardType, boolean autoDetect) {
        if (autoDetect) {
            // Both expressions reduce to constants: 4 for automatic detection and 0 for manual.
            com.tencent.youtu.sdkkitframework.pub.common.d.a = Math.min(4, Math.max(4, 0));
        } else {
            com.tencent.youtu.sdkkitframework.pub.common.d.a = Math.min(0, Math.max(0, 0));
        }

        com.tencent.youtu.sdkkitframework.pub.common.d.b = new com.tencent.youtu.sdkkitframework.pub.common.d.a_2() {};
        f.d cameraParam = new f.d();
        cameraHolder.getCurrentCamera();
        cameraHolder.getCameraId();
        cameraHolder.getCurrentRotate();
        cameraParam.a = context;

        // build state list
        f.c startState;
        // Card types missing from the framework's mapping fall back to the unknown start state.
        if (f.c.h.get(cardType) == null) {
            startState = f.c.YT_FW_UNKNOWN;
        } else {
            startState = f.c.h.get(cardType);
        }

        f.a();
        ArrayList<String> stateList = com.tencent.youtu.sdkkitframework.pub.framework.d.a(startState);
        f.a_2 cb = new f.a_2() {};

        String logTag = StringTable.decode(110739);
        // An empty state list leaves the state machine untouched, so only the log line and the
        // trailing callback message happen.
        if (stateList.isEmpty()) {
            com.tencent.youtu.sdkkitframework.pub.common.d.a(logTag, StringTable.decode(110740));
        } else {
            b.b().d_3 = cb;
            b.b().f = cameraParam;
            // create each state by its class name and register it
            for (String className : stateList) {
                YtFSMBaseState state = null;
                try {
                    // Each state needs a public no-argument constructor. A class that fails to
                    // load, construct or take the scan parameters is logged and skipped, and the
                    // remaining states are still built.
                    state = (YtFSMBaseState) Class.forName(className).getConstructor().newInstance();
                    state.loadStateWith(className, scanParams);
                } catch (Throwable e) {
                    com.tencent.youtu.sdkkitframework.pub.common.d.a(logTag,
                            StringTable.decode(110741) + className + StringTable.decode(110742) + e.getMessage());
                    continue;
                }
                // States are stored under their own state name, not under the class name from the
                // list.
                b.b().e.put(state.getStateName(), state);
            }

            b fsm = b.b();
            String firstState = stateList.get(0);
            String startMessage = StringTable.decode(110743) + startState;
            String fsmTag = StringTable.decode(110744);
            com.tencent.youtu.sdkkitframework.pub.common.d.a(fsmTag, (Object) startMessage);
            // enter the first state only once
            try {
                // The lock and the started flag together make the first state enter at most once,
                // even if detection is started again or from another thread.
                fsm.g.lock();
                if (!fsm.h) {
                    fsm.a = firstState;
                    fsm.h = true;
                    // The first state is looked up by its class name, so it is entered only if it
                    // was built and its state name equals that class name.
                    if (fsm.e.containsKey(firstState)) {
                        com.tencent.youtu.sdkkitframework.pub.common.d.a(fsmTag,
                                (Object) (StringTable.decode(110745) + firstState));
                        (fsm.b = fsm.e.get(fsm.a)).enter();
                    } else {
                        com.tencent.youtu.sdkkitframework.pub.common.d.a(fsmTag,
                                StringTable.decode(110746) + firstState + StringTable.decode(110747));
                    }
                }
            } finally {
                fsm.g.unlock();
            }
        }
        if (callback != null) {
            callback.logMessage(StringTable.decode(110748), StringTable.decode(110749));
        }
    }

    /**
     * Starts recognition: the framework first checks the SDK's licence; a refused licence ends the
     * start through the callback's onNativeInitFailed, else detection starts for the session's
     * card type (automatic unless the SDK config asks for manual capture).
     */
    public void start(Context context, CameraHolder cameraHolder, JSONObject config, String licenseData, boolean debug) {
        int code = f.a().initAuth(context, licenseData);
        if (code != 0) {
            if (callback != null) {
                callback.onNativeInitFailed(code, "licence check failed (" + code + ")");
            }
            return;
        }
        OcrSession session = OcrSession.Holder.INSTANCE;
        // A missing SDK config counts as automatic detection.
        boolean autoDetect = session.sdkConfig == null || session.sdkConfig.getModeType() != OcrModeType.OCR_DETECT_MANUAL.ordinal();
        startDetection(context, cameraHolder, config, OcrHelper.getTypeCode(session.getOcrType()), autoDetect);
    }

    public void release() {
        if (callback != null) {
            callback.logMessage(StringTable.decode(110737), StringTable.decode(110738));
        }
        f framework = f.a();
        // Teardown is posted, not run here, so it happens later on the main thread after release
        // has returned.
        new Handler(Looper.getMainLooper()).post(new com.tencent.youtu.sdkkitframework.pub.framework.e(framework));
    }

    public static void postLog(CameraStateController controller, final String tag, final String msg) {
        if (controller.callback != null) {
            controller.callback.logMessage(tag, msg);
        }
    }
}
