/*
 * Computes a hex text digest of a file, mainly the installed application package. getPackagePath
 * gets the app's source directory from the package manager through the launcher agent's
 * application context. getApkMD5 passes that path to genFileMd5sum, which streams the file through
 * a MessageDigest and turns the digest bytes into text with byteArrayToHexString and the hexDigits
 * table. Failures are logged and become null or a fallback table string instead of exceptions.
 */
package com.alipay.mobile.android.security.upgrade.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class ClientFileUtils {
    /**
     * Sixteen digit strings from the string table, indexed by a nibble value from 0 to 15.
     */
    private static final String[] hexDigits;

    static {
        String b = StringTable.get(66342);
        String b2 = StringTable.get(66343);
        String b3 = StringTable.get(66344);
        String b4 = StringTable.get(66345);
        String b5 = StringTable.get(66346);
        String b6 = StringTable.get(66347);
        String b7 = StringTable.get(66348);
        String b8 = StringTable.get(66349);
        String b9 = StringTable.get(66350);
        String b10 = StringTable.get(66351);
        String b11 = StringTable.get(66352);
        String b12 = StringTable.get(66353);
        String b13 = StringTable.get(66354);
        String b14 = StringTable.get(66355);
        String b15 = StringTable.get(66356);
        hexDigits = new String[]{b, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, StringTable.get(66357)};
    }

    /**
     * Appends two digits per byte, so the output is twice as long as the digest.
     */
    private static String byteArrayToHexString(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : bytes) {
            stringBuffer.append(byteToHexString(b));
        }
        return stringBuffer.toString();
    }

    /**
     * Shifts a negative byte into 0–255 before splitting it into high and low nibbles; for
     * example, -1 becomes 255, which gives indices 255/16 = 15 and 255%16 = 15.
     */
    private static String byteToHexString(byte b) {
        int i = b;
        if (i < 0) {
            i += 256;
        }
        return hexDigits[i / 16] + hexDigits[i % 16];
    }

    public static String genFileMd5sum(File file) {
        String tag = StringTable.get(66358);
        // A null or missing file skips hashing and falls through to the final null.
        if (file != null && file.exists()) {
            byte[] buffer = new byte[1024];
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                // The algorithm name comes from the string table, and an unknown name lands in the
                // catch block.
                MessageDigest instance = MessageDigest.getInstance(StringTable.get(66359));
                while (true) {
                    int read = inputStream.read(buffer);
                    // read returns -1 at end of stream, and this check also ends the loop on a
                    // zero-length read.
                    if (read <= 0) {
                        break;
                    }
                    instance.update(buffer, 0, read);
                }
                return byteArrayToHexString(instance.digest());
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(tag, e);
                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LoggerFactory.getTraceLogger().error(tag, e);
                    }
                }
            }
        }
        return null;
    }

    public static String getApkMD5() {
        String packagePath = getPackagePath();
        // A null or empty path returns a table string instead of trying to hash a file.
        if (TextUtils.isEmpty(packagePath)) {
            return StringTable.get(66360);
        }
        return genFileMd5sum(new File(packagePath));
    }

    public static String getPackagePath() {
        String sourceDir;
        try {
            LauncherApplicationAgent instance = LauncherApplicationAgent.getInstance();
            Context applicationContext = instance.getApplicationContext();
            // Flag 0 asks for no extra metadata; only sourceDir, the installed package's path, is
            // used.
            sourceDir = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), 0).sourceDir;
        } catch (Exception e) {
            // A missing agent, context or package is logged, and a fallback table string is
            // returned in place of a path.
            LoggerFactory.getTraceLogger().error(StringTable.get(66361), e);
            sourceDir = StringTable.get(66362);
        }
        return sourceDir;
    }
}
