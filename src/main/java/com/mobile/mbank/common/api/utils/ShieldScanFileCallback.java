package com.mobile.mbank.common.api.utils;

import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.mobile.mbank.common.api.Listener.IShieldScanFileCheckReady;
import com.mobile.mbank.common.api.model.ShieldScanFileBean;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;

class ShieldScanFileCallback implements IResponseCallback<ShieldScanFileBean> {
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
        ThreadUtils.getInstance().execute(TaskScheduleService.ScheduleType.IO, new ShieldScanFileTask(this, response));
    }

    ShieldScanFileCallback(boolean exists, IShieldScanFileCheckReady iShieldScanFileCheckReady, String path) {
        fileExists = exists;
        ready = iShieldScanFileCheckReady;
        this.path = path;
    }
}
