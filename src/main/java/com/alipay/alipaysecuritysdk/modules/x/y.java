/*
 * Reads signing data and the version name from the package manager. a(Context, String) takes the
 * first signature of the named package from b, parses it as an X.509 certificate and returns the
 * encoded public key. a(Context) returns this app's version name. Failures are logged and become
 * null or a StringTable fallback.
 */
package com.alipay.alipaysecuritysdk.modules.x;

import com.alipay.alipaysecuritysdk.modules.device.LogHelper2;
import com.alipay.alipaysecuritysdk.modules.device.StringUtils2;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.scanner.StringTable;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class y {
    public static byte[] a(Context context, String packageName) {
        try {
            byte[] signatureBytes = b(context, packageName);
            if (signatureBytes == null) {
                return null;
            }
            return ((X509Certificate) CertificateFactory.getInstance(StringTable.get(24437)).generateCertificate(new ByteArrayInputStream(signatureBytes))).getPublicKey().getEncoded();
        } catch (Exception e) {
            LogHelper2.exception(StringTable.get(24438), e);
            return null;
        }
    }

    private static byte[] b(Context context, String packageName) {
        if (StringUtils2.isBlank(packageName)) {
            return null;
        }
        try {
            // Scans every installed package instead of asking for one by name, and only the first
            // signature of the first match is used; an empty signatures array throws, which the
            // catch turns into null.
            for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES)) {
                if (packageName.equals(packageInfo.packageName)) {
                    return packageInfo.signatures[0].toByteArray();
                }
            }
        } catch (Exception e) {
            LogHelper2.exception(StringTable.get(24439), e);
        }
        return null;
    }

    public static String a(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION).versionName;
        } catch (Exception e) {
            LogHelper2.exception(StringTable.get(24435), e);
            return StringTable.get(24436);
        }
    }
}
