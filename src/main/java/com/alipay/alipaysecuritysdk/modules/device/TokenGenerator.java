/*
 * Supplies a token kept in secure storage. getToken returns the stored value, or a table default,
 * and generates and stores a new token only when both are blank. Generation packs a version short,
 * a random UUID string and the current time into a buffer. It then encrypts the buffer with a key
 * derived from cachedKey through a password-based key factory and a table-named cipher, and
 * Base64-encodes the result.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.encode.Base64Encode;

import app.scanner.StringTable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class TokenGenerator {
    private static final String cachedKey = null;

    private static String generateToken() {
        // 48 bytes hold the 2-byte version, the 36-byte UUID string and the 8-byte timestamp, 46
        // bytes in all, leaving the last two bytes zero. array() returns the whole backing array,
        // so flip() does not trim them.
        final ByteBuffer bb = ByteBuffer.allocate(48);
        bb.putShort((short)3);
        bb.put(UUID.randomUUID().toString().getBytes());
        bb.putLong(System.currentTimeMillis());
        ((Buffer)bb).flip();
        final byte[] data = bb.array();
        try {
            return TokenGenerator.encryptToken(cachedKey, data);
        }
        catch (Exception exc) {
            LogHelper2.exception(StringTable.get(19476), exc);
            return StringTable.get(19477);
        }
    }

    /**
     * Returns null for a blank key or null data before any crypto work. Any failure during key
     * derivation or encryption is logged and also yields null.
     */
    private static String encryptToken(final String key, final byte[] data) {
        if ((StringUtils2.isBlank(key) || data == null)) { return null; }

        try {
            final PBEKeySpec pbeKeySpec = CryptoUtil.createKeySpec(key);
            byte[] encodedKey = SecretKeyFactory.getInstance(StringTable.get(19481)).generateSecret(pbeKeySpec).getEncoded();
            final SecretKeySpec skeySpec = new SecretKeySpec(encodedKey, StringTable.get(19482));
            final Cipher cipher = Cipher.getInstance(StringTable.get(19483));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(CryptoUtil.getIv()));
            final int blocksize = cipher.getBlockSize();
            byte[] dataToBytes = data;
            final int plaintextLength = dataToBytes.length;
            // Rounds the length up to a multiple of the block size; for example, 46 bytes with a
            // 16-byte block becomes 46 + (16 - 14) = 48.
            if (plaintextLength % blocksize != 0) { dataToBytes = new byte[plaintextLength + (blocksize - plaintextLength % blocksize)]; }
            System.arraycopy(data, 0, dataToBytes, 0, data.length);
            final byte[] encrypted = cipher.doFinal(data);
            return Base64Encode.encode(encrypted);
        }
        catch (Exception exc) {
            LogHelper2.exceptionWithMessage(StringTable.get(19484), StringTable.get(19485), exc);
            return null;
        }
    }

    /**
     * A blank stored value is replaced by the table default, and a token is generated only if that
     * default is blank too. The generated token is stored only when non-blank; a null or blank
     * result leaves currentTokenValue blank and writes nothing.
     */
    public static String getToken(final Context context) {
        String secsharedPrefName = StringTable.get(19478);
        String secsharedPrefKey = StringTable.get(19479);

        String currentTokenValue = SecureStore.getSecureValue(context, secsharedPrefName, secsharedPrefKey);
        String defaultDeviceId = StringTable.get(19480);
        if (StringUtils2.isBlank(currentTokenValue)) currentTokenValue = defaultDeviceId;

        if (StringUtils2.isBlank(currentTokenValue)) {
            final String generatedTokenValue = TokenGenerator.generateToken();
            if (!StringUtils2.isBlank(generatedTokenValue)) {
                currentTokenValue = generatedTokenValue;
                SecureStore.putSecureValue(context, secsharedPrefName, secsharedPrefKey, generatedTokenValue);
            }
        }
        return currentTokenValue;
    }

    static {
        // Runs at class initialisation, before any static method of this class executes.
        StringTable.load(TokenGenerator.class, 3180);
    }
}
