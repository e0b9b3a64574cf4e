/* Stand-in for the framework host's bundle-zip helper: copies native libraries out of a bundle or APK zip. */
package com.alipay.mobile.quinox.bundle;

import android.os.Build;

import com.alipay.mobile.quinox.utils.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkZipFile {

    /**
     * Copies each named library from lib/&lt;abi&gt;/ of the zip (the first of the device's ABIs that
     * holds it) into targetDir. A file already there with the entry's size is kept unless overwrite.
     */
    public static void extractSosFromZipFile(ZipFile zip, String[] names, String targetDir, boolean overwrite) throws IOException {
        File dir = new File(targetDir);
        dir.mkdirs();
        for (String name : names) {
            ZipEntry entry = findLib(zip, name);
            if (entry == null) continue;
            File out = new File(dir, name);
            if (!overwrite && out.exists() && out.length() == entry.getSize()) continue;
            try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                StreamUtil.copyStreamWithoutClosing(in, os);
            }
        }
    }

    private static ZipEntry findLib(ZipFile zip, String name) {
        for (String abi : Build.SUPPORTED_ABIS) {
            ZipEntry entry = zip.getEntry("lib/" + abi + "/" + name);
            if (entry != null) return entry;
        }
        for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
            ZipEntry entry = e.nextElement();
            if (entry.getName().startsWith("lib/") && entry.getName().endsWith("/" + name)) return entry;
        }
        return null;
    }
}
