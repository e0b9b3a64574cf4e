// Stands in for the result callback of the overseas face-liveness SDK entry.
package com.tencent.could.huiyansdk.overseas;

import com.tencent.could.huiyansdk.entity.HuiYanOsAuthResult;

public interface HuiYanOsAuthCallBack {
    void onSuccess(HuiYanOsAuthResult result);

    void onFail(int errorCode, String failMsg, String errorMsg);
}
