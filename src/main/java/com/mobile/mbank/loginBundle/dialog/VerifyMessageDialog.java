/*
 * Shows a modal SMS verification dialog with a split code field, a close button and a resend
 * button held back by a 60-second countdown. showDialog stores the caller's data, builds the
 * dialog and starts the countdown. Whether a SubmitListener is set decides the mode. Without one,
 * a finished code goes with the device list to a bind RPC, and success moves loginUtil to its next
 * step; with one, the code is handed to the listener. The same field picks which endpoint the
 * resend button calls, and a Timer counts down off the UI thread, posting each view update through
 * HandlerUtil.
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
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.utils.HandlerUtil;
import com.mobile.mbank.common.api.utils.ToastUtil;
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

public class VerifyMessageDialog implements View.OnClickListener {
    SplitEditTextView codeInput;
    ImageView closeButton;
    TextView resendButton;
    private Activity activity;
    private Dialog dialog;
    private List<String> deviceList;
    private BaseLoginUtil loginUtil;
    private Timer countdownTimer;
    /**
     * Seconds left before resend is allowed; reset to 60 each time a code is resent successfully.
     */
    private int secondsLeft = 60;
    private String account, loginUserName, loginMobile;
    DismissListener dismissListener = null;
    /**
     * Read when each event happens, so setting or clearing it after showDialog switches both the
     * submit path and the resend endpoint.
     */
    public SubmitListener mSubmitListener = null;
    private String mobileNo;

    /**
     * The loginUtil parameter shadows the field, and callers pass the field's value. On an error
     * response or an RPC failure the cached session is logged out and the dialog closed before an
     * error dialog is shown.
     */
    private void bindDeviceAndNext(Context context, BaseLoginUtil loginUtil, String messagecode) {
        BaseRequest baseRequest = HKSecurityRpcRequestModel.bindUserDevice(context, deviceList, account, messagecode, mobileNo);
        RpcTaskHelper.getInstance().performTask(baseRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onResponse(BaseResponseBean<JSONObject> o) {
                // Success needs a header whose errorCode equals the expected constant. Dismissing
                // first stops the countdown before the next login step starts.
                if (o.header != null && StringTable.get(61041).equals(o.header.errorCode)) {
                    dismiss();
                    loginUtil.nextStep();

                } else {
                    AppCache.getInstance().logoout();
                    dismiss();
                    // Only an HKLoginActivity context has a progress dialog to hide here.
                    if (context instanceof HKLoginActivity) {
                        ((HKLoginActivity) context).dismissProgressDialog();
                    }


                    // A missing header falls back to a fixed code with the system_busy text, so
                    // the user still gets a message.
                    CommenOnActivityResult.showDialog(context, context.getString(R.string.title_tips), o.header != null ? o.header.errorCode : StringTable.get(61040), o.header != null ? o.header.errorMsg : context.getString(R.string.system_busy), context.getString(R.string.confirm));
                }
            }

            @Override
            public void onFailure(int result, String errorCode) {
                AppCache.getInstance().logoout();
                dismiss();
                if (context instanceof HKLoginActivity) {
                    ((HKLoginActivity) context).dismissProgressDialog();
                }

                CommenOnActivityResult.showDialog(context, context.getString(R.string.title_tips), StringTable.get(61040), errorCode, context.getString(R.string.confirm));
            }
        });
    }

    /**
     * Resend path used when no SubmitListener is set; its request is built without arguments.
     */
    private void sendSmsCode(Context context) {
        BaseRequest baseRequest = HKSecurityRpcRequestModel.sendMobileCode();
        RpcTaskHelper.getInstance().performTask(baseRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onResponse(BaseResponseBean<JSONObject> o) {
                if (o.header != null && StringTable.get(61321).equals(o.header.errorCode)) {
                    JSONObject jsonResponseObject = o.body;

                    // A success header with a null body does nothing: the countdown is not
                    // restarted and no toast is shown.
                    if (jsonResponseObject != null) {
                        // Restarting from 60 disables the resend button again on the next tick.
                        secondsLeft = 60;
                        startCountdown();
                        String maskedMobile = jsonResponseObject.getString(StringTable.get(61322));
                        String smsCode = jsonResponseObject.getString(StringTable.get(61323));
                        ToastUtil.showToastWithIcon(context, 4, context.getString(R.string.hint_sms_100_seconds, maskedMobile, smsCode), true);
                    }
                } else {
                    ToastUtil.showToastWithIcon(context, 4, o.header != null ? o.header.errorMsg : context.getString(R.string.system_busy), false);
                }
            }

            @Override
            public void onFailure(int result, String errorCode) {
                ToastUtil.showToastWithIcon(context, 4, context.getString(R.string.system_busy), false);
            }
        });
    }

    /**
     * Same flow as sendSmsCode but for the login step: it sends the stored user name and mobile
     * and matches its own success code.
     */
    private void sendSmsCodeWhenLogin(Context context) {
        BaseRequest baseRequest = HKSecurityRpcRequestModel.sendMobileCodeWhenLogin(loginUserName, loginMobile);
        RpcTaskHelper.getInstance().performTask(baseRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onResponse(BaseResponseBean<JSONObject> o) {
                if (o.header != null && StringTable.get(61237).equals(o.header.errorCode)) {
                    JSONObject jsonResponseObject = o.body;

                    if (jsonResponseObject != null) {
                        secondsLeft = 60;
                        startCountdown();
                        String maskedMobile = jsonResponseObject.getString(StringTable.get(61238));
                        String smsCode = jsonResponseObject.getString(StringTable.get(61239));
                        ToastUtil.showToastWithIcon(context, 4, context.getString(R.string.hint_sms_100_seconds, maskedMobile, smsCode), true);
                    }
                } else {
                    ToastUtil.showToastWithIcon(context, 4, o.header != null ? o.header.errorMsg : context.getString(R.string.system_busy), false);
                }
            }

            @Override
            public void onFailure(int result, String errorCode) {
                ToastUtil.showToastWithIcon(context, 4, context.getString(R.string.system_busy), false);
            }
        });
    }

    /**
     * Cancels any running timer first so two timers never decrement secondsLeft together. The
     * first tick fires after one second, then one fires every second.
     */
    private void startCountdown() {
        stopCountdown();
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                tickCountdown();
            }
        }, 1000, 1000);
    }

    /**
     * Stopping the timer first keeps ticks from touching the views of a closed dialog; this also
     * works when showDialog returned before creating the dialog.
     */
    public void dismiss() {
        stopCountdown();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void dismissAllowingStateLoss() {
        if (dialog != null) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finish_btn) {
            dismiss();
            // Closing also posts an EventBus event under a fixed tag.
            EventBus.getDefault().post(StringTable.get(39602), StringTable.get(39603));
        } else if (v.getId() == R.id.confirm_btn) {
            // No listener means the bind flow, which uses the plain resend endpoint; otherwise the
            // login-step endpoint is used.
            if (mSubmitListener == null) {
                sendSmsCode(activity);
            } else {
                sendSmsCodeWhenLogin(activity);
            }
        }
    }

    /**
     * All arguments are stored before the finishing check, so they are set even when no dialog is
     * shown. Any exception during setup is caught and printed rather than thrown to the caller.
     */
    public void showDialog(Activity act, BaseLoginUtil loginUtil, List<String> deviceList, String account, String mobileNo, SubmitListener submitListener, String loginUserName, String loginMobile) {
        activity = act;
        mSubmitListener = submitListener;
        this.loginUtil = loginUtil;
        this.deviceList = deviceList;
        this.account = account;
        this.mobileNo = mobileNo;
        this.loginUserName = loginUserName;
        this.loginMobile = loginMobile;
        try {
            if(activity.isFinishing()){
                Log.e(StringTable.get(39604),StringTable.get(39605));
                return;
            }
            dialog = new Dialog(this.activity);
            // Neither back nor an outside touch closes it; only the close button, a submitted code
            // or a bind result does.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            View v = LayoutInflater.from(act).inflate(R.layout.dialog_verify_message, null);
            closeButton = v.findViewById(R.id.finish_btn);
            codeInput = v.findViewById(R.id.set_edit);
            codeInput.setContentShowMode(2);
            codeInput.setOnInputListener(new OnInputListener() {
                @Override
                public void onInputChanged(String content) {
                    super.onInputChanged(content);
                }

                @Override
                public void onInputFinished(String content) {
                    if (mSubmitListener == null) {
                        bindDeviceAndNext(activity, loginUtil, content);
                    } else {
                        mSubmitListener.doSubmit(content);
                        // The listener gets the code before the dialog closes.
                        dismiss();
                    }
                }
            });
            resendButton = v.findViewById(R.id.confirm_btn);
            closeButton.setOnClickListener(this);
            resendButton.setOnClickListener(this);

            // Starting here keeps resend disabled for the first 60 seconds after opening.
            startCountdown();

            // The content is set after show(), and then the window is sized: zero decor padding
            // and a transparent background let the layout span the full width, centred.
            dialog.setContentView(v);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Called on the Timer thread; the decrement and the view changes happen inside the posted
     * Runnable. For example, from 60 the first tick shows 59 and keeps resend disabled. The tick
     * that reaches 0 shows the resend text, enables the button and stops the timer, about 60
     * seconds after the start.
     */
    private void tickCountdown() {
        HandlerUtil.getInstance().post(new Runnable() {
            @Override
            public void run() {
                secondsLeft--;
                if (secondsLeft < 1) {
                    resendButton.setText(activity.getString(R.string.resend));
                    resendButton.setEnabled(true);
                    stopCountdown();
                } else {
                    resendButton.setText(activity.getString(R.string.resend_in_xx_seconds, secondsLeft));
                    resendButton.setEnabled(false);
                }
            }
        });
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public void setSubmitListener(SubmitListener listener) {
        mSubmitListener = listener;
    }

    /**
     * Receives the completed code in listener mode.
     */
    public interface SubmitListener {
        void doSubmit(String auth);
    }

    public interface DismissListener {
        void finish();
    }
}
