package com.mobile.mbank.launcher.h5nebula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.h5service.view.H5TitleViewImpl;
import com.mpaas.nebula.adapter.api.MPNebula;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ServiceLoader;

import app.scanner.StringTable;

/**
 * The start path's H5 set-up (ApplicationBase.initH5Service2: the helper service's initH5Service,
 * then H5PluginHelper.addH5Plugins) registers the title bar, the providers and every plugin; a page
 * then hands each plugin family's first filter action (a hidden string, so its token) to that plugin.
 * With tokens no action branch inside handleEvent matches, so a taken call gets no answer; a call no
 * plugin took would get error 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5PluginHelperTest {

    /** First onPrepare action of each plugin: H5PluginHelper's list, then the helper service's own. */
    private static final int[] FIRST_ACTIONS = {63905, 126887, 81411, 67004, 33185, 41749, 47358, 113983,
            44824, 27671, 71047, 115830, 11326, 105076, 71139, 86762, 82982, 108782, 20327, 5661, 50907,
            108286, 117384, 38905, 68903, 71127, 16857, 127817, 23154, 21238};

    @Test
    public void startRegistrationOpensPagesWhosePluginsTakeTheirActions() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.init(app);
        ServiceLoader.load(H5NebulaHeplerService.class).iterator().next().initH5Service(app);
        H5PluginHelper.addH5Plugins();

        MPNebula.startUrl("file:///android_asset/h5test.html", new Bundle());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        H5PageImpl page = Robolectric.buildActivity(H5Activity.class, started).setup().get().getH5Page();
        assertTrue(page.getH5TitleBar() instanceof H5TitleViewImpl);

        WebView webView = (WebView) page.getWebView().getView();
        H5PageImpl.JsInterface bridge = (H5PageImpl.JsInterface) shadowOf(webView).getJavascriptInterface(H5PageImpl.JS_INTERFACE);
        for (int id : FIRST_ACTIONS) {
            bridge.call(StringTable.get(id), "{}", "c" + id);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotEquals("action " + id, "H5Bridge._back(\"c" + id + "\",{\"error\":1},false)",
                    shadowOf(webView).getLastEvaluatedJavascript());
        }
    }
}
