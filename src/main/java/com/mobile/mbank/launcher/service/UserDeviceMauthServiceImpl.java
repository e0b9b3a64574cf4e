/*
 * Reports through the listener whether device authentication is open. It first checks locally that
 * an InfosecOTP instance exists and has a stored seed, and only then queries the server over RPC.
 * The listener gets false when there is no seed, when the response header code is not the success
 * code, when the body is null, or when the RPC fails. Otherwise it gets the boolean flag read from
 * the body.
 */
package com.mobile.mbank.launcher.service;

import android.content.Context;

import cn.com.brivotia.mobile.android.otp.InfosecOTP;

import com.alibaba.fastjson.JSONObject;
import com.google.auto.service.AutoService;
import com.mobile.mbank.common.api.Listener.GetDeviceMauthOpenListener;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.service.UserDeviceMauthService;
import com.mobile.mbank.launcher.rpc.RpcRequestInfosecOTPModel;
import com.mobile.mbank.launcher.utils.InfosecOTPUtil;

import app.scanner.StringTable;

@AutoService(UserDeviceMauthService.class)
public class UserDeviceMauthServiceImpl implements UserDeviceMauthService {
    @Override
    public void checkOpen(Context context, final GetDeviceMauthOpenListener listener) {
        InfosecOTP infosecOTP = InfosecOTPUtil.getInstance().obtainInfosecOTP();
        // Because of short-circuit evaluation, checkSeedExist is only called on a non-null
        // instance.
        if (infosecOTP != null && infosecOTP.checkSeedExist()) {
            queryDeviceMauthOpen(context, listener);
        } else {
            listener.open(false);
        }
    }


    /**
     * 查询otp开通信息
     */
    private void queryDeviceMauthOpen(Context context, final  GetDeviceMauthOpenListener listener) {
        // The request is built from the context, and the response is parsed as a
        // JSONObjectResponseBean.
        BaseRequest baseRequest = RpcRequestInfosecOTPModel.userDeviceMauthQry(context);
        RpcTaskHelper.getInstance().performTask(baseRequest, JSONObjectResponseBean.class,
                new IResponseCallback<BaseResponseBean<JSONObject>>() {
                    @Override
                    public void onResponse(BaseResponseBean<JSONObject> response) {
                        // Success needs a non-null header whose error code equals the table code.
                        // Comparing from the table string's side makes a null errorCode a plain
                        // mismatch.
                        if(response.header != null && StringTable.get(110681).equals(response.header.errorCode)){
                            JSONObject object = response.body;
                            if(object != null) {
                                // The flag is read by key from the body and passed on directly.
                                // The return skips the false fallback below.
                                boolean usMauthFlag = object.getBoolean(StringTable.get(110682));
                                listener.open(usMauthFlag);
                                return;
                            }
                        }
                        listener.open(false);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        // An RPC failure reports false just like a non-success response, so
                        // callers cannot tell the two apart.
                        listener.open(false);
                    }
                });
    }
}
