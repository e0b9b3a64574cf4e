package com.mobile.mbank.common.api.net.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.mobile.mbank.common.api.model.UserBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.rpc.model.ChannelUserLoginBody;
import com.mobile.mbank.common.api.rpc.model.ChannelUserLoginParam;
import com.mobile.mbank.common.api.rpcIntercept.ResponseRpcInterceptor;
import com.mobile.mbank.launcher.rpc.IfpClient;
import com.mobile.mbank.launcher.rpc.model.MC1014ResultBean;
import com.mobile.mbank.launcher.rpc.request.MC1014DoPostReq;
import com.mobile.mbank.loginBundle.rpc.request.ChannelUserLoginReq;

import gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Map;
import java.util.Properties;

/**
 * Calls through RpcTaskHelper, RpcTaskWorkerImpl, the RPC service and ResponseRpcInterceptor
 * (registered as ApplicationBase.initNetTask does) to the gateway stand-in (stubs/gateway).
 */
@RunWith(RobolectricTestRunner.class)
public class RpcTaskWorkerImplTest {
    private GatewayServer gateway;
    private RpcTaskHelper helper;
    private RpcService rpcService;

    @Before
    public void setUp() throws Exception {
        Properties settings = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("framework.properties")) {
            settings.load(in);
        }
        URL setting = new URL(settings.getProperty("gateway.url"));
        gateway = GatewayServer.fromClassPath();
        // a free port on the setting's loopback host, so builds running side by side don't clash
        gateway.start(0);
        String url = new URL(setting.getProtocol(), setting.getHost(), gateway.getPort(), setting.getFile()).toString();
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication());
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.registerService(TaskScheduleService.class.getName(), new TaskScheduleService());
        rpcService = new RpcService(url);
        context.registerService(RpcService.class.getName(), rpcService);
        rpcService.addRpcInterceptor(OperationType.class, new ResponseRpcInterceptor());
        RpcTaskHelper.getInstance().reBuildInstance();
        helper = RpcTaskHelper.getInstance();
        helper.addRpcClient(IfpClient.class);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private Object[] perform(BaseRequest request, Class resultClass) throws InterruptedException {
        final Object[] outcome = new Object[2];
        helper.performTask(request, resultClass, new IResponseCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                outcome[0] = response;
            }

            @Override
            public void onFailure(int code, String message) {
                outcome[0] = code;
                outcome[1] = message;
            }
        });
        for (int i = 0; i < 100 && outcome[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(outcome[0]);
        return outcome;
    }

    private BaseRequest login(String identityId, String password) {
        ChannelUserLoginReq request = new ChannelUserLoginReq();
        request.setOperationType("com.ifp.MP5001");
        ChannelUserLoginBody body = ((ChannelUserLoginParam) request._requestBody).bodyData;
        body.identityId = identityId;
        body.password = password;
        return request;
    }

    @Test
    public void loginWithAStoreUserReturnsTheUserBean() throws Exception {
        UserBean user = (UserBean) perform(login("13800000001", "Pass1234"), UserBean.class)[0];
        assertEquals("U0001", user.body.userId);
        assertEquals("13800000001", user.body.mobileNo);
    }

    @Test
    public void wrongPasswordReachesOnFailureWithTheGatewayCode() throws Exception {
        Object[] outcome = perform(login("13800000001", "wrong"), UserBean.class);
        assertEquals(Integer.parseInt(GatewayServer.LOGIN_FAILED), outcome[0]);
    }

    @Test
    public void argumentsAnInterceptorChangesReachTheGateway() throws Exception {
        // ResponseRpcInterceptor changes the request only for operation types holding a hidden
        // string; this interceptor changes the login's body the same way, in preHandle
        rpcService.addRpcInterceptor(SignCheck.class, new RpcInterceptor() {
            public boolean preHandle(Object proxy, ThreadLocal<Object> retValue, byte[] raw, Class<?> clazz, Method method,
                                     Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> extParams) {
                ((ChannelUserLoginParam) ((BaseRequest) args[0])._requestBody).bodyData.password = "Pass1234";
                return true;
            }

            public boolean postHandle(Object proxy, ThreadLocal<Object> retValue, byte[] raw, Class<?> clazz, Method method,
                                      Object[] args, Annotation annotation) {
                return true;
            }

            public boolean exceptionHandle(Object proxy, ThreadLocal<Object> retValue, byte[] raw, Class<?> clazz, Method method,
                                           Object[] args, RpcException exception, Annotation annotation) {
                return true;
            }
        });
        UserBean user = (UserBean) perform(login("13800000001", "wrong"), UserBean.class)[0];
        assertEquals("U0001", user.body.userId);
    }

    @Test
    public void homeTabsQueryReturnsTheStoreTabs() throws Exception {
        MC1014DoPostReq request = new MC1014DoPostReq();
        request.setOperationType("com.spm.EcmsPageEndpoint.queryLBNav");
        MC1014ResultBean result = (MC1014ResultBean) perform(request, MC1014ResultBean.class)[0];
        assertEquals(4, result.body.navSources.size());
        assertEquals("Wealth", result.body.navSources.get(1).getNavName());
    }
}
