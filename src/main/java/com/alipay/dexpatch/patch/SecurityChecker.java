/*
 * Verifies patch archives by checking that a chosen signed entry carries a certificate signed with
 * the key of the host app's first signing certificate, and stores per-patch MD5 fingerprints in
 * shared preferences for later integrity checks. The key is loaded once in the constructor; in
 * debug mode no key is loaded and verifyApk accepts every file. MD5s of archives that pass are
 * kept in memory so identical content skips the jar scan later. verifyFingerPrint compares a
 * file's current MD5 with the value stored under its file name.
 */
package com.alipay.dexpatch.patch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;

import app.scanner.StringTable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Patch patchInfo security check
 */
public class SecurityChecker {

    private final Context     context;

    /**
     * Stays null in debug mode or when reading the app signature fails.
     */
    private PublicKey         publicKey;

    /**
     * Held per instance in memory only, and grows by one for each distinct archive that verifies.
     */
    private Set<String>       verifiedMd5s;

    /**
     * Set only by initSigningKey, when the constructor is given debug true.
     */
    private boolean           debug;

    public SecurityChecker(Context context, boolean debug) {
        this.context = context;
        verifiedMd5s = new HashSet<String>();
        initSigningKey(context, debug);
    }

    /**
     * The stream is closed even when reading throws, and an IOException reaches verifyApk's catch.
     */
    private static void drainEntry(final JarFile jarFile, final JarEntry je) throws IOException {
        InputStream is = null;
        try {
            is = jarFile.getInputStream(je);
            final byte[] buffer = new byte[8192];
            // read the whole entry so that its certificates become available
            while (is.read(buffer) > 0);
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Removes the value stored under the file name plus a fixed suffix; commit writes
     * synchronously. A null patch is ignored.
     */
    public void removeFingerPrint(File patch) {
        if (patch == null) {
            return;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences(
            StringTable.get(75579), 0);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        String key = patch.getName() + StringTable.get(75580);
        editor.remove(key);
        editor.commit();
    }

    /**
     * With no MD5 given, it is computed from the file; an empty result stores nothing. For
     * example, saveFingerPrint(f, null) stores the MD5 of f under f's name.
     */
    public void saveFingerPrint(File patch, String patchMD5) {
        if (TextUtils.isEmpty(patchMD5)) {
            if (patch == null) {
                return;
            }
            patchMD5 = DPFileUtil.getMD5(patch);
        }
        if (!TextUtils.isEmpty(patchMD5)) {
            putFingerPrint(patch.getName(), patchMD5);
        }
    }

    // check jar file signed or not
    public boolean verifyApk(File file) {
        if (debug) {
            DPLogger.i(StringTable.get(75581), StringTable.get(75582));
            return true;
        }
        JarFile localJarFile = null;
        try {
            // A cached MD5 lets identical bytes skip the jar scan; an empty MD5 is neither looked
            // up nor cached.
            final String md5 = DPFileUtil.getMD5(file);
            if (!TextUtils.isEmpty(md5) && verifiedMd5s.contains(md5)) {
                DPLogger.i(StringTable.get(75581), StringTable.get(75583));
                return true;
            }
            localJarFile = new JarFile(file);
            final Enumeration<JarEntry> entries = localJarFile.entries();
            JarEntry localJarEntry = null;
            // Only the first entry whose name has the fixed suffix is checked; with no such entry
            // the archive is rejected.
            while (entries.hasMoreElements()) {
                final JarEntry jarEntry = entries.nextElement();
                if (jarEntry.getName().endsWith(StringTable.get(75584))) {
                    localJarEntry = jarEntry;
                    break;
                }
            }
            if (localJarEntry == null) {
                return false;
            }
            drainEntry(localJarFile, localJarEntry);
            // A null result after the full read means the entry is unsigned.
            final Certificate[] localCertificates = localJarEntry.getCertificates();
            if (localCertificates == null) {
                return false;
            }
            // Only successes are cached, so a failing archive is scanned again on each call.
            final boolean result = verifyCertificates(file, localCertificates);
            if (result && !TextUtils.isEmpty(md5)) {
                verifiedMd5s.add(md5);
            }
            return result;
        } catch (Throwable e) {
            // Any error, including an unreadable or non-jar file, is logged and ends in false.
            DPLogger.printStackTrace(StringTable.get(75581), e, file.getAbsolutePath());
        } finally {
            if (localJarFile != null) {
                try {
                    localJarFile.close();
                } catch (Throwable e) {
                    DPLogger.printStackTrace(StringTable.get(75581), e, file.getAbsolutePath());
                }
            }
        }

        return false;
    }

    /**
     * A missing stored value or a null MD5 gives false.
     */
    public boolean verifyFingerPrint(File patch) {
        if (patch == null) {
            return false;
        }
        final String patchMD5 = DPFileUtil.getMD5(patch);
        final String fingerPrint = loadFingerPrint(patch.getName());
        return patchMD5 != null && TextUtils.equals(patchMD5, fingerPrint);
    }

    /**
     * Tries certificates from last to first and returns true on the first one signed with the app
     * key, logging each failure. With three certificates it tries index 2, then 1, then 0; an
     * empty array gives false.
     */
    private boolean verifyCertificates(File file, Certificate[] certificates) {
        if (certificates.length > 0) {
            for (int i = certificates.length - 1; i >= 0; i--) {
                try {
                    certificates[i].verify(publicKey);
                    return true;
                } catch (Throwable e) {
                    String apkPath = file.getAbsolutePath();
                    DPLogger.printStackTrace(StringTable.get(75578), e, apkPath);
                }
            }
        }
        return false;
    }

    /**
     * An empty name or MD5 is ignored; the key is the name plus a fixed suffix.
     */
    private void putFingerPrint(String name, String md5) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(md5)) {
            return;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences(
            StringTable.get(75576), 0);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        String key = name + StringTable.get(75577);
        editor.putString(key, md5);
        editor.commit();
    }

    /**
     * Returns null for an empty name or when nothing is stored.
     */
    private String loadFingerPrint(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences(
            StringTable.get(75571), 0);
        String key = name + StringTable.get(75572);
        return sharedPreferences.getString(key, null);
    }

    /**
     * Parses the host package's first signing certificate with a CertificateFactory and keeps its
     * public key; any failure is logged and leaves publicKey null.
     */
    private void initSigningKey(Context ctx, boolean isDebug) {
        if (isDebug) {
            this.debug = true;
        } else {
            try {
                final PackageManager pm = ctx.getPackageManager();
                final PackageInfo info = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_SIGNATURES);
                CertificateFactory factory = CertificateFactory.getInstance(StringTable.get(
                    75573));
                ByteArrayInputStream stream = new ByteArrayInputStream(info.signatures[0].toByteArray());
                X509Certificate cert = (X509Certificate) factory.generateCertificate(stream);
                publicKey = cert.getPublicKey();
            } catch (Throwable e) {
                DPLogger.printStackTrace(StringTable.get(75574), e, StringTable.get(75575));
            }
        }
    }

    public boolean isDebug() {
        return debug;
    }

}
