package com.mobile.mbank.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.scanner.M;

/**
 * The permission rows: a row whose permission is not granted shows "go to set" and a tap asks for
 * the permission; once granted it shows "agreed" and a tap opens the app's system settings
 * (request 2001). Permission names and the settings action are hidden strings: their tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void cameraRowAsksForThePermissionUntilGrantedThenOpensSettings() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(app.getString(R.string.go_to_set), status(screen));
        screen.findViewById(R.id.ll_camera_permission).performClick();
        assertEquals(M.b(54520), shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(M.b(54511));
        PrivacyActivity granted = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(app.getString(R.string.already_agree), status(granted));
        granted.findViewById(R.id.ll_camera_permission).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(granted).getNextStartedActivityForResult();
        assertEquals(2001, settings.requestCode);
        assertEquals(M.b(54508), settings.intent.getAction());
    }

    @Test
    public void notificationRowShowingGoToSetOpensSettings() {
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TextView notification = screen.findViewById(R.id.tv_notification_permission_status);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.go_to_set), notification.getText().toString().trim());
        screen.findViewById(R.id.ll_notification_permission).performClick();
        // ButterKnife's click debounce is process-wide; let it re-enable clicks for the next case
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2001, settings.requestCode);
        assertEquals(M.b(54508), settings.intent.getAction());
    }

    private static String status(PrivacyActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_camera_permission_status)).getText().toString().trim();
    }
}
