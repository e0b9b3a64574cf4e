package com.mobile.mbank.loginBundle;

import android.app.Application;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.service.H5Service;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.launcher.rpc.IfpClient;
import com.mpaas.nebula.adapter.api.MPNebula;

import app.scanner.M;
import app.scanner.StringTable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * What the app's start (MyApplication/ApplicationBase) does before a login screen opens: language
 * helper, framework services, RPC client on a loopback URL, H5 container.
 */
public final class LoginHost {
    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        MultiLanguageUtil.init(app);
        LauncherApplicationAgent.init(app);
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.registerService(TaskScheduleService.class.getName(), new TaskScheduleService());
        context.registerService(RpcService.class.getName(), new RpcService("http://127.0.0.1:1/"));
        RpcTaskHelper.getInstance().reBuildInstance();
        RpcTaskHelper.getInstance().addRpcClient(IfpClient.class);
        context.registerService(H5Service.class.getName(), MPNebula.getH5Service());
    }

    /**
     * True once the RPC worker's dispatcher (RpcTaskWorkerImpl) has logged, under its tag, that it
     * has no client method for this (hidden) operation type.
     */
    public static boolean dispatched(int opId) throws InterruptedException {
        String line = StringTable.get(102485) + M.b(opId) + StringTable.get(102486);
        for (int i = 0; i < 40; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.type == Log.ERROR && StringTable.get(102483).equals(item.tag) && line.equals(item.msg)) return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
