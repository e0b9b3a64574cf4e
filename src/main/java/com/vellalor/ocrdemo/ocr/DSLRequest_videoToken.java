/*
 * Fetches an upload token for the video over RPC and sends the result to the caller's handler. A
 * reply counts as good only if its header errorCode equals the expected table value and its body
 * is non-null. The token is then placed in a one-entry map and sent as what 5. Rejected replies
 * and transport failures send what 7 with different fixed texts, and this file writes no log
 * output.
 */
package com.vellalor.ocrdemo.ocr;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.rpc.request.BaseRequestPostReq;

import app.scanner.StringTable;

import java.util.HashMap;

public class DSLRequest_videoToken {
  /**
   * The token is delivered only through handler as what 5; nothing is returned.
   */
  public static void getUploadVideoFileToken(final DSLHKIDActivity.YNET2Handler handler) {
    BaseRequestPostReq req = new BaseRequestPostReq();
    req.setOperationType(StringTable.get(131617));

    RpcTaskHelper.getInstance()
        .performTask(
            req,
            JSONObjectResponseBean.class,
            new IResponseCallback<BaseResponseBean<JSONObject>>() {
              public void onResponse(BaseResponseBean<JSONObject> responseInfo) {
                // A null header or a mismatched errorCode both return early here, before the body
                // is read.
                if (responseInfo.header == null
                    || !StringTable.get(123730)
                        .equals(responseInfo.header.errorCode)) {

                  Message message = new Message();
                  message.what = 7;
                  message.obj = StringTable.get(123729);
                  handler.sendMessage(message);
                  return;
                }
                JSONObject jsonObject = responseInfo.body;
                // A missing body sends the same text as a bad header, so the handler cannot tell
                // these two cases apart.
                if (jsonObject == null) {
                  Message message = new Message();
                  message.what = 7;
                  message.obj = StringTable.get(123729);
                  handler.sendMessage(message);
                  return;
                }
                String identification_img_up_token =
                    jsonObject.getString(StringTable.get(123731));

                Message msg = new Message();
                msg.what = 5;

                HashMap map = new HashMap();
                map.put(StringTable.get(123732), identification_img_up_token);
                msg.obj = map;

                handler.sendMessage(msg);
              }

              // The callback arguments are ignored; a transport failure always sends a fixed text
              // that differs from the one used for rejected replies.
              public void onFailure(int connectExceptionReason, String errorInfo) {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = StringTable.get(123728);
                handler.sendMessage(msg);
              }
            });
  }
}
