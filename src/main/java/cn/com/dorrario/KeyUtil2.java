package cn.com.dorrario;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.SecureRandom;

import org.bouncycastle.bangsun.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.bangsun.crypto.params.ECDomainParameters;
import org.bouncycastle.bangsun.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.bangsun.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.bangsun.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.bangsun.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.bangsun.math.ec.ECPoint;
import org.bouncycastle.bangsun.math.ec.FixedPointCombMultiplier;
import org.bouncycastle.bangsun.math.ec.custom.gm.SM2P256V1Curve;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;

/**
 * SM2 key helpers over the domain of Sm2Util.
 */
public class KeyUtil2 {

    /** Byte length of a coordinate: the field size rounded up to whole bytes. */
    public static int getCurveLength(ECDomainParameters domainParams) {
        return (domainParams.getCurve().bc.getFieldSize() + 7) / 8;
    }

    /** Public key parameters from the hex X and Y coordinates. */
    public static ECPublicKeyParameters buildPublicKey(String xHex, String yHex, SM2P256V1Curve curve, ECDomainParameters domainParams) {
        ECPoint q = curve.createPoint(new BigInteger(xHex, 16), new BigInteger(yHex, 16));
        return new ECPublicKeyParameters(q, domainParams);
    }

    public static ECPublicKeyParameters derivePublicKey(String xHex, String yHex, SM2P256V1Curve curve, ECDomainParameters domainParams) {
        return buildPublicKey(xHex, yHex, curve, domainParams);
    }

    public static AsymmetricCipherKeyPair generateKeyPairParameter(ECDomainParameters domainParams, SecureRandom random) {
        BigInteger n = domainParams.getN();
        BigInteger d;
        do {
            d = new BigInteger(n.bitLength(), random);
        } while (d.signum() == 0 || d.compareTo(n) >= 0);
        ECPoint q = new FixedPointCombMultiplier().multiply(domainParams.getG(), d).normalize();
        return new AsymmetricCipherKeyPair(new ECPublicKeyParameters(q, domainParams),
                new ECPrivateKeyParameters(d, domainParams));
    }

    public static KeyPair generateKeyPair(ECDomainParameters domainParams, SecureRandom random) {
        AsymmetricCipherKeyPair pair = generateKeyPairParameter(domainParams, random);
        ECParameterSpec spec = spec(domainParams);
        org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey pub = new org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey(
                "EC", new ECPublicKeySpec(pair.getPublic().getQ().bc, spec), org.bouncycastle.jce.provider.BouncyCastleProvider.CONFIGURATION);
        org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey priv = new org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey(
                "EC", new ECPrivateKeySpec(pair.getPrivate().getD(), spec), org.bouncycastle.jce.provider.BouncyCastleProvider.CONFIGURATION);
        return new KeyPair(new BCECPublicKey("EC", pub), new BCECPrivateKey("EC", priv));
    }

    public static ECPublicKeyParameters convertPublicKeyToParameters(BCECPublicKey key) {
        return new ECPublicKeyParameters(new ECPoint(key.getQ()), Sm2Util.domainParams);
    }

    public static ECPrivateKeyParameters convertPrivateKeyToParameters(BCECPrivateKey key) {
        return new ECPrivateKeyParameters(key.getD(), Sm2Util.domainParams);
    }

    private static ECParameterSpec spec(ECDomainParameters p) {
        return new ECParameterSpec(p.getCurve().bc, p.getG().bc, p.getN(), p.getCurve().getCofactor());
    }
}
