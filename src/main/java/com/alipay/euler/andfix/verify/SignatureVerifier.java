/*
 * Checks whether a patch archive is signed with the same certificate as the running app, and
 * remembers results by file digest. The constructor loads the app's public key once. verify2
 * hashes the file and answers from an in-memory set of verified digests when it can; otherwise it
 * opens the file as a jar, reads one entry fully and checks that entry's certificates against the
 * key. Separately, saveDigest and isCachedValid store and compare one digest per file name in
 * SharedPreferences.
 */
package com.alipay.euler.andfix.verify;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.scanner.StringTable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SignatureVerifier {

    /**
     * When skipVerify is true, no key is loaded and verify2 accepts every file.
     */
    public SignatureVerifier(Context context, boolean skipVerify) {
        this.context = context;
        verifiedHashes = new HashSet<String>();
        loadPublicKey(context, skipVerify);
    }

    /**
     * Returns the digest as a signed decimal number, so its length varies and a first byte of 0x80
     * or more gives a negative value. Returns null for anything that is not a regular file and for
     * any read error.
     */
    private static String computeDigest(File file) {
        String msg = StringTable.get(113613);
        String tag = StringTable.get(113614);
        if (!file.isFile()) {
            return null;
        }
        byte[] buffer = new byte[8192];
        int len;
        InputStream is = null;
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance(StringTable.get(113615));
            is = new FileInputStream(file);
            while ((len = is.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Throwable e) {
            com.alipay.euler.andfix.log.AndFixLog.debug(tag, msg, e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                    com.alipay.euler.andfix.log.AndFixLog.debug(tag, msg, e);
                }
            }
        }
        BigInteger bigInt = new BigInteger(digest.digest());
        return bigInt.toString();
    }

    /**
     * Only the file name keys the stored digest, so two files with the same name share one entry;
     * a missing file or missing stored value gives false.
     */
    public boolean isCachedValid(File apkFile) {
        String digest = computeDigest(apkFile);
        String cache = loadHash(apkFile.getName());

        return (digest != null) && TextUtils.equals(digest, cache);
    }

    public void saveDigest(File apkFile) {
        String digest = computeDigest(apkFile);

        // A null digest goes to putString, which removes the stored value for that name.
        saveHash(apkFile.getName(), digest);
    }

    /**
     * Synchronized so that verifiedHashes, a plain HashSet, is used by one thread at a time.
     */
    public synchronized boolean verify2(File apkFile) {
        if (skipVerify) {
            com.alipay.euler.andfix.log.AndFixLog.error(StringTable.get(113616), StringTable.get(113617));
            return true;
        }
        JarFile jarFile = null;
        boolean verfied = false;
        // key of the message logged if closing the jar fails; it depends on how the check ended
        int closeErrorKey = 113623;

        try {
            String md5 = computeDigest(apkFile);

            // A digest recorded by an earlier successful call skips opening the jar; a null or
            // empty digest is never recorded.
            if (!TextUtils.isEmpty(md5) && verifiedHashes.contains(md5)) {
                com.alipay.euler.andfix.log.AndFixLog.error(StringTable.get(113618), StringTable.get(113619));
                return true;
            }
            jarFile = new JarFile(apkFile);
            JarEntry dexEntry = jarFile.getJarEntry(StringTable.get(113620));
            if (dexEntry == null) {
                closeErrorKey = 113621;
                return false;
            }

            drainEntry(jarFile, dexEntry);

            Certificate[] certs = dexEntry.getCertificates();
            // Null means the entry is not signed.
            if (certs == null) {
                closeErrorKey = 113622;
                return false;
            }

            verfied = verifyCertificates(apkFile, certs);
            if (verfied && !TextUtils.isEmpty(md5)) {
                verifiedHashes.add(md5);
            }

            return verfied;
        } catch (Throwable e) {
            closeErrorKey = 113626;
            com.alipay.euler.andfix.log.AndFixLog.debug(StringTable.get(113624), apkFile.getAbsolutePath(), e);
            closeErrorKey = 113625;
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (Throwable e) {
                    com.alipay.euler.andfix.log.AndFixLog.debug(StringTable.get(closeErrorKey), apkFile.getAbsolutePath(), e);
                }
            }
        }
        return false;
    }

    // the entry has to be read fully before its certificates are available
    private static void drainEntry(JarFile jarFile, JarEntry dexEntry) throws IOException {
        InputStream is = null;
        try {
            is = jarFile.getInputStream(dexEntry);
            byte[] buffer = new byte[8192];
            while (is.read(buffer) > 0) {
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    private boolean verifyCertificates(File apkFile, Certificate[] certs) {
        boolean verfied;
        verfied = false;
        // Tries the certificates from last to first and succeeds on the first one that verifies
        // against the app's key; an empty array gives false.
        if (certs.length > 0) {
            for (int i = certs.length - 1; i >= 0; i--) {
                try {
                    certs[i].verify(publicKey);
                    verfied = true;
                    return verfied;
                } catch (Throwable e) {
                    String path = apkFile.getAbsolutePath();
                    com.alipay.euler.andfix.log.AndFixLog.debug(StringTable.get(113612), path, e);
                }
            }
        }

        return verfied;
    }

    private void saveHash(String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(StringTable.get(113610), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key + StringTable.get(113611), value);
        editor.commit();
    }

    private String loadHash(String key) {
        SharedPreferences sp = context.getSharedPreferences(StringTable.get(113605), Context.MODE_PRIVATE);
        return sp.getString(key + StringTable.get(113606), null);
    }

    /**
     * Reads the first signature of this app's own package as an X.509 certificate. Only the two
     * caught exception types are absorbed, leaving publicKey null and skipVerify false; any other
     * exception leaves the constructor.
     */
    private void loadPublicKey(Context context, boolean skipVerify) {
        String msg = StringTable.get(113607);
        String tag = StringTable.get(113608);
        if (skipVerify) {
            this.skipVerify = true;
        } else {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_SIGNATURES);
                CertificateFactory factory = CertificateFactory.getInstance(StringTable.get(113609));
                ByteArrayInputStream in = new ByteArrayInputStream(packageInfo.signatures[0].toByteArray());
                X509Certificate c = (X509Certificate) factory.generateCertificate(in);
                publicKey = c.getPublicKey();
            } catch (PackageManager.NameNotFoundException e) {
                com.alipay.euler.andfix.log.AndFixLog.debug(tag, msg, e);
            } catch (CertificateException e) {
                com.alipay.euler.andfix.log.AndFixLog.debug(tag, msg, e);
            }
        }
    }

    private final Context context;
    /**
     * Stays null if loading the key failed.
     */
    private PublicKey publicKey;
    private boolean skipVerify;
    /**
     * Digests of files that passed verification, kept only for the lifetime of this object.
     */
    private Set<String> verifiedHashes;

}
