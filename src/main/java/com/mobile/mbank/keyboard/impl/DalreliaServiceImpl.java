/*
 * Exposes the keyboard features as a DalreliaService registered through AutoService. Each call is
 * forwarded to the DalreLiaManager singleton, except random-number requests, which go to
 * RandomManager. The singleton's shared state means show, hide and status calls all act on the
 * same single widget.
 */
package com.mobile.mbank.keyboard.impl;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.google.auto.service.AutoService;
import com.mobile.mbank.common.api.service.DalreliaService;
import com.mobile.mbank.keyboard.dalrelia.DalreLiaManager;
import com.mobile.mbank.keyboard.dalrelia.RandomManager;

@AutoService(DalreliaService.class)
public class DalreliaServiceImpl  implements DalreliaService {
    
	@Override
	public void showSafeKeyboardForH5(Activity activity, JSONObject info, H5BridgeContext context) {
		DalreLiaManager.getInstance().createSafeKeyboardForH5(activity, info, context);

	}

	@Override
	public void showIdKeyboardForH5(Activity activity, JSONObject info, H5BridgeContext context) {
		DalreLiaManager.getInstance().createIdKeyboardForH5(activity, info, context);
		
	}

	@Override
	public void hideIdKeyboardForH5() {
		DalreLiaManager.getInstance().hideIdKeyboardForH5();
		
	}

	@Override
	public String getRandomNumber(boolean isRandom) {
		// true calls the no-argument getRandomNum, and false calls getRandomNum(false).
		if (isRandom) {
			return RandomManager.getInstance().getRandomNum();
		} else {
			return RandomManager.getInstance().getRandomNum(false);
		}
	}

	@Override
	public boolean isShowSafeKeyboard(Activity activity) {
		// Answers from the manager's shared widget state rather than from the given activity.
		return DalreLiaManager.getInstance().isShowSafeKeyboard();
	}

	@Override
	public boolean hideCustomNumKeyboard(boolean needRecycle) {
		// Returns the manager's result, which is false whatever needRecycle is.
		return DalreLiaManager.getInstance().recycleNumKeyboard(needRecycle);

	}

	 
}
