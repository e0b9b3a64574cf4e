/*
 * Runnable that substitutes code into a table format pattern. It passes the resulting string, two
 * table strings and callback to OcrHelper.sendPostRequest.
 */
package com.tencent.ocr.sdk.net;

import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.ocr.sdk.clip.OcrHelper;

import app.scanner.StringTable;

public final class GetRequestTask implements Runnable {
    public final String code;
    public final IJsonDataListener callback;

    @Override
    public void run() {
        String url = String.format(StringTable.get(20542), code);
        OcrHelper.sendPostRequest(url, StringTable.get(20543), StringTable.get(20544), callback);
    }

    public GetRequestTask(String code, IJsonDataListener callback) {
        this.code = code;
        this.callback = callback;
    }
}
