package com.mobile.mbank.common.api.model.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import app.scanner.StringTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonHeadManagerTest {

    @Test
    public void theJsonHeaderIsFilledWithNoActivityOnTop() {
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication());
        assertNull(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get());
        JSONObject dataJson = new JSONObject();

        CommonHeadManager.getSingleton().initJsonHeader(dataJson, new JSONObject());

        assertEquals(StringTable.get(72591), dataJson.getString(StringTable.get(72622)));
    }
}
