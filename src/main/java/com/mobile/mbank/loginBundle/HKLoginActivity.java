/*
 * Runs the password login screen: it shows the account field, a DalreLia secure-keyboard password
 * field, an optional image-code row and a protocol-consent row, and hands each login to
 * LoginPresenter. A login tap validates the inputs and queries the account's security tools.
 * rpcQuerySecurityToolsBack then either starts face verification or calls checkAndSubmit, which
 * asks the presenter for a key and random. onResponceGetRandom either encrypts the password and
 * calls loginFun, or configures the password keyboard, depending on flags in the returned map.
 * Fields such as randomKey, sessionId, securityToolType, loginStrategyA/B, imageCodeKey and the
 * twoFactor* values carry state between these asynchronous callbacks, so each must be set before
 * onResponceGetRandom reads it.
 */
package com.mobile.mbank.loginBundle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.dalrelia.DalreLiaEdit;
import cn.dalrelia.SynKeyboardInput;
import cn.dalrelia.doAction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.transport.utils.SharedPreUtils;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.Listener.PopupLanguageSwitchListen;
import com.mobile.mbank.common.api.activity.BasePresenterActivity;
import com.mobile.mbank.common.api.data.AppBiometricData;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.common.api.fingerprint.FingerPrint;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.UserBean;
import com.mobile.mbank.common.api.model.UserBodyBean;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.popupwindow.LanguageSwitchNewPopupWindow;
import com.mobile.mbank.common.api.popupwindow.LoginQRSwitchPopupWindow;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.common.api.utils.AccessibilityUtils;
import com.mobile.mbank.common.api.utils.H5pageUtil;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.OpenUtil;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.common.api.utils.Utils;
import com.mobile.mbank.launcher.activity.FaceVerifyReadyActivity;
import com.mobile.mbank.loginBundle.bean.LoginWay;
import com.mobile.mbank.loginBundle.broadcasereceiver.AfterLoginBroadcaseReceiver;
import com.mobile.mbank.loginBundle.loginutil.CommenOnActivityResult;
import com.mobile.mbank.loginBundle.loginutil.LoginUtilFactory;
import com.mobile.mbank.loginBundle.popupwindow.ChangeLoginWay;
import com.mobile.mbank.loginBundle.presenter.LoginPresenter;
import com.mobile.mbank.loginBundle.rpc.LoginRpcRequestModel;
import com.mobile.mbank.loginBundle.rpc.model.LegalPersonBodyResultBean;
import com.mobile.mbank.loginBundle.rpc.model.PrivicyInfoResponseBean;
import com.mobile.mbank.loginBundle.rpc.model.QueryFailTimeResultBean;
import com.mobile.mbank.loginBundle.rpc.model.Ur0009BodyResultBean;
import com.mobile.mbank.loginBundle.rpc.model.VerifyResultBean;
import com.mobile.mbank.loginBundle.utils.ACConstants;
import com.mobile.mbank.loginBundle.utils.AccountUtils;
import com.mobile.mbank.loginBundle.utils.Base64Utils;
import com.mobile.mbank.loginBundle.view.ILoginView;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.List;
import java.util.ServiceLoader;

import org.simple.eventbus.Subscriber;

/**
 * Implements ILoginView so presenter results arrive as the callbacks below, and TextWatcher so one
 * afterTextChanged recomputes the login button state for the account, password and image-code
 * fields.
 */
public class HKLoginActivity extends BasePresenterActivity<ILoginView, LoginPresenter> implements ILoginView, TextWatcher {
    private LinearLayout rootLayout;
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * Read from the launch intent in initIntentData and passed straight to the presenter.
     */
    private boolean isReLogin;
    /**
     * Set from a successful onResponceGetRandom reply and used as the DalreLia cipher key, both
     * when the keyboard is set up and just before the password is read for login.
     */
    private String randomKey;
    /**
     * Stays empty until a random reply succeeds and is reset to null when one fails; while it is
     * empty, tapping the password field requests a new key.
     */
    private String sessionId;
    /**
     * Filled by onResponceGetRandom before initDalreLia runs there; when non-empty it becomes the
     * password field's ECC key through AccountUtils.convertPublicKey.
     */
    public String publicKey;
    private RelativeLayout fingerprintLoginButton;
    /**
     * The two privacy responses are kept separately because showProtocolText needs both and the
     * two RPCs may return in either order.
     */
    private PrivicyInfoResponseBean privacyInfoOne;
    private PrivicyInfoResponseBean privacyInfoTwo;
    /**
     * 标记是否存在待处理的登录点击事件
     */
    private boolean pendingLoginClick;
    private String pageUrl;
    /**
     * Registered in onCreate and unregistered in onDestroy; nulled afterwards so a second
     * unregister is not attempted.
     */
    private AfterLoginBroadcaseReceiver afterLoginReceiver;
    /**
     * True only while a fail-count query started by the account field losing focus is in flight,
     * so its reply can show the image-code row without also submitting a login.
     */
    private boolean failTimeQueryFromFocus;

    /**
     * 账号输入框
     */
    private EditText accountEdit;
    /**
     * getOutput9 on this widget supplies the value passed to loginFun as the password.
     */
    private DalreLiaEdit passwordEdit;
    private TextView loginButton;
    private EditText imageCodeEdit;
    private ImageView imageCodeView;
    /**
     * 选择其它登录方式
     */
    private TextView moreLoginView;
    private RelativeLayout accountLayout;
    private RelativeLayout passwordLayout;
    private ConstraintLayout imageCodeLayout;
    private ImageView rightButton;
    private LinearLayout protocolLayout;
    private ImageView protocolCheckView;
    private TextView protocolText;
    private final boolean isTestMode;
    /**
     * 是否使用账号输入框中的账号
     */
    private boolean useAccountInput;
    /**
     * Filled by getVerifySuccess and sent with the image-code variant of loginFun; getVerifyFail
     * overwrites it with a fixed table string.
     */
    private String imageCodeKey;
    /**
     * verifyToken and verifyExtra come from a successful face-verification result and are sent
     * with every later loginFun call.
     */
    private String verifyToken;
    private String verifyExtra;
    /**
     * Time of the last accepted login tap, used for the one-second repeat guard.
     */
    private long lastLoginClickTime;
    private String languageCode;
    /**
     * 图形验证码
     */
    private String imageCodeText;
    private final String emptyString;
    /**
     * Time of the last key request made from a password-field tap, used for a 1500 ms throttle.
     */
    private long lastPwdClickTime;
    private boolean permissionDenied;
    /**
     * loginStrategyA/B come from the security-tools reply and are sent to loginFun unless the
     * two-factor flow replaces them.
     */
    private String loginStrategyA;
    private String loginStrategyB;
    /**
     * Starts from a table string; rpcQuerySecurityToolsBack overwrites it only when a listed tool
     * strategy matches, and startFaceVerify proceeds only for one specific value.
     */
    private String securityToolType;
    /**
     * 标记是否进入二要素流程
     */
    private boolean twoFactorFlow;
    /**
     * twoFactorType, Code, Msg and Extra are parsed from the failure message in loginFail; if that
     * parse fails they keep their previous values.
     */
    private String twoFactorType;
    private String twoFactorCode;
    private String twoFactorMsg;
    private String twoFactorExtra;
    /**
     * Set when a result arrives with request code 200 and result code 200 and carries the selected
     * bank entry.
     */
    LegalPersonBodyResultBean.LpBankList selectedLpBank;
    private final String emptyStrAlt;

    /**
     * Most string fields share one table string as their starting value, so the callbacks that
     * read them always find the same default before any RPC has answered.
     */
    public HKLoginActivity() {
        this.isTestMode = false;
        this.useAccountInput = true;
        String str = StringTable.get(13707);
        this.imageCodeKey = str;
        this.verifyToken = str;
        this.verifyExtra = str;
        this.lastLoginClickTime = 0L;
        this.languageCode = str;
        this.imageCodeText = str;
        this.emptyString = str;
        this.lastPwdClickTime = 0L;
        this.permissionDenied = false;
        this.loginStrategyA = str;
        this.loginStrategyB = str;
        this.securityToolType = StringTable.get(13708);
        this.twoFactorFlow = false;
        this.twoFactorType = str;
        this.twoFactorCode = str;
        this.twoFactorMsg = str;
        this.twoFactorExtra = str;
        this.emptyStrAlt = str;
        this.protocolAgreed = false;
        this.identityTag = StringTable.get(13709);
        this.replyTag = StringTable.get(13710);
    }

    /**
     * Toggled by the check icon; the login tap refuses to proceed while it is false, and it starts
     * true when consent is already stored.
     */
    boolean protocolAgreed;
    private String accountFromIntent;
    /**
     * A null activity is ignored; no extras are added, so the screen starts with no preset account
     * or URL.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, HKLoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Same null guard, taking any Context and passing only the target URL as an extra.
     */
    public static void start(Context context, String url) {
        if (context != null) {
            Intent intent = new Intent(context, HKLoginActivity.class);
            intent.putExtra(StringTable.get(13740), url);
            context.startActivity(intent);
        }
    }

    /**
     * Passes the account, the re-login flag and the return URL as extras; a null activity starts
     * nothing.
     */
    public static void start(Activity activity, String account, String url, boolean isReLogin) {
        if (activity != null) {
            Intent intent = new Intent(activity, HKLoginActivity.class);
            intent.putExtra(StringTable.get(13737), account);
            intent.putExtra(StringTable.get(13738), isReLogin);
            intent.putExtra(StringTable.get(13739), url);
            activity.startActivity(intent);
        }
    }

    final String identityTag;
    final String replyTag;

    /**
     * Final check before requesting the login key: an empty encrypted password returns silently,
     * and with the image-code row visible an empty code also dismisses the progress dialog and
     * stops.
     */
    private void checkAndSubmit() {
        if (TextUtils.isEmpty(passwordEdit.getOutput9())) {
            return;
        }
        if (imageCodeLayout.getVisibility() == View.VISIBLE) {
            imageCodeText = imageCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(imageCodeText)) {
                dismissProgressDialog();
                return;
            }
        }
        // The reply comes back through onResponceGetRandom, which reads randomKey, sessionId and
        // imageCodeText set by this point.
        presenter.getKeyAndRandomNew(true, null, StringTable.get(13711), StringTable.get(13712));
    }

    /**
     * Needs accountEdit and the presenter to exist, so onCreate calls it after the views are
     * found; a non-empty account from the intent is shown through AccountUtils.getAccount and the
     * field is locked.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        pageUrl = intent.getStringExtra(StringTable.get(13713));
        isReLogin = intent.getBooleanExtra(StringTable.get(13714), false);
        accountFromIntent = intent.getStringExtra(StringTable.get(13715));
        if (accountFromIntent != null && !TextUtils.isEmpty(accountFromIntent)) {
            accountEdit.setText(AccountUtils.getAccount(accountFromIntent));
            accountEdit.setEnabled(false);
        }
        presenter.setIsReLogin(isReLogin);
        presenter.setPageUrl(pageUrl);
    }

    /**
     * 获取登录账号
     *
     * @return 输入框中的账号或本地保存的账号
     */
    private String getAccountInput() {
        // In saved-account mode the field shows a form produced by AccountUtils.getAccount, so the
        // raw stored account is read instead of the field text; a stored value of null falls back
        // to a table string.
        String accountNumber;
        if (useAccountInput) {
            accountNumber = accountEdit.getText().toString().trim();
        } else {
            accountNumber = AppCache.getInstance().getStorageData(StringTable.get(13716));
            if (accountNumber == null) {
                accountNumber = StringTable.get(13717);
            }
        }
        return accountNumber;
    }

    /**
     * 获取当前证件类型
     *
     * @return 证件类型代码
     */
    private String getIdentityType() {
        // While the account row is visible the type is derived from the field text (or the default
        // when the field is hidden); otherwise from the stored value or the default. Every path
        // goes through AccountUtils.getIdentityIdType.
        String type = StringTable.get(13718);
        if (this.accountLayout.getVisibility() == View.VISIBLE) {
            String text = type;
            if (accountEdit.getVisibility() == View.VISIBLE) {
                text = accountEdit.getText().toString().trim();
            }
            return AccountUtils.getIdentityIdType(text);
        }
        String idType = AppCache.getInstance().getStorageData(StringTable.get(13719));
        if (idType == null) {
            idType = type;
        }
        return AccountUtils.getIdentityIdType(idType);
    }

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent inside this app reach the
     * receiver.
     */
    private void registerAfterLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // 自定义广播接收过滤意图
        intentFilter.addAction(StringTable.get(13720));
        afterLoginReceiver = new AfterLoginBroadcaseReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver logs the incoming action and returns; no further work follows in
                // either branch.
                String str = StringTable.get(97118) + intent.getAction();
                MPLogger.info(StringTable.get(97119), str);
                if (!StringTable.get(97120).equals(intent.getAction())) {
                    return;
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(afterLoginReceiver, intentFilter);
    }

    /**
     * Returns the manifest meta-data entry as a string, or a table default when the entry is
     * absent; NameNotFoundException from the package lookup reaches the caller.
     */
    public static String getMetaData(Context context, String name) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        String ret;
        // Without GET_META_DATA, metaData is not filled in.
        Object metaValue = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(name);
        if (metaValue != null) {
            ret = metaValue.toString();
        } else {
            ret = StringTable.get(13721);
        }
        return ret;
    }

    /**
     * Configures the DalreLia password widget: license from manifest meta-data, key order and
     * NO_OFF from the auto-test flag, keyboard language, encryption keys, length and clipboard
     * limits, then keyboard start-up. Language types other than 1, 2 and 3 leave the keyboard type
     * unchanged.
     */
    private void initDalreLia(String randomKey) throws PackageManager.NameNotFoundException {
        DalreLiaEdit.setLicense(Utils.getMetaData(StringTable.get(13722)));
        String isAutoTest = ACConstants.getIsAutoTest();
        // When the auto-test flag equals the table value, NO_OFF is enabled and the number keys
        // are reordered; any other value keeps a fixed key order.
        if (StringTable.get(13723).equals(isAutoTest)) {
            DalreLiaEdit.setNO_OFF(true);
            passwordEdit.setReorder(DalreLiaEdit.KEY_CHAOS_SWITCH_Number);
        } else {
            DalreLiaEdit.setNO_OFF(false);
            passwordEdit.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
        }
        switch (MultiLanguageUtil.getInstance().getLanguageType()) {
            case 1:
                //英文
                passwordEdit.setKeyBoardType(DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_YINGWEN);
                break;
            case 2:
                //简体
                passwordEdit.setKeyBoardType(DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_JIANTI);
                break;
            case 3:
                //繁体
                passwordEdit.setKeyBoardType(DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_FANTI);
                break;
            default:
                break;
        }
        // 设置为输入密码，false为输入普通文本
        passwordEdit.setEncrypt(true);
        // 设置功能为按键按下功能
        passwordEdit.setButtonPress(true);
        passwordEdit.setButtonPressAnim(false);
        // Sets the pattern the widget matches typed input against.
        passwordEdit.setMatchRegex(StringTable.get(13724));
        passwordEdit.isMachReg2();
        // An empty publicKey skips the ECC key, leaving the widget with whatever key it already
        // had.
        if (!TextUtils.isEmpty(publicKey)) {
            passwordEdit.setEccKey(AccountUtils.convertPublicKey(publicKey));
        }
        if (!TextUtils.isEmpty(randomKey)) {
            // 设置密钥
            passwordEdit.setCipherKey(randomKey);
        } else {
            // 设置默认密钥
            passwordEdit.setCipherKey(StringTable.get(13725));
        }

        // 设置密码输入框的最大输入长度
        passwordEdit.setMaxLength(18);
        // 禁止输入框长按功能
        passwordEdit.setLongClickable(false);
        // With the 18-character cap set above and the 8-character minimum in afterTextChanged, the
        // login button only enables for passwords of 8 to 18 characters.
        passwordEdit.EditTextAlwaysShow(false);
        passwordEdit.needScrollView(true);
        // 设置随机密钥
        passwordEdit.setRandKey(StringTable.get(13726));
        // 屏蔽粘贴、复制功能
        passwordEdit.setClip(false);

        passwordEdit.setWatchOutside(true);

        // One action object serves both keyboard show and hide events.
        doAction keyBoardAction = new doAction() {
            @Override
            public void doActionFunction() {
                passwordEdit.isKeyBoardShowing();
            }
        };
        // 设置软键盘隐藏或显示时监听处理
        passwordEdit.setKeyBoardShowAction(keyBoardAction);
        passwordEdit.setKeyBoardHideAction(keyBoardAction);

        // Keyboard start-up errors are logged and swallowed, so the screen stays open even if the
        // secure keyboard could not be built.
        try {
            // 初始化键盘
            passwordEdit.initDalreLiaKeyBoard();
            passwordEdit.setSynKeyboardInput(new SynKeyboardInput() {
                @Override
                public void synKeyboardInput(String input) {
                    // Called on each synced keyboard input.
                    passwordEdit.getPassLevel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logcat.e(e);
        }
    }

    /**
     * 协议勾选
     */
    private void initProtocolCheck() {
        // Two privacy lookups run in parallel; each reply fills its own slot and the protocol text
        // is built once both slots are filled. The click listener is attached again on every call,
        // replacing the previous one.
        loadPrivacyInfo(StringTable.get(13727));
        loadPrivacyInfo(StringTable.get(13728));
        // 添加点击事件
        protocolCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is chosen from the state before the flip: agreed true shows the
                // unchecked image and then becomes false.
                protocolCheckView.setImageResource(protocolAgreed ? R.drawable.ic_checked_un_blue : R.drawable.ic_checked_blue);
                protocolAgreed = !protocolAgreed;
            }
        });
    }

    /**
     * 显示右上角语言按钮
     */
    private void showTopBarButtons() {
        // The right-hand button opens the language popup, wired in onCreate.
        applyStatusBarPadding();
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the fingerprint entry only when three checks pass: a login way's toolStrategy contains
     * a table value, the device supports fingerprint, and local fingerprint login is switched on.
     * An empty list leaves it hidden.
     */
    private void updateFingerprintEntry(String data) {
        boolean isSupport=false;
        List<LoginWay> loginWayList = JSON.parseArray(data, LoginWay.class);
        for (LoginWay loginWay : loginWayList) {
            if (loginWay.toolStrategy.contains(StringTable.get(13729))) {
                isSupport = true;
                break;
            }
        }
        FingerPrint fingerPrint = new FingerPrint(this);
        boolean fingerprintSupported = fingerPrint.supportFingerprint();
        boolean localFingerprintStateOpen = AppBiometricData.isLocalFingerprintStateOpen();
        //当系统不支持指纹时 不展示
        if (isSupport && fingerprintSupported && localFingerprintStateOpen) {
            fingerprintLoginButton.setVisibility(View.VISIBLE);
        } else {
            fingerprintLoginButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each choice stores its language code in preferences, writes a cache entry and recreates the
     * screen through changeLanguage; types 1, 2 and 3 are the same ones initDalreLia and
     * showProtocolText switch on.
     */
    private void showLanguagePopup() {
        new LanguageSwitchNewPopupWindow().createPopupWindow(getActivity(), rootLayout, new PopupLanguageSwitchListen() {
            @Override
            public void jumpToEng() {
                languageCode = StringTable.get(97011);
                AppPreference.getInstance().setSharedPreferences(StringTable.get(97012), languageCode);
                AppCache.getInstance().putCache(StringTable.get(97013), StringTable.get(97014), false);
                changeLanguage(1);
            }

            @Override
            public void jumpToSimplified() {
                languageCode = StringTable.get(97015);
                AppPreference.getInstance().setSharedPreferences(StringTable.get(97016), languageCode);
                AppCache.getInstance().putCache(StringTable.get(97017), StringTable.get(97018), false);
                changeLanguage(2);
            }

            @Override
            public void jumpToTraditional() {
                languageCode = StringTable.get(97019);
                AppPreference.getInstance().setSharedPreferences(StringTable.get(97020), languageCode);
                AppCache.getInstance().putCache(StringTable.get(97021), StringTable.get(97022), false);
                changeLanguage(3);
            }
        });
    }

    /**
     * Anchored to rootLayout.
     */
    private void showQrSwitchPopup() {
        new LoginQRSwitchPopupWindow().createPopupWindow(getActivity(), rootLayout);
    }

    /**
     * Builds the consent sentence with two clickable protocol names. A missing path only makes
     * that span do nothing when tapped, but either bean being null skips the whole row. In English
     * each name is wrapped with a table string (the first on both sides, the second only in
     * front); other language types use default names.
     */
    private void showProtocolText(PrivicyInfoResponseBean one, PrivicyInfoResponseBean two) {
        if (one == null || two == null) {
            return;
        }

        String sOne = one.body.filePath;
        String sTwo = two.body.filePath;
        String defaultName = StringTable.get(13730);
        String nameOne = one.body.protocolName != null ? one.body.protocolName : defaultName;
        String nameTwo = two.body.protocolName != null ? two.body.protocolName : defaultName;
        String third;
        switch (MultiLanguageUtil.getInstance().getLanguageType()) {
            case 1:
                // 英文
                String str = StringTable.get(13731);
                nameOne = str + nameOne + str;
                nameTwo = str + nameTwo;
                third = StringTable.get(13732);
                break;
            case 2:
            case 3:
                // 简/繁
                third = defaultName;
                break;
            default:
                nameOne = defaultName;
                nameTwo = defaultName;
                third = defaultName;
                break;
        }
        // This local shadows the field of the same name; the field is reached through
        // this.protocolText.
        String protocolText = getString(R.string.protocol_content);
        String and = getString(R.string.protocol_and);
        protocolLayout.setVisibility(View.VISIBLE);
        // The span offsets below assume the format string places protocolText, nameOne, and,
        // nameTwo directly one after another from index 0.
        this.protocolText.setText(String.format(StringTable.get(13733), protocolText, nameOne, and, nameTwo, third));
        try {
            // 下面初始化协议事件
            int startSelectionOne = protocolText.length();
            int endSelectionOne = startSelectionOne + nameOne.length();
            int startSelectionTwo = endSelectionOne + and.length();
            int endSelectionTwo = startSelectionTwo + nameTwo.length();
            // 获取 TextView 的文本内容
            Editable editable = new SpannableStringBuilder(this.protocolText.getText().toString());
            editable.setSpan(createProtocolSpan(sOne, nameOne), startSelectionOne, endSelectionOne, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            editable.setSpan(createProtocolSpan(sTwo, nameTwo), startSelectionTwo, endSelectionTwo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Any exception here, such as an offset beyond the text, is caught, leaving the plain
            // formatted text shown.
            this.protocolText.setHighlightColor(Color.parseColor(StringTable.get(13734)));
            this.protocolText.setText(editable, TextView.BufferType.SPANNABLE);
            this.protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts face verification only when securityToolType equals one table value; otherwise
     * nothing happens here. The result returns to onActivityResult under VERIFY_FACE.
     */
    private void startFaceVerify() {
        if (StringTable.get(13735).equals(securityToolType)) {
            FaceVerifyReadyActivity.startCWForResult(this, 3, null, VERIFY_FACE);
        }
    }

    /**
     * Clears the typed code and fetches a fresh image, which getVerifySuccess or getVerifyFail
     * handles.
     */
    private void showVerifyCodeArea() {
        imageCodeLayout.setVisibility(View.VISIBLE);
        imageCodeEdit.setText(StringTable.get(13736));
        presenter.getVerifyCode();
    }

    /**
     * 根据输入内容控制登录按钮是否可用
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Example: with the image row gone, an account of "abc" and a 7-character password keep
        // the button disabled, and an 8th character enables it. With the row visible, an empty
        // code also disables it. An INVISIBLE row leaves the button unchanged.
        if (imageCodeLayout.getVisibility() == View.GONE) {
            boolean enableLogin = !(TextUtils.isEmpty(accountEdit.getText().toString().trim())
                    || TextUtils.isEmpty(passwordEdit.getText().toString().trim())
                    || passwordEdit.getText().toString().trim().length() < 8);
            loginButton.setEnabled(enableLogin);
        } else if (imageCodeLayout.getVisibility() == View.VISIBLE) {
            boolean enableAll = !(TextUtils.isEmpty(accountEdit.getText().toString().trim())
                    || TextUtils.isEmpty(passwordEdit.getText().toString().trim())
                    || passwordEdit.getText().toString().trim().length() < 8
                    || TextUtils.isEmpty(imageCodeEdit.getText().toString().trim()));
            loginButton.setEnabled(enableAll);
        }
    }

    /**
     * recreate() is only scheduled, so the storage write below still runs in this call; the stored
     * language is read back from preferences rather than taken from languageType.
     */
    public void changeLanguage(int languageType) {
        recreate();
        try {
            String language = AppPreference.getInstance().getSharePreferences(StringTable.get(13741), StringTable.get(13742));
            JSONObject languageObject = new JSONObject();
            languageObject.put(StringTable.get(13743), language);
            AppCache.getInstance().putStorageData(StringTable.get(13744), languageObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An unparsable or absent config returns false; otherwise it returns the boolean stored under
     * the key read from the cache.
     */
    public boolean doNotRimind() {
        String remindConfig = AppPreference.getInstance().getSharePreferences(StringTable.get(13745), StringTable.get(13746));
        JSONObject remindObject;
        try {
            remindObject = JSON.parseObject(remindConfig);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (remindObject == null) {
            return false;
        }
        return remindObject.getBooleanValue(AppCache.getInstance().getCache(StringTable.get(13747), true));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void commonResponse(String first, String second) {

    }

    @Override
    public void commonResponse(List<Ur0009BodyResultBean.Security> securityList) {

    }

    @Override
    public void finishSel() {
        super.finishSel();
    }

    @Override
    public void getVerifyFail() {
        imageCodeKey = StringTable.get(13757);
    }

    @Override
    public void getVerifySuccess(VerifyResultBean verifyBean) {
        // Decodes the base64 image for display and keeps its key, which the image-code branch of
        // onResponceGetRandom sends back.
        Bitmap bitmap = Base64Utils.StringToBitmap(verifyBean.body.base64);
        imageCodeKey = verifyBean.body.imageCodeKey;
        imageCodeView.setImageBitmap(bitmap);
    }

    /**
     * 拦截返回键
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPlusFailFail(String title, String msg) {

    }

    @Override
    public void onPlusFailSuccess(String title, String msg) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the receiver from outliving the activity.
        if (afterLoginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(afterLoginReceiver);
            afterLoginReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Called through the event bus under this tag; the JSON parameter is handed to
     * LoginUtilFactory for its post-login steps.
     */
    @Subscriber(tag = "AfterLoginSuccessEvent")
    public void finshLoginHandleDialog(String param) {
        String str = StringTable.get(13751) + param;
        MPLogger.info(StringTable.get(13752), str);
        JSONObject paramMap = JSON.parseObject(param);
        LoginUtilFactory.getInstance(this).detailAfterLoginSuccessEvent(paramMap);
    }

    /**
     * Requires a cached user bean with a UserBodyBean body. It stores the login account, clears
     * the bank number on the cached user, clears one shared preference, caches the user ID, and
     * then leaves through realFinishLogin.
     */
    @Subscriber(tag = "FinishLoginActivity")
    public void finshLoginActivity(String error) {
        dismissProgressDialog();
        String identityType = getAccountInput();
        AppCache.getInstance().putStorageData(StringTable.get(13748), identityType);
        BaseResponseBean userBean = AppCache.getInstance().getUserBean();
        ((UserBodyBean) userBean.body).corporateBankNo = null;
        SharedPreUtils.putData(HKLoginActivity.this, StringTable.get(13749), null);
        // 缓存用户ID
        AppCache.getInstance().putCache(StringTable.get(13750), ((UserBodyBean) userBean.body).userId, true);
        realFinishLogin();

    }

    /**
     * Chooses between two modes. With a stored account and isStartCommon false, the locked account
     * field shows the saved account, the login-way list is loaded for it and the fingerprint entry
     * is updated. Otherwise the field is cleared and editable, and the fail-count focus listener
     * and consent check are set up. The image-code row is hidden in both modes; changeOther also
     * requests a fresh key and random.
     */
    public void getIfChangeOther(boolean changeOther, boolean isStartCommon) {
        //先判断本地是否有账号选项
        String identityType = AppCache.getInstance().getStorageData(StringTable.get(13753));
        if (identityType != null && !isStartCommon) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            accountLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);
            accountEdit.setText(AccountUtils.getAccount(identityType));
            accountEdit.setEnabled(false);
            // From here getAccountInput and getIdentityType read the stored account instead of the
            // field.
            useAccountInput = false;
            moreLoginView.setVisibility(View.VISIBLE);
            ChangeLoginWay changeLoginWay = new ChangeLoginWay();
            changeLoginWay.setIntent(getIntent());
            changeLoginWay.setOnRpcDoneListener(new ChangeLoginWay.OnRpcDoneListener() {
                @Override
                public void onFinishListener(String data) {
                    updateFingerprintEntry(data);
                }

                @Override
                public void onFialedListener() {

                }
            });
            changeLoginWay.loadData(identityType, this);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            accountLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);
            accountEdit.setText(StringTable.get(13754));
            accountEdit.setEnabled(true);
            useAccountInput = true;
            // A password typed for the previous account is discarded when switching to manual
            // entry.
            passwordEdit.clear();

            setAccountFocusListener();

            moreLoginView.setVisibility(View.GONE);
            // The protocol check is reset only when it has not been accepted before.
            if (AppCache.getInstance().getStorageData(StringTable.get(13777)) == null) {
                protocolAgreed = false;
                initProtocolCheck();
            }
        }
        imageCodeLayout.setVisibility(View.GONE);
        if (changeOther) {
            presenter.getKeyAndRandomNew(false, null, StringTable.get(13755), StringTable.get(13756));
        }

    }

    /**
     * 判断是否已设置其他登录方式
     *
     * @return 是否已有其他登录账号
     */
    public boolean isSetedOtherLogin() {
        // Each of the three storage keys is a table prefix plus the cached user ID; the result is
        // true when any of the three entries is non-empty.
        String otherAccount = StringTable.get(13758) + AppCache.getInstance().getCache(StringTable.get(13759), true);
        String corporate = AppCache.getInstance().getStorageData(otherAccount);
        String enterprise = StringTable.get(13760) + AppCache.getInstance().getCache(StringTable.get(13759), true);
        String operator = AppCache.getInstance().getStorageData(enterprise);
        String corporateBankAccount = StringTable.get(13761) + AppCache.getInstance().getCache(StringTable.get(13759), true);
        String corporateBank = AppCache.getInstance().getStorageData(corporateBankAccount);

        return !TextUtils.isEmpty(operator)
                || !TextUtils.isEmpty(corporate)
                || !TextUtils.isEmpty(corporateBank);
    }

    /**
     * Two paths. A reason starting with the two-factor prefix parses the message into the
     * twoFactor* fields and either starts two-factor face verification or shows an error and
     * requires an image code. Every other reason shows the common failure dialog. Both non-face
     * outcomes show the image-code row, so the next attempt needs a code.
     */
    @Override
    public void loginFail(String reason, String message) {
        dismissProgressDialog();

        if (reason != null && reason.startsWith(StringTable.get(13765))) {
            try {
                String twoFactorText = message;
                // replaceAll treats its first argument as a regular expression, and the result
                // must be JSON for the parse below.
                twoFactorText = twoFactorText.replaceAll(StringTable.get(13766), StringTable.get(13767));
                JSONObject twoFactorInfo = JSON.parseObject(twoFactorText);
                twoFactorType = twoFactorInfo.getString(StringTable.get(13768));
                twoFactorCode = twoFactorInfo.getString(StringTable.get(13769));
                twoFactorMsg = twoFactorInfo.getString(StringTable.get(13770));
                twoFactorExtra = twoFactorInfo.getString(StringTable.get(13771));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A parse failure keeps the previous twoFactorType, so this comparison then uses the
            // earlier value.
            if (StringTable.get(13772).equals(twoFactorType)) {
                FaceVerifyReadyActivity.startCWForResult(this, 3, null, VERIFY_TWO_FACTOR);
            } else {
                CommenOnActivityResult.showDialog(this, getString(R.string.title_tips),
                        null, getString(R.string.login_two_factory_error_msg),
                        getString(R.string.confirm));
                passwordEdit.clear();
                showVerifyCodeArea();
            }
        } else {
            CommenOnActivityResult.commenDetailLoginFailedDialog(this, reason, message, getIdentityType(), getAccountInput(), new CommenOnActivityResult.InterfaceOnCommenFailedDialog() {
                @Override
                public void fingerNeedUpdate() {

                }

                @Override
                public void showFailedDialogBack() {
                    // The password is cleared only when the user dismisses the failure dialog.
                    passwordEdit.clear();
                }
            });
            showVerifyCodeArea();
        }
    }

    @Subscriber(tag = "LoginFail")
    public void loginFail(String error) {
        dismissProgressDialog();
        if (error.equals(StringTable.get(13762)) || error.equals(StringTable.get(13763))) {
        } else if (error.equals(StringTable.get(13764))) {
        }
        LoginUtilFactory.clear();
        AppCache.getInstance().logoout();
    }

    @Subscriber(tag = "LoginFailWithFinish")
    public void loginFailWithFinish(String error) {
        // Does the same clean-up as loginFail(String) and then closes the screen.
        loginFail(error);
        finish();
    }

    @Override
    public void loginSuccess(UserBean userInfo) {
        Intent intent = new Intent();
        intent.putExtra(StringTable.get(13773), true);
        setResult(RESULT_OK, intent);
        MPLogger.setUserId(userInfo.body.identityId);
        userInfo.body.corporateBankNo = null;
        // 保存AppCache
        AppCache.getInstance().setUserBean(userInfo);
        LoginUtilFactory.clear();
        if (AppCache.getInstance().isLogin()) {//如果已经登陆过
            LoginUtilFactory.getInstance(this).nextStep();
        }
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * Request codes for face verification started from the security-tools step and from a
     * two-factor failure; both are handled at the top of onActivityResult.
     */
    private final int VERIFY_FACE = 1002;
    private final int VERIFY_TWO_FACTOR = 1003;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VERIFY_FACE || requestCode == VERIFY_TWO_FACTOR) {
            if (resultCode == RESULT_OK) {
                verifyToken = data.getStringExtra(StringTable.get(13775));
                verifyExtra = data.getStringExtra(StringTable.get(13776));
                if (requestCode == VERIFY_TWO_FACTOR) {
                    twoFactorFlow = true;
                    showProgressDialog();
                    checkAndSubmit();
                } else {
                    checkAndSubmit();
                }
            } else {
                dismissProgressDialog();
            }
            return;
        }

        // Only the code pair 200/200 with non-null data updates selectedLpBank.
        if (requestCode == 200 && resultCode == 200) {
            if (data != null) {
                selectedLpBank = (LegalPersonBodyResultBean.LpBankList) data.getSerializableExtra(StringTable.get(13774));
            }
        }
        // Every other result goes to the shared handler; its reload callback clears the password
        // and tells the presenter about the login using a boolean extra that defaults to true.
        CommenOnActivityResult.onActivityResult(requestCode, resultCode, data, this, new CommenOnActivityResult.InterfaceOnResult() {
            @Override
            public void h5CallUpLoginOverThenReloadH5() {
                passwordEdit.getText().clear();
                presenter.loginedTodo(data.getBooleanExtra(StringTable.get(96805), true));

            }
        });

        // Request code 30001 always ends the login screen after the shared handler has run.
        if (requestCode == 30001) {

            realFinishLogin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // An exception from super.onCreate is only printed, and setup continues.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();


        }


        //设置主view
        if (MultiLanguageUtil.getInstance().getLanguageType() == 1) {
            setContentView(R.layout.activity_login_hk_en);
        } else {
            setContentView(R.layout.activity_login_hk);
        }

        // 初始化控件
        rootLayout = (LinearLayout) findViewById(R.id.ll_parent);
        backButton = (ImageView) findViewById(R.id.iv_left_back);
        rightButton = (ImageView) findViewById(R.id.iv_right);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.backPressed();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLanguagePopup();
            }
        });

        accountEdit = (EditText) findViewById(R.id.et_login_account);
        passwordEdit = (DalreLiaEdit) findViewById(R.id.pget_login_act_pwd);
        // Only when no session exists yet, taps are throttled to one key request per 1500 ms: taps
        // at 0 ms and 1000 ms send one request, and a tap at 1600 ms sends a second.
        passwordEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(sessionId)) {
                    long diff = System.currentTimeMillis() - lastPwdClickTime;
                    if (diff > 1500) {
                        presenter.getKeyAndRandomNew(false, null, StringTable.get(44345), StringTable.get(44346));
                        lastPwdClickTime = System.currentTimeMillis();
                    }
                }
            }
        });

        loginButton = (TextView) findViewById(R.id.tv_login_button);
        // pendingLoginClick is set before the repeat guard, so even an ignored tap marks a pending
        // login. Example: taps at 0 ms and 1200 ms proceed, and one at 800 ms returns.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppCache.getInstance().isLoginFaildAsEmptyToken()) {
                    RpcTaskHelper.getInstance().reBuildInstance();
                }

                pendingLoginClick = true;
                H5pageUtil.saveH5SessionStackSize();
                /**
                 * 二次点击的延时
                 */
                if ((System.currentTimeMillis() - lastLoginClickTime) < 1 * 1000) {
                    return;
                }
                lastLoginClickTime = System.currentTimeMillis();
                String identityType = getAccountInput();

                // Checks run in order: account, consent, password, then image code; the first
                // failure shows its toast and stops.
                if (TextUtils.isEmpty(identityType)) {
                    ToastUtil.showToastWithIcon(HKLoginActivity.this, 4, getString(R.string.hiht_use_inputaccount), true);
                    return;
                }
                if (!protocolAgreed) {
                    ToastUtil.showToastWithIcon(HKLoginActivity.this, 4, getString(R.string.hiht_agree_pro), true);
                    return;
                }
                passwordEdit.getOutput9();
                // getOutput3 of 0 is treated as an empty password.
                if (passwordEdit.getText() == null || passwordEdit.getOutput3() == 0) {
                    ToastUtil.showToastWithIcon(HKLoginActivity.this, 4, getString(R.string.hiht_use_inputpwd), true);
                    return;
                }
                if (imageCodeLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(imageCodeEdit.getText().toString().trim())) {
                        ToastUtil.showToastWithIcon(HKLoginActivity.this, 4, getString(R.string.hiht_use_inputimgpwd), false);
                        return;
                    }
                }
                showProgressDialog();
                // Any previous cached session is cleared before the security-tools query, whose
                // reply goes to rpcQuerySecurityToolsBack or rpcQuerySecurityToolsFailed.
                AppCache.getInstance().logoout();
                // 查询账号的安全工具
                presenter.rpcQuerySecurityTools(getAccountInput());
            }
        });

        fingerprintLoginButton = (RelativeLayout) findViewById(R.id.fp_login_button);
        fingerprintLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HKFingerPLoginActivity.start(HKLoginActivity.this);

            }
        });
        imageCodeEdit = (EditText) findViewById(R.id.et_login_bitmap_code);
        imageCodeView = (ImageView) findViewById(R.id.iv_bitmap_code);
        imageCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image fetches a new code.
                presenter.getVerifyCode();
            }
        });
        moreLoginView = (TextView) findViewById(R.id.tv_login_more);
        moreLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to manual entry without requesting a new key, and hides the fingerprint
                // entry that saved-account mode may have shown.
                getIfChangeOther(false, true);
                fingerprintLoginButton.setVisibility(View.GONE);
            }
        });
        accountLayout = (RelativeLayout) findViewById(R.id.rl_login_account);
        passwordLayout = (RelativeLayout) findViewById(R.id.rl_login_pwd);
        imageCodeLayout = (ConstraintLayout) findViewById(R.id.cl_login_bitmap_code);
        protocolLayout = (LinearLayout) findViewById(R.id.ll_protocol);
        protocolCheckView = (ImageView) findViewById(R.id.iv_pro_check);
        protocolText = (TextView) findViewById(R.id.tv_pro);
        showTopBarButtons();

        // A stored consent entry hides the consent row and treats consent as given.
        if (AppCache.getInstance().getStorageData(StringTable.get(13777)) == null) {
            initProtocolCheck();
        } else {
            protocolAgreed = true;
            protocolLayout.setVisibility(View.GONE);
        }
        registerAfterLoginReceiver();
        initIntentData();

        // A true value forces manual entry even when a saved account exists.
        final boolean isStartCommon = getIntent().getBooleanExtra(StringTable.get(13778), false);
        getIfChangeOther(true, isStartCommon);

        // The text watchers are attached after initIntentData and getIfChangeOther, so their
        // setText calls during onCreate do not run afterTextChanged.
        accountEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        imageCodeEdit.addTextChangedListener(this);

        ViewCompat.setAccessibilityDelegate(passwordEdit, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // With accessibility enabled, a click event opens the DalreLia keyboard if it is
                // not already showing and announces it.
                if (AccessibilityEvent.TYPE_VIEW_CLICKED == event.getEventType()) {
                    if (AccessibilityUtils.isAccessibilityEnabled(HKLoginActivity.this) && !passwordEdit.isKeyBoardShowing()) {
                        // 弹出密码键盘
                        passwordEdit.StartDalreLiaKeyBoard();
                        // 无障碍播报提示
                        host.announceForAccessibility(StringTable.get(45617));
                    }
                }
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // 将控件的属性标注为「可操作」
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
        });

        findViewById(R.id.tv_start_mobile_banking_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The H5 app ID is matched from the same fixed URL that is then opened; the two
                // OpenUtil classes come from different packages.
                String url = StringTable.get(45557);
                String appId = com.mobile.mbank.common.api.utils.OpenUtil.matchAppIdWithLinkUrl(url);
                com.mobile.mbank.loginBundle.utils.OpenUtil.openH5App(HKLoginActivity.this, appId, url);
            }
        });
        findViewById(R.id.login_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQrSwitchPopup();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() runs first; onBackPressed has an empty body, so the default back handling after
        // super does not act a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without extras the account becomes a table default; an empty account leaves the field as
        // it was.
        Bundle bundle = intent.getExtras();
        accountFromIntent = bundle == null ? StringTable.get(13780) : bundle.getString(StringTable.get(13779), StringTable.get(13780));

        if (!TextUtils.isEmpty(accountFromIntent)) {
            accountEdit.setText(AccountUtils.getAccount(accountFromIntent));
            accountEdit.setEnabled(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reset on every result; only request code 4004 sets it again.
        permissionDenied = false;
        switch (requestCode) {
            case 4004:
                if (grantResults == null) {
                    return;
                }
                // Any entry other than GRANTED marks the request as denied: {GRANTED, DENIED} sets
                // it true. An empty array leaves it false.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionDenied = true;
                        break;
                    }
                }

                // Replays the pending login tap through callOnClick only when every permission was
                // granted; the pending flag is cleared either way.
                if (!permissionDenied && pendingLoginClick) {
                    loginButton.callOnClick();
                }

                pendingLoginClick = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponceGetRandom(HashMap<String, String> dataStore) {
        // When the status value matches, randomKey, sessionId and publicKey are stored. A second
        // flag then selects between encrypting the password and calling loginFun, or setting up
        // the keyboard. Any other status clears sessionId, so the next password tap requests a new
        // key, and dismisses the dialog.
        if (dataStore.get(StringTable.get(13781)).equals(StringTable.get(13782))) {
            randomKey = dataStore.get(StringTable.get(13783));
            sessionId = dataStore.get(StringTable.get(13784));
            // 服务端发送了ecc公钥参数
            publicKey = dataStore.get(StringTable.get(13785));
            if (dataStore.get(StringTable.get(13786)).equals(StringTable.get(13787))) {
                // The new random key is applied before getOutput9 so the password is encrypted
                // under it.
                passwordEdit.setCipherKey(randomKey);
                String pw9Encrypt = passwordEdit.getOutput9();
                String methodName = StringTable.get(13788);
                // 不记录加密后的密码
                Logcat.e(StringTable.get(13789), methodName);

                // The two loginFun calls differ only in the image-code arguments: imageCodeText
                // and imageCodeKey are sent only while the image row is visible. The twoFactor*
                // values replace the strategy arguments just for the one call after a two-factor
                // verification.
                if (imageCodeLayout.getVisibility() == View.GONE) {
                    presenter.loginFun(HKLoginActivity.this,
                            null, getIdentityType(),
                            getAccountInput(), pw9Encrypt,
                            StringTable.get(13793),
                            StringTable.get(13794),
                            StringTable.get(13795),
                            sessionId, StringTable.get(13796),
                            StringTable.get(13797),
                            twoFactorFlow ? StringTable.get(13791) : StringTable.get(13792),
                            twoFactorFlow ? twoFactorCode : loginStrategyA,
                            twoFactorFlow ? twoFactorExtra : loginStrategyB,
                            twoFactorFlow ? twoFactorType : securityToolType,
                            verifyToken,
                            verifyExtra,
                            twoFactorFlow ? twoFactorMsg : StringTable.get(13790));
                    if (twoFactorFlow) {
                        twoFactorFlow = false;
                    }
                } else {
                    presenter.loginFun(HKLoginActivity.this,
                            null, getIdentityType(),
                            getAccountInput(), pw9Encrypt,
                            StringTable.get(13798),
                            imageCodeText, StringTable.get(13799),
                            sessionId, imageCodeKey,
                            StringTable.get(13800),
                            twoFactorFlow ? StringTable.get(13791) : StringTable.get(13792),
                            twoFactorFlow ? twoFactorCode : loginStrategyA,
                            twoFactorFlow ? twoFactorExtra : loginStrategyB,
                            twoFactorFlow ? twoFactorType : securityToolType,
                            verifyToken,
                            verifyExtra,
                            twoFactorFlow ? twoFactorMsg : StringTable.get(13790));
                    if (twoFactorFlow) {
                        twoFactorFlow = false;
                    }
                }
            } else {
                try {
                    // On the keyboard-setup path the same randomKey configures DalreLia. A
                    // missing or empty key falls back to the fixed default inside initDalreLia.
                    initDalreLia(randomKey);
                    // The keyboard is opened automatically only when a stored entry exists.
                    if (AppCache.getInstance().getStorageData(StringTable.get(13801)) != null) {
                        passwordEdit.StartDalreLiaKeyBoard();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            sessionId = null;
            dismissProgressDialog();
        }
    }

    @Override
    public void queryFailTimeFailed(String data) {
        // Clearing the flag here keeps a later non-focus query from being treated as
        // focus-started.
        failTimeQueryFromFocus = false;
        dismissProgressDialog();
        ToastUtil.showToastWithIcon(HKLoginActivity.this, 4, data, true);
    }

    @Override
    public void queryFailTimeSuccess(QueryFailTimeResultBean bodyResultBean) {
        // The flag is read before it is cleared, so this reply alone decides between submitting
        // and just showing the image code.
        boolean fromFocus = failTimeQueryFromFocus;
        failTimeQueryFromFocus = false;
        if (bodyResultBean != null) {
            // With a success code, any earlier failure (totalFailures > 0) requires an image code.
            // If the area is not visible yet, it is shown and the flow stops so the user can type
            // the code. Otherwise submission continues, unless the query came from the account
            // field losing focus. A null bean does nothing.
            if (bodyResultBean.header.errorCode.equals(StringTable.get(13802))) {
                if (bodyResultBean.body.totalFailures > 0 && imageCodeLayout.getVisibility() != View.VISIBLE) {
                    showVerifyCodeArea();
                    dismissProgressDialog();
                } else if (!fromFocus) {
                    checkAndSubmit();
                }
            } else {
                // A non-success code shows errorMsg as both the message and detail text and stops
                // the flow.
                CommenOnActivityResult.showDialog(HKLoginActivity.this,
                        getString(R.string.title_tips), bodyResultBean.body.errorMsg,
                        bodyResultBean.body.errorMsg, getString(R.string.confirm));
            }
        }
    }

    /**
     * 结束登录页并打开H5页面
     */
    public void realFinishLogin() {
        // The H5 page is started before finish() so the next screen opens while this one closes.
        presenter.startH5Page();
        LoginUtilFactory.clear();
        finish();

    }

    @Override
    public void rpcQuerySecurityToolsBack(String dataJson) {
        JSONObject dataObject = JSON.parseObject(dataJson);
        String str = StringTable.get(13803);
        List<LoginWay> loginWayList = JSON.parseArray(dataObject.getJSONObject(str).getJSONArray(StringTable.get(13804)).toJSONString(), LoginWay.class);
        String taskName = StringTable.get(13805);
        for (int i = 0; i < loginWayList.size(); i++) {
            if (taskName.equals(loginWayList.get(i).toolStrategy)) {
                securityToolType = taskName;
                break;
            } else if (StringTable.get(13806).equals(loginWayList.get(i).toolStrategy)) {
                securityToolType = StringTable.get(13806);
                break;
            }
        }

        loginStrategyA = dataObject.getJSONObject(str).getString(StringTable.get(13807));
        loginStrategyB = dataObject.getJSONObject(str).getString(StringTable.get(13808));

        if (taskName.equals(securityToolType)) {
            startFaceVerify();
        } else {
            checkAndSubmit();
        }
    }

    @Override
    public void rpcQuerySecurityToolsFailed(String data) {
        // The dialog is dismissed and the password cleared before the shared failure dialog is
        // shown.
        dismissProgressDialog();
        try {
            passwordEdit.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommenOnActivityResult.commenDetailLoginFailedDialog(this, StringTable.get(13809), data, getIdentityType(), getAccountInput(), new CommenOnActivityResult.InterfaceOnCommenFailedDialog() {
            @Override
            public void fingerNeedUpdate() {

            }

            @Override
            public void showFailedDialogBack() {
            }
        });
    }

    public void setUrl(String url) {
        presenter.setPageUrl(url);
    }

    /**
     * Tapping opens an H5 page for the file path; an empty path does nothing. The displayed name
     * loses its first and last characters to form the file name: a name of length n keeps
     * characters 1 to n-2. Names shorter than 2 throw and fall back to a table string.
     */
    private ClickableSpan createProtocolSpan(final String sOne, final String name) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (TextUtils.isEmpty(sOne)) {
                    return;
                }
                Bundle bundle = new Bundle();
                String appId = OpenUtil.matchAppIdWithLinkUrl(StringTable.get(96245));
                bundle.putString(OpenUtil.APP_ID, appId);
                String pdfName;
                try {
                    pdfName = name.substring(1, name.length() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    pdfName = StringTable.get(96246);
                }

                bundle.putString(OpenUtil.LONG_URL, StringTable.get(96247) + sOne + StringTable.get(96248) + pdfName + StringTable.get(96249));
                // Uses the first H5NebulaHeplerService provider that ServiceLoader finds.
                ServiceLoader.load(H5NebulaHeplerService.class).iterator().next()
                        .startH5Page(getApplicationContext(), bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link colour comes from a table string and the underline is turned off.
                ds.setColor(Color.parseColor(StringTable.get(96250)));
                ds.setUnderlineText(false);
            }
        };
    }

    private void loadPrivacyInfo(String type) {

        // A failed lookup is ignored, so that slot stays empty and the consent text is not built.
        RpcTaskHelper.getInstance().performTask(
                LoginRpcRequestModel.toPrivicy(type),
                PrivicyInfoResponseBean.class,
                new IResponseCallback<PrivicyInfoResponseBean>() {
                    @Override
                    public void onResponse(PrivicyInfoResponseBean response) {
                        if (response != null && response.body != null) {
                            // A type equal to one table value fills the first slot; every other
                            // type fills the second.
                            if (type.equals(StringTable.get(96239))) {
                                privacyInfoOne = response;
                            } else {
                                privacyInfoTwo = response;
                            }
                            showProtocolText(privacyInfoOne, privacyInfoTwo);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // do nothing
                    }
                });
    }

    private void setAccountFocusListener() {
        // Only manual-entry mode installs this listener. When the field loses focus with a
        // non-empty account, the failed-attempt count is queried so queryFailTimeSuccess can show
        // the image-code row before the user taps login.
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Logcat.e(StringTable.get(97477), StringTable.get(97478));
                } else {
                    String accountInput = getAccountInput();
                    if (!TextUtils.isEmpty(accountInput)) {
                        failTimeQueryFromFocus = true;
                        presenter.queryFailedTime(null, getIdentityType(), accountInput);
                    }
                }
            }
        });
    }
}
