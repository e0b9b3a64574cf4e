package com.mobile.mbank.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.mobile.mbank.launcher.rpc.model.QueryMsgBodyResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.scanner.StringTable;

/**
 * A try of the launcher's other screens (see README): with the framework started (the agreement on
 * record), opens each screen, prints its texts or where it stopped, and saves a PNG of it to target/.
 * Run: mvn -B -o verify -Dtest=ScreensRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensRun {

    @Test
    public void screens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(app);
        shadowOf(Looper.getMainLooper()).idle();
        QueryMsgBodyResultBean.QueryMsgItem notice = new QueryMsgBodyResultBean.QueryMsgItem();
        notice.title = "Maintenance";
        notice.content = "Sunday 02:00";
        notice.gmtCreate = "2026-12-01";
        String launcherPkg = "com.mobile.mbank.launcher.";
        Intent[] screens = {
                screen(app, launcherPkg + "activity.GuideActivity"), screen(app, launcherPkg + "activity.V3HeadImageActivity"),
                screen(app, launcherPkg + "activity.V3ImageTipsActivity"),
                screen(app, launcherPkg + "activity.MessageSysNoticeActivity").putExtra(StringTable.get(50782), notice),
                screen(app, launcherPkg + "activity.PrivacyActivity"), screen(app, launcherPkg + "activity.HKAboutUsActivity"),
                screen(app, launcherPkg + "activity.MoveAccountActivity"), screen(app, launcherPkg + "activity.ImageFilterCropActivity"),
                screen(app, launcherPkg + "activity.PreviewActivity"), screen(app, launcherPkg + "PdfPreviewActivity").putExtra(StringTable.decode(130735), "Terms")
                        .putExtra(StringTable.decode(130736), ""),
                screen(app, launcherPkg + "activity.EmptyTaskAffinityActivity"), screen(app, "cn.mivenex.mbank.TaskAffinityActivity"),
                screen(app, "cn.mivenex.mbank.test.wxapi.WXEntryActivity"), screen(app, launcherPkg + "contacts.AddressActivity"),
                screen(app, "com.mobile.mbank.scan.CustomScanActivity")};
        for (Intent intent : screens) {
            Activity activity = StartRun.start(intent);
            if (activity != null) StartRun.show(activity.getClass().getName(), activity.getWindow().getDecorView());
        }
    }

    private static Intent screen(Application app, String name) {
        return new Intent().setClassName(app, name);
    }
}
