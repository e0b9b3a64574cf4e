/*
 * Requests an upload token through an RPC call and hands it to the callback, or reports a network
 * error. onNetError is called on transport failure, on a missing header, on a non-success error
 * code, and on an empty token.
 */
package com.mobile.mbank.common.api.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.callback.IUploadGetTokenCallback;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.rpc.request.BaseRequestParam;
import com.mobile.mbank.common.api.rpc.request.BaseRequestPostReq;

import app.scanner.StringTable;

public class FileUploadRequestToken {

    /**
     * 获取上传身份证token
     */
    public static void getUploadIdImageFileToken(final IUploadGetTokenCallback tokenCallback) {
        // Only the operation type is set on the request; the response is parsed as a JSON object
        // body.
        BaseRequest<BaseRequestParam> baseRequest = new BaseRequestPostReq();
        baseRequest.setOperationType(StringTable.decode(29437));
        RpcTaskHelper.getInstance().performTask(baseRequest,
                JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
                    @Override
                    public void onFailure(int httpCode, String error) {
                        if (null != tokenCallback) {
                            tokenCallback.onNetError();
                        }
                    }

                    @Override
                    public void onResponse(BaseResponseBean<JSONObject> response) {
                        // A missing header leaves errorCode and uploadToken null, which ends in
                        // onNetError.
                        String errorCode = response.header != null ? response.header.errorCode : null;
                        String uploadToken = null;
                        // The body is read only when the header's error code equals the success
                        // code.
                        if (response.header != null && StringTable.decode(99320).equals(errorCode)) {
                            uploadToken = response.body.getString(StringTable.decode(99321));
                        }
                        // With a null callback the response is discarded.
                        if (null != tokenCallback) {
                            // An empty string counts as failure just like null.
                            if (!TextUtils.isEmpty(uploadToken)) {
                                tokenCallback.onGetToken(uploadToken);
                            } else {
                                tokenCallback.onNetError();
                            }
                        }
                    }
                });
    }
}
