/* Stand-in for the framework's (quinox) bundle zip tool: copies native libraries out of a bundle. */
package com.alipay.mobile.quinox.bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkZipFile {

    /** Copies each entry whose file name is one of soNames into targetDir under that name. */
    public static void extractSosFromZipFile(ZipFile zip, String[] soNames, String targetDir, boolean overwrite) throws IOException {
        List<String> names = Arrays.asList(soNames);
        for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
            ZipEntry entry = e.nextElement();
            String name = new File(entry.getName()).getName();
            File target = new File(targetDir, name);
            if (entry.isDirectory() || !names.contains(name) || (target.exists() && !overwrite)) {
                continue;
            }
            try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        }
    }
}
