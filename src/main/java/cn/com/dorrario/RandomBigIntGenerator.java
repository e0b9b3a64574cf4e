package cn.com.dorrario;

import java.math.BigInteger;
import java.security.SecureRandom;

import strings.StringTable;

public class RandomBigIntGenerator implements ValueSupplier {
    public static final int reservedA = 0;
    public static final int reservedB = 0;
    public final SecureRandom random;
    public final int bitLength;

    static {
        StringTable.load(RandomBigIntGenerator.class, 1430);
    }

    public RandomBigIntGenerator() {
        this(65);
    }

    public static int[] lowBitMasks = new int[]{255, 1, 3, 7, 15, 31, 63, 127};
    public static int[] topBitMasks = new int[]{128, 1, 2, 4, 8, 16, 32, 64};

    /**
     * The bit length must be between 65 and 159 inclusive. The no-argument constructor uses 65.
     */
    public RandomBigIntGenerator(int bitLength) {
        if (bitLength >= 65 && bitLength <= 159) {
            this.random = new SecureRandom();
            this.bitLength = bitLength;
            return;
        }
        throw new IllegalArgumentException(String.format(StringTable.get(45299), StringTable.get(45298), 65, 159, bitLength));
    }

    @Override
    public BigInteger getValue() {
        int bits = this.bitLength;
        // Example: bitLength 65 gives 9 bytes and topByteBits = 1. The first byte is masked to one bit and
        // then has that bit set, so values fall in [2^64, 2^65).
        byte[] bytes = new byte[((bits + 7) / 8)];
        int topByteBits = bits % 8;
        this.random.nextBytes(bytes);
        if (topByteBits != 0) {
            bytes[0] = (byte) (bytes[0] & lowBitMasks[topByteBits]);
        }
        // Forces the highest bit so the value has exactly bitLength bits.
        bytes[0] = (byte) (bytes[0] | topBitMasks[topByteBits]);
        return new BigInteger(1, bytes);
    }
}
