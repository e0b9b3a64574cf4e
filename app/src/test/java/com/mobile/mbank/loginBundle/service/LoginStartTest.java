package com.mobile.mbank.loginBundle.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mobile.mbank.common.api.service.LoginService;

import java.util.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The login service found through ServiceLoader keeps the page the login was asked from, then
 * checks the network before it picks a login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {

    @Test
    public void startKeepsTheSourcePageThenStopsAtTheNetworkCheck() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LoginService service = ServiceLoader.load(LoginService.class).iterator().next();

        // The network check asks for the connectivity service under a hidden name and gets none:
        // the start stops there, before a login screen is picked.
        assertThrows(NullPointerException.class, () -> service.loginStart(home, "page-1"));

        assertEquals("page-1", LoginServiceImpl.url);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
