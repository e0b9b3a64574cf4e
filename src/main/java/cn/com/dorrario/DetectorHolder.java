/*
 * Holds the single FingerprintCollector that FingerprintCollector.getInstance returns, created
 * when this class is loaded.
 */
package cn.com.dorrario;

public class DetectorHolder {
    public static final FingerprintCollector detector = new FingerprintCollector();
}
