/*
 * Contract for custom keyboards: whether one shows on an Activity, hiding the numeric one with a
 * cancel flag, opening keyboards for H5 pages with JSON parameters and a bridge context to reply
 * through, and random number strings.
 */
package com.mobile.mbank.common.api.service;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;

public interface DalreliaService {

	public boolean isShowSafeKeyboard(Activity activity);
	public boolean hideCustomNumKeyboard(boolean cancel);

	public void showSafeKeyboardForH5(Activity activity,JSONObject params,H5BridgeContext h5Event);

	public String getRandomNumber(boolean withZero);

	/**
	 * 展示安全控件键盘
	 * @param activity
	 * @param params
	 * @param h5Event
	 */
	public void showIdKeyboardForH5(Activity activity,JSONObject params,H5BridgeContext h5Event);
	

	public void hideIdKeyboardForH5();

}
