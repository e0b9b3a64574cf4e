package com.alipay.android.shareassist.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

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
public class WeiboCallbackActivityTest {
    @Test
    public void weiboShareResultReachesListenerOnce() {
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication());
        ShareServiceImpl service = new ShareServiceImpl();
        final int[] completed = new int[1];
        service.setShareActionListener(new ShareService.ShareActionListener() {
            public void onComplete(int shareType) {
                completed[0]++;
            }

            public void onException(int shareType, ShareException e) {
            }
        });
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(ShareService.class.getName(), service);
        ShareContent content = new ShareContent();
        content.setContent("hello");
        Intent share = new Intent(RuntimeEnvironment.getApplication(), WeiboCallbackActivity.class);
        share.putExtra(StringTable.get(108464), true);
        share.putExtra(StringTable.get(32816), 4);
        share.putExtra(StringTable.get(32817), "biz");
        share.putExtra(StringTable.get(32818), content);
        WeiboCallbackActivity activity = Robolectric.buildActivity(WeiboCallbackActivity.class, share).setup().get();

        Intent result = new Intent();
        result.putExtra(StringTable.get(108453), 0);
        activity.onActivityResult(1, Activity.RESULT_OK, result);

        assertEquals(1, completed[0]);
    }
}
