package com.mobile.mbank.loginBundle.loginutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.UserBean;
import com.mobile.mbank.common.api.model.UserBodyBean;
import com.mobile.mbank.common.api.utils.YnetSharedPrefUtil;
import com.mobile.mbank.loginBundle.HKLoginActivity;
import com.mobile.mbank.loginBundle.LoginHost;

import app.scanner.StringTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login steps after the password check, resumed at step 9 as the H5 page's login-step call does. */
@RunWith(RobolectricTestRunner.class)
public class HKPhoneLoginUtilTest {

    /** The login screen running, with a logged-in user whose email check is not due. */
    private static HKLoginActivity loginScreenFor(UserBodyBean body) {
        LoginHost.start();
        HKLoginActivity activity = Robolectric.buildActivity(HKLoginActivity.class).setup().get();
        UserBean user = new UserBean();
        user.body = body;
        body.emailVerifyState = "";
        AppCache.getInstance().setUserBean(user);
        return activity;
    }

    @Test
    public void withNoEmailCheckDueTheLastStepsFinishTheLogin() {
        HKLoginActivity activity = loginScreenFor(new UserBodyBean());

        BaseLoginUtil steps = LoginUtilFactory.getInstance(activity);
        steps.setCurrentStep(9);

        // Steps 9-18 pass on, the last one marks the flow complete and finishing starts over at 1.
        assertTrue(new YnetSharedPrefUtil(activity).getValue(StringTable.decode(71354), false));
        assertEquals(1, steps.getCurrentStep());
    }

    @Test
    public void aCheckThatFailedGoesOnWhenItsRetrySucceeds() {
        UserBodyBean body = new UserBodyBean();
        body.identityId = "13800000001";
        body.safetyDevices = "";
        HKLoginActivity activity = loginScreenFor(body);
        LoginUtilFactory.clear();
        BaseLoginUtil steps = LoginUtilFactory.getInstance(activity);

        // The H5 check page reports its event (names and statuses are hidden strings: their tokens).
        JSONObject event = new JSONObject();
        event.put(StringTable.decode(71323), StringTable.decode(71334));
        event.put(StringTable.decode(71324), "failed");
        steps.detailAfterLoginSuccessEvent(event);
        event.put(StringTable.decode(71324), StringTable.decode(71336));
        steps.detailAfterLoginSuccessEvent(event);

        // The retry's success moves the flow on; it stops where step 8 asks the server.
        assertEquals(9, steps.getCurrentStep());
    }
}
