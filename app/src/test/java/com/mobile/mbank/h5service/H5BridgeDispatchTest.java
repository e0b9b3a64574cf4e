package com.mobile.mbank.h5service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.android.AndroidWebView;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.mobile.mbank.h5service.plugin.H5MiniAppPlugin;
import com.mobile.mbank.h5service.plugin.H5TitleInitPlugin;
import com.mobile.mbank.h5service.provider.H5ViewProviderImpl;
import com.mobile.mbank.h5service.view.H5TitleViewImpl;
import com.mobile.mbank.launcher.h5nebula.plugins.H5ToastApiPlugin;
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
 * A page opened with MPNebula.startUrl (its web view made by the NebulaX web engine) answers bridge calls through the plugins registered the way
 * H5NebulaHeplerServiceImpl registers them (each plugin's getConfig, then registerH5Plugin). The
 * action names are hidden strings: a call uses the token the plugin's onPrepare registers. The
 * title, mini-app and toast plugins compare other tokens in handleEvent than their filters register (the
 * hidden strings' doing), so a registered call is taken without a branch running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5BridgeDispatchTest {

    @Test
    public void pageOpensWithTheAppTitleBarAndPluginsTakeTheirActions() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.init(app);
        for (H5PluginConfig config : new H5PluginConfig[]{H5TitleInitPlugin.getConfig(),
                H5MiniAppPlugin.getConfig(), H5ToastApiPlugin.getConfig()}) {
            MPNebula.registerH5Plugin(config.className, config.bundleName, config.scope,
                    config.eventList.toArray(new String[0]));
        }
        MPNebula.setCustomViewProvider(new H5ViewProviderImpl());

        MPNebula.startUrl("file:///android_asset/h5test.html", new Bundle());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, started).setup().get();
        H5PageImpl page = activity.getH5Page();
        H5Service service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertSame(page, service.getTopH5Page());
        assertTrue(page.getH5TitleBar() instanceof H5TitleViewImpl);

        // The web view comes from the NebulaX web engine the manifest names (its view's web view, made by
        // WebViewFactory): the page asks for the third-party kernel, which isn't ready, so the factory's
        // rule picks the system web view.
        assertTrue(((H5WebView) page.getWebView()).getInternalContentView() instanceof AndroidWebView);
        assertEquals(WebViewType.SYSTEM_BUILD_IN, page.getWebView().getType());
        assertTrue(ShadowLog.getLogsForTag(StringTable.get(31295)).stream()
                .anyMatch(log -> StringTable.get(31301).equals(log.msg)));

        WebView webView = (WebView) page.getWebView().getView();
        assertEquals("file:///android_asset/h5test.html", shadowOf(webView).getLastLoadedUrl());
        H5PageImpl.JsInterface bridge = (H5PageImpl.JsInterface) shadowOf(webView).getJavascriptInterface(H5PageImpl.JS_INTERFACE);
        assertNotNull(bridge);

        // Title bar family: the filter's token is taken, nothing is sent back.
        bridge.call(StringTable.get(71127), "{}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        String last = shadowOf(webView).getLastEvaluatedJavascript();
        assertFalse(last != null && last.contains("\"cb1\""));

        // Mini-app family: the same for its filter's token.
        bridge.call(StringTable.get(23154), "{}", "cb2");
        shadowOf(Looper.getMainLooper()).idle();
        last = shadowOf(webView).getLastEvaluatedJavascript();
        assertFalse(last != null && last.contains("\"cb2\""));

        // Toast family (H5PluginHelper's list): the same for its filter's token.
        bridge.call(StringTable.get(105076), "{}", "cb4");
        shadowOf(Looper.getMainLooper()).idle();
        last = shadowOf(webView).getLastEvaluatedJavascript();
        assertFalse(last != null && last.contains("\"cb4\""));

        // The token handleEvent compares is registered by no filter: the page gets error 1.
        bridge.call(StringTable.get(71112), "{}", "cb3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("H5Bridge._back(\"cb3\",{\"error\":1},false)", shadowOf(webView).getLastEvaluatedJavascript());
    }
}
