/*
 * Fetches an upload token for the face image over RPC and delivers the result to the caller's
 * handler. A successful reply must carry the expected header errorCode and a non-null body. The
 * token is then read from the body, wrapped in a one-entry HashMap, and sent as what 3. A wrong
 * code, a missing body or a transport failure each send what 7 with a fixed text from StringTable.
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

import java.util.HashMap;

public class DSLRequest_avaterToken {

  /**
   * The token is never returned; callers get it only as a what 3 message on handler.
   */
  public static void getUploadFaceFileToken(final DSLHKIDActivity.YNET2Handler handler) {
    MPLogger.verbose(StringTable.get(46262), StringTable.get(46263));
    BaseRequestPostReq req = new BaseRequestPostReq();
    req.setOperationType(StringTable.get(46264));

    RpcTaskHelper.getInstance()
        .performTask(
            req,
            JSONObjectResponseBean.class,
            new IResponseCallback<BaseResponseBean<JSONObject>>() {
              public void onResponse(BaseResponseBean<JSONObject> responseInfo) {
                // A null header is checked first, so a headerless reply goes to the else branch
                // instead of throwing.
                if (responseInfo.header != null
                    && StringTable.get(41140)
                        .equals(responseInfo.header.errorCode)) {
                  JSONObject jsonObject = responseInfo.body;
                  if (jsonObject != null) {
                    MPLogger.verbose(StringTable.get(41139), StringTable.get(41141));
                    String identification_img_up_token =
                        jsonObject.getString(StringTable.get(41142));
                    Message msg = new Message();
                    msg.what = 3;

                    // Unlike the identity-card token, this token is wrapped in a map under a table
                    // key, so the handler must read it from that map for what 3.
                    HashMap map = new HashMap();
                    map.put(StringTable.get(41143), identification_img_up_token);
                    msg.obj = map;

                    handler.sendMessage(msg);
                  } else {
                    String strError = StringTable.get(41144);
                    MPLogger.verbose(StringTable.get(41139), strError);
                    Message message = new Message();
                    message.what = 7;
                    message.obj = strError;
                    handler.sendMessage(message);
                  }
                } else {
                  MPLogger.verbose(StringTable.get(41139), StringTable.get(41145));
                  Message message = new Message();
                  message.what = 7;
                  message.obj = StringTable.get(41146);
                  handler.sendMessage(message);
                }
              }

              // Both callback arguments are ignored; every transport failure produces the same
              // what 7 text.
              public void onFailure(int connectExceptionReason, String errorInfo) {
                MPLogger.verbose(StringTable.get(41136), StringTable.get(41137));
                Message msg = new Message();
                msg.what = 7;
                msg.obj = StringTable.get(41138);
                handler.sendMessage(msg);
              }
            });
  }
}
