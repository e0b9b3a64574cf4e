package com.mobile.mbank.common.api.utils;

import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.mobile.mbank.common.api.Listener.IShieldScanFileCheckReady;
import com.mobile.mbank.common.api.model.ShieldScanFileBean;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;

class CheckAppEnvUtils$4 implements IResponseCallback<ShieldScanFileBean> {
    final IShieldScanFileCheckReady ready;
    final boolean fileExists;
    final String path;



    @Override
    public void onFailure(int errorCode, String errorMessage) {
        ThreadUtils.getInstance().execute(TaskScheduleService.ScheduleType.IO, new Runnable() {
            @Override
            public void run() {
                ready.OnShieldScanReady(fileExists ? path : null);
            }
        });
    }

    @Override
    public void onResponse(final ShieldScanFileBean response) {
        ThreadUtils.getInstance().execute(TaskScheduleService.ScheduleType.IO, new CheckAppEnvUtils$4$1(this, response));
    }

    CheckAppEnvUtils$4(boolean exists, IShieldScanFileCheckReady iShieldScanFileCheckReady, String str) {
        fileExists = exists;
        ready = iShieldScanFileCheckReady;
        path = str;
    }
}
