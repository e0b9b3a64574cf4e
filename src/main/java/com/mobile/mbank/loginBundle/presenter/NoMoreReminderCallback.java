/*
 * Response callback that copies the no-more-reminders setting from the server reply into the
 * cached user and stores it back in AppCache; failures are only logged.
 */
package com.mobile.mbank.loginBundle.presenter;

import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.UserBean;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.loginBundle.rpc.response.NoMoreReminder;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

class NoMoreReminderCallback implements IResponseCallback<NoMoreReminder> {
    @Override
    public void onResponse(NoMoreReminder response) {
        Logcat.d(response.toString());
        // Both the response and a cached user are used without null checks; the same user object
        // is updated and then set again.
        UserBean userBean = AppCache.getInstance().getUserBean();
        userBean.body.isMoneyReminders = response.getIsNoReminders();
        MPLogger.info(StringTable.get(18307), StringTable.get(18306) + userBean.body.isMoneyReminders);
        AppCache.getInstance().setUserBean(userBean);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        Logcat.d(StringTable.get(18304) + errorCode + StringTable.get(18305) + errorMsg);
    }
}
