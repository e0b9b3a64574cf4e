/*
 * Checks through an RPC whether the user has any debit cards and lets the caller's flow continue
 * only if at least one is returned. qryCardList is the public entry point and hands off to
 * loadDebitCardList. That method sends the request built by RpcRequestModel and decides in the
 * callback. It calls listener.next() on a success code with a non-empty card array; otherwise it
 * shows a toast and never calls the listener.
 */
package com.mobile.mbank.launcher.service;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.google.auto.service.AutoService;
import com.mobile.mbank.common.api.Listener.CallBackListener;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.HeaderBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.service.DebitCardService;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.launcher.rpc.RpcRequestModel;

import app.scanner.StringTable;

/**
 * AutoService generates the service-loader registration for this class as a DebitCardService
 * implementation.
 */
@AutoService(DebitCardService.class)
public class DebitCardServiceImpl implements DebitCardService {

    private void loadDebitCardList(final Context context, final CallBackListener listener) {
        BaseRequest request = RpcRequestModel.qryDebitCardList();
        RpcTaskHelper.getInstance().performTask(request, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {

            @Override
            public void onResponse(BaseResponseBean<JSONObject> response) {
                HeaderBean header = response.header;
                // Success is recognized only when the header's error code equals the expected
                // string; a missing header falls through to the final else branch.
                if (header != null && StringTable.get(56026).equals(header.errorCode)) {
                    if (response.body != null) {
                        JSONArray array = response.body.getJSONArray(StringTable.get(56027));
                        // An empty or absent card array is handled like having no cards: the user
                        // sees the no-card message and listener is not called.
                        if (array != null && array.size() > 0) {
                            listener.next();
                        } else {
                            ToastUtil.showToastWithIcon(context, 4, context.getString(R.string.debit_card_no), true);
                        }
                    } else {
                        ToastUtil.showToastWithIcon(context, 4, context.getString(R.string.debit_card_no), true);
                    }
                } else {
                    // Shows the server's own message when a header exists, and the generic busy
                    // text only when the header is missing.
                    ToastUtil.showToastWithIcon(context, 4, header != null ? header.errorMsg : context.getString(R.string.system_busy), true);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Transport failures ignore code and message, show the generic busy text, and do
                // not call listener.
                ToastUtil.showToastWithIcon(context, 4, context.getString(R.string.system_busy), true);
            }
        });
    }

    @Override
    public void qryCardList(Context context, CallBackListener listener) {
        loadDebitCardList(context, listener);
    }
}
