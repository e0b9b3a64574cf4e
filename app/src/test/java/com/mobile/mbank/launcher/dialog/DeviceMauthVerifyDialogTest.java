package com.mobile.mbank.launcher.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The device key PIN dialog an H5 page opens: each full entry is checked by the OTP SDK (which, with
 * no user here, answers a failure), and the wrong-PIN count goes on when the dialog is closed with
 * its finish button and opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMauthVerifyDialogTest {

    @Test
    public void wrongPinsCountOnAfterTheDialogIsClosedAndOpenedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog first = open(activity);
        enterWrongPins(first, 2);
        first.findViewById(R.id.finish_btn).performClick();

        Dialog second = open(activity);
        enterWrongPins(second, 7);
        assertEquals(activity.getString(R.string.mobile_security_key_failed_1), lastToast());
    }

    private static Dialog open(Activity activity) {
        new DeviceMauthVerifyDialog().showDialog(activity, "verify", null);
        return ShadowDialog.getLatestDialog();
    }

    private static void enterWrongPins(Dialog dialog, int count) {
        for (int i = 0; i < count; i++) {
            ((TextView) dialog.findViewById(R.id.set_edit)).setText("123456");
            dialog.findViewById(R.id.confirm_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String lastToast() {
        View toast = ShadowToast.getLatestToast().getView();
        return ((TextView) toast.findViewById(R.id.tv_msg1)).getText().toString();
    }
}
