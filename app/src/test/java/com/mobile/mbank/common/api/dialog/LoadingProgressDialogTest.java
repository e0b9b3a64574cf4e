package com.mobile.mbank.common.api.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.mobile.mbank.common.api.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The loading dialog opens over a screen with its layout and message, and back does not close it
 * when it is not cancelable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingProgressDialogTest {

    @Test
    public void opensWithItsLayoutAndMessage() {
        Activity activity = Robolectric.setupActivity(Activity.class);

        Dialog dialog = LoadingProgressDialog.create(activity, "Loading accounts", false);
        dialog.show();

        assertTrue(ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
        TextView message = dialog.findViewById(R.id.tv_msg);
        assertEquals("Loading accounts", message.getText().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
