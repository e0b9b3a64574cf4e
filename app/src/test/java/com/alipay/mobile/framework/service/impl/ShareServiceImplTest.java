package com.alipay.mobile.framework.service.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.alipay.mobile.common.share.ContactShareListener;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareServiceImplTest {
    private ShareServiceImpl service;

    @Before
    public void setUp() {
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        service = new ShareServiceImpl();
    }

    @Test
    public void weixinChannelWithoutWeixinIsNotInstalled() {
        assertFalse(service.isChannelClientInstalled(8));
    }

    @Test
    public void unknownChannelIsRefused() {
        try {
            service.isChannelClientInstalled(1);
            fail();
        } catch (ShareException expected) {
        }
    }

    @Test
    public void smsShareWithExtDataGoesToTheContactListener() {
        final ShareContent[] got = new ShareContent[1];
        service.setContactShareListener(new ContactShareListener() {
            public void shareMessage(ShareContent content) {
            }

            public void shareSMS(ShareContent content) {
                got[0] = content;
            }
        });
        ShareContent content = new ShareContent();
        content.setExtData("ext");
        service.silentShare(content, 2, null);
        assertSame(content, got[0]);
    }

    @Test
    public void allChannelsShareWithExtDataGoesToTheShareApp() {
        ShareContent content = new ShareContent();
        content.setExtData("ext");
        service.silentShare(content, 65535, null);
        assertTrue(ShadowLog.getLogsForTag("MicroApplicationContext").stream()
                .anyMatch(item -> item.msg.startsWith("startApp")));
    }
}
