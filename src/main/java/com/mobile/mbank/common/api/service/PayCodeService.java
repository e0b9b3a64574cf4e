/*
 * Contract for opening the payment code from an Activity, reporting dismissal, failure or finish
 * through the nested listener.
 */
package com.mobile.mbank.common.api.service;

import android.app.Activity;

/**
*
* @explain 付款码接口
*/

public interface PayCodeService {
	
	/**
	 * 付款码回调接口
	 *
	 */
  public interface PayCodeCallBackListener{

	  void dialogDismiss();

	  void onFailed();

	  void onFinish();

  }
  
  /**
   * 调起付款码
   */
  public void openPayCode(Activity activity,PayCodeCallBackListener callback);




}
