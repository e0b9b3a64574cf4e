package com.mobile.mbank.common.api.service;

import android.content.Context;

/**
 * Native screens are addressed by the redirectUrl string given to startNativeModule.
 */
public interface NativeModuleHeplerService {
	
	/**
	 * 原生页面跳转
	 * @param context
	 * @param redirectUrl	跳转的参数字段redirectUrl
	 * @param isShowLogo	是否需要登录拦截器
	 */
	void startNativeModule(Context context,String redirectUrl,boolean isShowLogo);
}
