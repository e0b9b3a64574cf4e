/*
 * Contract for checking the email binding status, answering through a GetEmailOpenListener.
 */
package com.mobile.mbank.common.api.service;

import android.content.Context;

import com.mobile.mbank.common.api.Listener.GetEmailOpenListener;

/**
 * 绑定邮件
 */
public interface UserEmailStatusService {
	
	void checkOpen(Context context,GetEmailOpenListener listener);


}
