/*
 * Decides whether the user's email counts as open. It runs the user-info RPC built by
 * RpcRequestModel.getUserInfoHK and compares one field of the JSON body with a fixed table string.
 * checkOpen forwards straight to the query, so no local state is read first.
 */
package com.mobile.mbank.launcher.service;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.auto.service.AutoService;
import com.mobile.mbank.common.api.Listener.GetEmailOpenListener;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.service.UserEmailStatusService;
import com.mobile.mbank.launcher.rpc.RpcRequestModel;

import app.scanner.StringTable;

@AutoService(UserEmailStatusService.class)
public class UserEmailStatusServiceImpl implements UserEmailStatusService {

    @Override
    public void checkOpen(Context context, final GetEmailOpenListener listener) {
        queryEmailOpen(context, listener);
    }

    /**
     * 查询邮箱绑定信息
     */
    private  void queryEmailOpen(Context context, final GetEmailOpenListener listener) {
        // The request is built without the context.
        BaseRequest baseRequest = RpcRequestModel.getUserInfoHK();
        RpcTaskHelper.getInstance().performTask(baseRequest, JSONObjectResponseBean.class,
                new IResponseCallback<BaseResponseBean<JSONObject>>() {
                    @Override
                    public void onResponse(BaseResponseBean<JSONObject> response) {
                        // The listener is called once for every response. Anything other than
                        // the success code with a non-null body, and onFailure, report false.
                        boolean open = false;
                        if(response.header != null && StringTable.get(21544).equals(response.header.errorCode)){
                            JSONObject object = response.body;
                            if(object != null) {
                                String email = object.getString(StringTable.get(21545));
                                // Calling equals on the table string means a missing field, read
                                // as null, gives false.
                                open = StringTable.get(21546).equals(email);
                            }
                        }
                        listener.open(open);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        listener.open(false);
                    }
                });
    }
}
