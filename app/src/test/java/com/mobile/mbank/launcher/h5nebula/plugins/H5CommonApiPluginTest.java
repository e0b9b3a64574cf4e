package com.mobile.mbank.launcher.h5nebula.plugins;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.RecordingBridgeContext;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.INetTaskWorker;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.scanner.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class H5CommonApiPluginTest {

    @Test
    public void dividerColorCallWithoutTheOptionalColorIsAnswered() {
        RecordingBridgeContext context = new RecordingBridgeContext();

        new H5CommonApiPlugin().handleEvent(new H5Event(StringTable.get(64207), new JSONObject(), null, null), context);

        assertEquals(1, context.answers.size());
        assertEquals(StringTable.get(63974), context.answers.get(0).get(StringTable.get(63970)));
    }

    @After
    public void tearDown() {
        RpcTaskHelper.getInstance().reBuildInstance();
    }

    @Test
    public void loginWaysReplyWithoutItsBodyIsAnswered() throws Exception {
        JSONObject header = new JSONObject();
        header.put(StringTable.get(98052), StringTable.get(98053));
        JSONObject reply = new JSONObject();
        reply.put(StringTable.get(98051), header);
        answerRpcWith(responseClass -> reply.toJSONString());
        RecordingBridgeContext context = new RecordingBridgeContext();

        new H5CommonApiPlugin().handleEvent(new H5Event(StringTable.get(64238), new JSONObject(), null, null), context);

        assertEquals(1, context.answers.size());
        assertEquals(StringTable.get(98057), context.answers.get(0).get(StringTable.get(98063)));
    }

    /**
     * Stands in for the RPC worker: every request is answered at once with what reply gives for
     * the request's response class.
     */
    static void answerRpcWith(Function<Class<?>, Object> reply) throws Exception {
        Field worker = RpcTaskHelper.class.getDeclaredField("worker");
        worker.setAccessible(true);
        worker.set(RpcTaskHelper.getInstance(), Proxy.newProxyInstance(INetTaskWorker.class.getClassLoader(),
                new Class[]{INetTaskWorker.class}, (proxy, method, args) -> {
                    if (method.getName().equals("performTask")) {
                        ((IResponseCallback) args[2]).onResponse(reply.apply((Class<?>) args[1]));
                    }
                    return null;
                }));
    }
}
