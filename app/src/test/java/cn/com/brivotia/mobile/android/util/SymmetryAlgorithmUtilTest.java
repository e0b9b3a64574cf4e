package cn.com.brivotia.mobile.android.util;

import static org.junit.Assert.assertEquals;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import org.junit.Test;

/** Password-based encryption derives its key with at least 10000 iterations. */
public class SymmetryAlgorithmUtilTest {

    @Test
    public void pbeEncryptionUsesTenThousandIterations() throws Exception {
        byte[] salt = {1, 2, 3, 4, 5, 6, 7, 8};
        byte[] cipherText = SymmetryAlgorithmUtil.getInstance().enCryptPBE("otp seed".getBytes(), "password", salt, "PBEWithMD5AndDES");

        Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec("password".toCharArray())),
                new PBEParameterSpec(salt, 10000));
        assertEquals("otp seed", new String(cipher.doFinal(cipherText)));
    }
}
