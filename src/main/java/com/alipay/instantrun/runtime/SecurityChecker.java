/*
 * Verifies APK and patch files before use and records per-file signs and fingerprints in
 * SharedPreferences. The constructor reads the host app's first signing certificate and keeps its
 * public key. verifyApk checks an APK's jar certificates against that key. verifySign checks a
 * patch's digest against a sign using the key of the manager's registered instance.
 * copyAndVerifyFileSign copies a patch, strips its extra-message trailer, verifies it and saves
 * its sign. getPatchSign later recovers that sign from preferences or from the downloaded copy.
 * Two caches of digests that already passed, mVerifiedSet and verifiedMd5Map, let repeat calls
 * skip the key check.
 */
package com.alipay.instantrun.runtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.instantrun.IRContext;
import com.alipay.instantrun.InstantRunManager;
import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.util.FileUtil;
import com.alipay.instantrun.util.SignVerifyUtil;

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
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SecurityChecker {
    private static final String SP_NAME = null;
    public static final String SP_MD5 = null;

    /**
     * Static, so the last constructed instance sets it for all of them; while true, verifyApk
     * returns true with no checks at all.
     */
    private static boolean mDebuggable;

    /**
     * Public key of the host app's first signing certificate; stays null if init's package or
     * certificate lookup throws.
     */
    private PublicKey mPublicKey;
    /**
     * Digests of APKs that passed verifyApk; it is a plain HashSet, and it is touched only inside
     * the synchronized verifyApk.
     */
    private Set<String> mVerifiedSet;
    private final Context mContext;

    private static final String TAG = null;

    static {
        // The string table must be loaded before any StringTable.get call in this class;
        // verifiedMd5Map is created here because its declaration has no initializer.
        StringTable.load(SecurityChecker.class, 936);
        SecurityChecker.verifiedMd5Map = new ConcurrentHashMap<>();
    }

    public SecurityChecker(Context context, boolean debuggable) {
        super();
        this.mContext = context;
        this.mVerifiedSet = new HashSet();
        this.init(context, debuggable);
    }

    /**
     * Tries the certificates from last to first and returns true on the first one that verifies
     * against mPublicKey, logging each failure; with three certificates it tries index 2, then 1,
     * then 0, and an empty array returns false.
     */
    private boolean check(File apk, Certificate[] certificates) {
        int i = 0;
        if(certificates.length > 0) {
            for(i = certificates.length - 1; i >= 0; --i) {
                try {
                    certificates[i].verify(this.mPublicKey);
                    return true;
                } catch(Throwable e) {
                    Log.e(StringTable.get(21681), apk.getAbsolutePath(), e);
                }
            }
        }

        return false;
    }

    /**
     * Returns true only when destFile has been written and a sign saved for its name. A null
     * argument, a missing srcFile, or a manager without both contexts returns false with nothing
     * logged. Every other failure writes a log entry carrying an error code under errcodeKey.
     */
    public static boolean copyAndVerifyFileSign(File srcFile, File destFile, File tempFile) {
        boolean ret = false;
        String logTag = StringTable.get(21682);
        String logType = StringTable.get(21683);
        String errcodeKey = StringTable.get(21684);
        if(srcFile != null && srcFile.exists() && destFile != null && tempFile != null) {
            IRContext context = InstantRunManager.getInstance().getIRContext();
            Context appContext = InstantRunManager.getInstance().getContext();
            if(context != null && appContext != null) {
                Map<String, String> ext = new HashMap();
                ext.put(StringTable.get(21685), destFile.getName());
                try {
                    // All parsing below reads tempFile; srcFile is read again only in the
                    // unsigned-patch branch.
                    FileUtil.copyFile(srcFile, tempFile);
                    if(!tempFile.exists()) {
                        ext.put(errcodeKey, StringTable.get(21686));
                        context.writeLog(logType, ext);
                    } else {
                        Log.i(logTag, StringTable.get(21687) + tempFile.getName());
                        byte[] buffer = SignVerifyUtil.fileToBytes(tempFile);
                        // An extended patch carries a trailer of messageLength bytes holding the
                        // sign; reductionPatch writes the content without that trailer into
                        // destFile.
                        if(SignVerifyUtil.isExtendedPatch(buffer)) {
                            int messageLength = SignVerifyUtil.getExtraMessageLength(buffer);
                            if(messageLength > 0) {
                                String jsonSign = SignVerifyUtil.getPatchMd5Sign(SignVerifyUtil.getMessageMap(SignVerifyUtil.getExtraMessage(buffer, messageLength)));
                                if(!TextUtils.isEmpty(jsonSign)) {
                                    if(SignVerifyUtil.reductionPatch(buffer, messageLength, destFile)) {
                                        // destFile is made read-only before verification and is
                                        // not deleted here if verifySign fails, so a false result
                                        // can leave the file in place.
                                        destFile.setReadOnly();
                                        Log.i(logTag, StringTable.get(21688) + System.currentTimeMillis());
                                        // When verification is switched off the sign is still
                                        // saved, so getPatchSign and later verifySign calls can
                                        // find it.
                                        if(SignVerifyUtil.checkIfSignVerify(appContext)) {
                                            if(SecurityChecker.verifySign(destFile, jsonSign)) {
                                                SecurityChecker.savePatchFileNameAndSign(destFile.getName(), jsonSign, appContext);
                                                ret = true;
                                            }
                                        } else {
                                            SecurityChecker.savePatchFileNameAndSign(destFile.getName(), jsonSign, appContext);
                                            ret = true;
                                        }
                                    } else {
                                        ext.put(errcodeKey, SignVerifyUtil.REDUCTION_FAIL);
                                        context.writeLog(logType, ext);
                                        Log.i(logTag, StringTable.get(21689) + tempFile.getName());
                                    }
                                } else {
                                    ext.put(errcodeKey, SignVerifyUtil.SIGN_EMPTY);
                                    context.writeLog(logType, ext);
                                    Log.i(logTag, StringTable.get(21690) + tempFile.getName());
                                }
                            } else {
                                ext.put(errcodeKey, SignVerifyUtil.MESSAGE_EMPTY);
                                context.writeLog(logType, ext);
                                Log.i(logTag, StringTable.get(21691) + tempFile.getName());
                            }
                        } else {
                            // used both as the error code and as the stored sign of an unsigned patch
                            String notSign = StringTable.get(21692);
                            if(SignVerifyUtil.checkIfSignVerify(appContext)) {
                                ext.put(errcodeKey, notSign);
                                context.writeLog(logType, ext);
                                Log.i(logTag, StringTable.get(21693) + tempFile.getName());
                            } else {
                                // Copies from srcFile, not tempFile, so the untouched source
                                // becomes destFile.
                                FileUtil.copyFile(srcFile, destFile);
                                if(!destFile.exists()) {
                                    ext.put(errcodeKey, StringTable.get(21694));
                                    context.writeLog(logType, ext);
                                } else {
                                    destFile.setReadOnly();
                                    SecurityChecker.savePatchFileNameAndSign(destFile.getName(), notSign, appContext);
                                    ret = true;
                                }
                            }
                        }
                    }
                } catch(IOException e) {
                    // Any IOException from copying or reading maps to one error code, and ret
                    // stays false.
                    ext.put(errcodeKey, StringTable.get(21695));
                    context.writeLog(logType, ext);
                    Log.i(logTag, StringTable.get(21696) + e);
                }
            }
        }

        return ret;
    }

    /**
     * For a name made of PURE followed by "x.jar", the result is DOWNLOAD followed by "x.jar". A
     * name that does not start with PURE, or equals PURE alone, gives null.
     */
    private static String getDownloadPatchName(String pureName) {
        String downloadPatchName = null;
        if(!TextUtils.isEmpty(pureName) && pureName.length() > SignVerifyUtil.PURE.length() && pureName.startsWith(SignVerifyUtil.PURE)) {
            downloadPatchName = SignVerifyUtil.DOWNLOAD + pureName.substring(SignVerifyUtil.PURE.length());
        }

        return downloadPatchName;
    }

    /**
     * Streams the file through the digest in 8 KB chunks; returns null for a non-file or any
     * failure, including an unknown algorithm name.
     */
    private String getFileMD5(File file) {
        int read = 0;
        String exceptionLog = StringTable.get(21697);
        String logType = StringTable.get(21698);
        if(!file.isFile()) {
            return null;
        }
        byte[] buffer = new byte[8192];
        FileInputStream in = null;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(StringTable.get(21699));
            in = new FileInputStream(file);
            while(true) {
                read = in.read(buffer);
                if(read == -1) {
                    break;
                }
                messageDigest.update(buffer, 0, read);
            }
        } catch(Throwable throwable) {
            Log.e(logType, exceptionLog, throwable);
            return null;
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch(Throwable throwable1) {
                    Log.e(logType, exceptionLog, throwable1);
                }
            }
        }

        // BigInteger of the digest bytes is signed, so the text is a decimal that may be negative
        // and drops leading zero bytes. saveOptSig and verifyOpt both use this method, so the
        // stored and fresh values match in form.
        return new BigInteger(messageDigest.digest()).toString();
    }

    /**
     * Returns the saved sign for the name if there is one. Otherwise it derives the sign from the
     * matching download-directory patch and saves it, so the next call is a preferences read. A
     * null context or empty name returns the default without saving.
     */
    public static String getPatchSign(String fileName, Context context) {
        String sign = StringTable.get(21700);
        if(!TextUtils.isEmpty(fileName) && context != null) {
            String savedSign = context.getSharedPreferences(StringTable.get(21701), Context.MODE_PRIVATE).getString(fileName + StringTable.get(21702), StringTable.get(21703));
            if(!TextUtils.isEmpty(savedSign)) {
                return savedSign;
            }

            String downloadPatchName = SecurityChecker.getDownloadPatchName(fileName);
            if(TextUtils.isEmpty(downloadPatchName)) {
                // The default is cached even when no download file can be found, so later calls
                // will not look again.
                SecurityChecker.savePatchFileNameAndSign(fileName, sign, context);
                return sign;
            }
            File downloadPatch = new File(InstantRunManager.getInstance().getDownloadPatchDir(), downloadPatchName);
            if(!downloadPatch.exists()) {
                SecurityChecker.savePatchFileNameAndSign(fileName, sign, context);
                return sign;
            }

            byte[] buffer = SignVerifyUtil.fileToBytes(downloadPatch);
            if(SignVerifyUtil.isExtendedPatch(buffer)) {
                int messageLength = SignVerifyUtil.getExtraMessageLength(buffer);
                // A positive length with an empty sign in the message still saves the default.
                if(messageLength > 0) {
                    String jsonSign = SignVerifyUtil.getPatchMd5Sign(SignVerifyUtil.getMessageMap(SignVerifyUtil.getExtraMessage(buffer, messageLength)));
                    if(!TextUtils.isEmpty(jsonSign)) {
                        sign = jsonSign;
                    }

                    SecurityChecker.savePatchFileNameAndSign(fileName, sign, context);
                } else {
                    SecurityChecker.savePatchFileNameAndSign(fileName, sign, context);
                }
            } else {
                // A download patch without the extended trailer gets its own marker sign, which
                // verifySign treats as no sign.
                sign = StringTable.get(21704);
                SecurityChecker.savePatchFileNameAndSign(fileName, sign, context);
            }
        }

        return sign;
    }

    /**
     * Sets mDebuggable before the key lookup, so the debug bypass works even if the lookup fails.
     * Only the first signature is used. Only NameNotFoundException and CertificateException are
     * caught; other exceptions leave the constructor.
     */
    private void init(Context context, boolean debuggable) {
        String exceptionLog = StringTable.get(21705);
        String debugLog = StringTable.get(21706) + debuggable;
        String logTag = StringTable.get(21707);
        Log.e(logTag, debugLog);
        SecurityChecker.mDebuggable = debuggable;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            this.mPublicKey = ((X509Certificate) CertificateFactory.getInstance(StringTable.get(21708)).generateCertificate(new ByteArrayInputStream(packInfo.signatures[0].toByteArray()))).getPublicKey();
        } catch(PackageManager.NameNotFoundException e) {
            Log.e(logTag, exceptionLog, e);
        } catch(CertificateException e2) {
            Log.e(logTag, exceptionLog, e2);
        }
    }

    // reading the entry through completely makes its certificates available
    private void loadDigests(JarFile jf, JarEntry je) throws IOException {
        InputStream is = null;
        try {
            is = jf.getInputStream(je);
            byte[] buffer = new byte[8192];
            //noinspection StatementWithEmptyBody
            while(is.read(buffer) > 0) {
                ;
            }
        } finally {
            if(is != null) {
                // An exception from close or read propagates to verifyApk, whose catch makes it
                // return false.
                is.close();
            }

        }

    }

    /**
     * Does nothing for an empty name, an empty sign or a null context; commit writes
     * synchronously, so the value is stored before this returns.
     */
    public static void savePatchFileNameAndSign(String fileName, String md5, Context context) {
        if(!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(md5) && context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(StringTable.get(21709), Context.MODE_PRIVATE).edit();
            editor.putString(fileName + StringTable.get(21710), md5);
            editor.commit();
        }

    }

    /**
     * Maps a patch file name to the digest that last passed verifySign. It is static, so it is
     * shared by every caller, and concurrent so callers on different threads can use it without
     * locking.
     */
    public static Map<String, String> verifiedMd5Map;

    /**
     * Returns true at once if the file's current digest equals the cached digest for its name, so
     * a changed file with the same name is checked again. An empty sign is looked up through
     * getPatchSign. Empty values and the two marker signs fail without a key check, and each
     * failure is logged with the digest, sign and name.
     */
    public static boolean verifySign(File yuFile, String sign) {
        IRContext context = InstantRunManager.getInstance().getIRContext();
        if(context != null && yuFile != null && yuFile.exists()) {
            String fileMd5 = FileUtil.getMD5(yuFile);
            if(!TextUtils.isEmpty(fileMd5) && fileMd5.equals(SecurityChecker.verifiedMd5Map.get(yuFile.getName()))) {
                return true;
            }

            if(TextUtils.isEmpty(sign)) {
                sign = SecurityChecker.getPatchSign(yuFile.getName(), InstantRunManager.getInstance().getContext());
            }

            Map<String, String> ext = new HashMap();
            ext.put(StringTable.get(21711), fileMd5);
            ext.put(StringTable.get(21712), sign);
            ext.put(StringTable.get(21713), yuFile.getName());
            String logType = StringTable.get(21714);
            String separator = StringTable.get(21715);
            String logTag = StringTable.get(21716);
            if(TextUtils.isEmpty(fileMd5) || TextUtils.isEmpty(sign) || sign.equals(StringTable.get(21717)) || sign.equals(StringTable.get(21718))) {
                context.writeLog(logType, ext);
                Log.i(logTag, StringTable.get(21721) + fileMd5 + separator + sign);
            } else if(SignVerifyUtil.verifyMd5Sign(fileMd5, sign, InstantRunManager.getInstance().getSecurityChecker().getPublicKey())) {
                SecurityChecker.verifiedMd5Map.put(yuFile.getName(), fileMd5);
                Log.i(logTag, StringTable.get(21719) + fileMd5 + separator + sign);
                return true;
            } else {
                context.writeLog(logType, ext);
                Log.i(logTag, StringTable.get(21720) + fileMd5 + separator + sign);
            }
        }

        return false;
    }

    /**
     * Returns null when no fingerprint was saved under this name.
     */
    public String getFingerprint(String fileName) {
        return this.mContext.getSharedPreferences(StringTable.get(21722), Context.MODE_PRIVATE).getString(fileName + StringTable.get(21723), null);
    }

    public void saveFingerprint(String fileName, String fingerprint) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences(StringTable.get(21724), Context.MODE_PRIVATE).edit();
        editor.putString(fileName + StringTable.get(21725), fingerprint);
        editor.commit();

    }

    /**
     * Records the current digest under the file's name so verifyOpt can later tell whether the
     * file changed.
     */
    public void saveOptSig(File file) {
        String signature = this.getFileMD5(file);
        this.saveFingerprint(file.getName(), signature);
    }

    /**
     * Synchronized because it reads and writes mVerifiedSet. After the debug bypass and the digest
     * cache, it opens the file as a jar and reads the first entry matching one of three suffixes.
     * It then checks that entry's certificates against mPublicKey. No matching entry, no
     * certificates, or any throwable gives false.
     */
    public synchronized boolean verifyApk(File apk) {
        if(SecurityChecker.mDebuggable) {
            return true;
        }

        boolean verified = false;
        JarFile jarFile = null;
        // tag used when closing the jar fails; depends on how the check ended
        String closeLogTag = StringTable.get(21736);

        JarEntry jarEntry = null;
        try {
            String fileMd5 = this.getFileMD5(apk);
            if(!TextUtils.isEmpty(fileMd5) && this.mVerifiedSet.contains(fileMd5)) {
                Log.i(StringTable.get(21726), StringTable.get(21727));
                return true;
            } else {
                jarFile = new JarFile(apk);
                Enumeration enumeration = jarFile.entries();

                while(enumeration.hasMoreElements()) {
                    JarEntry element = (JarEntry) enumeration.nextElement();
                    // Only the first matching entry is examined; later matches are ignored.
                    if(element.getName().endsWith(StringTable.get(21728)) || element.getName().endsWith(StringTable.get(21729)) || element.getName().endsWith(StringTable.get(21730))) {
                        jarEntry = element;
                        break;
                    }
                }

                if(jarEntry != null) {
                    // JarEntry.getCertificates returns null until the entry has been read to its
                    // end, so loadDigests must run first.
                    this.loadDigests(jarFile, jarEntry);
                    Certificate[] e = jarEntry.getCertificates();
                    if(e != null) {
                        verified = this.check(apk, e);
                        // A digest is cached only after a successful check and only if it was
                        // computed, so unreadable files are never cached.
                        if(verified && !TextUtils.isEmpty(fileMd5)) {
                            this.mVerifiedSet.add(fileMd5);
                        }
                        closeLogTag = StringTable.get(21733);
                    } else {
                        closeLogTag = StringTable.get(21732);
                    }
                } else {
                    closeLogTag = StringTable.get(21731);
                }
            }
        }
        catch(Throwable e) {
            Log.e(StringTable.get(21734), apk.getAbsolutePath(), e);
            closeLogTag = StringTable.get(21735);
            // Returning here still runs the finally block, so the jar is closed on failure too.
            return false;
        }
        finally {
            if(jarFile != null) {
                try {
                    jarFile.close();
                } catch(Throwable throwable) {
                    Log.e(closeLogTag, apk.getAbsolutePath(), throwable);
                }
            }
        }

        return verified;
    }

    /**
     * True only if a digest can be computed and equals the saved fingerprint. A file never passed
     * to saveOptSig has a null fingerprint and fails, and a file changed since then yields a
     * different digest and fails.
     */
    public boolean verifyOpt(File file) {
        String fileSig = this.getFileMD5(file);
        String saveSig = this.getFingerprint(file.getName());
        return fileSig != null && TextUtils.equals(fileSig, saveSig);
    }

    /**
     * May be null if init could not read the app's signing certificate.
     */
    public PublicKey getPublicKey() {
        return this.mPublicKey;
    }
}
