package cn.com.dorrario;

import org.bouncycastle.bangsun.crypto.params.ECDomainParameters;
import org.bouncycastle.bangsun.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.bangsun.math.ec.custom.gm.SM2P256V1Curve;

/**
 * Builds the server's SM2 public key from its hex coordinates.
 */
public class EcKeyUtil {
    public static ECPublicKeyParameters buildPublicKey(String xHex, String yHex, SM2P256V1Curve curve, ECDomainParameters domainParams) {
        return KeyUtil2.buildPublicKey(xHex, yHex, curve, domainParams);
    }
}
