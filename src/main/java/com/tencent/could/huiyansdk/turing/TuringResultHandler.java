/*
 * Handles the Turing SDK's result for TuringController. It first cancels the pending skip timeout.
 * A nonzero code is mapped to a readable pair, reported and logged, and the flow goes on to the
 * live step without data. Code zero Base64-encodes the bytes into the controller's cache and,
 * unless the frame check was already skipped, passes them on and starts the live step.
 */
package com.tencent.could.huiyansdk.turing;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.could.component.common.ai.utils.TwoTuple;
import com.tencent.could.huiyansdk.api.HuiYanSdkImp;
import com.tencent.could.huiyansdk.base.HuiYanBaseApi;
import com.tencent.could.huiyansdk.base.HuiYanBaseCallBack;
import com.tencent.could.huiyansdk.common.SdkRuntimeState;
import com.tencent.could.huiyansdk.entity.TuringResultCacheEntity;
import com.tencent.could.huiyansdk.enums.AuthState;
import com.tencent.could.huiyansdk.manager.AuthManager;
import com.tencent.could.huiyansdk.manager.LogManager;
import com.tencent.could.huiyansdk.utils.CommonUtils;

import app.scanner.StringTable;

public class TuringResultHandler implements TuringCallback {
    public final TuringController controller;

    public TuringResultHandler(TuringController controller) {
        this.controller = controller;
    }

    public void onTuringResult(long code, byte[] result) {
        if (result != null) {
            LogManager.InstanceHolder.INSTANCE.log(1, StringTable.getString(55382), StringTable.getString(55381) + code + StringTable.getString(55383) + result.length, true);
        } else {
            LogManager.InstanceHolder.INSTANCE.log(1, StringTable.getString(55382), StringTable.getString(55381) + code + StringTable.getString(55384), true);
        }
        // The result has arrived, so message 2 must not later mark the check as skipped.
        TuringController.cancelPendingFrame(controller);
        String eventName = StringTable.getString(55385);
        if (code != 0) {
            // calculateTuringErrorCode splits the code into two parts, which are joined with fixed
            // strings: first text, then part one, then second text, then part two.
            TwoTuple resultTuple = CommonUtils.calculateTuringErrorCode(code);
            String msg = StringTable.getString(55386) + resultTuple.getFirst() + StringTable.getString(55387) + resultTuple.getSecond();
            TuringController.reportSdkInfo(controller, msg);
            HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
            if (callBack != null) {
                callBack.onOperateTimeEvent(eventName, 2, true, msg);
            }
            LogManager.InstanceHolder.INSTANCE.log(2, StringTable.getString(55382), msg, true);
            // After a failure, the flow still continues to the live step, but without Turing data.
            TuringController.notifyLiveStart(controller);
        } else {
            HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
            if (callBack != null) {
                callBack.onOperateTimeEvent(eventName, 2, false, StringTable.getString(55388));
            }
            HuiYanSdkImp.getInstance().sendOperateInfo(StringTable.getString(55389), 0, 0L, StringTable.getString(55390));
            // With NO_WRAP the string carries no line breaks.
            String dataStr = Base64.encodeToString(result, Base64.NO_WRAP);
            TuringResultCacheEntity cacheEntity = controller.resultCache;
            if (cacheEntity != null) {
                // The result is cached even when the timeout has already skipped the check.
                cacheEntity.setTuringResultDate(dataStr);
                LogManager.InstanceHolder.INSTANCE.log(1, StringTable.getString(55382), StringTable.getString(55391), true);
                LogManager.InstanceHolder.INSTANCE.log(1, StringTable.getString(55382), StringTable.getString(55392) + TextUtils.isEmpty(dataStr), true);
            } else {
                LogManager.InstanceHolder.INSTANCE.log(2, StringTable.getString(55382), StringTable.getString(55393), true);
            }
            // The timeout already sent the live step with placeholder data, so announcing again
            // would duplicate it.
            if (controller.frameCheckSkipped) {
                LogManager.InstanceHolder.INSTANCE.log(2, StringTable.getString(55382), StringTable.getString(55394), true);
                return;
            }
            // In the running state, empty data sends nothing, and notifyLiveStart does not act
            // either, because isRunning is true.
            if (SdkRuntimeState.InstanceHolder.INSTANCE.isRunning && !TextUtils.isEmpty(dataStr)) {
                HuiYanSdkImp.getInstance().doOnTuringFaceDataSuccess(dataStr);
                AuthManager.AuthManagerHolder.INSTANCE.notifyState(AuthState.START_GET_LIVE_TYPE, null);
            }
            TuringController.notifyLiveStart(controller);
        }
    }
}
