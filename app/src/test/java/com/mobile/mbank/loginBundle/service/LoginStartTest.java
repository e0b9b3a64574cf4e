package com.mobile.mbank.loginBundle.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mobile.mbank.common.api.service.LoginService;
import com.mobile.mbank.loginBundle.HKLoginActivity;
import com.mobile.mbank.loginBundle.LoginHost;

import java.util.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login service found through ServiceLoader picks the login screen for the calling screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {

    @Test
    public void withoutAStoredUserThePasswordScreenOpens() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The network check asks for the connectivity service under a hidden name.
        LoginHost.answer(home, 64764, Context.CONNECTIVITY_SERVICE);
        LoginService service = ServiceLoader.load(LoginService.class).iterator().next();

        service.loginStart(home);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HKLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
