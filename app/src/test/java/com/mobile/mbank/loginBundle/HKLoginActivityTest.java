package com.mobile.mbank.loginBundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalrelia.DalreLiaEdit;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.model.HeaderBean;
import com.mobile.mbank.common.api.model.UserBean;
import com.mobile.mbank.common.api.model.UserBodyBean;
import com.mobile.mbank.loginBundle.loginutil.LoginUtilFactory;
import com.mobile.mbank.loginBundle.rpc.model.QueryFailTimeBodyResultBean;
import com.mobile.mbank.loginBundle.rpc.model.QueryFailTimeResultBean;

import app.scanner.StringTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password login screen: its own checks, the login request, a failed login and the step machine. */
@RunWith(RobolectricTestRunner.class)
public class HKLoginActivityTest {
    private HKLoginActivity activity;

    @Before
    public void open() {
        LoginHost.start();
        activity = Robolectric.buildActivity(HKLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg1)).getText().toString();
    }

    @Test
    public void loginAsksForTheAccountThenForConsent() throws Exception {
        EditText account = activity.findViewById(R.id.et_login_account);
        account.setText("");
        activity.findViewById(R.id.tv_login_button).performClick();
        assertEquals(activity.getString(R.string.hiht_use_inputaccount), toastText());

        account.setText("13800000001");
        Thread.sleep(1100); // taps within a second are ignored
        activity.findViewById(R.id.tv_login_button).performClick();
        assertEquals(activity.getString(R.string.hiht_agree_pro), toastText());
    }

    @Test
    public void anEarlierFailureBringsTheCaptcha() throws Exception {
        QueryFailTimeResultBean failures = new QueryFailTimeResultBean();
        failures.header = new HeaderBean();
        failures.header.errorCode = StringTable.get(13802);
        failures.body = new QueryFailTimeBodyResultBean();
        failures.body.totalFailures = 1;

        activity.queryFailTimeSuccess(failures);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_login_bitmap_code).getVisibility());
        assertTrue(LoginHost.dispatched(67555));
    }

    @Test
    public void loginWithAccountConsentAndPasswordQueriesTheSecurityTools() throws Exception {
        ((EditText) activity.findViewById(R.id.et_login_account)).setText("13800000001");
        activity.findViewById(R.id.iv_pro_check).performClick();
        ((EditText) activity.findViewById(R.id.pget_login_act_pwd)).setText("Pass1234");

        activity.findViewById(R.id.tv_login_button).performClick();

        // The operation type is a hidden string: the call stops at the RPC worker's dispatcher.
        assertTrue(LoginHost.dispatched(67559));
    }

    @Test
    public void wrongPasswordClearsThePasswordBeforeItsDialog() {
        DalreLiaEdit password = activity.findViewById(R.id.pget_login_act_pwd);
        password.setText("Pass1234");

        // The failure dialog asks for its layout inflater under a hidden name and gets none: it stops there.
        assertThrows(NullPointerException.class, () -> activity.loginFail(StringTable.get(10692), "wrong"));

        assertEquals("", password.getText().toString());
    }

    @Test
    public void aNewIntentWithoutExtrasKeepsTheScreen() {
        // As the plain start(Activity) helper sends it to the running screen.
        activity.onNewIntent(new Intent(activity, HKLoginActivity.class));

        assertFalse(activity.isFinishing());
    }

    @Test
    public void successRunsTheStepsUpToThePasswordCheck() throws Exception {
        UserBean user = new UserBean();
        user.body = new UserBodyBean();
        user.body.identityId = "13800000001";
        user.body.safetyDevices = "";
        user.body.emailVerifyState = "";

        activity.loginSuccess(user);

        // Steps 1-7 pass on; step 8 asks the server whether the password must change.
        assertEquals(9, LoginUtilFactory.checkForInstance().getCurrentStep());
        assertTrue(LoginHost.dispatched(67566));
    }
}
