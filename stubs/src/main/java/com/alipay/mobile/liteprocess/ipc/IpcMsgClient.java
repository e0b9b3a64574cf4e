/* Stand-in for the framework's lite-process message client (used only in a lite process, which this host
 * has none of): a message goes to the server's handler of its business; replies come back through the
 * message's replyTo. */
package com.alipay.mobile.liteprocess.ipc;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class IpcMsgClient {
    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    public static synchronized void registerRspBizHandler(String biz, Handler handler) {
        HANDLERS.put(biz, handler);
    }

    public static synchronized void send(String biz, Message msg) {
        Handler h = IpcMsgServer.handler(biz);
        if (h != null) {
            h.sendMessage(msg);
        }
    }
}
