package com.alipay.mobile.upgrade.service.mpaas.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.service.impl.UpdateServicesImpl;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.scanner.M;

@RunWith(RobolectricTestRunner.class)
public class MPaaSCheckVersionServiceImplTest {
    private HttpServer gateway;

    @After
    public void tearDown() {
        if (gateway != null) {
            gateway.stop(0);
        }
    }

    @Test
    public void forcedNewVersionFromTheGatewayReachesTheUpgradeDialog() throws Exception {
        // Loopback gateway stand-in: answers the version check with a forced (203) upgrade.
        final String body = "{\"resultStatus\":203,\"upgradeVersion\":\"9.9.9\",\"newestVersion\":\"9.9.9\","
                + "\"downloadURL\":\"http://127.0.0.1/app.apk\",\"fullMd5\":\"0123\",\"guideMemo\":\"new\","
                + "\"netType\":\"" + M.b(32346) + "\"}";
        gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        gateway.start();

        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.registerService(TaskScheduleService.class.getName(), new TaskScheduleService());
        context.registerService(RpcService.class.getName(),
                new RpcService("http://127.0.0.1:" + gateway.getAddress().getPort() + "/mgw.htm"));
        context.registerService(GenericMemCacheService.class.getName(), new GenericMemCacheService());
        context.registerService(DiskCacheService.class.getName(), new DiskCacheService(RuntimeEnvironment.getApplication()));
        UpdateServicesImpl updateServices = new UpdateServicesImpl();
        context.registerService(UpdateServices.class.getName(), updateServices);
        updateServices.create(null);

        final Object[] shown = new Object[2];
        MPaaSCheckVersionServiceImpl service = new MPaaSCheckVersionServiceImpl();
        service.setMPaaSCheckCallBack(new MPaaSCheckVersionService.MPaaSCheckCallBack() {
            @Override
            public void showUpgradeDialog(Activity a, ClientUpgradeRes res, boolean isForce) {
                shown[0] = res;
                shown[1] = isForce;
            }

            @Override
            public void onException(Throwable e) {
                shown[0] = e;
            }
        });
        service.checkNewVersion(activity);

        for (int i = 0; i < 100 && shown[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shown[0]);
        assertEquals("9.9.9", ((ClientUpgradeRes) shown[0]).upgradeVersion);
        assertTrue((Boolean) shown[1]);
    }
}
