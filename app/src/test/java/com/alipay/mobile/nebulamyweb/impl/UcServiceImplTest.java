package com.alipay.mobile.nebulamyweb.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.nebulamyweb.myweb.MYWebViewSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The kernel service's own switch: no web-kernel bundle is installed, so set-up fails and marks the
 * kernel degraded, the container's flags stay "not ready", and asking for a kernel web view gives
 * none; the container then takes the system web view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UcServiceImplTest {

    @Test
    public void withoutTheKernelBundleSetUpFailsAndNoKernelWebViewIsMade() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.init(app);
        UcServiceImpl service = new UcServiceImpl();

        assertFalse(service.init(false));
        assertFalse(H5Flag.ucReady);
        assertFalse(H5Flag.initUcNormal);
        assertFalse(MYWebViewSwitch.useSingleKernel());
        assertNull(service.createWebView(app, false));
    }
}
