package com.alipay.instantrun.runtime.sofix;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JarUtilTest {

    /** Unpacking a patch again into its folder (left from an earlier run) still writes every file. */
    @Test
    public void unpackIntoAnExistingFolderWritesEveryFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File jar = new File(dir, "made-so-patch.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("lib/"));
            out.closeEntry();
            out.putNextEntry(new JarEntry("lib/libmade.so.diff"));
            out.write(new byte[] {'d', 'i', 'f', 'f'});
            out.closeEntry();
        }
        File target = new File(dir, "unpack");
        assertTrue(new File(target, "lib").mkdirs());

        JarUtil.unPackageJar(jar, target);

        assertTrue(new File(target, "lib/libmade.so.diff").isFile());
    }
}
