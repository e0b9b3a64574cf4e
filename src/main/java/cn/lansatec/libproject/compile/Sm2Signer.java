/*
 * Signs and verifies with SM2 over one running digest. init picks the key and domain, gets the
 * public point, hashes the user identity with the curve constants and that point into z, and seeds
 * the digest with z. update calls then append message bytes. generateSignature or verifySignature
 * finishes the digest into the scalar e and resets it to the z prefix. Calls must go init, then
 * updates, then one finishing call, and the same instance can then take another message with the
 * same key.
 */
package cn.lansatec.libproject.compile;

import app.scanner.M;

import java.math.BigInteger;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.CryptoServicesRegistrar;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.DSAEncoding;
import org.bouncycastle.crypto.signers.DSAKCalculator;
import org.bouncycastle.crypto.signers.RandomDSAKCalculator;
import org.bouncycastle.crypto.signers.StandardDSAEncoding;
import org.bouncycastle.math.ec.ECAlgorithms;
import org.bouncycastle.math.ec.ECConstants;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECMultiplier;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.FixedPointCombMultiplier;
import org.bouncycastle.util.encoders.Hex;

/**
 * Sm2签名类
 */
class Sm2Signer implements Signer, ECConstants
{
    /**
     * SM2 signer behind the Bouncy Castle Signer interface. Message bytes go into the digest after
     * the identity hash, and the key, parameters and public point come from init.
     */
    private final DSAKCalculator kCalculator = new RandomDSAKCalculator();
    private final DSAEncoding encoding;
    private final Digest digest;
    private ECDomainParameters domainParams;
    private ECPoint publicPoint;
    private ECKeyParameters key;
    /**
     * Identity hash from the last init. reset feeds it back in, so every message digest begins
     * with it.
     */
    private byte[] z;

    public Sm2Signer()
    {
        this(StandardDSAEncoding.INSTANCE, new SM3Digest());
    }

    /**
     * Keeps the standard encoding but hashes with the given digest, which also computes z.
     */
    public Sm2Signer(Digest byteDigest)
    {
        this(StandardDSAEncoding.INSTANCE, byteDigest);
    }

    /**
     * Uses the given encoding with a new SM3 digest. Sm2Utils passes PlainDSAEncoding here.
     */
    public Sm2Signer(DSAEncoding encoding)
    {
        this.encoding = encoding;
        this.digest = new SM3Digest();
    }

    public Sm2Signer(DSAEncoding encoding, Digest digest)
    {
        this.encoding = encoding;
        this.digest = digest;
    }

    private void updateFieldElement(Digest digest, ECFieldElement v)
    {
        // getEncoded yields the field element as big-endian bytes of the field's byte length, so
        // each part of z has a fixed width.
        byte[] p = v.getEncoded();
        digest.update(p, 0, p.length);
    }

    private void updateWithLength(Digest digest, byte[] val)
    {
        // Writes the identity's length in bits as two big-endian bytes; a 16-byte ID gives 128,
        // written as 0x00 0x80. Only 16 bits fit, which is why init refuses IDs of 8192 bytes or
        // more (8192 × 8 = 65536).
        int bl = val.length * 8;
        digest.update((byte) (bl >> 8 & 255));
        digest.update((byte) (bl & 255));
        digest.update(val, 0, val.length);
    }

    /**
     * Accepts only r and s in 1..n-1. It then forms t = (r + s) mod n, rejecting t = 0, and the
     * point s·G + t·Q. The signature holds only if (e + x of that point) mod n equals r.
     */
    private boolean verifyRS(BigInteger r, BigInteger s)
    {
        BigInteger n = this.domainParams.getN();
        if (r.compareTo(ONE) >= 0 && r.compareTo(n) < 0)
        {
            if (s.compareTo(ONE) >= 0 && s.compareTo(n) < 0)
            {
                BigInteger e = this.calculateE(n, this.finishDigest());
                BigInteger t = r.add(s).mod(n);
                if (t.equals(ZERO))
                {
                    return false;
                } else
                {
                    ECPoint sumOfTwoMultiplies = ((ECPublicKeyParameters) this.key).getQ();
                    ECPoint q = ECAlgorithms.sumOfTwoMultiplies(this.domainParams.getG(), s, sumOfTwoMultiplies, t).normalize();
                    return q.isInfinity() ? false : e.add(q.getAffineXCoord().toBigInteger()).mod(n).equals(r);
                }
            } else
            {
                return false;
            }
        } else
        {
            return false;
        }
    }

    private byte[] computeZ(byte[] id)
    {
        // Hashes bit length, ID, a, b, Gx, Gy, Px and Py in that order. Signer and verifier must
        // match every part and its encoding, or signatures fail. It needs domainParams and
        // publicPoint to be set already, and doFinal leaves the digest empty for init to reseed.
        this.digest.reset();
        this.updateWithLength(this.digest, id);
        this.updateFieldElement(this.digest, this.domainParams.getCurve().getA());
        this.updateFieldElement(this.digest, this.domainParams.getCurve().getB());
        this.updateFieldElement(this.digest, this.domainParams.getG().getAffineXCoord());
        this.updateFieldElement(this.digest, this.domainParams.getG().getAffineYCoord());
        this.updateFieldElement(this.digest, this.publicPoint.getAffineXCoord());
        this.updateFieldElement(this.digest, this.publicPoint.getAffineYCoord());
        byte[] result = new byte[this.digest.getDigestSize()];
        this.digest.doFinal(result, 0);
        return result;
    }

    /**
     * Finishes the digest and resets it, so the next message starts from the identity hash.
     */
    private byte[] finishDigest()
    {
        byte[] result = new byte[this.digest.getDigestSize()];
        this.digest.doFinal(result, 0);
        this.reset();
        return result;
    }

    protected BigInteger calculateE(BigInteger n, byte[] message)
    {
        // The whole digest becomes an unsigned big-endian integer with no reduction or truncation;
        // n is not used here.
        return new BigInteger(1, message);
    }

    protected ECMultiplier createMultiplier()
    {
        // Serves both for the signer's public point in init and for k·G in generateSignature.
        return new FixedPointCombMultiplier();
    }

    public void update(byte b)
    {
        this.digest.update(b);
    }

    public void init(boolean forSigning, CipherParameters param)
    {
        CipherParameters baseParam;
        byte[] userID;
        // ParametersWithID supplies the user identity. Otherwise a fixed default identity decoded
        // from hex is used, and signer and verifier must agree on it.
        if (param instanceof ParametersWithID)
        {
            ParametersWithID params = (ParametersWithID) param;
            baseParam = params.getParameters();
            userID = params.getID();
            if (params.getID().length >= 8192)
            {
                throw new IllegalArgumentException(M.b(52323));
            }
        } else
        {
            userID = Hex.decodeStrict(M.b(52324));
            baseParam = param;
        }

        // Signing expects ECPrivateKeyParameters, optionally wrapped in ParametersWithRandom to
        // choose the nonce source. Verifying expects ECPublicKeyParameters. Any other type fails
        // with ClassCastException.
        if (forSigning)
        {
            if (baseParam instanceof ParametersWithRandom)
            {
                ParametersWithRandom rParam = (ParametersWithRandom) baseParam;
                this.key = (ECKeyParameters) rParam.getParameters();
                this.domainParams = this.key.getParameters();
                this.kCalculator.init(this.domainParams.getN(), rParam.getRandom());
            } else
            {
                this.key = (ECKeyParameters) baseParam;
                this.domainParams = this.key.getParameters();
                this.kCalculator.init(this.domainParams.getN(), CryptoServicesRegistrar.getSecureRandom());
            }

            ECMultiplier basePointMultiplier = this.createMultiplier();
            // For signing, the public point is computed as d·G because z must include it.
            this.publicPoint = basePointMultiplier.multiply(this.domainParams.getG(), ((ECPrivateKeyParameters) this.key).getD()).normalize();
        } else
        {
            this.key = (ECKeyParameters) baseParam;
            this.domainParams = this.key.getParameters();
            this.publicPoint = ((ECPublicKeyParameters) this.key).getQ();
        }

        // z is fed into the digest only after the key is set, so the message bytes that follow are
        // hashed as z || M.
        this.z = this.computeZ(userID);
        this.digest.update(this.z, 0, this.z.length);
    }

    public void update(byte[] in, int off, int len)
    {
        this.digest.update(in, off, len);
    }

    public boolean verifySignature(byte[] signature)
    {
        BigInteger[] rs;
        try
        {
            // Decoding errors and wrong key types land in the catch and give false instead of an
            // exception.
            rs = this.encoding.decode(this.domainParams.getN(), signature);
            return this.verifyRS(rs[0], rs[1]);
        } catch (Exception e)
        {
            return false;
        }
    }

    public byte[] generateSignature() throws CryptoException
    {
        byte[] rs = this.finishDigest();
        BigInteger n = this.domainParams.getN();
        BigInteger e = this.calculateE(n, rs);
        BigInteger d = ((ECPrivateKeyParameters) this.key).getD();
        ECMultiplier basePointMultiplier = this.createMultiplier();

        // Retries with a new k until r is nonzero, r + k differs from n, and s is nonzero.
        while (true)
        {
            BigInteger k = this.kCalculator.nextK();
            BigInteger r = e.add(basePointMultiplier.multiply(this.domainParams.getG(), k).normalize().getAffineXCoord().toBigInteger()).mod(n);
            if (!r.equals(ZERO) && !r.add(k).equals(n))
            {
                // s = (1 + d)^-1 · (k − r·d) mod n. As a toy case, with n = 7, d = 2, k = 5 and r
                // = 3: the inverse of 3 is 5, k − r·d = −1 ≡ 6, and s = 30 mod 7 = 2. modInverse
                // throws ArithmeticException when 1 + d ≡ 0 mod n.
                BigInteger twoDPlus1 = d.add(ECConstants.ONE).modInverse(n);
                BigInteger s = twoDPlus1.multiply(k.subtract(r.multiply(d)).mod(n)).mod(n);
                if (!s.equals(ZERO))
                {
                    try
                    {
                        return this.encoding.encode(this.domainParams.getN(), r, s);
                    } catch (Exception ex)
                    {
                        // An encoding failure is rethrown as CryptoException, keeping the cause
                        // and adding its message.
                        throw new CryptoException(M.b(52325) + ex.getMessage(), ex);
                    }
                }
            }
        }
    }

    /**
     * The digest is cleared and the identity hash fed in again. The key, domain parameters and
     * public point stay set until the next init.
     */
    public void reset()
    {
        this.digest.reset();
        // Before the first init z is null, so reset then leaves the digest empty.
        if (this.z != null)
        {
            this.digest.update(this.z, 0, this.z.length);
        }
    }
}
