package cn.com.dorrario;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

import strings.StringTable;

/**
 * Encrypts and decrypts strings with a key pair kept in the Android keystore. Ciphertext travels
 * as URL_SAFE Base64.
 */
public class KeystoreRsaCipher {
    public static final String UNSET = null;
    public final int reservedLimit;
    public String alias;
    public int encryptBlockSize;
    public int decryptBlockSize;
    public KeyStore keyStore;
    public Context context;
    public static KeystoreRsaCipher instance;

    public KeystoreRsaCipher() {
        this.reservedLimit = 1000;
        this.alias = StringTable.get(45347);
        this.encryptBlockSize = 244;
        this.decryptBlockSize = 256;
    }

    static {
        StringTable.load(KeystoreRsaCipher.class, 1402);
        instance = new KeystoreRsaCipher();
    }

    public static KeystoreRsaCipher getInstance() {
        return instance;
    }

    /**
     * Key lookups below read their alias from StringTable, not from this field.
     */
    public void init(Context context, String alias) {
        this.context = context;
        this.alias = alias;
    }

    /**
     * Loads the keystore once, then creates the key pair if its alias is absent. Exceptions are
     * only printed, so encrypt and decrypt rely on their own catch blocks when no key exists.
     */
    public void ensureKeyStore() {
        synchronized (KeystoreRsaCipher.class) {
            try {
                if (this.keyStore == null) {
                    this.keyStore = KeyStore.getInstance(StringTable.get(45366));
                    this.keyStore.load(null);
                }
                ensureKeyPair();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty input returns a StringTable value without touching the keystore. Any failure returns
     * the preset returnValue, so this method never throws.
     */
    public String decrypt(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return StringTable.get(45355);
        }
        String returnValue = StringTable.get(45356);
        // Locks the same class monitor as ensureKeyStore. The nested lock is re-entrant, so the
        // keystore and key are set up before use.
        synchronized (KeystoreRsaCipher.class) {
            ensureKeyStore();
            try {
                PrivateKey privateKey = (PrivateKey) this.keyStore.getKey(StringTable.get(45357), null);
                Cipher cipher = Cipher.getInstance(StringTable.get(45358));
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] ciphertext = Base64.decode(encoded, Base64.URL_SAFE);
                int offset = 0;
                int length = ciphertext.length;
                int blockCount = 0;
                byte[] doFinal;
                // Decrypts block by block.
                while (true) {
                    int remaining = length - offset;
                    if (remaining <= 0) {
                        break;
                    }
                    // Each ciphertext block must be exactly decryptBlockSize (256) bytes long,
                    // because blocks are cut at fixed 256-byte steps.
                    if (remaining > this.decryptBlockSize) {
                        doFinal = cipher.doFinal(ciphertext, offset, this.decryptBlockSize);
                    } else {
                        doFinal = cipher.doFinal(ciphertext, offset, remaining);
                    }
                    byteArrayOutputStream.write(doFinal, 0, doFinal.length);
                    blockCount++;
                    // The offset is the block count times the block size. For example, after two
                    // blocks offset = 512.
                    offset = this.decryptBlockSize * blockCount;
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
                returnValue = new String(byteArray, 0, byteArray.length, StringTable.get(45359));
            } catch (Exception e) {
                AppLog.error(StringTable.get(45360));
            }
        }
        return returnValue;
    }

    /**
     * This method holds the class lock and replaces keyStore with a freshly loaded instance.
     */
    public void deleteKey(String alias) {
        synchronized (KeystoreRsaCipher.class) {
            try {
                KeyStore store = KeyStore.getInstance(StringTable.get(45354));
                store.load(null);
                store.deleteEntry(alias);
                this.keyStore = store;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Precondition: keyStore is non-null, which ensureKeyStore arranges. The key's only purpose is
     * PURPOSE_DECRYPT; encrypt only needs the public key from the certificate.
     */
    public final void ensureKeyPair() {
        String keyAlias = StringTable.get(45348);
        try {
            if (this.keyStore.containsAlias(keyAlias)) {
                return;
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance(StringTable.get(45349), StringTable.get(45350));
            generator.initialize(new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_DECRYPT).setDigests(StringTable.get(45351), StringTable.get(45352)).setEncryptionPaddings(StringTable.get(45353)).setUserAuthenticationRequired(false).build());
            generator.generateKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String encrypt(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return StringTable.get(45361);
        }
        String returnValue = StringTable.get(45362);
        synchronized (KeystoreRsaCipher.class) {
            ensureKeyStore();
            try {
                PublicKey publicKey = this.keyStore.getCertificate(StringTable.get(45363)).getPublicKey();
                Cipher cipher = Cipher.getInstance(StringTable.get(45364));
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int offset = 0;
                // getBytes() uses the platform default charset, while decrypt decodes with the
                // charset named in StringTable. For non-ASCII text the two must agree.
                int length = plainText.getBytes().length;
                byte[] bytes = plainText.getBytes();
                int blockCount = 0;
                byte[] doFinal;
                // Encrypts block by block.
                while (true) {
                    int remaining = length - offset;
                    if (remaining <= 0) {
                        break;
                    }
                    if (remaining > this.encryptBlockSize) {
                        doFinal = cipher.doFinal(bytes, offset, this.encryptBlockSize);
                    } else {
                        doFinal = cipher.doFinal(bytes, offset, remaining);
                    }
                    byteArrayOutputStream.write(doFinal, 0, doFinal.length);
                    blockCount++;
                    // Plaintext is cut into 244-byte pieces. A 500-byte input becomes blocks of
                    // 244, 244 and 12, each encrypted with its own doFinal.
                    offset = this.encryptBlockSize * blockCount;
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
                // URL_SAFE without NO_WRAP, so long output contains line breaks.
                // Base64.decode in decrypt accepts them.
                returnValue = Base64.encodeToString(byteArray, Base64.URL_SAFE);
            } catch (Exception e) {
                AppLog.error(StringTable.get(45365));
            }
        }
        return returnValue;
    }
}
