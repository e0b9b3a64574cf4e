package com.tencent.could.huiyansdk.fragments;

import com.tencent.cloud.ai.protobuf.ProtobufHelper;
import com.tencent.could.huiyansdk.base.HuiYanBaseApi;
import com.tencent.could.huiyansdk.turing.TuringController;
import com.tencent.could.huiyansdk.utils.CommonUtils;

/**
 * Camera events of the check page: an open camera starts its preview, a running preview starts
 * the risk check (or, with risk checking off, the liveness step), and a camera error ends the
 * check.
 */
public class CameraEventListener implements com.tencent.could.aicamare.callback.CameraEventListener {
    public final AuthingFragment fragment;

    public CameraEventListener(AuthingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraSucceed() {
        if (fragment.gatherView != null) {
            fragment.gatherView.startPreview();
        }
    }

    @Override
    public void onPreviewSucceed() {
        if (HuiYanBaseApi.InstanceHolder.INSTANCE.isCheckRiskMode()) {
            AuthingFragment.startTuringCheck(fragment);
        } else {
            TuringController.notifyLiveStart(TuringController.InstanceHolder.INSTANCE);
        }
    }

    @Override
    public void onAutoFocusSucceed() {
    }

    @Override
    public void onCameraClosed() {
    }

    @Override
    public void onDataFrameCallBack(byte[] data) {
    }

    @Override
    public void onEventError(int code, String message) {
        CommonUtils.sendErrorAndExitAuth(ProtobufHelper.getInnerErrorCode(), message);
    }
}
