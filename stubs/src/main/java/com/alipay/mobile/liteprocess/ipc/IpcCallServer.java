/* Stand-in for the framework's IPC-call service of the main process: binding returns no binder
 * (no lite process here calls into it). */
package com.alipay.mobile.liteprocess.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class IpcCallServer extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
