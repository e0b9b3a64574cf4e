/*
 * Contract for querying whether device mauth is activated, answering through a
 * GetDeviceMauthOpenListener.
 */
package com.mobile.mbank.common.api.service;

import android.content.Context;

import com.mobile.mbank.common.api.Listener.GetDeviceMauthOpenListener;

/**  
*激活设备mauth查询
*/
public interface UserDeviceMauthService {
	
	void checkOpen(Context context,GetDeviceMauthOpenListener listener);


}
