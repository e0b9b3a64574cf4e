/*
 * Runnable that serializes an ApplyCardVerificationRequest to JSON with Gson. It passes the JSON,
 * two fixed table strings and callback to OcrHelper.sendPostRequest, and the outcome reaches
 * callback.
 */
package com.tencent.ocr.sdk.net;

import com.google.gson.Gson;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.ocr.sdk.clip.OcrHelper;
import com.tencent.ocr.sdk.entity.ApplyCardVerificationRequest;

import app.scanner.StringTable;

public final class ApplyCardVerificationTask implements Runnable {
    public final ApplyCardVerificationRequest request;
    public final IJsonDataListener callback;

    @Override
    public void run() {
        Gson gson = new Gson();
        // A null request serializes to the JSON literal null rather than failing.
        String json = gson.toJson(request);
        OcrHelper.sendPostRequest(json, StringTable.get(20758), StringTable.get(20759), callback);
    }

    public ApplyCardVerificationTask(ApplyCardVerificationRequest request, IJsonDataListener callback) {
        this.request = request;
        this.callback = callback;
    }
}
