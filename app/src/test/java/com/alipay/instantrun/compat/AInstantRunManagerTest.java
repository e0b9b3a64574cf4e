package com.alipay.instantrun.compat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mobile.mbank.launcher.ApplicationBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AInstantRunManagerTest {

    /** The start's hot-patch step starts the patch managers; a patch jar made here, signed by no key, is refused. */
    @Test
    public void hotPatchStepStartsTheManagersAndAnUnsignedPatchIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.init(app);
        ApplicationBase.getInstance().initHotPatch();
        AInstantRunManager manager = AInstantRunManager.getInstance();
        assertNotNull(manager);

        File patch = new File(app.getCacheDir(), "made-instantrun.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(patch))) {
            out.putNextEntry(new JarEntry("classes.dex"));
            out.write(new byte[] {'d', 'e', 'x', '\n'});
            out.closeEntry();
        }
        assertTrue(manager.addNewPatch(patch.getAbsolutePath(), false).isEmpty());
        assertTrue(manager.getPatchNames().isEmpty());
    }
}
