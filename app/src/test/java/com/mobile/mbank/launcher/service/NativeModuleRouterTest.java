package com.mobile.mbank.launcher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mobile.mbank.common.api.service.NativeModuleHeplerService;
import com.mobile.mbank.launcher.activity.MessageSysNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ServiceLoader;

import app.scanner.StringTable;

/**
 * The native-module URL router as its callers reach it (ServiceLoader). The route keys and the
 * query separators are hidden strings, so the URLs are made of their tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeModuleRouterTest {

    @Test
    public void routesANoticeUrlWithItsIdToTheNoticeScreen() {
        NativeModuleHeplerService router = ServiceLoader.load(NativeModuleHeplerService.class).iterator().next();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        String notice = "native://" + StringTable.get(122789) + StringTable.get(122761)
                + StringTable.get(122790) + StringTable.get(122763) + "N42";
        router.startNativeModule(from, notice, false);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(MessageSysNoticeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("N42", opened.getStringExtra(StringTable.get(122791)));
    }

    @Test
    public void anExternalProtocolUrlNoAppHandlesOpensNothing() {
        NativeModuleHeplerService router = ServiceLoader.load(NativeModuleHeplerService.class).iterator().next();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(from.getApplication()).checkActivities(true);

        router.startNativeModule(from, "native://" + StringTable.get(122785), false);
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
