/*
 * Contract for showing a fingerprint dialog whose outcome goes to one OnSingleCallBack.
 */
package com.mobile.mbank.common.api.service;

import android.content.Context;

import com.mobile.mbank.common.api.Listener.OnSingleCallBack;

public interface FingerPrintOpenService {
	
	/**
	 * 展示指纹弹框
	 */
	void showFingerPrintDialog(Context context,OnSingleCallBack onSingleCallBack);
	
}
