/*
 * Computes the 32-byte SM3 hash incrementally: update buffers bytes into a 64-byte block and runs
 * compress each time the block fills, folding it into the eight-word chaining state V, while
 * byteCount tracks the message length in bits. doFinal appends the padding and length through the
 * same update path, writes V out big-endian and resets, so one instance can hash successive
 * messages.
 */
package cn.com.brivotia.mobile.android.util;

public class SM3Digest2 {
    private static final int BYTE_LENGTH = 64;
    private static final int BLOCK_SIZE = 16;
    /**
     * V[7] is the first state word (A) and V[0] the last (H), which is why reset and doFinal walk
     * it from index 7 down.
     */
    private int[] V = new int[8];
    private final boolean xBufOff;
    private final byte[] xBuf = new byte[BYTE_LENGTH];
    private int xBufOff1;
    /**
     * Counts bits, not bytes: update adds 8 per byte.
     */
    private long byteCount;
    /**
     * Java masks shift counts to five bits, so an n of 32 to 63 rotates by n mod 32 and an n of 0
     * returns x unchanged, which lets compress pass j directly.
     */
    private int rotateLeft(int x, int n) {
        return (x << n) | x >>> (32 - n);
    }

    private int P0(int X) {
        return X ^ rotateLeft(X, 9) ^ rotateLeft(X, 17);
    }

    private int P1(int X) {
        return X ^ rotateLeft(X, 15) ^ rotateLeft(X, 23);
    }

    private int FF0(int X, int Y, int Z) {
        return X ^ Y ^ Z;
    }

    private int FF1(int X, int Y, int Z) {
        return (X & Y) | (X & Z) | (Y & Z);
    }

    private int GG0(int X, int Y, int Z) {
        return X ^ Y ^ Z;
    }

    private int GG1(int X, int Y, int Z) {
        return (X & Y) | (~X & Z);
    }

    private void writeBigEndian(byte[] buf, int off, int v) {
        buf[off] = (byte) (v >> 24);
        buf[off + 1] = (byte) (v >> 16);
        buf[off + 2] = (byte) (v >> 8);
        buf[off + 3] = (byte) v;
    }

    private final void compress() {
        int j;
        int[] w = new int[BYTE_LENGTH + 4];
        int[] w1 = new int[BYTE_LENGTH];
        for (j = 0; j < BLOCK_SIZE; j++) {
            int offset = j * 4;
            w[j] =
                    (xBuf[offset] & 0xff) << 24
                            | (xBuf[offset + 1] & 0xff) << 16
                            | (xBuf[offset + 2] & 0xff) << 8
                            | (xBuf[offset + 3] & 0xff);
        }

        // Expands the 16 message words to 68; each new word mixes the words 16, 9, 3, 13 and 6
        // positions back.
        for (j = BLOCK_SIZE; j < BYTE_LENGTH + 4; j++) {
            w[j] =
                    P1(w[j - BLOCK_SIZE] ^ w[j - 9] ^ (rotateLeft(w[j - 3], 15))) ^ (rotateLeft(w[j - 13], 7)) ^ w[j - 6];
        }

        // w1 holds the 64 words W'j = Wj xor W(j+4) that feed tt1.
        for (j = 0; j < BYTE_LENGTH; j++) {
            w1[j] = w[j] ^ w[j + 4];
        }

        // Works on a copy so the last step can xor the round output into V.
        int[] v = new int[8];

        for (j = 0; j < 8; j++) {
            v[j] = V[j];
        }

        for (j = 0; j < BYTE_LENGTH; j++) {

            int ss1;
            if (j < 16) {
                int value = rotateLeft(0x79cc4519, j);
                int value1 = (rotateLeft(v[7], 12)) + v[3] + value;
                ss1 = rotateLeft(value1, 7);
            } else {
                // 16~63: ss1=((a<<<12) +e +(Tj <<< (j mod 32))) <<<7
                int value = rotateLeft(0x7a879d8a, j);
                int value1 = (rotateLeft(v[7], 12)) + v[3] + value;
                ss1 = rotateLeft(value1, 7);
            }

            int ss2 = ss1 ^ (rotateLeft(v[7], 12));

            int tt1, tt2;
            //0~15: temp1=FF0( a,b,c )+d+ss2+W'j
            //temp2= GG0( e,f,g )+h+ss1+Wj
            //16~63: temp1=FF1( a,b,c )+d+ss2+W'j
            //temp2= GG1( e,f,g )+h+ss1+Wj
            if (j < 16) {
                tt1 = FF0(v[7], v[6], v[5]) + v[4] + ss2;
                tt2 = w1[j];
            } else {
                tt1 = FF1(v[7], v[6], v[5]) + v[4] + ss2;
                tt2 = w1[j];
            }
            int a = tt1 + tt2;

            int b;
            if (j < 16) {
                b = GG0(v[3], v[2], v[1]) + v[0] + ss1 + w[j];
            } else {
                b = GG1(v[3], v[2], v[1]) + v[0] + ss1 + w[j];
            }
            // Shifts the registers with v[7]..v[4] as A..D and v[3]..v[0] as E..H: D, C, B, A take
            // C, B<<<9, A, TT1 and H, G, F, E take G, F<<<19, E, P0(TT2).
            v[4] = v[5];
            v[5] = rotateLeft(v[6], 9);
            v[6] = v[7];
            v[7] = a;
            v[0] = v[1];
            v[1] = rotateLeft(v[2], 19);
            v[2] = v[3];
            v[3] = P0(b);

        }
        for (j = 0; j < 8; j++) {
            V[j] = V[j] ^ v[j];
        }
    }


    public SM3Digest2() {
        super();
        xBufOff = false;
        reset();
    }

    public final void update(byte in) {
        xBuf[xBufOff1++] = in;
        byteCount += 8;
        if (xBufOff1 == xBuf.length) {
            compress();
            xBufOff1 = 0;
        }
    }


    public final void reset() {
        V[7] = 0x7380166f;
        V[6] = 0x4914b2b9;
        V[5] = 0x172442d7;
        V[4] = 0xda8a0600;
        V[3] = 0xa96f30bc;
        V[2] = 0x163138aa;
        V[1] = 0xe38dee4d;
        V[0] = 0xb0fb0e4e;
        for (int i = 0; i < xBuf.length; i++) {
            xBuf[i] = 0;
        }
        xBufOff1 = 0;
        byteCount = 0;
    }

    public final void digest(byte[] out) {
        doFinal(out, 0);
    }

    public final void doFinal(byte[] out, int outOff) {
        // Captures the length before padding, because the padding updates below also raise
        // byteCount.
        long bitLength = byteCount;
        update((byte) 0x80);
        // Pads with zeros until 8 bytes remain in the block; if the 0x80 byte lands past offset
        // 56, this fills and compresses one extra block first. Example: a 3-byte message gets 0x80
        // at offset 3, then zeros at offsets 4 to 55.
        while (xBufOff1 != (BYTE_LENGTH - 8)) {
            update((byte) 0);
        }
        // The last 8 bytes are the bit length, big-endian; they complete the block and trigger the
        // final compress.
        update((byte) (bitLength >> 56));
        update((byte) (bitLength >> 48));
        update((byte) (bitLength >> 40));
        update((byte) (bitLength >> 32));
        update((byte) (bitLength >> 24));
        update((byte) (bitLength >> 16));
        update((byte) (bitLength >> 8));
        update((byte) bitLength);
        // out must have 32 bytes free from outOff.
        writeBigEndian(out, outOff, V[7]);
        writeBigEndian(out, outOff + 4, V[6]);
        writeBigEndian(out, outOff + 8, V[5]);
        writeBigEndian(out, outOff + 12, V[4]);
        writeBigEndian(out, outOff + 16, V[3]);
        writeBigEndian(out, outOff + 20, V[2]);
        writeBigEndian(out, outOff + 24, V[1]);
        writeBigEndian(out, outOff + 28, V[0]);
        reset();
    }

    /**
     * Feeds the bytes one at a time; a null array throws NullPointerException.
     */
    public final void update(byte[] in) {
        for (int index = 0; index < in.length; ++index)
            this.update(in[index]);
    }
}
