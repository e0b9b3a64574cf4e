package com.alipay.instantrun.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import com.alipay.instantrun.InstantRunManager;
import com.alipay.instantrun.Patch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PatchRuntimeTest {

    /** A runtime's clone is a copy of the patch it runs. */
    @Test
    public void cloneGivesACopyOfThePatch() {
        InstantRunManager.getInstance(RuntimeEnvironment.getApplication());
        Patch patch = new Patch();
        patch.setPatchFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jar"));
        PatchRuntime runtime = new PatchRuntime(patch, "p", getClass().getClassLoader(), null, null);

        Patch copy = runtime.clone();
        assertNotNull(copy);
        assertNotSame(patch, copy);
        assertEquals(patch.getFile(), copy.getFile());
    }
}
