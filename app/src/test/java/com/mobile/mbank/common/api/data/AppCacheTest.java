package com.mobile.mbank.common.api.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mobile.mbank.common.api.model.UserBean;
import com.mobile.mbank.common.api.model.UserBodyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** AppCache: a value put to storage is read back from the database once dropped from memory; login state follows the user bean. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppCacheTest {

    @Test
    public void storedValueOutlivesMemoryAndLogoutEndsLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.init(app);
        // Each test has its own Application and database: drop the process-wide manager another test may have opened.
        Field manager = AppDatabaseManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        AppCache cache = AppCache.getInstance();

        cache.putCache("lastLoginAccount", "13800000001", true);
        cache.removeObject("lastLoginAccount");
        assertEquals("13800000001", cache.getCache("lastLoginAccount", true));

        UserBean user = new UserBean();
        user.body = new UserBodyBean();
        cache.setUserBean(user);
        assertTrue(cache.isLogin());
        cache.logoout();
        assertFalse(cache.isLogin());
    }
}
