package cn.com.dorrario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.bangsun.crypto.params.ECDomainParameters;
import org.bouncycastle.bangsun.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.bangsun.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.bangsun.crypto.params.ParametersWithID;
import org.bouncycastle.bangsun.crypto.params.ParametersWithRandom;
import org.bouncycastle.bangsun.math.ec.ECPoint;
import org.bouncycastle.bangsun.math.ec.custom.gm.SM2P256V1Curve;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.macs.CBCBlockCipherMac;
import org.bouncycastle.crypto.macs.GMac;
import org.bouncycastle.crypto.modes.GCMBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.junit.Test;

/** The DFP SDK's SM2 signer (SM3 inside) and SM4 MACs agree with bcprov on made-up input. */
public class SmCryptoTest {
    private static final byte[] ID = "1234567812345678".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] MSG = "device features: model=robolectric".getBytes(StandardCharsets.US_ASCII);

    private final X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
    private final SM2P256V1Curve curve = new SM2P256V1Curve();
    private final ECDomainParameters domain = new ECDomainParameters(curve,
            curve.createPoint(x9.getG().getAffineXCoord().toBigInteger(), x9.getG().getAffineYCoord().toBigInteger()),
            x9.getN(), x9.getH());
    private final BigInteger d = new BigInteger("3945208F7B2144B13F36E38AC6D39F95889393692860B51A42FB81EF4DF7C5B8", 16);
    private final org.bouncycastle.math.ec.ECPoint q = x9.getG().multiply(d).normalize();
    private final org.bouncycastle.crypto.params.ECDomainParameters bcDomain =
            new org.bouncycastle.crypto.params.ECDomainParameters(x9);

    @Test
    public void sm2SignaturesCrossVerifyWithBouncyCastle() throws Exception {
        SM2Signer2 signer = new SM2Signer2();
        signer.init(true, new ParametersWithID(new ParametersWithRandom(new ECPrivateKeyParameters(d, domain), new SecureRandom()), ID));
        byte[] sig = signer.sign(signer.hashWithZ(MSG, 0, MSG.length));

        SM2Signer reference = new SM2Signer();
        reference.init(false, new org.bouncycastle.crypto.params.ParametersWithID(
                new org.bouncycastle.crypto.params.ECPublicKeyParameters(q, bcDomain), ID));
        reference.update(MSG, 0, MSG.length);
        assertTrue(reference.verifySignature(sig));

        reference.init(true, new org.bouncycastle.crypto.params.ParametersWithID(
                new org.bouncycastle.crypto.params.ECPrivateKeyParameters(d, bcDomain), ID));
        reference.update(MSG, 0, MSG.length);
        byte[] bcSig = reference.generateSignature();

        SM2Signer2 verifier = new SM2Signer2();
        verifier.init(false, new ParametersWithID(new ECPublicKeyParameters(new ECPoint(q), domain), ID));
        assertTrue(verifier.verify(verifier.hashWithZ(MSG, 0, MSG.length), bcSig));
        byte[] other = "another message".getBytes(StandardCharsets.US_ASCII);
        assertFalse(verifier.verify(verifier.hashWithZ(other, 0, other.length), bcSig));
    }

    @Test
    public void sm4MacsMatchBouncyCastle() {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] nonce = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);

        CBCBlockCipherMac cbc = new CBCBlockCipherMac(new SM4Engine(), 128, new PKCS7Padding());
        cbc.init(new ParametersWithIV(new KeyParameter(key), nonce));
        cbc.update(MSG, 0, MSG.length);
        byte[] cbcExpected = new byte[16];
        cbc.doFinal(cbcExpected, 0);
        assertArrayEquals(cbcExpected, CryptoUtils.cbcMacSm4(key, nonce, MSG));

        GMac gmac = new GMac(new GCMBlockCipher(new SM4Engine()), 96);
        gmac.init(new ParametersWithIV(new KeyParameter(key), nonce));
        gmac.update(MSG, 0, MSG.length);
        byte[] gmacExpected = new byte[12];
        gmac.doFinal(gmacExpected, 0);
        assertArrayEquals(gmacExpected, CryptoUtils.gmac(key, nonce, 12, MSG));
    }
}
