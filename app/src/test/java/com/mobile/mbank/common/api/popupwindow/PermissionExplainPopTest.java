package com.mobile.mbank.common.api.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.mivenex.mbank.TaskAffinityActivity;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The permission explanation opens over a screen with its layout and the camera section; agree closes it and reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionExplainPopTest {

    @Test
    public void cameraExplanationOpensAndAgreeClosesAndReports() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.init(app);
        MultiLanguageUtil.init(app);
        TaskAffinityActivity screen = Robolectric.setupActivity(TaskAffinityActivity.class);
        final boolean[] agreed = {false};

        PermissionExplainPop pop = new PermissionExplainPop();
        pop.showDialog(screen);
        pop.setCameraVisiable();
        pop.setClickListener(() -> agreed[0] = true);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_permission_camera).getVisibility());
        TextView agree = dialog.findViewById(R.id.btn_submit);
        assertEquals(app.getString(R.string.agree), agree.getText().toString());
        agree.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(agreed[0]);
    }
}
