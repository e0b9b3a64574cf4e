/*
 * Provides the phone-login version of each step in the BaseLoginUtil sequence. Most steps log and
 * call nextStep() at once. check9Element and checkBind branch on fields of the cached user body,
 * and checkForcedChangePWD always hands off to HKLoginAfterRpcUtil. The shield, UKey, escrow,
 * customer-group and privacy-policy steps call nextStep() neither here nor elsewhere in this
 * class; they pass false to the login function callback instead. finishLogin runs the base
 * completion and then posts a success event.
 */
package com.mobile.mbank.loginBundle.loginutil;

import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.UserBodyBean;
import com.mobile.mbank.common.api.utils.BackgroundExecutor;
import com.mobile.mbank.loginBundle.loginutil.rpcutil.HKLoginAfterRpcUtil;
import com.mobile.mbank.loginBundle.pipeline.AmrUpdatePipeline;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import org.simple.eventbus.EventBus;

/**
 * Login-step implementation: each step check either calls nextStep() directly or hands off to another
 * screen that carries the flow on. The checks the login service starts after login answer the
 * callback it stored.
 */
public class HKPhoneLoginUtil extends BaseLoginUtil {

    public HKPhoneLoginUtil() {
        // Every instance of this variant sets the inherited isCunZhen flag to false.
        isCunZhen = false;
    }

    @Override
    public void checkUserStatus() {
    	// The pipeline runs in the background without being awaited, so nextStep() below can run
    	// before it finishes.
    	BackgroundExecutor.execute(new AmrUpdatePipeline());
        MPLogger.info(StringTable.get(17307), StringTable.get(17308));
        nextStep();
    }

    @Override
    public void checkIdCardPeriod() {
        MPLogger.info(StringTable.get(17295), StringTable.get(17296));
        nextStep();
    }

    @Override
    public void check9Element() {
        UserBodyBean userBodyBean = AppCache.getInstance().getUserBean().body;
        // Needs a cached user bean with a non-null body and emailVerifyState, or this throws. A
        // match opens email verification and passes this util so that flow can continue; anything
        // else moves on.
        if (userBodyBean.emailVerifyState.equals(StringTable.get(17283))) {
            HKLoginAfterRpcUtil.showEmailVerify(currentActivity, this);
        } else {
            nextStep();
        }
    }

    @Override
    public void checkBind() {
        MPLogger.info(StringTable.get(17284), StringTable.get(17285));
        UserBodyBean userBodyBean = AppCache.getInstance().getUserBean().body;
        if (userBodyBean.safetyDevices.equals(StringTable.get(17286))) {
            // Unlike the email case, only the activity is passed, so this util is not handed to
            // the bind screen.
            HKLoginAfterRpcUtil.checkBindToH5(currentActivity);
        } else {
            nextStep();
        }
    }

    @Override
    public void checkForcedChangePWD() {
        MPLogger.info(StringTable.get(17293), StringTable.get(17294));
        // No local condition: this always delegates and never calls nextStep() itself.
        HKLoginAfterRpcUtil.userPasswordNeedUpd(currentActivity, this);
    }

    @Override
    public void checkRisk() {
        MPLogger.info(StringTable.get(17301), StringTable.get(17302));
        nextStep();
    }

    @Override
    public void checkSheid() {
        MPLogger.info(StringTable.get(17303), StringTable.get(17304));
        // Answers the callback with false instead of advancing, so the callback must already be
        // set before this step runs.
        getLoginFunctionCallback().shouldBindYD(false);
    }

    @Override
    public void checkChannel() {
        MPLogger.info(StringTable.get(17289), StringTable.get(17290));
        nextStep();
    }

    @Override
    public void checkUKey() {
        MPLogger.info(StringTable.get(17305), StringTable.get(17306));
        getLoginFunctionCallback().shouldShowUkey(false);
    }

    @Override
    public void checkBiological() {
        MPLogger.info(StringTable.get(17287), StringTable.get(17288));
        nextStep();
    }

    @Override
    public void checkEscrow() {
        MPLogger.info(StringTable.get(17291), StringTable.get(17292));
        getLoginFunctionCallback().shouldEscrow(false);
    }

    @Override
    public void getYuLiu() {
        nextStep();
    }

    @Override
    public void checkJobInfo() {
        MPLogger.info(StringTable.get(17297), StringTable.get(17298));
        nextStep();
    }

    @Override
    public void requestUserInfor() {
        nextStep();
    }

    @Override
    public void checkphone() {
        nextStep();
    }

    @Override
    public void getClientSaveOrUpdateData() {
        nextStep();
    }

    @Override
    public void getAmtEyesStatus() {
        nextStep();
    }

    @Override
    public void finishLogin() {
        super.finishLogin();
        //登录成功
        MPLogger.info(StringTable.get(17311), StringTable.get(17312));
        // Posted after super.finishLogin(), so subscribers are notified only once the base
        // completion has run.
        EventBus.getDefault().post(StringTable.get(17313), StringTable.get(17314));
    }
    @Override
    public void customerGroup() {
        MPLogger.info(StringTable.get(17309), StringTable.get(17310));
        getLoginFunctionCallback().hasCustomerGroup(false);
    }

    @Override
    public void initXDKJ() {
        nextStep();
    }

    @Override
    public void checkPrivacyPolicy() {
        MPLogger.info(StringTable.get(17299), StringTable.get(17300));
        getLoginFunctionCallback().privacyPolicyOne(false);
    }
    /**
     * Nothing to release; LoginUtilFactory.clear() calls this just before dropping the instance.
     */
    @Override
    public void clear() {

    }
}
