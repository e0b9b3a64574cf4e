/*
 * Contract for starting a scan three ways: with a result listener, with no callback, or with the
 * result delivered to the caller's onActivityResult under the given request code.
 */
package com.mobile.mbank.common.api.service;

import android.app.Activity;
import android.content.Context;

/**
 *  
*
* @explain 扫码调用接口
*/

public interface ScanService {

	public static interface ScanResultBackListener{

		public abstract void onSuccess(String result);

		public abstract boolean preHandler(String result, Activity from);

		void onCancel();

		void onFail(String message, Context context);
	};

	/**
	 * 扫码
	 */
	void scanStart(Activity activity,ScanResultBackListener listener);
	void scanStart(Activity activity);
	// 扫码结果回调到调用页面onActivityResult
	void scanStartForResult(Activity activity, int requestCode);


}
