// Stand-in: the secure keyboard's JNI class (its native library can't be had). Without the library
// there is no licence public key: getKey answers empty, so DalreLiaVerify refuses every licence.
// The native side keeps each keyboard's typed text by its index; that is kept here in a map. The
// vendor's cipher engine and output format can't be had, so every cipher/digest output is empty.
package cn.dalrelia;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class DalreLiaEncrypt {
    private static final Map<String, StringBuilder> texts = new HashMap<>();
    private static final Map<String, String> matchRegex = new HashMap<>();
    private static int keys;

    public static String getKey() {
        return "";
    }

    public static synchronized int makeKey() {
        return ++keys;
    }

    public static synchronized void intKey(String index, int key) {
        texts.put(index, new StringBuilder());
    }

    public static synchronized void initInput(String index, int key, String inputRegex, String matchRegex) {
        texts.put(index, new StringBuilder());
        DalreLiaEncrypt.matchRegex.put(index, matchRegex);
    }

    public static synchronized void uninitInput(String index) {
        texts.remove(index);
        matchRegex.remove(index);
    }

    private static StringBuilder text(String index) {
        StringBuilder b = texts.get(index);
        if (b == null) texts.put(index, b = new StringBuilder());
        return b;
    }

    public static synchronized int addText(String index, String text, int start, int end) {
        StringBuilder b = text(index);
        if (start < 0 || end > b.length() || start > end) return -1;
        b.replace(start, end, text);
        return 0;
    }

    public static synchronized int deleteText(String index, int start, int end) {
        StringBuilder b = text(index);
        if (start < 0 || end >= b.length() + (start == end ? 0 : 1) || start > end) return -1;
        b.delete(start, start == end ? start + 1 : end);
        return 0;
    }

    public static synchronized int clear(String index) {
        text(index).setLength(0);
        return 0;
    }

    public static synchronized int[] getRegs(String index, String[] regex) {
        int[] r = new int[regex.length];
        for (int i = 0; i < regex.length; i++) r[i] = Pattern.matches(regex[i], text(index)) ? 1 : 0;
        return r;
    }

    public static synchronized int isMachReg2(String index) {
        String regex = matchRegex.get(index);
        return regex != null && Pattern.matches(regex, text(index)) ? 1 : 0;
    }

    public static synchronized int isSimple(String index) {
        return 0;
    }

    // {how many of digits, lower case, upper case and other characters the text holds, 0}
    public static synchronized int[] passlevel(String index) {
        String t = text(index).toString();
        int level = 0;
        for (String c : new String[] {".*[0-9].*", ".*[a-z].*", ".*[A-Z].*", ".*[^0-9a-zA-Z].*"}) {
            if (t.matches(c)) level++;
        }
        return new int[] {level, 0};
    }

    public static int isWeakPassword(String index, String input) {
        return 0;
    }

    public static String getCipher(String index, String pubkeyApi, String pubkeyCore, String time) {
        return "";
    }

    public static String getSingleCipher(String index, String pubkeyApi, String time) {
        return "";
    }

    public static String getCipherText2(String index, String key) {
        return "";
    }

    public static String getSHA256(String index) {
        return "";
    }

    public static String getNewSHA256(String index) {
        return "";
    }

    public static String getMd5(String index) {
        return "";
    }

    public static String getOutput(String index, int algo, int code, String key) {
        return "";
    }

    public static String getRSAAESOutput(String index, String cipherKey, String publicKey) {
        return "";
    }

    public static String getSM2SM4Output(String index, String cipherKey, String eccKey, String randKey) {
        return "";
    }

    public static String getSM2SM4OutputByStr(String input, String cipherKey, String eccKey, String randomKey) {
        return "";
    }

    public static String getTradCipherText(String index, String cipherKey, String publicKey) {
        return "";
    }
}
