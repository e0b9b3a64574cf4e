package com.mobile.mbank.launcher.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.service.impl.UpdateServicesImpl;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import gateway.GatewayServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import app.scanner.M;

/**
 * The app's version check (as the about screen runs it): the upgrade SDK asks the gateway stand-in,
 * which answers a newer version, and the helper compares it with the installed one.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppVersionHelperTest {
    private GatewayServer gateway;

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void newerVersionFromTheGatewayIsNotTheNewest() throws Exception {
        JSONObject store;
        try (InputStream in = GatewayServer.class.getResourceAsStream("/gateway/store.json")) {
            store = GatewayServer.loadStore(in);
        }
        // the network condition: UpdateUtils's availability keyword (hidden), fed as its token
        store.getJSONObject("upgrade").put("netType", M.b(32346));
        gateway = new GatewayServer(store);
        gateway.start(0);
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication());
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.registerService(TaskScheduleService.class.getName(), new TaskScheduleService());
        context.registerService(RpcService.class.getName(), new RpcService("http://127.0.0.1:" + gateway.getPort() + "/mgw.htm"));
        context.registerService(GenericMemCacheService.class.getName(), new GenericMemCacheService());
        context.registerService(DiskCacheService.class.getName(), new DiskCacheService(RuntimeEnvironment.getApplication()));
        UpdateServicesImpl updateServices = new UpdateServicesImpl();
        context.registerService(UpdateServices.class.getName(), updateServices);
        updateServices.create(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        final Object[] result = new Object[2];
        UpdateAppVersionHelper.getInstance(activity).checkAppVersion(activity, (newest, res) -> {
            result[0] = newest;
            result[1] = res.upgradeVersion;
        });
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(result[0]);
        assertFalse((Boolean) result[0]);
        assertEquals("1.1", result[1]);
    }
}
