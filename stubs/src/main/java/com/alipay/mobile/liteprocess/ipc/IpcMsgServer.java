/* Stand-in for the framework's lite-process message server: keeps the handler per business. */
package com.alipay.mobile.liteprocess.ipc;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public class IpcMsgServer {
    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    public static synchronized void registerReqBizHandler(String biz, Handler handler) {
        HANDLERS.put(biz, handler);
    }

    static synchronized Handler handler(String biz) {
        return HANDLERS.get(biz);
    }

    public static void reply(Messenger replyTo, String biz, Message msg) {
        try {
            if (replyTo != null) {
                replyTo.send(msg);
            }
        } catch (RemoteException ignored) {
        }
    }
}
