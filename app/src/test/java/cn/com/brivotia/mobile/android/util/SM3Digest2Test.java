package cn.com.brivotia.mobile.android.util;

import static org.junit.Assert.assertArrayEquals;

import java.util.Random;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.junit.Test;

/** The OTP part's SM3 digest agrees with bcprov's on messages around the block and padding edges. */
public class SM3Digest2Test {

    @Test
    public void digestMatchesBouncyCastle() {
        Random random = new Random(7);
        for (int length : new int[] {0, 3, 55, 56, 64, 65, 200}) {
            byte[] message = new byte[length];
            random.nextBytes(message);

            SM3Digest2 digest = new SM3Digest2();
            digest.update(message);
            byte[] actual = new byte[32];
            digest.doFinal(actual, 0);

            SM3Digest reference = new SM3Digest();
            reference.update(message, 0, length);
            byte[] expected = new byte[32];
            reference.doFinal(expected, 0);

            assertArrayEquals("length " + length, expected, actual);
        }
    }
}
