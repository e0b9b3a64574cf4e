/*
 * Decorator over another IJsonDataListener that passes successes straight through. On failure it
 * logs the message when debug logging is on, then forwards it unchanged.
 */
package com.tencent.ocr.sdk.net;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.ocr.sdk.utils.DebugConfig;

import app.scanner.StringTable;

public final class LoggingJsonDataListener implements IJsonDataListener {
    @Override
    public void onSuccess(String jsonStr) {
        delegate.onSuccess(jsonStr);
    }

    @Override
    public void onFailed(String jsonStr) {
        DebugConfig debugConfig = DebugConfig.LogSwitchHolder.instance;
        String message = StringTable.get(20734) + jsonStr;
        if (debugConfig.enabled) {
            AiLog.error(StringTable.get(20735), message);
        }
        // Forwarding follows logging whatever the log switch says, so the delegate still receives
        // every failure.
        delegate.onFailed(jsonStr);
    }

    public final IJsonDataListener delegate;

    public LoggingJsonDataListener(IJsonDataListener delegate) {
        this.delegate = delegate;
    }
}
