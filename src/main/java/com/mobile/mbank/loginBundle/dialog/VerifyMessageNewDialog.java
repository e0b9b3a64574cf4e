/*
 * Shows a non-cancelable, full-width dialog where the user types an SMS verification code, with a
 * resend countdown on the confirm button. showDialog must run first: it stores the login context,
 * builds the views and starts the countdown, and the other methods write to the views it sets up.
 * When the code is complete, the dialog does one of two things. With no SubmitListener it binds
 * the device through an RPC and, on the success code, hands control back to the BaseLoginUtil
 * through nextStep. With a SubmitListener it passes the code to it and closes. The confirm button
 * requests a fresh code through one of two RPCs, chosen by the same listener check, and a
 * successful reply restarts the countdown.
 */
package com.mobile.mbank.loginBundle.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.HeaderBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.utils.HandlerUtil;
import com.mobile.mbank.common.api.view.splitview.OnInputListener;
import com.mobile.mbank.common.api.view.splitview.SplitEditTextView;
import com.mobile.mbank.loginBundle.HKLoginActivity;
import com.mobile.mbank.loginBundle.loginutil.BaseLoginUtil;
import com.mobile.mbank.loginBundle.loginutil.CommenOnActivityResult;
import com.mobile.mbank.loginBundle.rpc.HKSecurityRpcRequestModel;

import app.scanner.StringTable;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

public class VerifyMessageNewDialog implements View.OnClickListener{

    private Activity activity;
    private String mobileNo;
    private List<String> accountList;
    private String deviceId;
    private String userName;
    private String password;
    private BaseLoginUtil loginUtil;

    private TextView smsHintText, errorHintText;

    SplitEditTextView codeEditView;

    ImageView finishButton;

    TextView confirmButton;
    private Dialog dialog;

    private Timer countdownTimer;

    /**
     * Seconds left before resend is allowed. It is decremented by updateCountdown and reset to 60
     * only after a successful resend reply; showDialog does not reset it.
     */
    private int remainingSeconds = 60;

    DismissListener dismissListener = null;
    /**
     * Chooses the flow. When null, a completed code binds the device and resend calls
     * sendMobileCode. When set, the code goes to this listener and resend calls
     * sendMobileCodeWhenLogin.
     */
    public SubmitListener mSubmitListener = null;

    /**
     * Sends the entered code with the account list, device id and mobile number that showDialog
     * stored. Only the fixed success code in the header closes the dialog and advances loginUtil.
     * A missing header, any other code, or a transport failure logs the user out of the cache,
     * closes the dialog, hides the login activity's progress dialog if there is one, and shows an
     * alert.
     */
    private void bindDevice(Context context, BaseLoginUtil loginUtil, String verifyCode) {
        BaseRequest bindUserDeviceRequest = HKSecurityRpcRequestModel.bindUserDevice(
                context,
                accountList,
                deviceId,
                verifyCode,
                mobileNo
        );
        RpcTaskHelper.getInstance().performTask(bindUserDeviceRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onResponse(BaseResponseBean<JSONObject> response) {
                if (response.header != null) {
                    String errorCode = response.header.errorCode;
                    if (StringTable.decode(124212).equals(errorCode)) {
                        dismiss();
                        loginUtil.nextStep();
                        return;
                    }
                }
                // Reaching this point means the header was missing or its code was not the success
                // value.
                AppCache.getInstance().logoout();
                dismiss();
                if (context instanceof HKLoginActivity) {
                    ((HKLoginActivity) context).dismissProgressDialog();
                }
                // With no header, the alert shows a fixed fallback code and the system-busy text
                // instead of the server's values.
                CommenOnActivityResult.showDialog(context,
                        context.getString(R.string.title_tips),
                        response.header != null ? response.header.errorCode : StringTable.decode(124211),
                        response.header != null ? response.header.errorMsg : context.getString(R.string.system_busy),
                        context.getString(R.string.confirm));
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                AppCache.getInstance().logoout();
                dismiss();
                if (context instanceof HKLoginActivity) {
                    ((HKLoginActivity) context).dismissProgressDialog();
                }
                CommenOnActivityResult.showDialog(context,
                        context.getString(R.string.title_tips), StringTable.decode(124211), errorMsg,
                        context.getString(R.string.confirm));
            }
        });
    }

    private void cancelTimer() {
        // Nulling the field lets startCountdown and dismiss call this any number of times. A
        // cancelled java.util.Timer cannot take new tasks, so startCountdown always makes a new
        // one.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Requests a new code for the binding flow. On the success code with a body, it resets the
     * countdown to 60, restarts it, and fills the SMS hint from two body fields. Any other reply
     * puts the server message, or the system-busy text, in the error hint.
     */
    private void sendMobileCode(Context context) {
        BaseRequest sendMobileCodeRequest = HKSecurityRpcRequestModel.sendMobileCode();
        RpcTaskHelper.getInstance().performTask(sendMobileCodeRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onResponse(BaseResponseBean<JSONObject> response) {
                String errorText = StringTable.decode(124245);
                if (response.header != null) {
                    String errorCode = response.header.errorCode;
                    if (StringTable.decode(124246).equals(errorCode)) {
                        // With the success code but no body, nothing changes and the countdown is
                        // not restarted, so the confirm button stays enabled for another try.
                        if (response.body != null) {
                            remainingSeconds = 60;
                            startCountdown();
                            String sendKeyText = response.body.getString(StringTable.decode(124247));
                            String mobile = response.body.getString(StringTable.decode(124248));
                            setSMSHintText(activity.getString(R.string.hint_sms_100_seconds, sendKeyText,
                                    mobile));
                            // On success the error hint gets the same fixed text that failures put
                            // into the SMS hint.
                            setErrorHintText(errorText);
                        }
                        return;
                    }
                }
                setErrorHintText(response.header != null ? response.header.errorMsg
                        : context.getString(R.string.system_busy));
                setSMSHintText(errorText);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                setErrorHintText(context.getString(R.string.system_busy));
                setSMSHintText(StringTable.decode(124244));
            }
        });
    }

    /**
     * Same reply handling as sendMobileCode, but the request carries the stored user name and
     * password; onClick uses it when a SubmitListener is set.
     */
    private void sendMobileCodeWhenLogin(Context context) {
        BaseRequest sendMobileCodeRequest = HKSecurityRpcRequestModel.sendMobileCodeWhenLogin(userName, password);
        RpcTaskHelper.getInstance().performTask(sendMobileCodeRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onResponse(BaseResponseBean<JSONObject> response) {
                String errorText = StringTable.decode(123735);
                if (response.header != null) {
                    String errorCode = response.header.errorCode;
                    if (StringTable.decode(123736).equals(errorCode)) {
                        if (response.body != null) {
                            remainingSeconds = 60;
                            startCountdown();
                            String sendKeyText = response.body.getString(StringTable.decode(123737));
                            String mobile = response.body.getString(StringTable.decode(123738));
                            setSMSHintText(activity.getString(R.string.hint_sms_100_seconds, sendKeyText,
                                    mobile));
                            setErrorHintText(errorText);
                        }
                        return;
                    }
                }
                setErrorHintText(response.header != null ? response.header.errorMsg
                        : context.getString(R.string.system_busy));
                setSMSHintText(errorText);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                setErrorHintText(context.getString(R.string.system_busy));
                setSMSHintText(StringTable.decode(123734));
            }
        });
    }

    /**
     * First tick after one second, then every second. Any running Timer is cancelled and a new
     * one is created.
     */
    private void startCountdown() {
        // Cancelling first keeps a single timer running, so a resend during an active countdown
        // does not decrement twice per second.
        cancelTimer();
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so updateCountdown posts its view
                // changes through HandlerUtil instead of touching the button here.
                updateCountdown();
            }
        }, 1000, 1000);
    }

    public void dismiss() {
        // Stopping the timer before closing prevents new ticks after the window is gone. The
        // window call is skipped when showDialog never created a dialog.
        cancelTimer();
        if (this.dialog!=null) {
            this.dialog.dismiss();
        }
    }

    public void dismissAllowingStateLoss() {
        if (this.dialog!=null) {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // The close icon dismisses the dialog and posts a fixed event on the default EventBus,
        // without any RPC.
        if (view.getId() == R.id.finish_btn) {
            dismiss();
            EventBus.getDefault().post(StringTable.decode(72358),
                    StringTable.decode(72359));
        } else if (view.getId() == R.id.confirm_btn) {
            // The confirm button is only enabled once updateCountdown reaches zero, so this resend
            // path runs at most once per countdown.
            if (mSubmitListener == null) {
                sendMobileCode(activity);
            } else {
                sendMobileCodeWhenLogin(activity);
            }
        }
    }

    public void showDialog(Activity aty, BaseLoginUtil loginUtil, List<String> accountList, String deviceId, String sendKeyText, String mobile, SubmitListener submitListener,
                           String userName, String password) {
        // Every argument is stored before the finishing check, so the fields are set even when no
        // dialog is built.
        activity = aty;
        mSubmitListener = submitListener;
        this.loginUtil = loginUtil;
        this.accountList = accountList;
        this.deviceId = deviceId;
        this.mobileNo = mobile;

        this.userName = userName;
        this.password = password;

        try {
            // For a finishing activity only a log line is written. The view fields stay unset, and
            // the hint setters and countdown depend on them.
            if (activity.isFinishing()) {
                Log.e(StringTable.decode(72360),StringTable.decode(72361));
            } else {
                dialog = new Dialog(activity);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // The window is shown before its content is set; sizing and background are applied
                // afterwards to the same window.
                dialog.show();
                View dialogView = LayoutInflater.from(aty).inflate(R.layout.dialog_verify_message_new, null);
                smsHintText = (TextView) dialogView.findViewById(R.id.sms_hint_text);
                errorHintText = (TextView) dialogView.findViewById(R.id.error_hint_text);
                finishButton = (ImageView) dialogView.findViewById(R.id.finish_btn);
                codeEditView = (SplitEditTextView) dialogView.findViewById(R.id.set_edit);
                codeEditView.setContentShowMode(2);
                codeEditView.setOnInputListener(new OnInputListener() {
                    @Override
                    public void onInputFinished(String content) {
                        // The binding flow keeps the dialog open until the RPC replies and
                        // bindDevice closes it. The submit flow closes right after handing the
                        // code over.
                        if (mSubmitListener == null) {
                            bindDevice(activity, VerifyMessageNewDialog.this.loginUtil, content);
                        } else {
                            mSubmitListener.doSubmit(content);
                            dismiss();
                        }
                    }
                    @Override
                    public void onInputChanged(String content) {
                        super.onInputChanged(content);
                    }
                });
                confirmButton = (TextView) dialogView.findViewById(R.id.confirm_btn);
                finishButton.setOnClickListener(this);
                confirmButton.setOnClickListener(this);
                // The first hint uses the caller's sendKeyText and mobile; no code request is made
                // here.
                setSMSHintText(activity.getString(R.string.hint_sms_100_seconds, sendKeyText,
                        mobile));
                // The countdown continues from remainingSeconds, which starts at 60, so the first
                // tick after one second shows 59.
                startCountdown();
                dialog.setContentView(dialogView);
                Window dialogWindow = dialog.getWindow();
                // Zero decor padding, a transparent background and MATCH_PARENT width let the
                // layout span the screen width, centred vertically.
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        } catch (Exception e) {
            // Any exception while building is printed and swallowed, which may leave the dialog
            // partly set up.
            e.printStackTrace();
        }
    }

    /**
     * Each tick decrements on the HandlerUtil thread. From 60, tick 1 shows the resend-in text
     * with 59 and a grey, disabled button. Tick 60 reaches 0, so the button shows the resend text,
     * changes colour, becomes enabled and the timer stops.
     */
    private void updateCountdown() {
        HandlerUtil.getInstance().post(new Runnable() {
            @Override
            public void run() {
                remainingSeconds--;
                if (remainingSeconds < 1) {
                    confirmButton.setText(activity.getString(R.string.resend));
                    confirmButton.setTextColor(activity.getResources().getColor(R.color.color_192D7A));
                    confirmButton.setEnabled(true);
                    cancelTimer();
                } else {
                    confirmButton.setText(activity.getString(R.string.resend_in_xx_seconds,
                            remainingSeconds));
                    confirmButton.setTextColor(activity.getResources().getColor(R.color.color_7F7F7F));
                    confirmButton.setEnabled(false);
                }
            }
        });
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setErrorHintText(String text) {
        this.errorHintText.setText(text);
    }

    public void setSMSHintText(String text) {
        this.smsHintText.setText(text);
    }

    public void setSubmitListener(SubmitListener listener) {
        this.mSubmitListener = listener;
    }

    public interface DismissListener {
        void finish();
    }

    public interface SubmitListener {
        /**
         * Receives the complete code as typed in the split input.
         */
        void doSubmit(String de);
    }
}
