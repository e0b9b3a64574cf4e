/*
 * Holds one elliptic-curve domain, looked up by name in Bouncy Castle's ECNamedCurveTable, and
 * offers helpers that turn raw key bytes into Bouncy Castle key parameters. It can also derive a
 * public point from a private scalar, check a scalar's range and generate key pairs. getInstance
 * returns a single lazily built instance through a nested holder class, so the curve lookup and
 * generator setup happen on first use and are guarded by JVM class initialization. Coordinate
 * bytes are padded or cut to the field byte length before being joined into a point.
 */
package cn.lansatec.libproject.compile;

import app.scanner.M;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.FixedPointCombMultiplier;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;

public class Sm2Keys
{
    private final ECCurve curve;
    private final ECPoint generator;
    private final ECDomainParameters domainParams;
    private final ECKeyPairGenerator keyGen;

    private Sm2Keys()
    {
        X9ECParameters x9ECParameters = ECNamedCurveTable.getByName(M.b(52386));
        this.curve = x9ECParameters.getCurve();
        this.generator = x9ECParameters.getG();
        this.domainParams = new ECDomainParameters(x9ECParameters.getCurve(), x9ECParameters.getG(), x9ECParameters.getN(), x9ECParameters.getH(), x9ECParameters.getSeed());

        // The SecureRandom is handed to the generator once here, so every later generateKeyPair
        // call draws from it.
        ECKeyGenerationParameters keyGenerationParams = new ECKeyGenerationParameters(this.domainParams, new SecureRandom());
        this.keyGen = new ECKeyPairGenerator();
        this.keyGen.init(keyGenerationParams);
    }

    public static int getFieldByteLength(ECDomainParameters domainParams)
    {
        // Rounds the field size in bits up to whole bytes: 256 bits gives (256 + 7) / 8 = 32, and
        // 255 bits also gives 32.
        return (domainParams.getCurve().getFieldSize() + 7) / 8;
    }

    public static Sm2Keys getInstance()
    {
        return InstanceHolder.instance;
    }

    /**
     * Left-pads shorter input with zero bytes and keeps only the last fieldLength bytes of longer
     * input. With 32, a 33-byte value with a leading zero sign byte loses that byte, and a 31-byte
     * value gains one zero in front. Input of exact length comes back as the same array.
     */
    public static byte[] toFixedLength(int fieldLength, byte[] val)
    {
        if (val.length == fieldLength)
        {
            return val;
        }
        byte[] bytes = new byte[fieldLength];
        if (val.length > fieldLength)
        {
            System.arraycopy(val, val.length - fieldLength, bytes, 0, fieldLength);
        } else
        {
            System.arraycopy(val, 0, bytes, fieldLength - val.length, val.length);
        }

        return bytes;
    }

    ECPrivateKeyParameters toPrivateKey(byte[] privateKey)
    {
        // The bytes are read as an unsigned big-endian number, so a leading 0x80 still gives a
        // positive scalar. No range check is done here.
        BigInteger d = new BigInteger(1, privateKey);
        return new ECPrivateKeyParameters(d, this.domainParams);
    }

    public ECPublicKeyParameters toPublicKey(byte[] eccX, byte[] eccY)
    {
        int fieldLength = getFieldByteLength(this.domainParams);
        byte[] bytesX = toFixedLength(fieldLength, eccX);
        byte[] bytesY = toFixedLength(fieldLength, eccY);

        byte[] val = new byte[1 + bytesX.length + bytesY.length];
        // The 0x04 prefix marks an uncompressed point of X then Y, each fieldLength bytes.
        // decodePoint rejects coordinates that are not on the curve with an
        // IllegalArgumentException.
        val[0] = 4;
        System.arraycopy(bytesX, 0, val, 1, bytesX.length);
        System.arraycopy(bytesY, 0, val, 1 + bytesX.length, bytesY.length);
        ECPoint ecPoint = this.curve.decodePoint(val);
        return new ECPublicKeyParameters(ecPoint, this.domainParams);
    }

    AsymmetricCipherKeyPair generateKeyPair()
    {
        return this.keyGen.generateKeyPair();
    }

    byte[] computePublicKey(byte[] privateKey)
    {
        BigInteger d = new BigInteger(1, privateKey);
        FixedPointCombMultiplier fixedPointCombMultiplier = new FixedPointCombMultiplier();
        // The public point is d times the generator. getEncoded(false) gives 0x04, X, Y, which is
        // 65 bytes for a 32-byte field, so the prefix is dropped and the 64-byte X||Y is returned.
        // Encodings of any other length keep the prefix.
        ECPoint ecPoint = fixedPointCombMultiplier.multiply(this.generator, d);
        byte[] publicKey = ecPoint.getEncoded(false);
        if (publicKey.length == 65)
        {
            publicKey = ByteUtils.subArray(publicKey, 1, publicKey.length);
        }
        return publicKey;
    }

    boolean isValidPrivateKey(byte[] privateKey)
    {
        BigInteger d = new BigInteger(1, privateKey);
        BigInteger param = this.domainParams.getN();
        // Valid scalars lie in 1..n-1, so zero and any value at or above the group order n give
        // false.
        return d.compareTo(BigInteger.ONE) >= 0 && d.compareTo(param) < 0;
    }

    private static final class InstanceHolder
    {
        private static final Sm2Keys instance = new Sm2Keys();
    }
}
