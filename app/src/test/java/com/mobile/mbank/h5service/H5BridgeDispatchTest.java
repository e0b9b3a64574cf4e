package com.mobile.mbank.h5service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.android.AndroidWebView;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.h5service.plugin.H5PageExPlugin;
import com.mobile.mbank.h5service.view.H5TitleViewImpl;
import com.mobile.mbank.launcher.h5nebula.H5PluginHelper;
import com.mpaas.nebula.adapter.api.MPNebula;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ServiceLoader;
import java.util.Stack;

import app.scanner.M;
import app.scanner.StringTable;

/**
 * The start path's H5 set-up (ApplicationBase.initH5Service2: the helper service's initH5Service,
 * then H5PluginHelper.addH5Plugins) registers the title bar, the providers and every plugin; a page
 * opened with MPNebula.startUrl (its web view made by the NebulaX web engine) then hands each plugin
 * family's first filter action (a hidden string, so its token) to that plugin. The plugins compare
 * other tokens in handleEvent than their filters register (the hidden strings' doing), so a taken
 * call runs no branch and gets no answer; a call no plugin took gets error 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5BridgeDispatchTest {

    /** First onPrepare action of each plugin: H5PluginHelper's list, then the helper service's own. */
    private static final int[] FIRST_ACTIONS = {63905, 126887, 81411, 67004, 33185, 41749, 47358, 113983,
            44824, 27671, 71047, 115830, 11326, 105076, 71139, 86762, 82982, 108782, 20327, 5661, 50907,
            108286, 117384, 38905, 68903, 71127, 16857, 127817, 23154, 21238};

    @Test
    public void pageOpensWithTheAppTitleBarAndPluginsTakeTheirActions() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.init(app);
        ServiceLoader.load(H5NebulaHeplerService.class).iterator().next().initH5Service(app);
        H5PluginHelper.addH5Plugins();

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

        for (int id : FIRST_ACTIONS) {
            bridge.call(StringTable.get(id), "{}", "c" + id);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotEquals("action " + id, "H5Bridge._back(\"c" + id + "\",{\"error\":1},false)",
                    shadowOf(webView).getLastEvaluatedJavascript());
        }

        // The token handleEvent compares is registered by no filter: the page gets error 1.
        bridge.call(StringTable.get(71112), "{}", "cb3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("H5Bridge._back(\"cb3\",{\"error\":1},false)", shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** A container page of its own: its id, and exitPage takes it off its session's pages. */
    private static H5Page page(final Stack<H5Page> pages, final int id) {
        return (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[]{H5Page.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getPageId": return id;
                        case "exitPage": return pages.remove(proxy);
                        case "equals": return proxy == args[0];
                        case "hashCode": return id;
                        case "toString": return "page " + id;
                        default: return null;
                    }
                });
    }

    @Test
    public void closeAfterWithNoIndexAndNoMatchingUrlClosesNoPage() {
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication());
        H5Service service = new H5Service();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(H5Service.class.getName(), service);
        final Stack<H5Page> pages = new Stack<>();
        pages.push(page(pages, 1));
        pages.push(page(pages, 2));
        service.addSession((H5Session) Proxy.newProxyInstance(H5Session.class.getClassLoader(),
                new Class<?>[]{H5Session.class}, (proxy, method, args) -> "getPages".equals(method.getName()) ? pages : null));

        new H5PageExPlugin().handleEvent(new H5Event(M.b(82432), new JSONObject(), pages.peek(), null), null);

        assertEquals(2, pages.size());
    }
}
