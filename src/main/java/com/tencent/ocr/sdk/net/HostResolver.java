/*
 * Runnable that resolves host to an InetAddress and leaves the result in address for the caller to
 * read after run finishes. A failed lookup logs the error when debug logging is on and leaves
 * address null.
 */
package com.tencent.ocr.sdk.net;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.utils.DebugConfig;

import app.scanner.StringTable;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class HostResolver implements Runnable {

    public final String host;
    public InetAddress address;

    @Override
    public void run() {
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            // The successful write holds this object's monitor, so a reader that synchronizes on
            // the resolver sees the address.
            synchronized (this) {
                address = inetAddress;
            }
        } catch (UnknownHostException e) {
            DebugConfig debugConfig = DebugConfig.LogSwitchHolder.instance;
            String tag = StringTable.get(20902);
            String message = StringTable.get(20903) + host + StringTable.get(20904) + e.getLocalizedMessage();
            if (debugConfig.enabled) {
                AiLog.error(tag, message);
            }
            address = null;
        }
    }

    public HostResolver(String host) {
        this.host = host;
    }
}
