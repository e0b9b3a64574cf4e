/*
 * Builds a new GetKeyAndRandomReq on each call and sets its operation type from a StringTable
 * entry; ctx is unused.
 */
package com.mobile.mbank.keyboard.rpc;

import android.content.Context;

import com.mobile.mbank.common.api.model.request.BaseRequest;

import app.scanner.StringTable;

public final class KeyboardRpcRequestModel {

    public static BaseRequest getUr0051Request(Context ctx) {
        BaseRequest _request = new GetKeyAndRandomReq();
        _request.setOperationType(StringTable.get(122449));
        return _request;
    }
}
