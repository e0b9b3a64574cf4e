package com.mobile.mbank.loginBundle.loginutil.rpcutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.UserBean;
import com.mobile.mbank.common.api.model.UserBodyBean;
import com.mobile.mbank.loginBundle.HKLoginActivity;
import com.mobile.mbank.loginBundle.LoginHost;
import com.mobile.mbank.loginBundle.loginutil.BaseLoginUtil;
import com.mobile.mbank.loginBundle.loginutil.CommenOnActivityResult;
import com.mobile.mbank.loginBundle.loginutil.LoginUtilFactory;

import app.scanner.StringTable;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The e-mail check of the step machine asks through its dialog; "later" runs the last steps. */
@RunWith(RobolectricTestRunner.class)
public class HKLoginAfterRpcUtilTest {

    @Test
    public void emailVerifyLaterFinishesTheLogin() {
        LoginHost.start();
        HKLoginActivity activity = Robolectric.buildActivity(HKLoginActivity.class).setup().get();
        LoginHost.answer(activity, 116015, Context.LAYOUT_INFLATER_SERVICE);
        UserBean user = new UserBean();
        user.body = new UserBodyBean();
        user.body.emailVerifyState = StringTable.get(17283);
        AppCache.getInstance().setUserBean(user);

        BaseLoginUtil steps = LoginUtilFactory.getInstance(activity);
        steps.setCurrentStep(13);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.hint_verify_your_email),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        dialog.findViewById(R.id.btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(1, steps.getCurrentStep());
    }
}
