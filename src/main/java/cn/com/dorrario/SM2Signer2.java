/*
 * Signs and verifies SM2 signatures using a 32-byte digest, SM3 by default, and encodes (r, s) as
 * a DER sequence. init or initWithDigest must run first: it stores the digest, the user ID, the
 * key and domain parameters and the public point, computing that point from d when signing.
 * hashWithZ hashes Z, built from the user ID, the curve coefficients, the generator and the public
 * point, ahead of the data; the result is the e value that sign and verify take. decodeSignature
 * accepts only encodings that re-encode byte for byte. Since all of this lives in fields, one
 * instance serves one key at a time.
 */
package cn.com.dorrario;

import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.bangsun.asn1.ASN1EncodableVector;
import org.bouncycastle.bangsun.asn1.ASN1Integer;
import org.bouncycastle.bangsun.asn1.ASN1Primitive;
import org.bouncycastle.bangsun.asn1.ASN1Sequence;
import org.bouncycastle.bangsun.asn1.DERSequence;
import org.bouncycastle.bangsun.crypto.CipherParameters;
import org.bouncycastle.bangsun.crypto.CryptoException;
import org.bouncycastle.bangsun.crypto.CryptoServicesRegistrar;
import org.bouncycastle.bangsun.crypto.Digest;
import org.bouncycastle.bangsun.crypto.digests.SM3Digest;
import org.bouncycastle.bangsun.crypto.params.ECDomainParameters;
import org.bouncycastle.bangsun.crypto.params.ECKeyParameters;
import org.bouncycastle.bangsun.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.bangsun.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.bangsun.crypto.params.ParametersWithID;
import org.bouncycastle.bangsun.crypto.params.ParametersWithRandom;
import org.bouncycastle.bangsun.crypto.signers.DSAKCalculator;
import org.bouncycastle.bangsun.crypto.signers.RandomDSAKCalculator;
import org.bouncycastle.bangsun.math.ec.ECAlgorithms;
import org.bouncycastle.bangsun.math.ec.ECConstants;
import org.bouncycastle.bangsun.math.ec.ECFieldElement;
import org.bouncycastle.bangsun.math.ec.ECMultiplier;
import org.bouncycastle.bangsun.math.ec.ECPoint;
import org.bouncycastle.bangsun.math.ec.FixedPointCombMultiplier;
import org.bouncycastle.bangsun.util.Arrays;
import org.bouncycastle.bangsun.util.encoders.Hex;

public class SM2Signer2
    implements ECConstants
{
    public static final int NONE = 0;

    /**
     * Nonce source for sign; initWithDigest seeds it with the order n and a random source.
     */
    public final DSAKCalculator kCalculator = new RandomDSAKCalculator();

    public Digest digest = null;
    public ECDomainParameters domainParams;
    public ECKeyParameters keyParams;
    public ECPoint publicPoint;
    public byte[] userId;

    public void init(boolean forSigning, CipherParameters param)
    {
        initWithDigest(forSigning, new SM3Digest(), param);
    }

    static {
        // Runs once when the class loads, before any of this class's decode calls can happen.
        StringTable.decoder.init(SM2Signer2.class, 2827);
    }

    /**
     * Returns the hash of everything fed in since the last reset, then clears the digest for the
     * next message.
     */
    public final byte[] doFinalHash()
    {
        byte[] dig = new byte[digest.getDigestSize()];
        digest.doFinal(dig, 0);

        reset(); // this call implictly makes a call to digest.reset();
        return dig;
    }

    public void reset()
    {
        digest.reset();
    }

    /**
     * hashWithZ passes the user ID here. Z = H(ENTL || ID || a || b || xG || yG || xA || yA),
     * where ENTL is the ID length in bits.
     */
    public final byte[] computeZ(byte[] pubByte)
    {
        // Resetting first keeps leftover data from an unfinished hash out of Z.
        digest.reset();

        addLengthPrefixed(digest, pubByte);

        addFieldElement(digest, domainParams.getCurve().getA());
        addFieldElement(digest, domainParams.getCurve().getB());
        addFieldElement(digest, domainParams.getG().getAffineXCoord());
        addFieldElement(digest, domainParams.getG().getAffineYCoord());
        addFieldElement(digest, publicPoint.getAffineXCoord());
        addFieldElement(digest, publicPoint.getAffineYCoord());

        byte[] result = new byte[digest.getDigestSize()];
        digest.doFinal(result, 0);

        return result;
    }

    public void initWithDigest(boolean forSigning, Digest digest0,
                               CipherParameters param) throws RuntimeException
    {
        // hashWithZ writes into a fixed 32-byte buffer, so a 32-byte digest such as SHA-256
        // passes, while a 20-byte one such as SHA-1 throws.
        if (digest0.getDigestSize() != 32)
        {
            throw new RuntimeException(StringTable.decoder.decode(62257));
        }
        this.digest = digest0;

        CipherParameters baseParam;

        // A ParametersWithID supplies the user ID; otherwise a fixed hex default from the string
        // table is used.
        if (param instanceof ParametersWithID)
        {
            ParametersWithID withId = (ParametersWithID)param;

            baseParam = withId.getParameters();
            userId = withId.getID();
        }
        else
        {
            baseParam = param;
            userId = Hex.decode(StringTable.decoder.decode(62256));
        }

        // Signing casts the key to ECPrivateKeyParameters and verifying casts it to
        // ECPublicKeyParameters. A key of the wrong type throws ClassCastException.
        if (forSigning)
        {
            if (baseParam instanceof ParametersWithRandom)
            {
                ParametersWithRandom rParam = (ParametersWithRandom)baseParam;

                keyParams = (ECKeyParameters)rParam.getParameters();
                domainParams = keyParams.getParameters();
                kCalculator.init(domainParams.getN(), rParam.getRandom());
            }
            else
            {
                keyParams = (ECKeyParameters)baseParam;
                domainParams = keyParams.getParameters();
                // Without an explicit random source, the registrar's default SecureRandom seeds k.
                kCalculator.init(domainParams.getN(), CryptoServicesRegistrar.getSecureRandom());
            }

            ECMultiplier basePointMultiplier = newMultiplier();
            BigInteger D = ((ECPrivateKeyParameters)keyParams).getD();
            // publicPoint = d·G, normalized so that computeZ can read its affine coordinates.
            publicPoint = basePointMultiplier.multiply(domainParams.getG(), D).normalize();
        }
        else
        {
            keyParams = (ECKeyParameters)baseParam;
            domainParams = keyParams.getParameters();
            publicPoint = ((ECPublicKeyParameters)keyParams).getQ();
        }
    }

    // The message is taken as the already hashed value e.
    public byte[] sign(byte[] message)
        throws CryptoException
    {
        BigInteger n = domainParams.getN();
        // e is the message read as an unsigned integer; no Z hashing happens here, so callers pass
        // the output of hashWithZ.
        BigInteger e = toPositiveBigInteger(message);
        BigInteger d = ((ECPrivateKeyParameters)keyParams).getD();

        ECMultiplier basePointMultiplier = newMultiplier();
        BigInteger k;
        do // generate s
        {
            do
            {
                k = kCalculator.nextK();

                ECPoint p = basePointMultiplier.multiply(domainParams.getG(), k)
                    .normalize();

                BigInteger x = p.getAffineXCoord().toBigInteger();
                // r = (e + x1) mod n. For example, n = 11, e = 7 and x1 = 9 give r = 5.
                BigInteger r = e.add(x).mod(n);

                // r = 0 or r + k = n is rejected. The continue jumps to the inner loop's
                // condition, which is always true, so a fresh k is drawn.
                if (r.equals(ZERO) || r.add(k).equals(n))
                {
                    continue;
                }

                // s = (1 + d)^-1 · (k − r·d) mod n. With n = 11, d = 2, k = 4 and r = 5: the
                // inverse of 3 is 4, and −6 mod 11 is 5, so s = 20 mod 11 = 9. modInverse throws
                // ArithmeticException if d + 1 ≡ 0 mod n.
                BigInteger s = (d.add(ONE).modInverse(n).multiply(
                    k.subtract(r.multiply(d)).mod(n)).mod(n));

                // s = 0 also draws a new k. Neither loop ends through its condition; the only ways
                // out are the return and the throw.
                if (!s.equals(ZERO))
                {
                    try
                    {
                        return encodeSignature(r, s);
                    }
                    catch (IOException ex)
                    {
                        throw new CryptoException(StringTable.decoder.decode(62259) + ex.getMessage(), ex);
                    }
                }

            }
            while (true);
        }
        while (true);
    }

    /**
     * Returns null for a sequence that does not have exactly two elements, or for any encoding
     * that parses but does not re-encode byte for byte. Input that fails to parse throws
     * IOException or IllegalArgumentException, and verify catches both.
     */
    public BigInteger[] decodeSignature(byte[] signature) throws IOException {
        ASN1Sequence seq = ASN1Sequence.getInstance(ASN1Primitive.fromByteArray(signature));

        if (seq.size() != 2)
        {
            return null;
        }

        BigInteger r = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue();
        BigInteger s = ASN1Integer.getInstance(seq.getObjectAt(1)).getValue();

        byte[] expected = encodeSignature(r, s);

        // The comparison runs in constant time, so its timing does not reveal where the bytes
        // differ.
        if (!Arrays.constantTimeAreEqual(expected, signature))
        {
            return null;
        }

        BigInteger[] res = new BigInteger[2];
        res[0] = r;
        res[1] = s;
        return res;

    }

    private boolean verifyRS(byte[] message, BigInteger r, BigInteger s)
    {
        BigInteger n = domainParams.getN();

        // Both r and s must lie in [1, n−1].
        if (r.compareTo(ONE) < 0 || (r.compareTo(n) >= 0))
        {
            return false;
        }

        if (s.compareTo(ONE) < 0 || (s.compareTo(n) >= 0))
        {
            return false;
        }

        BigInteger e = toPositiveBigInteger(message);

        // t = (r + s) mod n; a result of zero means the signature fails.
        BigInteger t = r.add(s).mod(n);
        if (t.equals(ZERO))
        {
            return false;
        }

        ECPoint q = ((ECPublicKeyParameters)keyParams).getQ();
        // Computes s·G + t·Q in one combined multiplication; the point at infinity means the
        // signature fails.
        ECPoint x1y1 = ECAlgorithms.sumOfTwoMultiplies(domainParams.getG(), s, q, t).normalize();

        if (x1y1.isInfinity())
        {
            return false;
        }

        BigInteger x = x1y1.getAffineXCoord().toBigInteger();
        // The signature holds when (e + x1) mod n equals r; with n = 11, e = 7 and x1 = 9, r must
        // be 5.
        BigInteger expectedR = e.add(x).mod(n);

        return expectedR.equals(r);
    }

    /**
     * Z is recomputed on every call. Its doFinal leaves the digest reset, so the updates below
     * start a fresh hash of Z || data.
     */
    public byte[] hashWithZ(byte[] data, int off, int len) {
        byte[] za = computeZ(userId);

        digest.update(za, 0, za.length);

        digest.update(data, off, len);

        byte[] msg = new byte[32];
        digest.doFinal(msg, 0);

        return msg;
    }

    /**
     * The message must be the e value, as in sign. A signature that fails decoding, the range
     * checks or the point checks returns false.
     */
    public boolean verify(byte[] message, byte[] signature)
    {
        try
        {
            BigInteger[] rs = decodeSignature(signature);
            if (rs != null) {
                return verifyRS(message, rs[0], rs[1]);
            }
        }
        catch (IOException ex)
        {
            // a malformed signature is treated as not verified
        }
        catch (IllegalArgumentException ex)
        {
            // a malformed signature is treated as not verified
        }

        return false;
    }

    public final void addLengthPrefixed(Digest digest, byte[] value)
    {
        // The length in bits is written as two big-endian bytes. A 16-byte ID gives 128, written
        // as 0x00 0x80. An ID of 8192 bytes gives 65536, which wraps to 0x00 0x00.
        int len = value.length * 8;

        digest.update((byte)((len >> 8) & 0xFF));
        digest.update((byte)(len & 0xFF));

        digest.update(value, 0, value.length);
    }

    public final void addFieldElement(Digest digest, ECFieldElement v)
    {
        // BouncyCastle encodes field elements to the fixed field size, so every coordinate adds
        // the same number of bytes.
        byte[] p = v.getEncoded();
        digest.update(p, 0, p.length);
    }

    public ECMultiplier newMultiplier()
    {
        // A new comb multiplier is created for each k·G or d·G.
        return new FixedPointCombMultiplier();
    }

    public BigInteger toPositiveBigInteger(byte[] value)
    {
        // A signum of 1 keeps the value non-negative even when the high bit is set; a single 0xFF
        // byte gives 255, not −1.
        return new BigInteger(1, value);
    }

    public byte[] encodeSignature(BigInteger r, BigInteger s) throws IOException
    {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(r));
        v.add(new ASN1Integer(s));
        // Writes the INTEGERs in the order r, then s, using an encoding name from the string
        // table; decodeSignature compares against this output.
        return new DERSequence(v).getEncoded(StringTable.decoder.decode(62258));
    }
}
