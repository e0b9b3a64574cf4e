/*
 * Runs a numbered post-login sequence. nextStep reads currentStep, advances it, then calls the
 * hook for that stage; the hooks here are empty and subclasses override them. The sequence moves
 * on only when nextStep is called again, for example from detailAfterLoginSuccessEvent or the
 * verification dialog. Stages 9, 12, 16, 17 and 18 have no hook and recurse straight on. Past
 * stage 18, finishLogin resets the counter and posts completion events.
 * detailAfterLoginSuccessEvent turns events from web pages into continuing, aborting with logout,
 * or a toast, acting on the instance that LoginUtilFactory returns.
 */
package com.mobile.mbank.loginBundle.loginutil;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.callback.AfterLoginFunctionCallback;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.H5ActivityManager;
import com.mobile.mbank.common.api.utils.H5pageUtil;
import com.mobile.mbank.common.api.utils.LogUtil;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.common.api.utils.YnetSharedPrefUtil;
import com.mobile.mbank.loginBundle.HKLoginActivity;
import com.mobile.mbank.loginBundle.rpc.model.QryCustInfoBodyResultBean;

import app.scanner.StringTable;

import org.simple.eventbus.EventBus;

public abstract class BaseLoginUtil {

    /**
     * Starts at 1. nextStep increments it before calling the hook, so during a hook it is one
     * ahead; for example, checkBind runs while it is 8.
     */
    private int currentStep = 1;
    protected Activity currentActivity;
    private AfterLoginFunctionCallback loginFunctionCallback;
    public String corporateBankNo= StringTable.decode(71321);

    public QryCustInfoBodyResultBean _infoResultBean;

    public String nineElementDismiss;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates this object.
     */
    public Handler handler = new Handler();

    public boolean isCunZhen = false;

    /**
     * The event name and status handled most recently. An event with the same name and status is
     * ignored, so the same event arriving twice in a row advances the flow only once.
     */
    String lastEvent = StringTable.decode(71322);

    /**
     * Ignores events with an empty name, and repeats of the last name and status pair. Most
     * recognised names close the web page and advance the factory instance. Some accept only one
     * fixed status and otherwise abort. One only shows a toast, and the last shows an error toast
     * and logs out.
     */
    public void detailAfterLoginSuccessEvent(JSONObject eventJson) {
        String event = eventJson.getString(StringTable.decode(71323));
        String status = eventJson.getString(StringTable.decode(71324));
        if (StringUtils.emptyString(event)) {
            return;
        }
        // Concatenating a null status gives the text "null", so event "x" with no status becomes
        // "x|null" and still deduplicates.
        String eventKey = event + "|" + status;
        if (lastEvent.equals(eventKey)) {
            return;
        }
        lastEvent = eventKey;
        if (StringTable.decode(71325).equals(event)) {
            H5pageUtil.closeH5page();
            LoginUtilFactory.getInstance(getmActivity()).nextStep();
        } else if (StringTable.decode(71326).equals(event)) {
            H5pageUtil.closeH5page();
            LoginUtilFactory.getInstance(getmActivity()).nextStep();
        } else if (StringTable.decode(71327).equals(event)) {
            // A null, empty or any other status aborts: the cache is logged out and an event is
            // posted instead of advancing.
            if (StringUtils.emptyString(status) || !StringTable.decode(71336).equals(status)) {
                AppCache.getInstance().logoout();

                EventBus.getDefault().post(
                        StringTable.decode(71338),
                        StringTable.decode(71337));
            } else {
                H5pageUtil.closeH5page();
                LoginUtilFactory.getInstance(getmActivity()).nextStep();
            }
        } else if (StringTable.decode(71328).equals(event)) {
            H5pageUtil.closeH5page();
            LoginUtilFactory.getInstance(getmActivity()).nextStep();
        } else if (StringTable.decode(71329).equals(event)) {
            // Only a toast is shown and the flow does not advance. The same name and status are
            // now ignored until a different event arrives or step 1 resets lastEvent.
            ToastUtil.showCenterToast(getmActivity(), StringTable.decode(71339));
        } else if (StringTable.decode(71330).equals(event)) {
            H5pageUtil.closeH5page();
            LoginUtilFactory.getInstance(getmActivity()).nextStep();
        } else if (StringTable.decode(71331).equals(event)) {
            H5pageUtil.closeH5page();
            if (StringUtils.emptyString(status) || !StringTable.decode(71336).equals(status)) {
                LoginUtilFactory.getInstance(getmActivity()).nextStep();
            } else {
                LoginUtilFactory.getInstance(getmActivity()).nextStep();
            }
        } else if (StringTable.decode(71332).equals(event)) {
            H5pageUtil.closeH5page();
            LoginUtilFactory.getInstance(getmActivity()).nextStep();
        } else if (StringTable.decode(71333).equals(event)) {
            H5pageUtil.closeH5page();
            // The factory is cleared before anything else. The instance it then returns gets this
            // object's corporateBankNo and is advanced.
            LoginUtilFactory.clear();
            LoginUtilFactory.getInstance(getmActivity()).setCurrentBankNo(corporateBankNo);
            LoginUtilFactory.getInstance(getmActivity()).nextStep();
        } else if (StringTable.decode(71334).equals(event)) {
            if (StringUtils.emptyString(status) || !StringTable.decode(71336).equals(status)) {
                EventBus.getDefault().post(
                        StringTable.decode(71340),
                        StringTable.decode(71337));
            } else {
                H5pageUtil.closeH5page();
                LoginUtilFactory.getInstance(getmActivity()).nextStep();
            }
        } else if (StringTable.decode(71335).equals(event)) {
            // Uses the event's own message when non-empty, otherwise a fixed text; two specific
            // statuses replace it with their own fixed texts.
            String errorMsgStr = (!TextUtils.isEmpty(eventJson.getString(StringTable.decode(71341))) ? eventJson.getString(StringTable.decode(71341)) : StringTable.decode(71342));
            if (StringTable.decode(71343).equals(status)) {
                errorMsgStr = StringTable.decode(71344);
            } else if (StringTable.decode(71345).equals(status)) {
                errorMsgStr = StringTable.decode(71346);
            }
            ToastUtil.showToastWithIcon(getmActivity(),4, errorMsgStr, false);
            AppCache.getInstance().logoout();
            EventBus.getDefault().post(
                    StringTable.decode(71347),
                    StringTable.decode(71337));
        }
    }

    /**
     * Resetting currentStep to 1 makes the next nextStep start the sequence over. The cached
     * Boolean is null-checked before unboxing, and all web activities are closed only when it is
     * true, after which it is set back to false.
     */
    public void finishLogin() {
        currentStep = 1;
        AppCache.getInstance().putCache(StringTable.decode(71348),
                String.valueOf(0), false);
        EventBus.getDefault().post(
                StringTable.decode(71349),
                StringTable.decode(71349));
        EventBus.getDefault().post(
                StringTable.decode(71350),
                StringTable.decode(71351));
        H5pageUtil.closeH5page();
        Boolean need = AppCache.getInstance().getCache(StringTable.decode(71352),
                Boolean.class, false);
        if (need != null && need) {
            H5ActivityManager.getInstance().closeAllH5Activity();
            AppCache.getInstance().putCache(StringTable.decode(71352), Boolean.FALSE, false);
        }
    }

    public void nextStep() {
        LogUtil.d(StringTable.decode(71353) + currentStep);
        // Web pages are closed on every call while the cache reports no login.
        if (!AppCache.getInstance().isLogin()) {
            H5pageUtil.closeH5page();
        }

        switch (currentStep) {
            case 1:
                // Step 1 clears lastEvent, so events seen in an earlier run are not treated as
                // repeats.
                lastEvent = StringTable.decode(71322);
                currentStep++;
                // The stored flag is false from step 1 until the default branch sets it true, just
                // before finishLogin.
                new YnetSharedPrefUtil(currentActivity).setValue(StringTable.decode(71354), Boolean.FALSE);
                requestUserInfor();
                break;
            case 2:
                currentStep++;
                getYuLiu();
                break;
            case 3:
                currentStep++;
                getClientSaveOrUpdateData();
                break;
            case 4:
                currentStep++;
                checkUserStatus();
                break;
            case 5:
                currentStep++;
                checkChannel();
                break;
            case 6:
                currentStep++;
                checkRisk();
                break;
            case 7:
                currentStep++;
                checkBind();
                break;
            case 8:
                currentStep++;
                checkForcedChangePWD();
                break;
            case 9:
                // Keeps the login activity's progress dialog, then recurses straight into stage 10
                // without a hook.
                if (currentActivity instanceof HKLoginActivity) {
                    ((HKLoginActivity) currentActivity).KeepProgressDialog();
                }
                currentStep++;
                nextStep();
                break;
            case 10:
                currentStep++;
                checkBiological();
                break;
            case 11:
                currentStep++;
                checkphone();
                break;
            case 12:
                currentStep++;
                nextStep();
                break;
            case 13:
                currentStep++;
                check9Element();
                break;
            case 14:
                if (currentActivity instanceof HKLoginActivity) {
                    ((HKLoginActivity) currentActivity).KeepProgressDialog();
                }
                currentStep++;
                checkJobInfo();
                break;
            case 15:
                currentStep++;
                checkIdCardPeriod();
                break;
            case 16:
                currentStep++;
                nextStep();
                break;
            case 17:
                currentStep++;
                nextStep();
                break;
            case 18:
                currentStep++;
                nextStep();
                break;
            // Reached after stage 18, and also for 0 or negative values passed to setCurrentStep,
            // which finish the login at once.
            default:
                new YnetSharedPrefUtil(currentActivity).setValue(StringTable.decode(71354), Boolean.TRUE);
                finishLogin();
                break;
        }
    }

    public void setCurrentActivity(Activity currentActivity) {
        // nextStep needs this set first: step 1 builds the preference helper from currentActivity,
        // and the event handling looks up the factory instance by it.
        this.currentActivity = currentActivity;
        Log.e(StringTable.decode(71356),
                currentActivity.toString() + StringTable.decode(71355));
    }

    public void setCurrentBankNo(String bankNo) {
        // A null argument and one fixed value both map to the same default bank number.
        if (bankNo != null) {
            corporateBankNo = bankNo;
        } else {
            corporateBankNo = StringTable.decode(71357);
        }
        if (StringTable.decode(71358).equals(corporateBankNo)) {
            corporateBankNo = StringTable.decode(71357);
        }
    }

    public void setCurrentStep(int currentStep) {
        // Jumps and runs at once; for example, setCurrentStep(13) calls check9Element and leaves
        // currentStep at 14.
        this.currentStep = currentStep;
        nextStep();
    }

    public void setLoginFunctionCallback(AfterLoginFunctionCallback callback) {
        if (this.loginFunctionCallback == null || this.loginFunctionCallback != callback) {
            this.loginFunctionCallback = callback;
        }
    }

    public void check9Element() {

    }

    public void checkBind() {

    }

    public void checkBiological() {

    }

    public void checkChannel() {

    }

    public void checkEscrow() {

    }

    public void checkForcedChangePWD() {

    }

    public void checkIdCardPeriod() {

    }

    public void checkJobInfo() {

    }

    public void checkPrivacyPolicy() {

    }

    public void checkRisk() {

    }

    public void checkSheid() {

    }

    public void checkUKey() {

    }

    public void checkUserStatus() {

    }

    public void checkphone() {

    }

    public void clear() {
        // Only the customer info result is dropped; currentStep and lastEvent keep their values.
        this._infoResultBean = null;
    }

    public void customerGroup() {

    }

    public void getAmtEyesStatus() {

    }

    public void getClientSaveOrUpdateData() {

    }

    /**
     * 获取当前进度
     *
     * @return 当前进度
     */
    public int getCurrentStep() {
        return currentStep;
    }

    public AfterLoginFunctionCallback getLoginFunctionCallback() {
        return loginFunctionCallback;
    }

    public void getYuLiu() {

    }

    public Activity getmActivity() {
        return currentActivity;
    }

    public void initXDKJ() {

    }

    public void requestUserInfor() {

    }

    /**
     * 跳过流程中的下一步，即每调用一次这个方法，就会往下走一次流程
     */
    public void stepOverNextStep() {
        // Called between stages; for example, with currentStep 5 this makes it 6, so the next
        // nextStep runs checkRisk and checkChannel never runs.
        currentStep++;
    }
}
