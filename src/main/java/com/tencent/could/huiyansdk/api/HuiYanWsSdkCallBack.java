package com.tencent.could.huiyansdk.api;

import com.tencent.could.huiyansdk.entity.ReqApplyTokenEntity;

/**
 * Host side of the websocket mode: given the risk data, it applies for the check token.
 */
public interface HuiYanWsSdkCallBack {
    void getTuringSuccessReqApplyToken(ReqApplyTokenEntity entity);
}
