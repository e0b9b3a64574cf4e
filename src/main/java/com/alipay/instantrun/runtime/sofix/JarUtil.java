/*
 * Extracts every entry of a jar file into a target directory, keeping entry paths as
 * subdirectories. unPackageJar walks the entries in order, creates directories, and streams file
 * entries to disk through write; checked exceptions leave it unchecked through sneakyThrow. Most
 * problems are only logged: a missing jar makes it return at once and a failed directory creation
 * stops the walk, while a failed file copy is logged and the next entry follows.
 */
package com.alipay.instantrun.runtime.sofix;

import com.alipay.instantrun.log.Log;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarUtil {
    private static final String TAG = null;

    static {
        StringTable.initStatics(JarUtil.class, 3901);
    }

    /**
     * Files already present at a target path are overwritten, since FileOutputStream truncates
     * them.
     */
    public static void unPackageJar(File patchJar, File targetDir) {
        try {
            String tag = StringTable.get(87025);
            if (!patchJar.exists()) {
                Log.i(tag, new StringBuilder(StringTable.get(87026)).append(patchJar.getAbsolutePath())
                        .append(StringTable.get(87027)).toString());
                return;
            }
            JarFile jarFile = new JarFile(patchJar);
            try {
            Enumeration<JarEntry> jarEntries = jarFile.entries();
            while (jarEntries.hasMoreElements()) {
                JarEntry jarEntry = jarEntries.nextElement();
                String entryName = jarEntry.getName();
                // The path is built by joining strings, so separators inside the entry name give
                // nested paths under targetDir.
                File file = new File(targetDir.getAbsolutePath() + File.separatorChar + entryName);
                // skip entries that would resolve outside the target directory
                if (!file.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                String mkdirsFailed = StringTable.get(87028);
                if (jarEntry.isDirectory()) {
                    // An already existing directory entry is skipped; extraction goes on with the
                    // next entry.
                    if (file.exists()) {
                        Log.i(tag, new StringBuilder(StringTable.get(87029)).append(file.getAbsolutePath()).toString());
                        continue;
                    }
                    if (!file.mkdirs()) {
                        Log.i(tag, new StringBuilder(mkdirsFailed).append(file.getAbsolutePath()).toString());
                        return;
                    }
                } else {
                    Log.i(tag, StringTable.get(87030) + entryName);
                    InputStream stream = jarFile.getInputStream(jarEntry);
                    FileOutputStream output = null;
                    try {
                        // A file entry's parent directory is made on demand, because a jar need
                        // not list directory entries before the files inside them.
                        File filePath = file.getParentFile();
                        if (filePath.exists() || filePath.mkdirs()) {
                            output = new FileOutputStream(file);
                            write(stream, output);
                            Log.i(tag, new StringBuilder(StringTable.get(87031)).append(file.getAbsolutePath()).toString());
                        } else {
                            Log.i(tag, new StringBuilder(mkdirsFailed).append(filePath.getAbsolutePath()).toString());
                            return;
                        }
                    } catch (Exception e) {
                        // A failing copy is only logged; the partly written file stays on disk and
                        // the loop goes on with the next entry.
                        Log.i(tag, new StringBuilder(StringTable.get(87032)).append(file.getAbsolutePath()).toString());
                    } finally {
                        // output stays null when the parent could not be made or FileOutputStream
                        // failed; the entry stream is closed here as well because write is not
                        // reached on those paths.
                        if (output != null) {
                            output.close();
                        }
                        stream.close();
                    }
                }
            }
            } finally {
            try {
                // The jar is closed even after an early return; a failure while closing is only
                // logged so it does not replace an earlier exception.
                jarFile.close();
            } catch (IOException e) {
                Log.w(tag, e);
            }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns 0 or -1, flushes, and returns the same output
     * stream; it closes the input stream but leaves the output open for the caller.
     */
    private static OutputStream write(InputStream inputStream, OutputStream outputStream) throws IOException {
        try {
            byte[] buffer = new byte[1024];
            while (true) {
                int size = inputStream.read(buffer);
                if (size > 0) {
                    outputStream.write(buffer, 0, size);
                } else {
                    outputStream.flush();
                    return outputStream;
                }
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
