package com.mobile.mbank.launcher.h5nebula.plugins;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.RecordingBridgeContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.scanner.StringTable;

@RunWith(RobolectricTestRunner.class)
public class H5CommonApiPluginTest {

    @Test
    public void dividerColorCallWithoutTheOptionalColorIsAnswered() {
        RecordingBridgeContext context = new RecordingBridgeContext();

        new H5CommonApiPlugin().handleEvent(new H5Event(StringTable.get(64207), new JSONObject(), null, null), context);

        assertEquals(1, context.answers.size());
        assertEquals(StringTable.get(63974), context.answers.get(0).get(StringTable.get(63970)));
    }
}
