package com.mobile.mbank.loginBundle.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.loginBundle.HKLoginActivity;
import com.mobile.mbank.loginBundle.LoginHost;
import com.mobile.mbank.loginBundle.loginutil.LoginUtilFactory;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The SMS-code dialog as the post-login helper opens it: a full code asks to bind this device. */
@RunWith(RobolectricTestRunner.class)
public class VerifyMessageNewDialogTest {

    @Test
    public void fullCodeSendsTheBindRequest() throws Exception {
        LoginHost.start();
        HKLoginActivity activity = Robolectric.buildActivity(HKLoginActivity.class).setup().get();
        VerifyMessageNewDialog verify = new VerifyMessageNewDialog();

        verify.showDialog(activity, LoginUtilFactory.getInstance(activity), Arrays.asList("SMS"),
                "device-1", "K7", "138****0001", null, "13800000001", "Pass1234");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.hint_sms_100_seconds, "K7", "138****0001"),
                ((TextView) dialog.findViewById(R.id.sms_hint_text)).getText().toString());

        ((EditText) dialog.findViewById(R.id.set_edit)).setText("123456");

        // The bind request's operation type is a hidden string: it stops at the RPC dispatcher.
        assertTrue(LoginHost.dispatched(95348));
        verify.dismiss();
    }
}
