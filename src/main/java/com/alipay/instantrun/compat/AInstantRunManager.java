/*
 * Process-wide singleton wrapping InstantRunManager. createInstance must run before getInstance
 * returns anything but null. The constructor installs the logger and an IR context on the wrapped
 * manager. addNewPatch admits a patch jar only if its signer's certificate digest matches one of
 * the installed app's signing certificates, and records the outcome in default SharedPreferences.
 * init sets up the manager, then may add an extra patch from external storage. Most other methods
 * delegate unchanged.
 */
package com.alipay.instantrun.compat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.alipay.instantrun.InstantRunManager;
import com.alipay.instantrun.LoadPatchResult;
import com.alipay.instantrun.log.Log;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.TraceLogger;

import app.scanner.StringTable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * AInstantRunManager 是 InstantRunManager 的代理类。
 * 负责管理 InstantRunManager 的单例构造以及相关配置的依赖注入。
 *
 */
public class AInstantRunManager {
    private static final String TAG = null;

    /**
     * The application context when one is available, otherwise the context passed in. It is used
     * for preferences, package info and manager setup.
     */
    private Context mContext;
    private InstantRunManager mInstantRunManager;
    /**
     * Volatile, so the unlocked read in createInstance sees a fully constructed instance.
     */
    private static volatile AInstantRunManager sAInstantRunManager;

    static {
        StringTable.register(AInstantRunManager.class, 3641);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static AInstantRunManager createInstance(Context context) {
        if (null == sAInstantRunManager) {
            synchronized (AInstantRunManager.class) {
                if (null == sAInstantRunManager) {
                    sAInstantRunManager = new AInstantRunManager(context);
                }
            }
        }

        return sAInstantRunManager;
    }

    public static AInstantRunManager getInstance() {
        return sAInstantRunManager;
    }

    private AInstantRunManager(Context context) {
        LoggerFactory.getTraceLogger().debug(StringTable.get(26920), StringTable.get(26921));
        // 统一成使用ApplicationContext
        mContext = context.getApplicationContext();
        // Falls back to the given context when no application context is returned.
        if (null == mContext) {
            mContext = context;
        }

        // 设置 Log@InstantRunManager
        Log.setLogger(new InstantRunLogger());

        // 初始化, 实例
        mInstantRunManager = InstantRunManager.getInstance(mContext);
        // 设置实例上下文
        mInstantRunManager.setIRContext(new IRContextImpl(mContext));
    }

    /**
     * Adds a patch jar from the external storage root, with isDebug true. This happens only when
     * the process startup bundle carries a boolean flag set to true. Failures are logged and
     * swallowed, so init still completes.
     */
    private void addDemoPatchFromSD() {
        try {
            Bundle bundle = LoggerFactory.getProcessInfo().getStartupBundle();
            if(bundle != null && bundle.getBoolean(StringTable.get(26922))){
                File patch = Environment.getExternalStorageDirectory();
                String patchJarPath = patch.getPath() + File.separator + StringTable.get(26923);
                addNewPatch(patchJarPath, true);
            }
        } catch(Throwable e){
            TraceLogger.w(StringTable.get(26924), e);
        }
    }

    /**
     * Formats bytes as uppercase hex pairs joined by colons. Integer.toHexString sign-extends
     * negative bytes, so only the last two characters are kept: (byte)0xAB is -85, which gives
     * "ffffffab", trimmed to "AB". So {0x1F, (byte)0xAB} becomes "1F:AB". A one-character result
     * gets a table prefix, and an empty array yields an empty string.
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for(int i = 0; i < arr.length; i++) {
            String hex = Integer.toHexString(arr[i]);
            int len = hex.length();
            if (len == 1) hex = StringTable.get(26925) + hex;
            if (len > 2) hex = hex.substring(len - 2, len);
            str.append(hex.toUpperCase());
            if(i < (arr.length - 1)) {
                str.append(':');
            }
        }

        return str.toString();
    }

    /**
     * Parses one certificate using a factory type and digest algorithm read from the string table.
     * It hashes the certificate's full encoded form, so two certificates match only if their
     * encodings are identical.
     */
    public static String getCertificatePublicKeyDigest(InputStream in) throws CertificateException, NoSuchAlgorithmException {
        CertificateFactory cf = CertificateFactory.getInstance(StringTable.get(26926));
        X509Certificate c = (X509Certificate) cf.generateCertificate(in);

        MessageDigest digest = MessageDigest.getInstance(StringTable.get(26927));
        return byte2HexFormatted(digest.digest(c.getEncoded()));
    }

    private static String getJarSignature(String fileName) throws IOException, CertificateException, NoSuchAlgorithmException {
        JarFile jarFile = null;
        InputStream is = null;
        // Picks the entry that holds the signer certificate; only the first matching entry is
        // used.
        Pattern pattern = Pattern.compile(StringTable.get(26928));
        try {
            // The true flag turns on jar verification, which verifyJarEntries needs to get
            // per-entry certificates.
            jarFile = new JarFile(fileName, true);
            for (ZipEntry e : Collections.list(jarFile.entries())) {
                if(pattern.matcher(e.getName()).matches()){
                    try {
                        is = jarFile.getInputStream(e);
                        String signature = getCertificatePublicKeyDigest(is);
                        // Every other entry must be signed by this same certificate before the
                        // digest is returned; otherwise an exception propagates.
                        verifyJarEntries(jarFile, signature);
                        return signature;
                    } finally {
                        if(is != null)
                            is.close();
                    }
                }
            }
        } finally {
            // Runs on both the return and the throw paths, so the jar is closed before the caller
            // sees the result.
            if (jarFile != null)
                jarFile.close();
        }

        // Reached when no entry name matches the pattern, including an empty jar.
        throw new IllegalArgumentException(StringTable.get(26929));
    }

    /**
     * Checks each non-directory entry outside META-INF/ against the given digest. It throws
     * IllegalArgumentException for an entry whose content fails verification, that has no signer,
     * or whose first signer differs.
     */
    private static void verifyJarEntries(JarFile jarFile, String signature) throws IOException, CertificateException, NoSuchAlgorithmException {
        byte[] buffer = new byte[8192];
        for (JarEntry entry : Collections.list(jarFile.entries())) {
            if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                continue;
            }
            InputStream in = jarFile.getInputStream(entry);
            try {
                // JarFile verifies an entry and exposes its certificates only after its stream is
                // read to the end; stopping early leaves getCertificates returning null.
                while (in.read(buffer) != -1) {
                    // read fully so the entry certificates become available
                }
            } catch (SecurityException se) {
                // The verifier throws SecurityException when the entry's content does not match
                // its recorded digest.
                throw new IllegalArgumentException("Invalid entry: " + entry.getName(), se);
            } finally {
                in.close();
            }
            Certificate[] certs = entry.getCertificates();
            if (certs == null || certs.length == 0) {
                throw new IllegalArgumentException("Unsigned entry: " + entry.getName());
            }
            // Only the first certificate of the entry's chain is compared.
            if (!getCertificatePublicKeyDigest(new ByteArrayInputStream(certs[0].getEncoded())).equals(signature)) {
                throw new IllegalArgumentException("Entry signer mismatch: " + entry.getName());
            }
        }
    }

    /**
     * 检查签名
     * 检查是否是合法的补丁(即是否有修复app能力)
     *
     * @param filePath 补丁包路径
     * @return true 合法补丁
     */
    private boolean verifySignature(String filePath) {
        // Every exception path returns false, so an unreadable or unsigned jar is treated the same
        // as a mismatched one.
        final String messagePrefix = StringTable.get(26930);
        final String tag = StringTable.get(26931);
        PackageManager manager = mContext.getPackageManager();
        String jarSig;
        try {
            jarSig = getJarSignature(filePath);
        } catch (IOException e) {
            Log.w(tag, StringTable.get(26934), e);
            return false;
        } catch (CertificateException e) {
            Log.w(tag, messagePrefix + e.getMessage());
            return false;
        } catch (NoSuchAlgorithmException e) {
            Log.w(tag, StringTable.get(26933));
            return false;
        } catch ( IllegalArgumentException | SecurityException e ) {
            Log.w(tag, messagePrefix + e.getMessage());
            return false;
        }

        try {
            // 获取本包签名
            PackageInfo pi = manager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = pi.signatures;
            for (Signature s : signatures) {
                InputStream is = null;
                try {
                    is = new ByteArrayInputStream(s.toByteArray());
                    if (getCertificatePublicKeyDigest(is).equals(jarSig)) {
                        return true;
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch ( IOException e ) {
                            /** ignore close */
                        }
                    }
                }
            }
            return false;
        } catch (CertificateException | NoSuchAlgorithmException | PackageManager.NameNotFoundException e) {
            Log.w(tag, StringTable.get(26932), e);
            return false;
        }
    }

    /**
     * 添加补丁
     *
     * @param filePath 补丁路径
     * @param isDebug  是否debug模式下的补丁
     */
    public Map<Pair<String, String>, String> addNewPatch(String filePath, boolean isDebug) {
        // Both outcomes write the same preference key. A failed check returns an empty map without
        // reaching InstantRunManager. apply writes asynchronously, so the stored value may land
        // after this method returns.
        if (verifySignature(filePath)) {
            Log.i(StringTable.get(26936), StringTable.get(26937));
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(StringTable.get(26935), StringTable.get(26938)).apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(StringTable.get(26935), StringTable.get(26939)).apply();
            return new HashMap<>();
        }
        return mInstantRunManager.addNewPatch(filePath, isDebug);
    }

    /**
     * 初始化
     *
     * @param patchDir 补丁路径
     */
    public void init(String patchDir, boolean supportLingeringUpgrade) {
        // InstantRunManager sets up patchDir before the optional external-storage patch is added.
        // The elapsed milliseconds for both steps are logged.
        long start = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().debug(StringTable.get(26947), StringTable.get(26944) + patchDir + StringTable.get(26945) + supportLingeringUpgrade + StringTable.get(26946));
        mInstantRunManager.init(patchDir, supportLingeringUpgrade);

        addDemoPatchFromSD();

        LoggerFactory.getTraceLogger().info(StringTable.get(26947), StringTable.get(26948) + (System.currentTimeMillis() - start) + StringTable.get(26949));
    }

    public void cleanPatches(boolean isDebug) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Clears four stored preference entries in one edit before InstantRunManager removes the
        // patches.
        sp.edit().remove(StringTable.get(26940))
                .remove(StringTable.get(26941))
                .remove(StringTable.get(26942))
                .remove(StringTable.get(26943)).apply();

        mInstantRunManager.cleanPatches(isDebug);
    }

    /**
     * These methods pass straight through to the wrapped manager without extra checks.
     */
    public Set<String> getPatchNames() {
        return mInstantRunManager.getPatchNames();
    }

    public boolean containInstantRunPatch(String bundleName) {
        return mInstantRunManager.containInstantRunPatch(bundleName);
    }

    /**
     * 须预加载补丁
     */
    public Set<String> getPreLoadPatchNames() {
        return mInstantRunManager.getPreLoadPatchNames();
    }

    public Set<String> getHostFlagPreLoadPatchNames() {
        return mInstantRunManager.getHostFlagPreLoadPatchNames();
    }

    /**
     * 加载补丁
     *
     * @param dexPath          Dex 补丁地址
     * @param parentClassLoader 当前加载的 class loader
     */
    public LoadPatchResult loadPatch(String dexPath, final ClassLoader parentClassLoader) {
        return mInstantRunManager.loadPatch(dexPath, parentClassLoader);
    }

    /**
     * 触发生效
     * @param methodName String     方法名称
     */
    public void triggerPatch(String methodName) {
        mInstantRunManager.triggerPatch(methodName);
    }

    /**
     * 检查补丁的状态
     *
     * @param patchName String
     * @return patch的状态
     */
    public int checkPatchStatus(String patchName) {
        return mInstantRunManager.checkPatchStatus(patchName);
    }

    /**
     * 判断是否存在
     * @param patchName String
     * @return boolean 是否存在
     */
    public boolean hasPatch(String patchName) {
        return mInstantRunManager.hasPatch(patchName);
    }

    /**
     * 判断是否存在
     * @param baseName  String
     * @return boolean 是否存在
     */
    public boolean hasInstantPatch(String baseName) {
        return mInstantRunManager.hasInstantPatch(baseName);
    }

    /**
     * 判断处理结论
     * @param patchName String
     * @return boolean
     */
    public boolean needRestartProcess(String patchName) {
        // 含特定flag, 则需要重启
        int status = checkPatchStatus(patchName);
        // Bits 0x10 and 0x100 each require a restart. For example, status 0x110 or 0x10 returns
        // true and 0x01 returns false.
        return ((status & 0x10) > 0 || (status & 0x100) > 0);
    }

    public void rollback() {
        mInstantRunManager.rollback();
    }

    public File getResApkFile() {
        return mInstantRunManager.getResApkFile();
    }

    /**
     * Always passes true, so replacement cannot be switched off through this method.
     */
    public void setResReplace(File resReplace) {
        mInstantRunManager.setResReplace(true, resReplace);
    }

    public void fixOriginalRes() {
        mInstantRunManager.fixOriginalRes();
    }

    public Set<String> getResFixFlagPatchNames() {
        return mInstantRunManager.getResFixFlagPatchNames();
    }
    
    /**
     * Calls made directly on the returned manager skip the signature check that addNewPatch here
     * performs.
     */
    public InstantRunManager getInstantRunManager(){
    	return mInstantRunManager;
    }
}
