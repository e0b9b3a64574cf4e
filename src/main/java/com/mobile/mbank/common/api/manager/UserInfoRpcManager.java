/*
 * Fetches the current user's profile over RPC and caches it. requestUserInfo builds the request
 * from a value in AppCache storage and RpcTaskHelper runs it. A response whose header error code
 * equals a fixed StringTable value has its push-message key logged, and the whole UserBean is
 * stored with AppCache.setUserBean. Any other code, and any failure, leaves the cache unchanged.
 */
package com.mobile.mbank.common.api.manager;

import android.content.Context;

import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.UserBean;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.rpc.UserInfoRpcRequestModel;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

/** @noinspection ALL*/
public class UserInfoRpcManager {
    private static UserInfoRpcManager instance;
    private final String tag = UserInfoRpcManager.class.getSimpleName();
    /**
     * Static, so each getInstance call and each constructor call overwrites it for every instance.
     */
    private static Context appContext;

    public UserInfoRpcManager(Context context) {
        appContext = context;
    }

    public static UserInfoRpcManager getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new UserInfoRpcManager(context);
        }
        return instance;
    }

    public void requestUserInfo() {
        RpcTaskHelper.getInstance().performTask(UserInfoRpcRequestModel.getUserInfo(AppCache.getInstance().getStorageData(StringTable.get(51401))),
                UserBean.class, new IResponseCallback<UserBean>() {
            @Override
            public void onResponse(UserBean userBean) {
                String error = userBean.header.errorCode;
                // The constant is the receiver of equals, so a null errorCode simply fails the
                // check.
                if (StringTable.get(122690).equals(error)) {

                    String pushMsgKey = userBean.body.pushMsgKey;
                    MPLogger.error(StringTable.get(122691), pushMsgKey);

                    AppCache.getInstance().setUserBean(userBean);
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {

            }
        });
    }

}
