/*
 * Decides whether a module may run in this app by reading a properties file from the app's assets.
 * It narrows the module name using keys found in the file. It then checks a value decrypted with
 * an embedded public key against a digest built from the package name, the signing-certificate
 * fingerprint, the module name, two licence fields and the app key. Once that matches, an expiry
 * date from the file is compared with today, and a trial-type field only adds a log message.
 * resolveModuleName and getModuleName only supply the name, and licenceValid returns the int
 * result.
 */
package com.mpaas.control.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.StringTable;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.crypto.Cipher;

public class LicenceUtils {

    public static final int LICENSE_MODULE_ID_INVALID = 0;
    public static final int LICENSE_CHECK_VALID = 0;
    public static final int LICENSE_CHECK_INVALID = 0;
    public static final int LICENSE_CHECK_INVALID_VERSION = 0;
    public static final int LICENSE_CHECK_INVALID_OVERDUE = 0;
    public static final int LICENSE_CHECK_INVALID_EXCEPTION = 0;
    public static final int LICENSE_CHECK_INVALID_FILEFORMAT = 0;

    static {
        StringTable.init(LicenceUtils.class, 1305);
    }

    /**
     * 通过moduleId和license配置信息，获取moduleName
     */
    private static String resolveModuleName(int moduleId, Properties property) {
        // moduleName is non-null here because licenceValid returns early for ids with no name. It
        // is replaced only when it starts with one of two prefixes and the file holds one of that
        // prefix's three keys; the keys are tried in order, so the first one present wins, and if
        // none is present the mapped name stays.
        String moduleName = getModuleName(moduleId);
        String shortipc = StringTable.get(70359);
        if (moduleName.startsWith(shortipc)) {
            if (property.containsKey(StringTable.get(70360))) {
                moduleName = shortipc;
            } else if (property.containsKey(StringTable.get(70361))) {
                moduleName = StringTable.get(70362);
            } else if (property.containsKey(StringTable.get(70363))) {
                moduleName = StringTable.get(70364);
            }
        } else {
            // The second prefix is tried only when the first did not match.
            String shortele = StringTable.get(70365);
            if (moduleName.startsWith(shortele)) {
                if (property.containsKey(StringTable.get(70366))) {
                    moduleName = shortele;
                } else if (property.containsKey(StringTable.get(70367))) {
                    moduleName = StringTable.get(70368);
                } else if (property.containsKey(StringTable.get(70369))) {
                    moduleName = StringTable.get(70370);
                }
            }
        }
        return moduleName;
    }

    /**
     * Returns 6 for an unknown module or an empty resolved name, 4 for a null context, 1 for an
     * empty file, 5 for a missing module key, a failed check or any thrown error, 2 when expired,
     * and 0 otherwise, trial licences included. Being static synchronized, calls run one at a time
     * on the class lock.
     */
    public static synchronized int licenceValid(Context context, int moduleId, String appKey) {
        if (TextUtils.isEmpty(getModuleName(moduleId))) {
            return 6;
        }

        String PK = StringTable.get(70371);
        InputStream source = null;
        String moduleName = null;
        try {
            if (context == null) {
                LoggerFactory.getTraceLogger().error(StringTable.get(70372), StringTable.get(70373));
                return 4;
            }
            // A missing asset or a load error is caught below and ends as 5.
            source = context.getAssets().open(StringTable.get(70374));
            Properties property = new Properties();
            //加载license文件
            property.load(source);
            if (property.size() <= 0) {
                LoggerFactory.getTraceLogger().error(StringTable.get(70375), StringTable.get(70376));
                return 1;
            }
            moduleName = resolveModuleName(moduleId, property);
            if (TextUtils.isEmpty(moduleName)) {
                return 6;
            }
            // 需要检查对应模块
            if (!property.containsKey(moduleName + StringTable.get(70381))) {
                // A module the file does not list gets the same code as a failed check.
                return 5;
            }

            String packageName = context.getPackageName();
            //获取包的签名信息,有些应用可能存在多个签名
            Signature signature = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0];
            // Only the first signature counts, even if the package has several.
            byte[] certBytes = signature.toByteArray();
            MessageDigest md = MessageDigest.getInstance(StringTable.get(70384));
            byte[] diCert = md.digest(certBytes);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < diCert.length; i++) {
                // Masking with 0xFF makes bytes positive, so -1 becomes 255 and gives "FF".
                // One-digit values get a prefix so every byte takes the same width, and the
                // separator is left out after the last byte.
                String hex = Integer.toHexString(diCert[i] & 0xFF).toUpperCase(Locale.US);
                if (hex.length() == 1) {
                    sb.append(StringTable.get(70385));
                }
                sb.append(hex);
                if (i != diCert.length - 1) {
                    sb.append(StringTable.get(70386));
                }
            }
            String sign = sb.toString();

            //需要解密的信息
            String need = packageName + sign + moduleName + property.getProperty(moduleName + StringTable.get(70387)) + appKey + property.getProperty(moduleName + StringTable.get(70388));
            // getBytes uses the platform default charset, so the digest depends on it for
            // non-ASCII input.
            byte[] md5 = MessageDigest.getInstance(StringTable.get(70389)).digest(need.getBytes());
            // Signum 1 reads the digest as positive. toString(16) drops leading zeros, so a digest
            // starting with byte 0x0F yields 31 digits, and the loop pads it back to 32.
            BigInteger bi = new BigInteger(1, md5);
            String hex = bi.toString(16);
            int digitLength = 32;
            while (hex.length() < digitLength) {
                hex = StringTable.get(70390) + hex;
            }

            byte[] keyBytes = Base64.decode(PK, Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance(StringTable.get(70391));
            PublicKey mPublicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));

            Cipher mCipher = Cipher.getInstance(StringTable.get(70392));
            mCipher.init(Cipher.DECRYPT_MODE, mPublicKey);
            // If this property is missing, getProperty returns null, decoding throws, and the
            // catch turns it into 5.
            byte[] source2 = Base64.decode(property.getProperty(moduleName + StringTable.get(70393)), Base64.NO_WRAP);

            //整串License解密
            byte[] cipher = mCipher.doFinal(source2);
            String cipherStr = new String(cipher, StringTable.get(70394));
            if (!hex.equals(cipherStr)) {
                String errorTip = context.getResources().getString(R.string.license_tip_illegal, moduleName);
                LoggerFactory.getTraceLogger().error(StringTable.get(70408), errorTip);
                return 5;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(StringTable.get(70395));
            Date modifyDate = sdf.parse(property.getProperty(moduleName + StringTable.get(70396)));
            // Formatting and then parsing now cuts today down to the pattern's fields, so the
            // expiry is compared at that same precision.
            Date date = sdf.parse(sdf.format(new Date()));
            //检查到期时间
            if (modifyDate.getTime() - date.getTime() < 0) {
                // Only a date strictly before today is expired; a date equal to today passes.
                String errorTip = context.getResources().getString(R.string.license_tip_illegal_overdue, moduleName);
                LoggerFactory.getTraceLogger().error(StringTable.get(70397), errorTip);
                return 2;
            } else {
                // A matching trial value only logs a tip and still returns 0.
                String cro = StringTable.get(70400);
                // 检查试用商业授权类型
                if (cro.equals(property.getProperty(moduleName + StringTable.get(70401)))) {
                    String errorTip = context.getResources().getString(R.string.license_tip_illegal_trial, moduleName)
                            + property.getProperty(moduleName + StringTable.get(70402));
                    LoggerFactory.getTraceLogger().error(StringTable.get(70403), errorTip);
                    return 0;
                }
            }
            return 0;
        } catch (Throwable e) {
            String errorLogger = e.toString();
            LoggerFactory.getTraceLogger().error(StringTable.get(70411), StringTable.get(70412) + errorLogger);
        } finally {
            // Runs on every exit path, including the early returns, so the asset stream is always
            // closed once it has been opened.
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    String errorLogger = e.toString();
                    LoggerFactory.getTraceLogger().error(StringTable.get(70416), StringTable.get(70417) + errorLogger);
                }
            }
        }
        // Reached only through the catch; moduleName is still null if the failure came before it
        // was resolved.
        String errorTip = context.getResources().getString(R.string.license_tip_illegal, moduleName);
        LoggerFactory.getTraceLogger().error(StringTable.get(70415), errorTip);
        return 5;
    }

    /**
     * Yields null for ids that are not in the map.
     */
    private static String getModuleName(int moduleId) {
        return Constant.mModuleName.get(moduleId);
    }
}
