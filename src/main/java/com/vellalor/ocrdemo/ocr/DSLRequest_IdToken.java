/*
 * Fetches an upload token for the identity-card image over RPC and reports the result to the
 * caller's handler as a Message. The request carries only an operation type taken from
 * StringTable. The callback accepts a reply only when the header's errorCode equals a fixed table
 * value and a body is present, then reads the token from the body. Success arrives as what 1 with
 * the token string as obj. Each failure (wrong code, missing body, transport failure) arrives as
 * what 7 with a text obj, so the handler can tell outcomes apart by what alone.
 */
package com.vellalor.ocrdemo.ocr;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.rpc.request.BaseRequestPostReq;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

public class DSLRequest_IdToken {
  /**
   * Nothing is returned; the token reaches handler only through sendMessage inside the callback.
   */
  public static void getUploadIdImageFileToken(final DSLHKIDActivity.YNET2Handler handler) {
    BaseRequestPostReq req = new BaseRequestPostReq();
    req.setOperationType(StringTable.get(40120));

    RpcTaskHelper.getInstance()
        .performTask(
            req,
            JSONObjectResponseBean.class,
            new IResponseCallback<BaseResponseBean<JSONObject>>() {
              public void onResponse(BaseResponseBean<JSONObject> responseInfo) {
                // The header is checked for null before errorCode is read, so a reply without a
                // header goes to the failure branch instead of throwing.
                if (responseInfo.header != null
                    && StringTable.get(78252)
                        .equals(responseInfo.header.errorCode)) {
                  JSONObject jsonObject = responseInfo.body;
                  if (jsonObject != null) {
                    MPLogger.verbose(StringTable.get(78251), StringTable.get(78253));
                    // fastjson's getString gives null for an absent key, so a what 1 message can
                    // carry a null obj.
                    String identification_img_up_token =
                        jsonObject.getString(StringTable.get(78254));
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = identification_img_up_token;
                    handler.sendMessage(msg);
                  } else {
                    String strError = StringTable.get(78255);
                    MPLogger.verbose(StringTable.get(78251), strError);
                    Message message = new Message();
                    message.what = 7;
                    message.obj = strError;
                    handler.sendMessage(message);
                  }
                } else {
                  MPLogger.verbose(StringTable.get(78251), StringTable.get(78256));
                  Message message = new Message();
                  message.what = 7;
                  message.obj = StringTable.get(78257);
                  handler.sendMessage(message);
                }
              }

              // connectExceptionReason and errorInfo are not used; every transport failure sends
              // the same fixed text.
              public void onFailure(int connectExceptionReason, String errorInfo) {
                MPLogger.verbose(StringTable.get(78248), StringTable.get(78249));
                Message msg = new Message();
                msg.what = 7;
                msg.obj = StringTable.get(78250);
                handler.sendMessage(msg);
              }
            });
  }
}
