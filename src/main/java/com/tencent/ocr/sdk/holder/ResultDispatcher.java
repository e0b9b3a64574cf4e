/*
 * Turns one message map from the detection framework into listener calls on the controller's
 * callback. It checks three independent key groups in order: a tip text, an event name and an
 * error marker, so one map can trigger several calls. For the frame event it fetches the captured
 * YUV frame from the automatic detection state, falling back to the manual one. When neither state
 * has a frame, it hands the framework a fixed config map instead. Every callback use is
 * null-guarded.
 */
package com.tencent.ocr.sdk.holder;

import android.graphics.YuvImage;

import com.tencent.youtu.sdkkitframework.pub.framework.YtFSMBaseState;
import com.tencent.youtu.sdkkitframework.pub.framework.b;
import com.tencent.youtu.sdkkitframework.pub.framework.c;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Objects;

public class ResultDispatcher implements Runnable {
    public final CameraStateController holder;
    /**
     * Raw map from the framework, whose values are cast to String or int by key, so their types
     * must match.
     */
    public final HashMap params;

    public ResultDispatcher(CameraStateController holder, HashMap params) {
        this.holder = holder;
        this.params = params;
    }

    @Override
    public void run() {
        final String TAG_CONTROLLER = StringTable.decode(110686);
        if (params.containsKey(StringTable.decode(110685))) {
            final String text = (String) params.get(StringTable.decode(110685));
            // Two special texts are only logged, and the second also reports a failed result; any
            // other text goes to the UI as a tip.
            if (StringTable.decode(110687).equals(text) || StringTable.decode(110688).equals(text)) {
                CameraStateController.postLog(holder, TAG_CONTROLLER, StringTable.decode(110689) + text);
                if (StringTable.decode(110688).equals(text)) {
                    if (holder.callback != null) {
                        holder.callback.isRstFail();
                    }
                }
            } else {
                if (holder.callback != null) {
                    holder.callback.updateUiTips(text);
                }
            }
        }

        if (params.containsKey(StringTable.decode(110690))) {
            // Objects.equals keeps a null event value from throwing, and an unmatched event name
            // does nothing.
            if (Objects.equals(params.get(StringTable.decode(110690)),
                    StringTable.decode(110691))) {
                // need focus
                if (holder.retryCount < 3) {
                    holder.retryCount++;
                }
                CameraStateController.postLog(holder, TAG_CONTROLLER,
                        StringTable.decode(110692) + params.get(StringTable.decode(110690)));
                // retryCount ends at 0 after each focus request, whatever its value before.
                holder.retryCount = 0;
                if (holder.callback != null) {
                    holder.callback.needAskForFocus();
                }
            } else if (Objects.equals(params.get(StringTable.decode(110690)),
                    StringTable.decode(110693))) {
                // event check no pass
                if (holder.callback != null) {
                    holder.callback.eventCheckNoPass();
                }
            } else if (Objects.equals(params.get(StringTable.decode(110690)),
                    StringTable.decode(110694))) {
                // event check pass
                if (holder.callback != null) {
                    holder.callback.eventCheckPass();
                }
            } else if (Objects.equals(params.get(StringTable.decode(110690)),
                    StringTable.decode(110695))) {
                // event card not found
                if (holder.callback != null) {
                    holder.callback.eventCardNotFound();
                }
            } else if (Objects.equals(params.get(StringTable.decode(110690)),
                    StringTable.decode(110696))) {
                // event auto detect time up
                CameraStateController.postLog(holder, TAG_CONTROLLER, StringTable.decode(110697));
                if (holder.callback != null) {
                    holder.callback.onEventAutoDetectTimeout();
                }
            } else if (Objects.equals(params.get(StringTable.decode(110690)),
                    StringTable.decode(110698))) {
                // event timeout begin
                CameraStateController.postLog(holder, TAG_CONTROLLER, StringTable.decode(110698));
                if (holder.callback != null) {
                    holder.callback.eventTimeoutBegin();
                }
            } else if (Objects.equals(params.get(StringTable.decode(110690)),
                    StringTable.decode(110699))) {
                // take the frame from the auto or manual detect state and send it
                CameraStateController.postLog(holder, TAG_CONTROLLER, StringTable.decode(110700));
                frameLookup:
                {
                    YuvImage yuvImage;
                    // The automatic state is tried first, and the manual state is consulted only
                    // when the automatic one exists but has no frame.
                    YtFSMBaseState detectStateName = b.b().a(c.a(c.b.OCR_AUTO_DETECT_STATE));
                    if (detectStateName == null) {
                        if (holder.callback != null) {
                            holder.callback.logMessage(TAG_CONTROLLER, StringTable.decode(110701));
                        }
                        // A missing automatic state ends the lookup at once, without the manual
                        // fallback and without handing the config map to the framework.
                        break frameLookup;
                    } else {
                        yuvImage =
                                (YuvImage) detectStateName.getStateDataBy(StringTable.decode(110702));
                        if (yuvImage == null) {
                            detectStateName =
                                    b.b().a(c.a(c.b.OCR_MANUAL_DETECT_STATE));
                            if (detectStateName == null) {
                                if (holder.callback != null) {
                                    holder.callback.logMessage(TAG_CONTROLLER, StringTable.decode(110701));
                                }
                                break frameLookup;
                            } else {
                                yuvImage =
                                        (YuvImage) detectStateName.getStateDataBy(StringTable.decode(110702));
                            }
                        }
                    }

                    if (yuvImage == null) {
                        // With no frame in either state, the fixed config map is handed to the
                        // framework instead.
                        b.b().a(new CameraConfigMap(holder));
                    } else {
                        if (holder.callback != null) {
                            holder.callback.sendYouTuFrameYuvImage(yuvImage);
                        } else {
                            if (holder.callback != null) {
                                holder.callback.logMessage(TAG_CONTROLLER, StringTable.decode(110703));
                            }
                        }
                    }
                }
            }
        }
        // Errors are reported only when the marker key holds the expected marker value.
        if (params.containsKey(StringTable.decode(110704)) && Objects.equals(params.get(StringTable.decode(110704)), StringTable.decode(110705))) {
            // The error code must be stored as an Integer; a missing or other-typed value throws
            // on this unboxing cast.
            int errorCode = (int) params.get(StringTable.decode(110706));
            String errorMsg = (String) params.get(StringTable.decode(110707));
            CameraStateController.postLog(holder, TAG_CONTROLLER, StringTable.decode(110708) + errorCode + StringTable.decode(110709) + errorMsg);
            if (holder.callback != null){
                holder.callback.sendTouTuErrorMsg(errorCode, errorMsg);
            }
        }
    }


}
