package com.alipay.euler.andfix.patch;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Reads a patch file's manifest (META-INF/PATCH.MF).
 */
public class PatchParser {
    private static final String ENTRY_NAME = "META-INF/PATCH.MF";
    private static final String PATCH_NAME = "Patch-Name";
    private static final String PATCH_BOOST = "Patch-Boost";

    public static PatchFile parse(File file) throws IOException {
        try (JarFile jar = new JarFile(file)) {
            JarEntry entry = jar.getJarEntry(ENTRY_NAME);
            if (entry == null) {
                throw new IOException(ENTRY_NAME + " missing in " + file);
            }
            Attributes main = new Manifest(jar.getInputStream(entry)).getMainAttributes();
            return new PatchFile(file, main.getValue(PATCH_NAME), Boolean.parseBoolean(main.getValue(PATCH_BOOST)));
        }
    }
}
