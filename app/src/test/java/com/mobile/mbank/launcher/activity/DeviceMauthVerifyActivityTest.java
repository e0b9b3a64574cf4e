package com.mobile.mbank.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.view.splitview.SplitEditTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The device key PIN screen: a full entry is checked by the OTP SDK (which, with no user here,
 * answers a failure); after a failed check, a partial entry is not checked again.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMauthVerifyActivityTest {

    @Test
    public void aPartialEntryAfterAWrongPinAsksForThePin() {
        DeviceMauthVerifyActivity screen = Robolectric.buildActivity(DeviceMauthVerifyActivity.class).setup().get();
        SplitEditTextView pin = screen.findViewById(R.id.set_edit);
        pin.setText("123456");
        confirm(screen);
        assertEquals(screen.getString(R.string.mobile_security_key_failed), lastToast());

        pin.setText("12");
        confirm(screen);
        assertEquals(screen.getString(R.string.please_enter_mobile_security_key), lastToast());
    }

    private static void confirm(DeviceMauthVerifyActivity screen) {
        screen.findViewById(R.id.confirm_btn).performClick();
        // ButterKnife's click debounce is process-wide; let it re-enable clicks
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastToast() {
        View toast = ShadowToast.getLatestToast().getView();
        boolean top = toast.findViewById(R.id.top_icon_ly).getVisibility() == View.VISIBLE;
        return ((TextView) toast.findViewById(top ? R.id.tv_msg1 : R.id.tv_msg2)).getText().toString();
    }
}
