// Stand-in: the secure keyboard's JNI class (its native library can't be had). Without the library
// there is no licence public key: getKey answers empty, so DalreLiaVerify refuses every licence.
package cn.dalrelia;

public class DalreLiaEncrypt {
    public static String getKey() {
        return "";
    }
}
