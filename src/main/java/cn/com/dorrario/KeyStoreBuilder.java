/*
 * Creates an in-memory KeyStore, with a type and provider fetched by number, holding one
 * private-key entry under a fetched alias together with its certificate chain, protected by the
 * given password. The single-certificate overload wraps its certificate and delegates.
 */
package cn.com.dorrario;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class KeyStoreBuilder {
    public KeyStore buildKeyStore(
            PrivateKey priv,
            X509Certificate[] chain,
            char[] password
    )
            throws KeyStoreException,
            NoSuchProviderException,
            NoSuchAlgorithmException,
            CertificateException,
            IOException {
        KeyStore ks = KeyStore.getInstance(app.scanner.M.b(64820), app.scanner.M.b(64821));
        // load with a null stream initializes an empty keystore; setKeyEntry throws
        // KeyStoreException if the store has not been loaded.
        ks.load(null, password);
        ks.setKeyEntry(app.scanner.M.b(64822), priv, password, chain);

        return ks;
    }

    public KeyStore buildKeyStore(
            PrivateKey priv,
            X509Certificate cert,
            char[] password
    )
            throws KeyStoreException,
            NoSuchProviderException,
            NoSuchAlgorithmException,
            CertificateException,
            IOException {
        // A single certificate becomes a one-element chain.
        return buildKeyStore(priv, new X509Certificate[]{cert}, password);
    }
}
