package com.mobile.mbank.common.api.languagelib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.mivenex.mbank.TaskAffinityActivity;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** Switching the app language (as the language sheet's confirm does): the next screen opens in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiLanguageUtilTest {

    @Test
    public void switchToSimplifiedChineseAppliesToTheNextScreen() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.init(app);
        MultiLanguageUtil.init(app);
        Robolectric.setupActivity(TaskAffinityActivity.class);

        MultiLanguageUtil.getInstance().updateLanguage(2);

        assertEquals(2, MultiLanguageUtil.getInstance().getLanguageType());
        TaskAffinityActivity next = Robolectric.setupActivity(TaskAffinityActivity.class);
        assertEquals(Locale.SIMPLIFIED_CHINESE, next.getResources().getConfiguration().getLocales().get(0));
    }
}
