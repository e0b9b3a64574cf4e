package com.alipay.mobile.nebulamyweb.sdk_shell.multiprocess;

import static org.junit.Assert.assertEquals;

import com.alipay.mobile.nebulamyweb.myweb.MYWebStatesHandler;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderNoRespondInfoTest {

    @Test
    public void appIdComesFromTheRecordedAnrUrl() {
        MYWebStatesHandler.setRenderAnrUrl("https://h5.local/page?x=1");
        Map<String, Object> map = new HashMap<>();
        map.put(StringTable.get(107115), "https://h5.local/other");
        RenderNoRespondInfo info = new RenderNoRespondInfo(map);
        assertEquals("https://h5.local/page?x=1", info.getRecordUrl());
        assertEquals("https://h5.local/page", info.getAppId());
    }
}
