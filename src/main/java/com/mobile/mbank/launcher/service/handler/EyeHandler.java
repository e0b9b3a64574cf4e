/*
 * Sends a show-or-hide flag for the logged-in user through RpcHelper and mirrors the result in the
 * cached UserBean. When the cached isMoneyReminders equals table entry 83786, an EyeDialog built
 * on the UI thread comes first. Its radio option sets isCheck, either button may then send a
 * no-more-reminders request, and only the positive button sends the flag. Otherwise the flag is
 * sent at once. Both callbacks copy the returned reminder value into the cache, which decides the
 * branch the next click takes.
 */
package com.mobile.mbank.launcher.service.handler;

import android.app.Activity;
import android.content.DialogInterface;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.callback.OnImgRadioChangeListener;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.dialog.EyeDialog;
import com.mobile.mbank.common.api.model.UserBean;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.fixedtemplate.util.Logcat;
import com.mobile.mbank.launcher.rpc.RpcHelper;
import com.mobile.mbank.launcher.rpc.RpcRequestModel;
import com.mobile.mbank.launcher.rpc.response.NoMoreReminder;

import app.scanner.StringTable;

public class EyeHandler implements IHandler {

    /**
     * Last state reported by the dialog's radio option and read by both buttons. It is not reset
     * when a new dialog opens, so an earlier value stays until the listener fires again.
     */
    private boolean isCheck = false;

    /**
     * Visibility sent with the update. Each click sets it: false when the click text carries the
     * hide marker, else true.
     */
    private boolean isShow = true;


    @Override
    public void handleClick(final Activity activity, final String text) {
        // Logged-out users get no response. The body read below relies on a logged-in cache
        // holding a UserBodyBean body.
        if (!AppCache.getInstance().isLogin()) return;
        String isMoneyReminders = AppCache.getInstance().getUserBean().body.isMoneyReminders;
        if (StringTable.get(83786).equals(isMoneyReminders)) {
            // The dialog is built inside runOnUiThread, which runs the block at once if already on
            // the main thread and posts it otherwise.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Both button texts end with this label, which is the show label unless isShow
                    // comes out false.
                    String option = activity.getResources().getString(R.string.show);
                    isShow = !text.contains(StringTable.get(32587));
                    if (!isShow) {
                        option = activity.getResources().getString(R.string.hide);
                    }

                    EyeDialog.Builder builder = new EyeDialog.Builder(activity)
                            .setMessage(StringTable.get(32588))
                            .setNegativeButton(StringTable.get(32589) + option, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The negative button sends at most the no-more-reminders
                                    // request, never the flag.
                                    if (isCheck) {
                                        sendNoMoreReminder();
                                    }

                                }
                            })
                            .setPositiveButton(StringTable.get(32590) + option, new DialogInterface.OnClickListener() {
                                @Override

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (isCheck) {
                                        sendNoMoreReminder();
                                    }
                                    // Reads the isShow field at the moment the button is pressed.
                                    updateAmountEyes(isShow);

                                }
                            });

                    OnImgRadioChangeListener onImgRadioChangeListener = new OnImgRadioChangeListener() {

                        @Override
                        public void onCheckedChanged(boolean headChecked) {
                            Logcat.d(String.valueOf(headChecked));
                            isCheck = headChecked;
                        }
                    };
                    builder.setRadioButton(StringTable.get(32591), onImgRadioChangeListener)
                            .setContentType(StringTable.get(32592)).build().show();

                }
            });
        } else {

            // Without the dialog, isShow is derived from the click text using table entry 83787
            // and the flag is sent immediately.
            isShow = !text.contains(StringTable.get(83787));
            updateAmountEyes(isShow);
        }

    }

    /**
     * On success the returned reminder value replaces isMoneyReminders in the cache, so a later
     * click opens the dialog only if that value still equals entry 83786.
     */
    private void sendNoMoreReminder() {
        com.mobile.mbank.common.api.model.request.BaseRequest rpcmodel = RpcRequestModel.noMoreReminders(StringTable.get(83785));
        RpcHelper.execute(rpcmodel, NoMoreReminder.class, new IResponseCallback<NoMoreReminder>() {
            @Override
            public void onResponse(NoMoreReminder noMoreReminder) {
                com.mobile.mbank.common.api.utils.Logcat.d(noMoreReminder.toString());
                UserBean userBean = AppCache.getInstance().getUserBean();
                // The cache is re-read when the response arrives; with no user or body the
                // response changes nothing.
                if (null != userBean && null != userBean.body) {
                    userBean.body.isMoneyReminders = noMoreReminder.getIsNoReminders();
                    AppCache.getInstance().setUserBean(userBean);
                }
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                com.mobile.mbank.common.api.utils.Logcat.d(StringTable.get(32585) + errcode + StringTable.get(32586) + errmsg);
            }
        });

    }

    /**
     * The parameter shadows the isShow field, so the callback keeps the value passed at the call
     * even if a later click changes the field.
     */
    private void updateAmountEyes(final boolean isShow) {
        com.mobile.mbank.common.api.model.request.BaseRequest rpcmodel = RpcRequestModel.updateAmtEyes(isShow);
        RpcHelper.execute(rpcmodel, NoMoreReminder.class, new IResponseCallback<NoMoreReminder>() {
            @Override
            public void onResponse(NoMoreReminder noMoreReminder) {
                com.mobile.mbank.common.api.utils.Logcat.d(noMoreReminder.toString());
                UserBean userBean = AppCache.getInstance().getUserBean();
                if (null != userBean && null != userBean.body) {
                    userBean.body.isMoneyReminders = noMoreReminder.getIsNoReminders();
                    // amtOpenFlag follows the requested value, not the response. Failures of
                    // either request are only logged and leave the cache unchanged.
                    if (isShow) {
                        userBean.body.amtOpenFlag = StringTable.get(32676);
                    } else {
                        userBean.body.amtOpenFlag = StringTable.get(32677);
                    }
                    AppCache.getInstance().setUserBean(userBean);
                }
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                com.mobile.mbank.common.api.utils.Logcat.d(StringTable.get(32674) + errcode + StringTable.get(32675) + errmsg);
            }
        });

    }
}
