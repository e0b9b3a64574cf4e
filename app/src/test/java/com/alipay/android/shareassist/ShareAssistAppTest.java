package com.alipay.android.shareassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.impl.ShareServiceImpl;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scanner.StringTable;
import cn.mivenex.mbank.test.wxapi.WXEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareAssistAppTest {
    @Test
    public void weixinShareWithoutWeixinReportsNotInstalled() {
        int[] got = registerShareService();
        Robolectric.buildActivity(Activity.class).setup();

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

    @Test
    public void cancelledWeixinResponseReachesShareListener() {
        int[] got = registerShareService();
        // The response as WeChat hands it back: the SDK's own bundle and message channel
        // (content, SDK version, package, checksum).
        Application app = RuntimeEnvironment.getApplication();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();

        assertEquals(8, got[0]);
        assertEquals(1001, got[1]);
        assertTrue(activity.isFinishing());
    }

    /** Registers the share service with WeChat set up; gives the share type and status code its listener hears. */
    private static int[] registerShareService() {
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication());
        ShareServiceImpl service = new ShareServiceImpl();
        service.initWeixin("wx0123456789abcdef", "secret");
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
        return got;
    }
}
