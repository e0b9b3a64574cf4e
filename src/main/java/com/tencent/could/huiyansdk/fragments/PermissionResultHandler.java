/*
 * Receives the outcome of the permission request made for AuthingFragment. When the permission is
 * lost, it reports an operation event, logs, closes the pending request and exits auth with an
 * error. When the permission is granted, it closes the request and then either shows the
 * privacy-policy dialog on the UI thread or starts the auth flow directly.
 */
package com.tencent.could.huiyansdk.fragments;

import com.tencent.could.huiyansdk.R;
import com.tencent.could.huiyansdk.api.HuiYanSdkImp;
import com.tencent.could.huiyansdk.common.SdkRuntimeState;
import com.tencent.could.huiyansdk.entity.HuiYanSdkConfig;
import com.tencent.could.huiyansdk.manager.LogManager;
import com.tencent.could.huiyansdk.permission.PermissionCallback;
import com.tencent.could.huiyansdk.permission.PermissionManager;
import com.tencent.could.huiyansdk.utils.CommonUtils;

import app.scanner.StringTable;

/**
 * 权限失去和获取的回调
 */
public class PermissionResultHandler implements PermissionCallback {
    public final AuthingFragment fragment;

    public PermissionResultHandler(AuthingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionLost() {
        HuiYanSdkImp.getInstance().
                sendOperateInfo(StringTable.get(65766), 0, 0L, StringTable.get(65767));
        LogManager.InstanceHolder.INSTANCE.log(2, StringTable.get(65768), StringTable.get(65769), true);
        // The request is closed before exiting, so PermissionManager does not keep it open.
        PermissionManager.Holder.INSTANCE.finishRequest();

        // The error code depends on whether a face has already been detected: -1000514 if one has,
        // 224 if not.
        int errorCode = SdkRuntimeState.InstanceHolder.INSTANCE.isFaceDetected ? -1000514 : 224;
        CommonUtils.sendErrorAndExitAuth(errorCode,
                fragment.getResString(R.string.txy_permission_loss_check_error));
    }

    @Override
    public void onPermissionGranted() {
        PermissionManager.Holder.INSTANCE.finishRequest();
        HuiYanSdkConfig sdkConfig = HuiYanSdkImp.getInstance().getSdkConfig();
        // A null config is treated the same as the dialog being disabled, so auth starts right
        // away.
        if (sdkConfig != null && sdkConfig.isShowPrivacyPolicyDialog()) {
            fragment.runOnUiThread(new PrivacyPolicyDialogTask(fragment));
        } else {
            fragment.startAuthFlow();
        }
    }
}
