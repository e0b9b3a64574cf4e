/*
 * Runs the checks a login flow makes before it continues, each ending either in
 * loginUtil.nextStep() or in a dialog or H5 page that takes over. getSecurityTool asks the server
 * which security tools the channel may use. When a matching strategy is listed, it passes the raw
 * response to showMobileVerifyDialog, which sends a mobile code and opens VerifyMessageNewDialog.
 * userPasswordNeedUpd fetches a status flag and either proceeds or shows a dialog whose buttons
 * continue (optionally via checkPasswordRemind) or open an H5 page. The remaining methods show
 * email-verify and fingerprint-activation dialogs or open an H5 page, and the static
 * toolStrategies and unremindChecked hold only the latest call's state.
 */
package com.mobile.mbank.loginBundle.loginutil.rpcutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.Listener.OnSingleCallBack;
import com.mobile.mbank.common.api.callback.OnImgRadioChangeListener;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.dialog.EyeDialog;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.rpc.request.BaseRequestPostReq;
import com.mobile.mbank.common.api.service.FingerPrintOpenService;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.loginBundle.HKFingerPLoginActivity;
import com.mobile.mbank.loginBundle.HKLoginActivity;
import com.mobile.mbank.loginBundle.bean.LoginWay;
import com.mobile.mbank.loginBundle.dialog.VerifyMessageNewDialog;
import com.mobile.mbank.loginBundle.loginutil.BaseLoginUtil;
import com.mobile.mbank.loginBundle.loginutil.CommenOnActivityResult;
import com.mobile.mbank.loginBundle.rpc.HKSecurityRpcRequestModel;
import com.mobile.mbank.loginBundle.rpc.LoginRpcRequestModel;
import com.mobile.mbank.loginBundle.rpc.request.SecurityToolUsablePostReq;
import com.mobile.mbank.loginBundle.utils.AfterLoginUtils;
import com.mobile.mbank.loginBundle.utils.OpenUtil;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * All members are static and the class keeps no instance state; every step gets the Context it
 * draws on and the BaseLoginUtil whose nextStep() moves the flow on.
 */
public class HKLoginAfterRpcUtil {

    /**
     * Shared across calls and refilled in place by showMobileVerifyDialog, so its contents always
     * reflect the most recent security-tool response, not any earlier one.
     */
    private static final List<String> toolStrategies = new ArrayList<>();
    /**
     * This holds the state of the weak-password dialog's radio button. It is static and
     * package-visible, is cleared each time the dialog is shown and is read in the negative-button
     * handler.
     */
    static boolean unremindChecked = false;

    /**
     * 跳转到对应的H5页
     */
    public static void checkBindToH5(final Context mContext) {

        String H5_URL = StringTable.get(116163);
        // The app id is derived from the URL itself, so the bundle's APP_ID and LONG_URL stay
        // consistent.
        String appId = AfterLoginUtils.matchAppIdWithLinkUrl(H5_URL);
        Bundle bundle = new Bundle();
        bundle.putString(OpenUtil.APP_ID, appId);//appid
        bundle.putString(StringTable.get(116164), StringTable.get(116165));
        bundle.putString(OpenUtil.LONG_URL, H5_URL);
        // ServiceLoader's iterator().next() throws NoSuchElementException when no provider is
        // registered, so at least one H5NebulaHeplerService implementation must be on the
        // classpath.
        H5NebulaHeplerService service = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
        service.startH5Page(mContext, bundle);
    }

    /**
     * Collects every toolStrategy from the response's tool array into toolStrategies, then
     * requests a mobile code and, on success, opens VerifyMessageNewDialog with that list and the
     * contact fields from the reply.
     */
    private static void showMobileVerifyDialog(final Context context, final BaseLoginUtil loginUtil,
                                               String response) {
        // This parsing runs synchronously, so when called from getSecurityTool a missing body or
        // array throws inside that method's try block and falls back to nextStep().
        JSONObject jsonObject = JSON.parseObject(response);
        JSONObject body = jsonObject.getJSONObject(StringTable.get(116166));
        JSONArray securityTool = body.getJSONArray(StringTable.get(116167));

        List<LoginWay> loginWays = JSON.parseArray(securityTool.toJSONString(), LoginWay.class);
        // Cleared before refilling so strategies from an earlier login attempt are not carried
        // into this dialog.
        toolStrategies.clear();
        for (int i = 0; i < loginWays.size(); i++) {
            LoginWay loginWay = loginWays.get(i);
            toolStrategies.add(loginWay.toolStrategy);
        }

        // The verification dialog only appears after this second request succeeds; the
        // security-tool response alone is not enough.
        BaseRequest request = HKSecurityRpcRequestModel.sendMobileCode();
        RpcTaskHelper.getInstance().performTask(request, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onFailure(int code, String message) {
                // The context may be either login activity, so both types are checked; any other
                // context simply keeps its progress dialog.
                if (context instanceof HKLoginActivity) {
                    ((HKLoginActivity) context).dismissProgressDialog();
                }
                if (context instanceof HKFingerPLoginActivity) {
                    ((HKFingerPLoginActivity) context).dismissProgressDialog();
                }
                String title = context.getString(R.string.title_tips);
                String contentTiltle = context.getString(R.string.system_busy);
                String confirm = context.getString(R.string.confirm);
                // On transport failure a fixed table code is shown with the "system busy" text,
                // and nextStep() is not called, so the flow stops at this dialog.
                CommenOnActivityResult.showDialog(context, title, StringTable.get(104357), contentTiltle, confirm);
            }

            @Override
            public void onResponse(BaseResponseBean<JSONObject> response) {
                // Success needs all three: a header, the expected error code and a non-null body;
                // anything else falls to the error branch.
                if (response.header != null && StringTable.get(104358).equals(response.header.errorCode) && response.body != null) {
                    JSONObject jsonObject = response.body;
                    String userPhone = jsonObject.getString(StringTable.get(104359));
                    String securityMobile = jsonObject.getString(StringTable.get(104360));
                    String securityEmail = jsonObject.getString(StringTable.get(104361));
                    //弹出对话框
                    VerifyMessageNewDialog verifyMessageNewDialog = new VerifyMessageNewDialog();
                    // The cast means this path needs an Activity context; a plain Context here
                    // would throw ClassCastException.
                    verifyMessageNewDialog.showDialog((Activity) context, loginUtil, toolStrategies, userPhone, securityMobile,
                            securityEmail, null, StringTable.get(104362), StringTable.get(104363));
                } else {
                    if (context instanceof HKLoginActivity) {
                        ((HKLoginActivity) context).dismissProgressDialog();
                    }
                    if (context instanceof HKFingerPLoginActivity) {
                        ((HKFingerPLoginActivity) context).dismissProgressDialog();
                    }
                    String title = context.getString(R.string.title_tips);
                    String confirm = context.getString(R.string.confirm);
                    // With no header the table's fallback code and "system busy" text are shown
                    // instead of server values.
                    CommenOnActivityResult.showDialog(context, title,
                            response.header != null ? response.header.errorCode : StringTable.get(104357),
                            response.header != null ? response.header.errorMsg : context.getString(R.string.system_busy), confirm);

                }
            }
        });
    }

    /**
     * Sends the remind request and, whatever the outcome (matching code, other code or failure),
     * calls nextStep(), so the flow always continues once the request completes.
     */
    static void checkPasswordRemind(final Context context, final BaseLoginUtil loginUtil) {
        BaseRequestPostReq request = (BaseRequestPostReq) LoginRpcRequestModel.userPasswordPostRemind();
        RpcTaskHelper.getInstance().performTask(request, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onResponse(BaseResponseBean<JSONObject> response) {
                if (response.header != null && StringTable.get(102491).equals(response.header.errorCode)) {
                    loginUtil.nextStep();
                } else {
                    loginUtil.nextStep();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                loginUtil.nextStep();
            }
        });
    }

    /**
     * 检查手机端登录传输方式是否可用
     *
     * @param context 上下文对象
     */
    public static void getSecurityTool(final Context context, final BaseLoginUtil loginUtil) {
        // The channel type is a fixed table entry sent with every security-tool request.
        final String channelType = StringTable.get(116168);//渠道类型
        SecurityToolUsablePostReq request = (SecurityToolUsablePostReq) HKSecurityRpcRequestModel.getSecurityTool(channelType);
        RpcTaskHelper.getInstance().performTask(request, String.class, new IResponseCallback<String>() {
            @Override
            public void onResponse(String response) {

                // expectedValue is used twice: as the header code that means success and as the
                // initial map value meaning "strategy not found".
                String expectedValue = StringTable.get(104350);
                String strategyKey = StringTable.get(104351);
                try {
                    JSONObject header = JSON.parseObject(response);
                    // Any header code other than expectedValue skips the tool check and continues;
                    // a missing header or code field throws NullPointerException, caught below.
                    if (!header.getJSONObject(StringTable.get(104352)).getString(StringTable.get(104353)).equals(expectedValue)) {
                        loginUtil.nextStep();
                        return;
                    }
                    JSONObject body = header.getJSONObject(StringTable.get(104354));
                    JSONArray securityTool = body.getJSONArray(StringTable.get(104355));
                    List<com.mobile.mbank.common.api.rpc.request.LoginWay> loginWays = JSON.parseArray(
                            securityTool.toJSONString(), com.mobile.mbank.common.api.rpc.request.LoginWay.class);

                    // Starts with strategyKey mapped to expectedValue and overwrites it only when
                    // a returned tool matches, so the map acts as a found/not-found flag.
                    Map securityMap = new HashMap();
                    securityMap.put(strategyKey, expectedValue);
                    for (int i = 0; i < loginWays.size(); i++) {
                        com.mobile.mbank.common.api.rpc.request.LoginWay loginWay = loginWays.get(i);
                        // Example: tools with strategies [x, strategyKey] overwrite the entry on
                        // the second item; an empty array leaves it as expectedValue, and
                        // duplicates just overwrite it again.
                        if (strategyKey.equals(loginWay.toolStrategy)) {
                            securityMap.put(strategyKey, StringTable.get(104356));
                        }
                    }
                    // Only a matched strategy diverts to the mobile verification dialog; every
                    // other case moves straight to the next login step.
                    if (securityMap.get(strategyKey).equals(StringTable.get(104356))) {
                        showMobileVerifyDialog(context, loginUtil, response); // 其他登录方式
                    } else {
                        loginUtil.nextStep();
                    }
                } catch (JSONException | NullPointerException e) {
                    loginUtil.nextStep();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed request is treated like an unavailable tool and the flow continues.
                loginUtil.nextStep();
            }
        });
    }

    /**
     * 提示用户验证邮箱弹框
     */
    public static void showEmailVerify(final Context context, final BaseLoginUtil loginUtil) {
        // Builds a two-button, non-cancelable prompt; the left button resumes the login flow and
        // the right one leaves it for an H5 page.
        String title = context.getString(R.string.title_tips);
        String emailVerifyLater = context.getString(R.string.verify_later);
        String emailVerifyNow = context.getString(R.string.verify_now);
        String hintVerify = context.getString(R.string.hint_verify_your_email);
        Dialog emailVerifyDialog = new BaseDialog.Builder(context)
                .setTitle(title)
                .setContent(hintVerify)
                .setLeftButton(emailVerifyLater, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Dismissing first, then nextStep(), so the next step does not run while
                        // this dialog is still shown.
                        loginUtil.nextStep();
                    }
                }).setRightButton(emailVerifyNow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The app id is matched against one table URL while LONG_URL is set from a
                        // different entry, so the two can be changed independently.
                        String EMAIL_VERIFY_H5_URL = StringTable.get(102837);
                        String V_appId = AfterLoginUtils.matchAppIdWithLinkUrl(EMAIL_VERIFY_H5_URL);
                        Bundle bundle = new Bundle();
                        bundle.putString(OpenUtil.APP_ID, V_appId);//appid
                        bundle.putString(OpenUtil.LONG_URL, StringTable.get(102838));
                        H5NebulaHeplerService service = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
                        service.startH5Page(context, bundle);

                        // nextStep() is not called on this path; the progress dialog is dismissed
                        // and the H5 page takes over.
                        if (context instanceof HKLoginActivity) {
                            ((HKLoginActivity) context).dismissProgressDialog();
                        }
                        if (context instanceof HKFingerPLoginActivity) {
                            ((HKFingerPLoginActivity) context).dismissProgressDialog();
                        }
                    }
                }).create();
        // Non-cancelable, so the back key cannot close it; one of the two buttons must be pressed
        // for the flow to resume or branch.
        emailVerifyDialog.setCancelable(false);
        emailVerifyDialog.show();
    }


    public static void showOpenFingerprint(final Context context) {
    	// All four texts start from the same table entry and keep it unless the language type is
    	// 1, 2 or 3.
    	String dialogContent = StringTable.get(116169);
        String dialogTitle = StringTable.get(116169);
        String dialogLeftBtn = StringTable.get(116169);
        String dialogRightBtn = StringTable.get(116169);

        // Type 1 selects the _en resources, 2 the plain ones and 3 the _hk content and activate
        // label with the plain title and cancel.
        int lang = MultiLanguageUtil.getInstance().getLanguageType();
        switch (lang) {
            case 1:
                dialogTitle = context.getString(R.string.title_tips_en);
                dialogContent = context.getString(R.string.open_fingerprint_login_en);
                dialogLeftBtn = context.getString(R.string.cancel_en);
                dialogRightBtn = context.getString(R.string.activate_en);
                break;
            case 2:
                dialogTitle = context.getString(R.string.title_tips);
                dialogContent = context.getString(R.string.open_fingerprint_login);
                dialogLeftBtn = context.getString(R.string.cancel);
                dialogRightBtn = context.getString(R.string.activate);
                break;
            case 3:
                dialogTitle = context.getString(R.string.title_tips);
                dialogContent = context.getString(R.string.open_fingerprint_login_hk);
                dialogLeftBtn = context.getString(R.string.cancel);
                dialogRightBtn = context.getString(R.string.activate_hk);
                break;
            // Any other language type shows the table entry as title, content and both button
            // labels.
            default:
                break;
        }

        Dialog mDialog = new BaseDialog.Builder(context)
                .setTitle(dialogTitle)
                .setContent(dialogContent)
                .setLeftButton(dialogLeftBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setRightButton(dialogRightBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //调用开通指纹接口
						FingerPrintOpenService  fingerPrintService = ServiceLoader.load(FingerPrintOpenService.class).iterator().next();
						// The callback passed below ignores its result, so nothing here reacts to
						// whether activation succeeds.
						if(fingerPrintService!=null) {
							fingerPrintService.showFingerPrintDialog(context, new OnSingleCallBack() {
								@Override
								public void onCallBack(Object content) {
								}
							});
						}
                    }
                }).create();
        // Non-cancelable, so the user must choose cancel or activate; neither button calls
        // nextStep(), as this method takes no BaseLoginUtil.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 检查密码是否需要修改重置
     *
     * @param context
     * @param loginUtil
     */
    public static void userPasswordNeedUpd(final Context context, final BaseLoginUtil loginUtil) {
        // Asks the server for a password status flag; a matching flag continues the flow, any
        // other value shows a dialog, and every error path shows an error dialog without
        // continuing.
        BaseRequestPostReq request = (BaseRequestPostReq) LoginRpcRequestModel.userPasswordNeedUpd();
        RpcTaskHelper.getInstance().performTask(request, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onFailure(int code, String message) {
                // As elsewhere, only the two login activity types have their progress dialog
                // dismissed.
                if (context instanceof HKLoginActivity) {
                    ((HKLoginActivity) context).dismissProgressDialog();
                }
                if (context instanceof HKFingerPLoginActivity) {
                    ((HKFingerPLoginActivity) context).dismissProgressDialog();
                }
                String dialogTitle = context.getString(R.string.title_tips);
                String contentTitle = context.getString(R.string.system_busy);
                String confirm = context.getString(R.string.confirm);
                // Transport failure shows a fixed table code with "system busy" and stops the flow
                // at that dialog.
                CommenOnActivityResult.showDialog(context, dialogTitle, StringTable.get(102458), contentTitle, confirm);
            }

            @Override
            public void onResponse(BaseResponseBean<JSONObject> response) {
                // The same table entry serves as the success error code here and as the "no action
                // needed" status value below.
                if (response.header != null && StringTable.get(102460).equals(response.header.errorCode)) {
                    JSONObject jsonObject = response.body;
                    if (jsonObject != null) {
                        // The status is read from the body; the dialog branch runs for any value
                        // that differs from that entry.
                        String weakStatus = jsonObject.getString(StringTable.get(102461));
                        if (weakStatus.equals(StringTable.get(102460))) {
                            loginUtil.nextStep();
                        } else {
                            String weakPwdDialog = StringTable.get(102459);
                            String weakPwdUpdate = StringTable.get(102459);
                            String weakPwdCancel = StringTable.get(102459);
                            String weakPwdUnRemind = StringTable.get(102459);

                            // Same language mapping as showOpenFingerprint; an unmatched type
                            // leaves all four labels as the shared table entry.
                            int languageType = MultiLanguageUtil.getInstance().getLanguageType();
                            switch (languageType) {
                                case 1:
                                    weakPwdDialog = context.getString(R.string.hiht_pwd_nochange_en);
                                    weakPwdUpdate = context.getString(R.string.hiht_nochange_en);
                                    weakPwdCancel = context.getString(R.string.hiht_change_en);
                                    weakPwdUnRemind = context.getString(R.string.hiht_unremind_en);
                                    break;
                                case 2:
                                    weakPwdDialog = context.getString(R.string.hiht_pwd_nochange);
                                    weakPwdUpdate = context.getString(R.string.hiht_nochange);
                                    weakPwdCancel = context.getString(R.string.hiht_change);
                                    weakPwdUnRemind = context.getString(R.string.hiht_unremind);
                                    break;
                                case 3:
                                    weakPwdDialog = context.getString(R.string.hiht_pwd_nochange_hk);
                                    weakPwdUpdate = context.getString(R.string.hiht_nochange_hk);
                                    weakPwdCancel = context.getString(R.string.hiht_change);
                                    weakPwdUnRemind = context.getString(R.string.hiht_unremind);
                                    break;
                                default:
                                    break;
                            }
                            // Reset before each dialog so a check from an earlier dialog does not
                            // carry over to this one.
                            unremindChecked = false;
                            Dialog dialog = new EyeDialog.Builder(context)
                                    .setMessage(weakPwdDialog)
                                    .setNegativeButton(weakPwdUpdate, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // With the radio checked, the remind request runs
                                            // first and checkPasswordRemind then calls nextStep();
                                            // otherwise the flow continues at once.
                                            if (unremindChecked) {
                                                checkPasswordRemind(context, loginUtil);
                                            } else {
                                                loginUtil.nextStep();
                                            }
                                        }
                                    })
                                    .setPositiveButton(weakPwdCancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // This button opens an H5 page with an extra key/value
                                            // pair in the bundle and does not call nextStep(), so
                                            // the login flow stops here.
                                            String CHANGE_PASSWD_H5_URL = StringTable.get(58296);
                                            String appId = AfterLoginUtils.matchAppIdWithLinkUrl(CHANGE_PASSWD_H5_URL);
                                            Bundle bundle = new Bundle();
                                            bundle.putString(OpenUtil.APP_ID, appId); //appid
                                            bundle.putString(StringTable.get(58297), StringTable.get(58298));
                                            bundle.putString(OpenUtil.LONG_URL, StringTable.get(58299));
                                            H5NebulaHeplerService service = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
                                            service.startH5Page(context, bundle);

                                            if (context instanceof HKLoginActivity) {
                                                ((HKLoginActivity) context).dismissProgressDialog();
                                            }
                                            if (context instanceof HKFingerPLoginActivity) {
                                                ((HKFingerPLoginActivity) context).dismissProgressDialog();
                                            }
                                        }
                                    })
                                    .setRadioButton(weakPwdUnRemind, new OnImgRadioChangeListener() {
                                        @Override
                                        public void onCheckedChanged(boolean isChecked) {
                                            // The listener is the only writer of unremindChecked
                                            // while the dialog is open; the negative button reads
                                            // the final state.
                                            unremindChecked = isChecked;
                                        }
                                    })
                                    .setContentType(StringTable.get(102460)).build();
                            // Non-cancelable, so back cannot skip the choice and leave the flow
                            // without either continuing or opening the page.
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } else {
                        // A success code with no body shows the server's own header code and
                        // message, both known non-null-header here.
                        if (context instanceof HKLoginActivity) {
                            ((HKLoginActivity) context).dismissProgressDialog();
                        }
                        if (context instanceof HKFingerPLoginActivity) {
                            ((HKFingerPLoginActivity) context).dismissProgressDialog();
                        }
                        String title = context.getString(R.string.title_tips);
                        String errorMessage = context.getString(R.string.confirm);
                        // The confirm string is passed as the button text even though the variable
                        // is named errorMessage.
                        CommenOnActivityResult.showDialog(context, title, response.header.errorCode, response.header.errorMsg, errorMessage);
                    }
                } else {
                    // A missing header or any non-success code shows the fixed table code with
                    // "system busy", not the server's message.
                    if (context instanceof HKLoginActivity) {
                        ((HKLoginActivity) context).dismissProgressDialog();
                    }
                    if (context instanceof HKFingerPLoginActivity) {
                        ((HKFingerPLoginActivity) context).dismissProgressDialog();
                    }
                    String title = context.getString(R.string.title_tips);
                    String tipMessage = context.getString(R.string.system_busy);
                    String confirm = context.getString(R.string.confirm);
                    CommenOnActivityResult.showDialog(context, title, StringTable.get(102459), tipMessage, confirm);
                }
            }
        });
    }
}
