/*
 * Contract for querying the debit card list, with results handed to the given CallBackListener.
 */
package com.mobile.mbank.common.api.service;

import android.content.Context;

import com.mobile.mbank.common.api.Listener.CallBackListener;

public interface DebitCardService {

	/**
	 * 查询借记卡列表
	 */
	void qryCardList(Context context,CallBackListener callBackListener);

}
