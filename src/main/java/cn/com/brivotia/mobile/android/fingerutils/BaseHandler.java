/*
 * Prepares a FingerprintManager.CryptoObject for fingerprint authentication. The constructor
 * obtains a KeyStore, KeyGenerator and Cipher through static factories that return null on
 * failure, wraps the cipher only when all three exist, and then starts a background thread. That
 * thread generates a key that requires user authentication, initializes the same Cipher for
 * encryption, and passes the CryptoObject, or null after any failure, to CryptoCallback.onReady.
 * The constructor returns before this work finishes, and the cryptoObject field is written by that
 * thread.
 */
package cn.com.brivotia.mobile.android.fingerutils;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Log;

import androidx.annotation.RequiresApi;

import app.scanner.StringTable;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

@RequiresApi(api = Build.VERSION_CODES.M)
public class BaseHandler {

    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private Cipher cipher;
    private FingerprintManager.CryptoObject cryptoObject;

    /**
     * Order matters: the three factories and the null check must run before initInBackground,
     * since the thread only does key setup when cryptoObject was built here.
     */
    public BaseHandler(CryptoCallback callback) {
        keyStore = getKeyStore();
        keyGenerator = getKeyGenerator();
        cipher = getCipher(keyStore);

        if (keyStore != null && keyGenerator != null && cipher != null) {
            cryptoObject = new FingerprintManager.CryptoObject(cipher);
        }

        initInBackground(callback);
    }

    /**
     * Creates a symmetric key in the Android Key Store which can only be used after the user has
     * authenticated with fingerprint.
     */
    private void createKey() {
        try {
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            keyStore.load(null);
            keyGenerator.init(
                    new KeyGenParameterSpec.Builder(StringTable.get(115762),
                            KeyProperties.PURPOSE_ENCRYPT |
                                    KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(StringTable.get(115763))
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(
                                    StringTable.get(115764))
                            .build());
            // generateKey creates the key inside the generator's provider; its return value is not
            // kept because initCipher later reads a key back from the KeyStore by alias.
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            Log.getStackTraceString(exc);
            // Checked failures are rethrown unchecked; the catch in initInBackground turns them
            // into a null CryptoObject.
            throw new RuntimeException(exc);
        }
    }

    private void initInBackground(final CryptoCallback callback) {
        // The thread runs once per BaseHandler, so onReady is delivered on this thread and not on
        // the constructor's caller.
        new Thread(StringTable.get(115767)) {
            @Override
            public void run() {
                try {
                    // Failures in createKey or initCipher are only logged. onReady then receives
                    // null instead of a CryptoObject whose cipher is uninitialized.
                    if (cryptoObject != null) {
                        createKey();
                        // initCipher returns false only when the key was permanently invalidated;
                        // its other failures throw and land in the catch below.
                        if (!initCipher()) {
                            cryptoObject = null;
                        }
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                    cryptoObject = null;
                }
                // Ensure cipher creation occurs before callback notification
                if (callback != null) {
                    callback.onReady(cryptoObject);
                }
            }
        }.start();
    }

    /**
     * Initialize the {@link Cipher} instance with the created key in the {@link #createKey()}
     * method.
     */
    private boolean initCipher() {
        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(StringTable.get(115769), null);
            // The cipher initialized here is the instance already wrapped in cryptoObject, so this
            // step is what makes that object usable for authentication.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            Log.getStackTraceString(e);
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException exc) {
            Log.getStackTraceString(exc);
            throw new RuntimeException(StringTable.get(115770), exc);
        }
    }

    /**
     * Any Throwable, including an unsupported transformation, yields null, which stops the
     * constructor from building a CryptoObject.
     */
    public static Cipher getCipher(KeyStore keyStore) {
        try {
            return Cipher.getInstance(
                    StringTable.get(115761));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns null on any Throwable, the same contract as getCipher.
     */
    public static KeyStore getKeyStore() {
        try {
            return KeyStore.getInstance(StringTable.get(115768));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Requests the algorithm from a named provider, both read from StringTable; any failure gives
     * null.
     */
    public static KeyGenerator getKeyGenerator() {
        try {
            return KeyGenerator.getInstance(
                    StringTable.get(115765), StringTable.get(115766));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Receives the result of the background setup once per BaseHandler whose callback is non-null;
     * the argument may be null.
     */
    public interface CryptoCallback {
        void onReady(FingerprintManager.CryptoObject cryptoObject);
    }
}
