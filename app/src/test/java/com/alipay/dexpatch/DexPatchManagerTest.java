package com.alipay.dexpatch;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import app.scanner.StringTable;

@RunWith(RobolectricTestRunner.class)
public class DexPatchManagerTest {

    /** A patch jar made here carries no signature: the manager's own check refuses it. */
    @Test
    public void unsignedPatchIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File patch = new File(context.getCacheDir(), "made-patch.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(patch))) {
            out.putNextEntry(new JarEntry("META-INF/PATCH.MF"));
            Manifest patchMf = new Manifest();
            patchMf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
            patchMf.getMainAttributes().putValue("Patch-Name", "made");
            patchMf.getMainAttributes().putValue("Created-Time", "Wed Dec 16 07:00:00 UTC 2026");
            patchMf.getMainAttributes().putValue("made-PatchType", "dexpatch");
            patchMf.write(out);
            out.closeEntry();
            // the entry the checker verifies (its name suffix is a hidden string: its token here)
            out.putNextEntry(new JarEntry("classes" + StringTable.get(75584)));
            out.write(new byte[] {'d', 'e', 'x', '\n'});
            out.closeEntry();
        }

        DexPatchManager manager = DexPatchManager.getInstance(context, false);
        manager.ensureInit();

        assertFalse(manager.addPatch(patch.getAbsolutePath(), true));
        assertFalse(manager.hasPatchFile(patch.getAbsolutePath()));
    }
}
