/*
 * Computes a hash from 32-bit words over strings held as text of binary digits. pad converts the
 * message to bit characters, adds padding and a 64-bit length, and returns these in a map.
 * digestBlocks cuts the result into 512-character blocks, expands each block to 132 words with
 * expandWords, and chains compress over them starting from iv, then renders the final eight words
 * in hex. Round constants live in a shared static array that initRoundConstants fills and compress
 * reads, so initRoundConstants must run before any digest.
 */
package cn.com.dorrario;

import java.util.LinkedHashMap;
import java.util.Map;

import strings.StringTable;

public class Sm3Hash {

    static {
        StringTable.register(Sm3Hash.class, 1473);
    }

    /**
     * Number of compression rounds, which is also the size of roundConstants and the range of j
     * for ffFunction and ggFunction.
     */
    public static final Integer roundCount = 64;
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    public static Sm3Hash instance = null;
    /**
     * Chaining value that digestBlocks feeds to the first block's compress. compress only reads
     * it.
     */
    public static final int[] iv = new int[]{1937774191, 1226093241, 388252375, -628488704, -1452330820, 372324522, -477237683, -1325724082};
    // 轮常量
    public static final int[] roundConstants = new int[roundCount];

    public static Sm3Hash getInstance() {
        if (instance == null) {
            instance = new Sm3Hash();
        }

        return instance;
    }

    /**
     * Fills the shared static roundConstants array: rounds 0 to 15 parse one hex table entry and
     * rounds 16 to 63 parse another. Until this runs, every constant stays 0.
     */
    public void initRoundConstants() {
        for (int i = 0; i < roundCount; i++) {
            String round = i < 16 ? StringTable.get(6306) : StringTable.get(6307);
            roundConstants[i] = Integer.parseInt(round, 16);
        }
    }

    // 字符串消息填充
    public final Map pad(String msg) {
        // The map holds three entries, in insertion order: the padding count, the original bit
        // length and the padded builder. If an exception occurs, the entries already added are
        // returned.
        Map map = new LinkedHashMap();

        try {
            msg = toBits(msg);

            int length = msg.length();

            // 拷贝一份，用于消息填充，后续需要用到原始长度值
            StringBuilder data_copy = new StringBuilder(msg);
            data_copy.append(StringTable.get(6311));

            // 填充位数k，使 length + 1 + k ≡ 448 (mod 512)
            int n = (448 - (length + 1) % 512 + 512) % 512;
            // Worked example: "abc" gives 24 bits, so n = (448 - 25 + 512) % 512 = 423, and 24 + 1
            // + 423 + 64 = 512, which is exactly one block.
            map.put(StringTable.get(6312), n);

            // Taken from the original length before padding. Because length is an int, at most 31
            // significant bits go into the 64-bit field.
            StringBuilder lengthBinary = new StringBuilder(Integer.toBinaryString(length));
            while (n > 0) {
                data_copy.append(StringTable.get(6313));
                n--;
            }

            padLeft(lengthBinary, 64);
            data_copy.append(lengthBinary);
            // digestBlocks reads these entries back through its own table ids, so those ids must
            // resolve to the same key strings as the ones used here.
            map.put(StringTable.get(6314), length);
            map.put(StringTable.get(6315), data_copy);
        } catch (Exception e) {
            AppLog.debug(StringTable.get(6316));
        }

        return map;
    }

    // 字符串的每个字符转为8位二进制串后拼接
    public final String toBits(String hex) {
        // Each char becomes at least 8 binary digits. For example, 'a' (97) becomes "01100001",
        // and a char above 0xFF gives a longer run, because padLeft never truncates.
        StringBuilder bits = new StringBuilder();
        // 转化为字符数组
        char[] chars = hex.toCharArray();
        for (char c : chars) {
            // The toHexString and parseInt round trip just yields the char's numeric value.
            StringBuilder bin = new StringBuilder(Integer.toBinaryString(Integer.parseInt(Integer.toHexString(c), 16)));
            bits.append(padLeft(bin, 8));
        }

        return bits.toString();
    }

    // 消息的扩展, 1 -> 132
    public final String[] expandWords(String msg) {
        // Indices 0 to 67 hold W and indices 68 to 131 hold W'. msg must have at least 512
        // characters, or substring throws.
        int[] words = new int[132];
        // 将消息分组B划分为16个字(m0...m15)，即 W0=m0，W1=m1，W15=m15
        for (int j = 0; j <= 15; j++) {
            String temp = msg.substring(0 + j * 32, 32 + j * 32);
            // Each 32-digit slice goes through the long path of parseBoundedInt, so "1" followed
            // by 31 zeros becomes Integer.MIN_VALUE instead of overflowing.
            words[j] = parseBoundedInt(temp, 2);
        }

        // 对i=>[16, 67]：
        // Wi <- P1(W(i-16) xor W(i-9) xor (Wi-3 <<< 15)) xor (Wi-13 <<< 7) xor Wi-6
        for (int i = 16; i <= 67; i++) {
            words[i] = permuteP1(words[i - 16] ^ words[i - 9] ^ Integer.rotateLeft(words[i - 3], 15)) ^ Integer.rotateLeft(words[i - 13], 7) ^ words[i - 6];
        }

        // W'i <- Wi xor W(i+4) , i=> 0,1,2,...63
        for (int j = 68; j <= 131; j++) {
            // Index j stores W'(j-68), which is why compress reads W' at i + 68.
            words[j] = words[j - 68] ^ words[j - 64];
        }

        String[] words2 = new String[132];
        for (int j = 0; j < 132; j++) {
            // toBinaryString drops leading zeros, so padLeft restores the full 32 digits for
            // positive words.
            words2[j] = padLeft(new StringBuilder(Integer.toBinaryString(words[j])), 32);
        }

        return words2;
    }

    // 消息扩展函数P1(X):X ^ ((X <<< 15 ) ^ (X <<< 23))
    public final int permuteP1(int x) {
        int temp = x;
        int leftCircleTemp = Integer.rotateLeft(temp, 15);
        temp = temp ^ leftCircleTemp;
        leftCircleTemp = Integer.rotateLeft(x, 23);
        return temp ^ leftCircleTemp;
    }

    // 压缩函数中的置换函数 P0(X):X ^ ((X <<< 9 ) ^ (X <<< 17))
    public final int permuteP0(int x) {
        int temp = x;
        int leftCircleTemp = Integer.rotateLeft(temp, 9);
        temp = temp ^ leftCircleTemp;
        leftCircleTemp = Integer.rotateLeft(x, 17);
        return temp ^ leftCircleTemp;
    }

    // 压缩函数中的布尔函数 FFj(X,Y,Z)
    public final int ffFunction(int x, int y, int z, int j) {
        // j selects the round group: rounds 0 to 15 use plain XOR, and later rounds take the
        // bitwise majority of x, y and z.
        if (j < 16) {
            return x ^ y ^ z;
        } else {
            return (x & z) | (x & y) | (y & z);
        }
    }

    // 压缩函数中的布尔函数 GGj(X,Y,Z)
    public final int ggFunction(int x, int y, int z, int j) {
        // In later rounds, each bit comes from y where x is 1 and from z where x is 0.
        if (j < 16) {
            return x ^ y ^ z;
        } else {
            return (~x & z) | (y & x);
        }
    }

    /**
     * Prepends table entry 6302 until the length reaches numBits, and both mutates the given
     * builder and returns its text.
     */
    public final String padLeft(StringBuilder binary, int numBits) {
        while (binary.length() < numBits) {
            binary.insert(0, StringTable.get(6302));
        }

        return binary.toString();
    }


    // 摘要计算，输入二进制字符串（512位为一组）消息分组
    public final String digestBlocks(Map map) {
        // 计算迭代压缩之后的摘要值Vi+1
        // 计算消息分组个数，相当于 n=(k+l+65)/512，65为补充的1位加64位长度
        int n = ((int) map.get(StringTable.get(6303)) + (int) map.get(StringTable.get(6304)) + 65) / 512;

        // This is the padded bit text built by pad, read here as a StringBuilder.
        StringBuilder dataCopy = (StringBuilder) map.get(StringTable.get(6305));

        // Worked example: for "abc", n = (423 + 24 + 65) / 512 = 1.
        String[] dataBlocks = new String[n];
        String[][] wordStr = new String[n][132];
        String str = dataCopy.toString();
        for (int i = 0; i < n; i++) {
            dataBlocks[i] = str.substring(0 + i * 512, 512 + i * 512);
            wordStr[i] = expandWords(dataBlocks[i]);
        }
        // 存放压缩之后的摘要值
        int[][] v = new int[n + 1][];
        v[0] = iv;

        // 消息压缩:对消息分组B(i)(i=0,1,2...n-1),按如下方式迭代压缩
        for (int i = 0; i < n; i ++){
            int[] words_int = new int[132];
            for (int j = 0;j < 132;j++){
                // The binary strings from expandWords are parsed back to ints here before
                // compression.
                words_int[j] = parseBoundedInt(wordStr[i][j], 2);
            }
            // Each block's output becomes the chaining input of the next block, and v[n] is the
            // final state.
            v[i + 1] = compress(v[i],words_int);
        }

        // 输出：最后一个压缩函数的输出即为消息的摘要
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < v[n].length;i++){
            // The words are appended in register order, a to h.
            builder.append(Integer.toHexString(v[n][i]));
        }
        String result = builder.toString();
        return result;
    }

    public final int[] compress(int[] v_1,int[] arrayOfword){
        // register
        int a = v_1[0];
        int b = v_1[1];
        int c = v_1[2];
        int d = v_1[3];
        int e = v_1[4];
        int f = v_1[5];
        int g = v_1[6];
        int h = v_1[7];

        // Prints the starting registers, and then one line per round below, to standard output.
        System.out.println(StringTable.get(6308));
        String prefix = StringTable.get(6309);
        String separator = StringTable.get(6310);
        System.out.println(prefix + Integer.toHexString(a) + separator + Integer.toHexString(b) + separator + Integer.toHexString(c) + separator + Integer.toHexString(d)
                + separator + Integer.toHexString(e) + separator + Integer.toHexString(f) + separator + Integer.toHexString(g) + separator
                + Integer.toHexString(h));

        // 对i=0,1,2,...63,做如下操作：
        // SS1 <- ((A <<< 12) + E + (Tj <<< j)) <<< 7 ;
        // SS2 <- SS1 xor (A <<< 12) ;
        // TT1 <- FFj(A, B, C) + D + SS2 + W'j ;
        // TT2 <- GGj(E, F, G) + H + SS1 + Wj ;
        // D <- C, C <- B <<< 9, B <- A,

        // A <- TT1, H <- G , G <- F <<< 19, F <- E,

        // E <- P0(TT2)
        for (int i = 0; i < roundCount; i++) {
            // Integer.rotateLeft uses the distance modulo 32, so rounds 32 to 63 rotate the
            // constant by i - 32. All additions wrap modulo 2^32.
            int SS1 = Integer.rotateLeft(Integer.rotateLeft(a, 12) + e + Integer.rotateLeft(roundConstants[i], i),7);
            int SS2 = SS1 ^ Integer.rotateLeft(a, 12);
            // TT1 uses W' at i + 68, while TT2 uses W at i.
            int TT1 = ffFunction(a, b, c, i) + d + SS2 + arrayOfword[i + 68];
            int TT2 = ggFunction(e, f, g, i) + h + SS1 + arrayOfword[i];
            // The order matters: each register takes its neighbour's old value before that
            // neighbour is overwritten, so d takes c before c changes.
            d = c;
            c = Integer.rotateLeft(b, 9);
            b = a;
            a = TT1;
            h = g;
            g = Integer.rotateLeft(f, 19);
            f = e;
            e = permuteP0(TT2);
            System.out.println(i + separator + Integer.toHexString(a) + separator + Integer.toHexString(b) + separator
                    + Integer.toHexString(c) + separator + Integer.toHexString(d) + separator + Integer.toHexString(e) + separator
                    + Integer.toHexString(f) + separator + Integer.toHexString(g) + separator + Integer.toHexString(h));
        }
        // V(i+1) = ABCDEFGH xor V(i)
        return new int[]{a ^ v_1[0], b ^ v_1[1], c ^ v_1[2], d ^ v_1[3], e ^ v_1[4], f ^ v_1[5], g ^ v_1[6], h ^ v_1[7]};
    }

    /**
     * 消息摘要（消息填充 + 分组迭代 + 消息输出）
     *
     * @param msg 待计算摘要的消息
     * @return {String}
     */
    public String digest(String msg) {
        // 填充
        return digestBlocks(pad(msg));
    }

    /**
     * Keeps the first 32 hex characters of digest.
     */
    public String digest32(String msg){
        return digest(msg).substring(0,32);
    }

    /**
     * Keeps the first 16 hex characters of digest.
     */
    public String digest16(String msg){
        return digest(msg).substring(0,16);
    }

    /**
     * 将非负数字串按无符号32位解析为int，为空、为负或超出范围时记录错误并返回0
     *
     * @param string the string
     * @param base   the base
     * @return the native int
     */
    public static int parseBoundedInt(String string, int base) { // ffffffff 需要转为java表示的-1

        // The same table message is logged for every rejected input.
        String error = StringTable.get(6301);
        if (string == null) {
            AppLog.error(error);
        }
        int length = string.length();
        if (length <= 0) {
            AppLog.error(error);
            return 0;
        }
        char firstChar = string.charAt(0);
        if (firstChar == '-') {
            AppLog.error(error);
            return 0;
        }
        // Short inputs fit an int directly. Longer inputs are parsed as a long and accepted only
        // within 32 unsigned bits, so 32 binary ones give 0xFFFFFFFF, which is -1.
        if (length <= 5 || (base == 10 && length <= 9)) {
            return Integer.parseInt(string, base);
        } else {
            // Invalid digits, or a value beyond the range of long, throw NumberFormatException,
            // which is not caught here.
            long longValue = Long.parseLong(string, base);
            // The mask keeps only values from 0 to 0xFFFFFFFF, and the narrowing cast then
            // reinterprets the top bit as the sign.
            if ((longValue & 0xffffffff00000000L) == 0) {
                return (int) longValue;
            } else {
                AppLog.error(error);
                return 0;
            }
        }
    }

}
