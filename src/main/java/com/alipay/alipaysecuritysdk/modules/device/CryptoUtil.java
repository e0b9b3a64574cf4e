/*
 * Encrypts and decrypts strings with a password-based key. The password is stretched with a
 * 16-byte salt over 10 iterations, and the cipher runs with an IV rebuilt from a table entry. The
 * result is the salt followed by the ciphertext, written as text two characters per byte. decrypt
 * reads the salt back from the first 16 bytes, so it must get the same master key that encrypt
 * used. Algorithm names come from StringTable entries.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.alipaysecuritysdk.common.encode.Base64Encode;

import app.scanner.StringTable;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

    /**
     * Builds the key part from every fourth character of a table entry.
     *
     * @return the key part
     */
    public static String buildKeyPart() {
        StringBuilder sb = new StringBuilder();
        String source = StringTable.get(4360);
        // Takes the characters at indices 0, 4, 8 … 56, so 15 characters in all. The entry must be
        // at least 57 characters long or charAt throws.
        for(int i = 0; i < 58; i += 4) {
            sb.append(source.charAt(i));
        }
        return sb.toString();
    }

    public static String decrypt(final String masterKey, final String data) {
        final String logTag = StringTable.get(4370);
        try {
            // A blank key or blank data returns null before any work. Any later exception is
            // logged and also returns null.
            if (StringUtils2.isBlank(masterKey) || StringUtils2.isBlank(data)) {
                return null;
            }
            final PBEKeySpec keySpec = createKeySpec(masterKey);
            // data holds two characters per byte: "0aff" becomes two bytes, 0x0a and 0xff (-1 as a
            // byte). An odd trailing character is dropped by the integer division.
            final byte[] cipherTextWithSaltBytes = new byte[data.length() / 2];
            for (int i = 0; i < cipherTextWithSaltBytes.length; ++i) {
                cipherTextWithSaltBytes[i] = new Integer(Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16)).byteValue();
            }
            final byte[] iv = getIv();
            // salt are the first 16 bytes
            byte[] plain = null;
            // Input of 16 bytes or fewer has no ciphertext after the salt, so plain stays null and
            // the error branch below runs.
            if (cipherTextWithSaltBytes.length > 16) {
                // The key is rebuilt from the salt stored in the data, not from the fresh salt in
                // keySpec; only its password is reused. The count of 10 and the length of 128 must
                // match createKeySpec, or the derived key differs.
                final PBEKeySpec pbeSpec = new PBEKeySpec(keySpec.getPassword(), Arrays.copyOf(
                        cipherTextWithSaltBytes, 16), 10, 128);
                byte[] secretKeyBytes = SecretKeyFactory.getInstance(StringTable.get(4371))
                        .generateSecret(pbeSpec).getEncoded();
                final SecretKey aesKey = new SecretKeySpec(secretKeyBytes, StringTable.get(4372));
                final Cipher aesCipher = Cipher.getInstance(StringTable.get(4373));
                aesCipher.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(iv));
                int offset = 16;
                plain = aesCipher.doFinal(cipherTextWithSaltBytes, offset,
                        cipherTextWithSaltBytes.length - offset);
            }
            if (plain == null) {
                LogHelper2.error(logTag, StringTable.get(4374));
                return null;
            }
            final String decryptedData = new String(plain);
            // Output that StringUtils2.isPrintable rejects is returned as null, even if the
            // decryption itself did not throw.
            return (StringUtils2.isPrintable(decryptedData) ? decryptedData : null);
        } catch (Exception e) {
            LogHelper2.exceptionWithMessage(logTag, StringTable.get(4375), e);
            return null;
        }
    }

    public static String encrypt(final String masterKey, final String data) {
        if (StringUtils2.isBlank(masterKey) || StringUtils2.isBlank(data)) {
            return null;
        }
        try {
            // data and iv
            PBEKeySpec keySpec = createKeySpec(masterKey);
            byte[] plaintext = data.getBytes();
            final byte[] iv = getIv();
            byte[] secretKeyBytes = SecretKeyFactory.getInstance(StringTable.get(4361))
                    .generateSecret(keySpec).getEncoded();
            final SecretKey aesKey = new SecretKeySpec(secretKeyBytes, StringTable.get(4362));
            final Cipher cipher = Cipher.getInstance(StringTable.get(4363));
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
            // The salt is written ahead of the ciphertext so that decrypt can take it back from
            // the first 16 bytes.
            final byte[] salt = keySpec.getSalt();
            // The buffer is sized for the salt plus the cipher's reported output size, so array()
            // holds both parts.
            ByteBuffer ciphertext = ByteBuffer.allocate(salt.length
                    + cipher.getOutputSize(plaintext.length));
            ciphertext.put(salt);
            cipher.doFinal(ByteBuffer.wrap(plaintext), ciphertext);
            return toHex(ciphertext.array());
        } catch (Exception e) {
            LogHelper2.exceptionWithMessage(StringTable.get(4364), StringTable.get(4365), e);
            return null;
        }
    }

    /**
     * Keeps every second character of the entry, at indices 0 to 46 (24 characters), and
     * Base64-decodes them. On failure this returns null, which makes the later IvParameterSpec
     * constructor throw inside the caller's try.
     */
    public static byte[] getIv() {
        try {
            String iv = StringTable.get(4376);
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < 48; i += 2) {
                sb.append(iv.charAt(i));
            }
            return Base64Encode.decode(sb.toString());
        } catch (Exception e) {
            LogHelper2.exception(StringTable.get(4377), e);
            return null;
        }
    }

    /**
     * Loads a class whose name is Base64-encoded in a table entry and creates it with its
     * no-argument constructor. It then calls the named method with a 16-byte array to fill the
     * salt. Any reflection failure propagates to the caller.
     */
    public static PBEKeySpec createKeySpec(final String masterKey) throws Exception {
        byte[] buff = Base64Encode.decode(StringTable.get(4368));
        Class<?> saltSourceClass = Class.forName(new String(buff));
        Object o = saltSourceClass.newInstance();
        // salt
        byte[] buffer = new byte[16];
        Method method = saltSourceClass.getMethod(StringTable.get(4369), buffer.getClass());
        method.setAccessible(true);
        method.invoke(o, buffer);
        return new PBEKeySpec(masterKey.toCharArray(), buffer, 10, 128);
    }

    /**
     * Null input returns a separate table entry instead of text.
     */
    private static String toHex(final byte[] buf) {
        if (buf == null){
            return StringTable.get(4366);
        }
        final StringBuffer result = new StringBuffer(2 * buf.length);
        for (final byte element : buf) {
            // Each byte yields two characters, high nibble first, each nibble used as an index
            // 0-15 into the entry. Byte 0x3c gives indices 3 and 12. Byte -1 shifts to -1, and &
            // 0xf turns that into 15.
            result.append(StringTable.get(4367).charAt(element >> 4 & 0xf)).append(
                    StringTable.get(4367).charAt(element & 0xf));
        }
        return result.toString();
    }

}
