package com.alipay.android.shareassist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.impl.ShareServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scanner.StringTable;

@RunWith(RobolectricTestRunner.class)
public class ShareAssistAppTest {
    @Test
    public void weixinShareWithoutWeixinReportsNotInstalled() {
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        ShareServiceImpl service = new ShareServiceImpl();
        final int[] got = new int[2];
        service.setShareActionListener(new ShareService.ShareActionListener() {
            public void onComplete(int shareType) {
            }

            public void onException(int shareType, ShareException e) {
                got[0] = shareType;
                got[1] = e.getStatusCode();
            }
        });
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(ShareService.class.getName(), service);

        ShareContent content = new ShareContent();
        content.setContent("hello");
        Bundle params = new Bundle();
        params.putInt(StringTable.get(11779), 8);
        params.putSerializable(StringTable.get(11781), content);
        ShareAssistApp app = new ShareAssistApp();
        app.onCreate(params);
        app.onStart();

        assertEquals(8, got[0]);
        assertEquals(40501, got[1]);
    }
}
