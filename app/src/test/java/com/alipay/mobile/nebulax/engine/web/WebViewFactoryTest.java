package com.alipay.mobile.nebulax.engine.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.android.AndroidWebView;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.mpaas.nebula.adapter.api.MPNebula;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.scanner.StringTable;

/**
 * A container page gets its web view from the engine's WebViewFactory (the manifest names it). The
 * page asks for the third-party kernel, which isn't ready (it can't be had), so the factory's own
 * fall-back gives the system web view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewFactoryTest {

    @Test
    public void pageWebViewComesFromTheFactoryFallingBackToTheSystemOne() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.init(app);
        MPNebula.startUrl("file:///android_asset/h5test.html", new Bundle());
        Intent started = shadowOf(app).getNextStartedActivity();
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, started).setup().get();

        APWebView webView = activity.getH5Page().getWebView();
        assertTrue(webView instanceof AndroidWebView);
        assertEquals(WebViewType.SYSTEM_BUILD_IN, webView.getType());
        // The factory decides for the system web view (its kernel-not-ready rule) and creates it.
        assertTrue(ShadowLog.getLogsForTag(StringTable.get(31295)).stream()
                .anyMatch(log -> StringTable.get(31301).equals(log.msg)));
    }
}
