/*
 * Presents an SDK certificate error as an android.net.http.SslError by delegating queries to a
 * wrapped SslError. When no wrapped error is given, the constructor puts in an inner placeholder
 * built from the same error code and certificate, so the certificate, primary-error and hasError
 * queries always have a target. getUrl returns null whether or not a wrapped error exists.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell;

import android.net.http.SslCertificate;
import android.net.http.SslError;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.M;

/**
 * 描述: https安全证书错误. <br>
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYSslError extends SslError {

    /**
     * Target for every delegated call. The constructor guarantees it is non-null.
     */
    private SslError sslError;

    public MYSslError(int error, SslCertificate certificate, SslError sslError) {
        // The superclass still records the code and certificate, but the overridden getters read
        // from sslError instead.
        super(error, certificate);
        if (sslError == null) {
            // The placeholder keeps the given code and certificate but refuses added errors and
            // reports no match in hasError.
            this.sslError = new NullSslError(error, certificate);
        } else {
            this.sslError = sslError;
        }
    }

    @Override
    public boolean addError(int error) {
        // After construction the null check cannot fail, so the result is the delegate's answer,
        // which is always false for the placeholder.
        return sslError != null && sslError.addError(error);
    }

    @Override
    public SslCertificate getCertificate() {
        return sslError.getCertificate();
    }

    @Override
    public int getPrimaryError() {
        return sslError.getPrimaryError();
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public boolean hasError(int error) {
        return sslError.hasError(error);
    }

    /**
     * Placeholder used when no SDK error was supplied. It rejects addError and answers false to
     * every hasError query, even for its own primary code, while the primary error and certificate
     * come from SslError's stored values.
     */
    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    private class NullSslError extends SslError {

        public NullSslError(int error, SslCertificate certificate) {
            super(error, certificate);
        }

        @Override
        public boolean addError(int error) {
            return false;
        }

        @Override
        public int getPrimaryError() {
            // Returns the code stored by the super constructor, which is the error passed to
            // MYSslError.
            return super.getPrimaryError();
        }

        @Override
        public String getUrl() {
            return null;
        }

        @Override
        public boolean hasError(int error) {
            return false;
        }

        @Override
        public String toString() {
            return M.b(44732);
        }
    }
}
