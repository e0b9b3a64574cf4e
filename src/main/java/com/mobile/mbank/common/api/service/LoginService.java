/*
 * Contract for starting login from an Activity and for the checks around it. The loginStart
 * overloads take more input step by step: an SMS flag, a login name, a redirect URL, a JSON
 * object, or a whole Intent. Every check method returns void and takes an
 * AfterLoginFunctionCallback, so its outcome reaches the caller only through that callback.
 */
package com.mobile.mbank.common.api.service;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.callback.AfterLoginFunctionCallback;

public interface LoginService {

	public void loginStart(Activity activity,boolean loginBySms);

	public void loginStart(Activity activity);

	public void loginStart(Activity activity, String loginName);

    public void loginStart(Activity activity, String loginName, String redirectUrl);

    /**
     * Despite its name, isShowLogo is a JSONObject here; the keys it carries are defined by the
     * implementation.
     */
    public void loginStart(Activity activity, String loginName, String redirectUrl, JSONObject
            isShowLogo);

	public void loginStart(Activity activity,Intent intent);
	
	public void checkEscrow(Activity activity, AfterLoginFunctionCallback callback);

	public void customerGroup(Activity activity, AfterLoginFunctionCallback callback);

	public void checkSheid(Activity activity, AfterLoginFunctionCallback callback);

	public void checkUKey(Activity activity, AfterLoginFunctionCallback callback);

	public void checkPrivacyPolicy(Activity activity, AfterLoginFunctionCallback callback);

	public void finishLoginActivity();

}
