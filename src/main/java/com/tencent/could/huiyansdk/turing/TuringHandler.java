/*
 * Processes TuringController's messages on the looper it is given. Each message is ignored while
 * the controller is cancelled. Message 2 marks the frame check skipped and moves on to the live
 * step, message 3 raises an error dialog, and message 4 runs the callback stored by
 * awaitFrameCheck. Any other code is only logged.
 */
package com.tencent.could.huiyansdk.turing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.cloud.ai.protobuf.ProtobufHelper;
import com.tencent.could.huiyansdk.R;
import com.tencent.could.huiyansdk.api.HuiYanSdkImp;
import com.tencent.could.huiyansdk.callback.ResultCallback;
import com.tencent.could.huiyansdk.common.SdkRuntimeState;
import com.tencent.could.huiyansdk.entity.CompareResult;
import com.tencent.could.huiyansdk.enums.AuthState;
import com.tencent.could.huiyansdk.manager.AuthManager;
import com.tencent.could.huiyansdk.manager.LogManager;

import app.scanner.StringTable;

import java.util.Objects;

public class TuringHandler extends Handler {
    public final TuringController controller;

    public TuringHandler(TuringController turingController, Looper looper) {
        super(looper);
        this.controller = turingController;
    }

    @Override
    public void handleMessage(Message message) {
        // The cancel check comes before the switch, so a cancelled run drops all message kinds,
        // including the error dialog.
        if (this.controller.cancelled) {
            LogManager.InstanceHolder.INSTANCE.log(2, StringTable.getString(55640), StringTable.getString(55641), true);
            return;
        }
        switch (message.what) {
            case 2:
                // Frame check timed out: continue without Turing data
                LogManager.InstanceHolder.INSTANCE.log(1, StringTable.getString(55640), StringTable.getString(55648) + this.controller.frameCheckTimeoutMs, true);
                // Setting the flag first makes a result that arrives later be cached only;
                // TuringResultHandler returns before notifying.
                TuringController.setFrameCheckSkipped(this.controller, true);
                if (SdkRuntimeState.InstanceHolder.INSTANCE.isRunning) {
                    // In the running state, a fixed string is passed as face data and the live
                    // step starts here. notifyLiveStart covers the non-running state, so
                    // START_GET_LIVE_TYPE is sent once either way.
                    HuiYanSdkImp.getInstance().doOnTuringFaceDataSuccess(StringTable.getString(55649));
                    AuthManager.AuthManagerHolder.INSTANCE.notifyState(AuthState.START_GET_LIVE_TYPE, null);
                }
                TuringController.notifyLiveStart(this.controller);
                HuiYanSdkImp.getInstance().sendOperateInfo(StringTable.getString(55650), 0, 0L, StringTable.getString(55651));
                return;
            case 3:
                Objects.requireNonNull(this.controller);
                // The error reuses the protobuf error code. Its message comes from SDK resources,
                // with a string-table fallback when no resource context exists.
                CompareResult compareResult = new CompareResult();
                compareResult.setErrorCode(ProtobufHelper.getErrorCode());
                Context resContext = HuiYanSdkImp.getInstance().getResContext();
                compareResult.setErrorMsg(resContext != null ? resContext.getResources().getString(R.string.txy_check_get_frame_error) : StringTable.getString(55646));
                LogManager.InstanceHolder.INSTANCE.log(2, StringTable.getString(55640), StringTable.getString(55647), true);
                AuthManager.AuthManagerHolder.INSTANCE.notifyState(AuthState.AUTH_ERROR_DIALOG, compareResult);
                return;
            case 4:
                LogManager.InstanceHolder.INSTANCE.log(1, StringTable.getString(55640), StringTable.getString(55643), true);
                TuringController turingController = this.controller;
                Objects.requireNonNull(turingController);
                LogManager.InstanceHolder.INSTANCE.log(1, StringTable.getString(55640), StringTable.getString(55644), true);
                // A null callback means awaitFrameCheck was never called or message 4 already ran,
                // so nothing happens.
                ResultCallback resultCallback = turingController.resultCallback;
                if (resultCallback == null) {
                    LogManager.InstanceHolder.INSTANCE.log(1, StringTable.getString(55640), StringTable.getString(55645), true);
                    return;
                }
                resultCallback.onResult();
                // Clearing the callback after running it means a second message 4 finds null and
                // does nothing.
                turingController.resultCallback = null;
                if (turingController.handler != null) {
                    // Removes any other queued message 4, so the callback does not run again.
                    turingController.handler.removeMessages(4);
                    return;
                }
                return;
            default:
                LogManager.InstanceHolder.INSTANCE.log(2, StringTable.getString(55640), StringTable.getString(55642), true);
                return;
        }
    }
}
