/* Stand-in for the framework's IPC service binder: binds the given service class with the given
 * connection and keeps the bound flag the connection sets. */
package com.alipay.mobile.liteprocess.ipc;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.alipay.mobile.liteprocess.Util;

public class IpcClient {
    private final Class<?> serviceClass;
    private final ServiceConnection connection;
    private volatile boolean bind;

    public IpcClient(Class<?> serviceClass, ServiceConnection connection) {
        this.serviceClass = serviceClass;
        this.connection = connection;
    }

    public void bind() {
        Context context = Util.getContext();
        context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
    }

    public void rebind() {
        bind();
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }
}
