/*
 * Sends a logout RPC and calls the listener when the request ends, whether it succeeds or fails,
 * so local logout handling runs even if the server cannot be reached.
 */
package com.mobile.mbank.loginBundle.loginutil;

import android.content.Context;

import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.loginBundle.rpc.LoginRpcRequestModel;
import com.mobile.mbank.loginBundle.rpc.request.UserLogoutReq;

public class LoginOutUtil {
	public interface OnLoginOutListener {
		void onFinishListener();
	}

	public static void safeLogout(final OnLoginOutListener listener, final Context context) {
		UserLogoutReq req = (UserLogoutReq) LoginRpcRequestModel.userLogOut();
		RpcTaskHelper.getInstance().performTask(req, String.class, new IResponseCallback<String>() {
			@Override
			public void onResponse(String value) {
				// The response body is ignored; only completion matters.
				listener.onFinishListener();
			}
			@Override
			public void onFailure(int errCode, String msg) {
				listener.onFinishListener(); //有无回调都进行本地处理
			}
		});
	}
}
