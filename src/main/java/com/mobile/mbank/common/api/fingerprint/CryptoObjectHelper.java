/*
 * Produces the CryptoObject that fingerprint authentication is bound to. The constructor loads a
 * key store, getOrCreateKey generates a secret key that needs user authentication only when its
 * alias has no entry, and createCipher initializes a cipher with the key it returns. Each
 * buildCryptoObject variant runs this chain and wraps the cipher for the framework or the compat
 * fingerprint API. removeKey uses its own key store instance and needs no helper object.
 */
package com.mobile.mbank.common.api.fingerprint;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

@TargetApi(23)
public class CryptoObjectHelper {

    final KeyStore keyStore;
    //Android密钥存储区名称
    public static final String KEYSTORE_NAME = null;
    //密钥别名
    public static final String KEY_NAME = null;

    public static final int ERROR_CODE = 0;

    public static boolean isKeyException = false;

    static {
        // Runs once when the class is initialized, so every StringTable.get call below can find
        // this class's entries.
        StringTable.load(CryptoObjectHelper.class, 2010);
    }

    public CryptoObjectHelper() throws Exception {
        keyStore = KeyStore.getInstance(StringTable.get(124358));
        // A key store must be loaded before any lookup; passing null loads it without an input
        // stream.
        keyStore.load(null);
    }


    private void createKey() throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringTable.get(124359),
                StringTable.get(124360));
        keyGenerator.init(new
                KeyGenParameterSpec.Builder(StringTable.get(124361),
                KeyProperties.PURPOSE_ENCRYPT |
                        KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(StringTable.get(124362))
                .setEncryptionPaddings(
                        StringTable.get(124363))
                .setUserAuthenticationRequired(true)
                .build());
        keyGenerator.generateKey();
    }

    private Key getOrCreateKey() throws Exception {
        String keyAlias = StringTable.get(124364);
        // A key is generated only when the alias has no entry, so later helpers reuse the stored
        // key instead of replacing it.
        if (!keyStore.isKeyEntry(keyAlias)) {
            createKey();
        }
        return keyStore.getKey(keyAlias, null);
    }

    // 密钥失效（如指纹变更）时删除该密钥并抛出异常
    private Cipher createCipher(boolean retry) throws Exception {
        Key key = getOrCreateKey();
        Cipher cipher =
                Cipher.getInstance(StringTable.get(124365));
        try {
            cipher.init(Cipher.WRAP_MODE, key);
        } catch (KeyPermanentlyInvalidatedException e) {
            keyStore.deleteEntry(StringTable.get(124366));
            throw e;
        }
        return cipher;
    }


    public static void removeKey() {
        String KEY_NAME = StringTable.get(124367);
        String TAG = StringTable.get(124368);
        try {
            KeyStore keyStore = KeyStore.getInstance(StringTable.get(124369));
            //Before the keystore can be accessed, it must be loaded.
            keyStore.load(null);
            // Deleting only an existing entry makes repeated calls harmless; each checked failure
            // below is logged rather than thrown, so callers get no error signal.
            if (keyStore.isKeyEntry(KEY_NAME)) {
                keyStore.deleteEntry(KEY_NAME);
            }

        } catch (KeyStoreException e) {
            MPLogger.error(TAG, StringTable.get(124373) + e);
        } catch (NoSuchAlgorithmException e) {
            MPLogger.error(TAG, StringTable.get(124372) + e);
        } catch (CertificateException e) {
            MPLogger.error(TAG, StringTable.get(124371) + e);
        } catch (IOException e) {
            MPLogger.error(TAG, StringTable.get(124370) + e);
        }
    }

    /**
     * Any exception from key lookup, key generation or cipher setup reaches the caller, and
     * FingerPrint reads that as a changed fingerprint.
     */
    public FingerprintManager.CryptoObject buildCryptoObject() throws Exception {
        Cipher cipher = createCipher(true);
        return new FingerprintManager.CryptoObject(cipher);
    }

    public FingerprintManagerCompat.CryptoObject buildCryptoObject_v4() throws Exception {
        Cipher cipher = createCipher(true);
        return new FingerprintManagerCompat.CryptoObject(cipher);
    }

}
