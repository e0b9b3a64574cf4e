/*
 * Provides SM2 operations over the SM2P256V1 curve with BouncyCastle: key pair generation,
 * encryption, decryption, signing, verification, and conversion between raw cipher texts or
 * signatures and their DER forms. A static block builds the curve, base point and domain
 * parameters once, plus matching JCA EllipticCurve and ECParameterSpec objects, and the key
 * generation and length helpers reuse them. A raw cipher text is C1 (0x04 || X || Y) followed by
 * C2 and C3 in the order the SM2Engine.Mode names, and the split and DER helpers cut it using
 * keyByteLength and a hash length. Methods without a mode argument use C1C3C2.
 */
package cn.com.dorrario;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

import org.bouncycastle.bangsun.asn1.ASN1Encodable;
import org.bouncycastle.bangsun.asn1.ASN1EncodableVector;
import org.bouncycastle.bangsun.asn1.ASN1Integer;
import org.bouncycastle.bangsun.asn1.ASN1Sequence;
import org.bouncycastle.bangsun.asn1.DEROctetString;
import org.bouncycastle.bangsun.asn1.DERSequence;
import org.bouncycastle.bangsun.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.bangsun.crypto.CipherParameters;
import org.bouncycastle.bangsun.crypto.CryptoException;
import org.bouncycastle.bangsun.crypto.InvalidCipherTextException;
import org.bouncycastle.bangsun.crypto.engines.SM2Engine;
import org.bouncycastle.bangsun.crypto.params.ECDomainParameters;
import org.bouncycastle.bangsun.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.bangsun.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.bangsun.crypto.params.ParametersWithID;
import org.bouncycastle.bangsun.crypto.params.ParametersWithRandom;
import org.bouncycastle.bangsun.crypto.signers.SM2Signer;
import org.bouncycastle.bangsun.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.bangsun.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.bangsun.math.ec.custom.gm.SM2P256V1Curve;

import strings.StringTable;

/**
 * SM2 key, encryption, signature and encoding helpers.
 */
public class Sm2Util extends BouncyCastleInstaller {
    public static final int DEFAULT_FLAG = 0x00;
    public static final SM2P256V1Curve curve;
    public static final BigInteger prime, curveA, curveB, order, cofactor, generatorX, generatorY;
    public static final org.bouncycastle.bangsun.math.ec.ECPoint basePoint;
    public static final ECDomainParameters domainParams;
    /**
     * The byte length of one coordinate or scalar, taken from KeyUtil2.getCurveLength.
     * normalizeLength and publicKeyToBytes size their output with it.
     */
    public static final int keyByteLength;
    public static final EllipticCurve ellipticCurve;
    public static final ECPoint generatorPoint;
    public static final ECParameterSpec ecParamSpec;

    static {
        // Registration runs first, ahead of the StringTable.get calls that supply the base point
        // coordinates below.
        StringTable.register(Sm2Util.class, 2307);
        curve = new SM2P256V1Curve();

        prime = curve.getQ();
        curveA = curve.getA().toBigInteger();
        curveB = curve.getB().toBigInteger();
        order = curve.getOrder();
        cofactor = curve.getCofactor();
        // Each coordinate is parsed as hexadecimal (radix 16) from a table entry, and the two are
        // combined into the base point on the curve.
        generatorX = new BigInteger(StringTable.get(7917), 16);
        generatorY = new BigInteger(StringTable.get(7918), 16);
        basePoint = curve.createPoint(generatorX, generatorY);

        // The BouncyCastle domain parameters here and the JCA ECParameterSpec below describe the
        // same curve, base point, order and cofactor, each in its own API's types.
        domainParams = new ECDomainParameters(curve, basePoint, order, cofactor);
        keyByteLength = KeyUtil2.getCurveLength(domainParams);

        ECFieldFp ecFieldFp = new ECFieldFp(prime);
        ellipticCurve = new EllipticCurve(ecFieldFp, curveA, curveB);

        // The affine coordinates are read back from the created point, so the JCA generator
        // matches basePoint exactly.
        BigInteger x = basePoint.getAffineXCoord().toBigInteger();
        BigInteger y = basePoint.getAffineYCoord().toBigInteger();
        generatorPoint = new ECPoint(x, y);

        // The JCA constructor takes the cofactor as an int.
        int h = cofactor.intValue();
        ecParamSpec = new ECParameterSpec(ellipticCurve, generatorPoint, order, h);
    }

    public static KeyPair generateKeyPair() throws
            NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // A new SecureRandom is created for each call, and generation is delegated to KeyUtil2
        // with the shared domain parameters.
        SecureRandom secureRandom = new SecureRandom();
        return KeyUtil2.generateKeyPair(domainParams, secureRandom);
    }

    public static AsymmetricCipherKeyPair generateBcKeyPair() {
        // Same as generateKeyPair, but returns BouncyCastle parameter objects instead of a JCA
        // KeyPair.
        SecureRandom secureRandom = new SecureRandom();
        return KeyUtil2.generateKeyPairParameter(domainParams, secureRandom);
    }

    /**
     * Splits a raw cipher text in the given mode, using a 32 byte hash.
     */
    public static KeyBundle splitCipherText(SM2Engine.Mode mode, byte[] hash32byte32) throws Exception {
        // The array passed as hash32byte32 is split as the cipher text, using keyByteLength from
        // the domain parameters and a 32 byte C3.
        int keyByteLength = KeyUtil2.getCurveLength(domainParams);
        return splitCipherTextWithMode(mode, keyByteLength, 32, hash32byte32);
    }

    /**
     * Encodes a raw signature r || s (32 bytes each) as a DER sequence.
     */
    public static byte[] encodeRawToDer(byte[] rawTextBytes) throws IOException {
        // BigInteger(1, ...) reads the bytes as unsigned, so a leading byte of 0x80 or more does
        // not make r negative. copyOfRange takes a length, so (0, 32) is bytes 0-31 and (32, 32)
        // is bytes 32-63, and the input needs at least 64 bytes.
        BigInteger r = new BigInteger(1, copyOfRange(rawTextBytes, 0, 32));
        BigInteger s = new BigInteger(1, copyOfRange(rawTextBytes, 32, 32));
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(r));
        v.add(new ASN1Integer(s));
        // The encoding name comes from the table, and the result is a SEQUENCE of the two
        // INTEGERs.
        return new DERSequence(v).getEncoded(StringTable.get(7923));
    }

    /**
     * Brings the input to keyByteLength bytes: longer input keeps its trailing bytes,
     * shorter input is left-padded with zeros.
     */
    public static byte[] normalizeLength(byte[] input) {
        // The input array itself, not a copy, is returned when it already has the right length.
        if (input.length == keyByteLength) {
            return input;
        }

        byte[] output = new byte[keyByteLength];
        // BigInteger.toByteArray can be one byte longer than keyByteLength, because of a leading
        // 0x00 sign byte, or shorter, because leading zeros are dropped. With keyByteLength 32, a
        // 33-byte input loses its first byte and a 31-byte input gets one zero byte in front.
        if (input.length > keyByteLength) {
            System.arraycopy(input, input.length - keyByteLength, output, 0, keyByteLength);
        } else {
            System.arraycopy(input, 0, output, keyByteLength - input.length, input.length);
        }

        return output;
    }

    /**
     * Splits a raw C1C3C2 cipher text, using a 32 byte hash.
     */
    public static KeyBundle splitDefaultCipherText(byte[] hash32byte32) throws Exception {
        // Same split as splitCipherText, with the mode fixed to C1C3C2.
        int keyByteLength = KeyUtil2.getCurveLength(domainParams);
        return splitCipherTextWithMode(SM2Engine.Mode.C1C3C2, keyByteLength, 32, hash32byte32);
    }

    public static byte[] privateKeyToBytes(BCECPrivateKey key) {
        // D is the private scalar. toByteArray may add a sign byte or drop leading zeros, and
        // normalizeLength corrects the result to exactly keyByteLength bytes.
        return normalizeLength(key.getD().toByteArray());
    }

    public static KeyBundle splitCipherTextDefaultMode(int keyByteLength, int hashByteLength, byte[] cipherText) throws Exception {
        return splitCipherTextWithMode(SM2Engine.Mode.C1C3C2, keyByteLength, hashByteLength, cipherText);
    }

    /**
     * Converts a raw C1C3C2 cipher text to DER, using a 32 byte hash.
     */
    public static byte[] encodeCipherToDer(byte[] rawCipherText) throws Exception {
        int keyByteLength = KeyUtil2.getCurveLength(domainParams);
        return rawCipherToDer(SM2Engine.Mode.C1C3C2, keyByteLength, 32, rawCipherText);
    }

    /**
     * Returns X || Y of the public key point, without the leading 0x04.
     */
    public static byte[] publicKeyToBytes(BCECPublicKey key) {
        // getEncoded(false) yields 0x04 || X || Y, which is 1 + 2 * keyByteLength bytes. Copying
        // from offset 1 drops the prefix, so 65 bytes become 64 when keyByteLength is 32.
        byte[] byteText = key.getQ().getEncoded(false);
        byte[] dst = new byte[keyByteLength * 2];
        System.arraycopy(byteText, 1, dst, 0, dst.length);

        return dst;
    }

    /**
     * Splits a raw cipher text into C1 (uncompressed point), C2 and C3 (hash) in the order given by the mode.
     */
    public static KeyBundle splitCipherTextWithMode(SM2Engine.Mode mode, int keyByteLength, int hashByteLength, byte[] cipherText) throws Exception {
        // With keyByteLength 32 and hashByteLength 32, C1 takes 65 bytes, and a 150 byte cipher
        // text leaves 150 - 65 - 32 = 53 bytes for C2. The cipher text must be at least C1 plus
        // the hash long; otherwise the C2 length is negative and the allocation throws
        // NegativeArraySizeException.
        int sm2PointByteLength = 1 + keyByteLength * 2;
        byte[] byteFirstS65B = new byte[sm2PointByteLength];
        int secondSByteLength = cipherText.length - sm2PointByteLength - hashByteLength;
        byte[] byteSecondSCABn = new byte[secondSByteLength];
        byte[] byteThirdS32B = new byte[hashByteLength];

        KeyBundle keyBundle;
        // C1 is always the leading bytes; only the positions of C2 and C3 depend on the mode.
        System.arraycopy(cipherText, 0, byteFirstS65B, 0, byteFirstS65B.length);
        if (mode == SM2Engine.Mode.C1C2C3) {
            System.arraycopy(cipherText, sm2PointByteLength, byteSecondSCABn, 0, byteSecondSCABn.length);
            System.arraycopy(cipherText, sm2PointByteLength + byteSecondSCABn.length, byteThirdS32B, 0, byteThirdS32B.length);
        } else if (mode == SM2Engine.Mode.C1C3C2) {
            System.arraycopy(cipherText, sm2PointByteLength, byteThirdS32B, 0, byteThirdS32B.length);
            System.arraycopy(cipherText, sm2PointByteLength + hashByteLength, byteSecondSCABn, 0, byteSecondSCABn.length);
        } else {
            // Any other mode is rejected with a table message followed by the mode.
            throw new Exception(StringTable.get(7922) + mode);
        }

        keyBundle = new KeyBundle();
        keyBundle.setFirstBytes(byteFirstS65B); // C1
        keyBundle.setSecondBytes(byteSecondSCABn); // C2
        keyBundle.setThirdBytes(byteThirdS32B); // C3
        // The fourth slot holds the original cipher text array itself, not a copy.
        keyBundle.setFourthBytes(cipherText);

        return keyBundle;
    }

    public static byte[] encrypt(BCECPublicKey publicKey, byte[] plainText) throws InvalidCipherTextException {
        ECPublicKeyParameters publicKeyParams = KeyUtil2.convertPublicKeyToParameters(publicKey);
        // Uses C1C3C2 as the default layout.
        return encrypt(SM2Engine.Mode.C1C3C2, publicKeyParams, plainText);
    }

    public static byte[] encrypt(SM2Engine.Mode mode, BCECPublicKey publicKey, byte[] plainText) throws InvalidCipherTextException {
        return encrypt(mode, KeyUtil2.convertPublicKeyToParameters(publicKey), plainText);
    }

    public static byte[] encrypt(ECPublicKeyParameters publicKeyParams, byte[] plainText) throws InvalidCipherTextException {
        return encrypt(SM2Engine.Mode.C1C3C2, publicKeyParams, plainText);
    }

    public static byte[] encrypt(SM2Engine.Mode sm2Mode, ECPublicKeyParameters publicKeyParams,
                                  byte[] encoded) throws InvalidCipherTextException {
        // A fresh engine and SecureRandom are created for each call. init(true, ...) selects
        // encryption, and the random source supplies the random value SM2 encryption uses to form
        // C1.
        SM2Engine sm2Engine = new SM2Engine(sm2Mode);
        sm2Engine.init(true, new ParametersWithRandom(publicKeyParams, new SecureRandom()));
        return sm2Engine.processBlock(encoded, 0, encoded.length);
    }

    public static byte[] decrypt(BCECPrivateKey privateKey, byte[] cipherText) throws InvalidCipherTextException {
        ECPrivateKeyParameters privateKeyParams = KeyUtil2.convertPrivateKeyToParameters(privateKey);
        return decrypt(SM2Engine.Mode.C1C3C2, privateKeyParams, cipherText);
    }

    public static byte[] decrypt(SM2Engine.Mode mode, BCECPrivateKey privateKey, byte[] encoded) throws InvalidCipherTextException {
        return decrypt(mode, KeyUtil2.convertPrivateKeyToParameters(privateKey), encoded);
    }

    public static byte[] decrypt(ECPrivateKeyParameters privateKeyParams, byte[] cipherText) throws InvalidCipherTextException {
        return decrypt(SM2Engine.Mode.C1C3C2, privateKeyParams, cipherText);
    }

    /**
     * Converts a raw cipher text in the given mode to DER, using a 32 byte hash.
     */
    public static byte[] encodeCipherToDerWithMode(SM2Engine.Mode sm2Mode, byte[] rawCipherText) throws Exception {
        int keyByteLength = KeyUtil2.getCurveLength(domainParams);
        return rawCipherToDer(sm2Mode, keyByteLength, 32, rawCipherText);
    }

    public static byte[] decrypt(SM2Engine.Mode sm2Mode, ECPrivateKeyParameters privateKeyParams,
                                  byte[] cipherText) throws InvalidCipherTextException {
        SM2Engine sm2Engine = new SM2Engine(sm2Mode);
        // init(false, ...) selects decryption and needs no random source. A cipher text the engine
        // rejects raises InvalidCipherTextException.
        sm2Engine.init(false, privateKeyParams);
        return sm2Engine.processBlock(cipherText, 0, cipherText.length);
    }


    // Signs the data without a user id.
    public static byte[] decryptWithKey(BCECPrivateKey privateKey, byte[] cipherText) throws CryptoException {
        ECPrivateKeyParameters privateKeyParams = KeyUtil2.convertPrivateKeyToParameters(privateKey);
        // A null userId makes sign skip the ParametersWithID wrapper.
        return sign(privateKeyParams, null, cipherText);
    }

    public static byte[] encodeCipherToDerDefault(int keyBits, int xyByteLength, byte[] rawCipherText) throws Exception {
        // The first argument is used as each coordinate's byte length and the second as the C3
        // hash length.
        return rawCipherToDer(SM2Engine.Mode.C1C3C2, keyBits, xyByteLength, rawCipherText);
    }


    // Signs the data without a user id.
    public static byte[] decryptWithParams(ECPrivateKeyParameters privateKeyParams, byte[] cipherText) throws CryptoException {
        return sign(privateKeyParams, null, cipherText);
    }

    /**
     * Converts a raw cipher text 0x04 || X || Y || C2/C3 (order by mode) into a DER sequence of
     * X, Y and the two octet strings in mode order.
     */
    public static byte[] rawCipherToDer(SM2Engine.Mode mode, int keyBits, int xyHexHashByteLengthDigits, byte[] cipherText) throws Exception {
        // keyBits is used as a byte count: X and Y take keyBits bytes each. With keyBits 32 and a
        // 32 byte hash, a 150 byte input gives C2 = 150 - 32 - 32 - 1 - 32 = 53 bytes.
        byte[] byteFirstS32B = new byte[keyBits];
        byte[] byteSecondS32B = new byte[keyBits];
        int c2Length = cipherText.length - keyBits - keyBits - 1 - xyHexHashByteLengthDigits;
        byte[] byteSecondS64B = new byte[c2Length];
        byte[] byteThirdSABn = new byte[xyHexHashByteLengthDigits];
        // Copying from offset 1 skips the leading point-format byte, whose value is not checked.
        System.arraycopy(cipherText, 1, byteFirstS32B, 0, keyBits);
        int yOffset = keyBits + 1;
        System.arraycopy(cipherText, yOffset, byteSecondS32B, 0, keyBits);
        int bodyOffset = yOffset + keyBits;
        // In C1C2C3, C2 directly follows Y; in C1C3C2, the hash comes first.
        if (mode == SM2Engine.Mode.C1C2C3) {
            System.arraycopy(cipherText, bodyOffset, byteSecondS64B, 0, c2Length);
            System.arraycopy(cipherText, bodyOffset + c2Length, byteThirdSABn, 0, xyHexHashByteLengthDigits);
        } else if (mode == SM2Engine.Mode.C1C3C2) {
            System.arraycopy(cipherText, bodyOffset, byteThirdSABn, 0, xyHexHashByteLengthDigits);
            System.arraycopy(cipherText, bodyOffset + xyHexHashByteLengthDigits, byteSecondS64B, 0, c2Length);
        } else {
            throw new Exception(StringTable.get(7920) + mode);
        }

        ASN1Encodable[] asn1Encodables = new ASN1Encodable[4];
        // X and Y become unsigned INTEGERs, so DER may add a leading zero byte or drop leading
        // zeros. derToUncompressedCipher restores their fixed length with normalizeLength.
        asn1Encodables[0] = new ASN1Integer(new BigInteger(1, byteFirstS32B));
        asn1Encodables[1] = new ASN1Integer(new BigInteger(1, byteSecondS32B));

        // The mode was already checked above, so one of these branches always fills slots 2 and 3.
        if (mode == SM2Engine.Mode.C1C2C3) {
            asn1Encodables[2] = new DEROctetString(byteSecondS64B);
            asn1Encodables[3] = new DEROctetString(byteThirdSABn);
        } else if (mode == SM2Engine.Mode.C1C3C2) {
            asn1Encodables[2] = new DEROctetString(byteThirdSABn);
            asn1Encodables[3] = new DEROctetString(byteSecondS64B);
        }

        DERSequence derSequence = new DERSequence(asn1Encodables);
        return derSequence.getEncoded(StringTable.get(7919));
    }

    /**
     * Decodes a DER sequence of two integers into fixed-length first || second bytes.
     */
    public static byte[] derToRawCipher(byte[] derCipherText) {
        // Only elements 0 and 1 are read, as INTEGERs. Each is forced to keyByteLength bytes and
        // the two are concatenated, giving 2 * keyByteLength bytes, or 64 for a 32 byte length.
        // This unpacks a two-INTEGER sequence such as the one encodeRawToDer builds; a non-INTEGER
        // element throws ClassCastException.
        ASN1Sequence asn1Sequence = ASN1Sequence.getInstance(derCipherText);

        byte[] byteFirstSBn = ((ASN1Integer) asn1Sequence.getObjectAt(0)).getValue().toByteArray();
        byte[] byteSecondSBn = ((ASN1Integer) asn1Sequence.getObjectAt(1)).getValue().toByteArray();

        byte[] firstBytes = normalizeLength(byteFirstSBn);
        byte[] secondBytes = normalizeLength(byteSecondSBn);

        byte[] output = new byte[firstBytes.length + secondBytes.length];
        System.arraycopy(firstBytes, 0, output, 0, firstBytes.length);
        System.arraycopy(secondBytes, 0, output, firstBytes.length, secondBytes.length);

        return output;
    }

    /**
     * Same as {@code derToUncompressedCipher(SM2Engine.Mode.C1C3C2, ...)}.
     */
    public static byte[] derToRawCipherDefault(byte[] derCipherText) throws Exception {
        return derToUncompressedCipher(SM2Engine.Mode.C1C3C2, derCipherText);
    }

    /**
     * Converts a DER cipher text back to 0x04 || X || Y followed by C2 and C3 in mode order.
     */
    public static byte[] derToUncompressedCipher(SM2Engine.Mode mode, byte[] derCipherText) throws Exception {
        ASN1Sequence asn1Sequence = ASN1Sequence.getInstance(derCipherText);

        // X and Y are normalized back to keyByteLength bytes to undo DER's sign byte or dropped
        // leading zeros.
        byte[] byteFirstSBn = normalizeLength(((ASN1Integer) asn1Sequence.getObjectAt(0)).getValue().toByteArray());
        byte[] byteSecondSBn = normalizeLength(((ASN1Integer) asn1Sequence.getObjectAt(1)).getValue().toByteArray());

        byte[] byteThirdSCABn;
        byte[] byteFourthS3B;

        // After this block, byteThirdSCABn holds C2 and byteFourthS3B holds C3, whatever their
        // order in the sequence.
        if (mode == SM2Engine.Mode.C1C2C3) {
            byteThirdSCABn = ((DEROctetString) asn1Sequence.getObjectAt(2)).getOctets();
            byteFourthS3B = ((DEROctetString) asn1Sequence.getObjectAt(3)).getOctets();
        } else if (mode == SM2Engine.Mode.C1C3C2) {
            byteFourthS3B = ((DEROctetString) asn1Sequence.getObjectAt(2)).getOctets();
            byteThirdSCABn = ((DEROctetString) asn1Sequence.getObjectAt(3)).getOctets();
        } else {
            throw new Exception(StringTable.get(7921) + mode);
        }

        // The length is 1 + 2 * keyByteLength + C2 + C3. For keyByteLength 32 that is 65 + 53 + 32
        // = 150 bytes, which restores the rawCipherToDer example.
        byte[] byteCipherText = new byte[byteFirstSBn.length + 1 + byteSecondSBn.length + byteThirdSCABn.length + byteFourthS3B.length];
        // 0x04 is the uncompressed point prefix, the byte that rawCipherToDer skipped.
        byteCipherText[0] = 0x04;
        System.arraycopy(byteFirstSBn, 0, byteCipherText, 1, byteFirstSBn.length);
        System.arraycopy(byteSecondSBn, 0, byteCipherText, 1 + byteFirstSBn.length, byteSecondSBn.length);
        if (mode == SM2Engine.Mode.C1C2C3) {
            System.arraycopy(byteThirdSCABn, 0, byteCipherText, 1 + byteFirstSBn.length + byteSecondSBn.length, byteThirdSCABn.length);
            System.arraycopy(byteFourthS3B, 0, byteCipherText, 1 + byteFirstSBn.length + byteSecondSBn.length + byteThirdSCABn.length, byteFourthS3B.length);
        } else if (mode == SM2Engine.Mode.C1C3C2) {
            System.arraycopy(byteFourthS3B, 0, byteCipherText, 1 + byteFirstSBn.length + byteSecondSBn.length, byteFourthS3B.length);
            System.arraycopy(byteThirdSCABn, 0, byteCipherText, 1 + byteFirstSBn.length + byteSecondSBn.length + byteFourthS3B.length, byteThirdSCABn.length);
        }

        return byteCipherText;
    }

    public static byte[] sign(BCECPrivateKey privateKey, byte[] userId, byte[] message) throws CryptoException {
        ECPrivateKeyParameters privateKeyParams = KeyUtil2.convertPrivateKeyToParameters(privateKey);
        return sign(privateKeyParams, userId, message);
    }

    /**
     * @param userId optional user id; null signs without one
     */
    public static byte[] sign(ECPrivateKeyParameters privateKeyParams,
                               byte[] userId, byte[] message) throws CryptoException {
        SM2Signer sm2Signer = new SM2Signer();
        // The random source wraps the key first, and the user id, when given, wraps that, so the
        // signer receives the id around the random source around the key.
        CipherParameters param = new ParametersWithRandom(privateKeyParams, new SecureRandom());
        if (userId != null) {
            param = new ParametersWithID(param, userId);
        }
        sm2Signer.init(true, param);
        sm2Signer.update(message, 0, message.length);
        return sm2Signer.generateSignature();
    }

    public static boolean verify(BCECPublicKey publicKey, byte[] message, byte[] signature) {
        ECPublicKeyParameters publicKeyParams = KeyUtil2.convertPublicKeyToParameters(publicKey);
        // Verifies with no user id, matching signatures that sign made with a null id.
        return verify(publicKeyParams, null,
                message, signature);
    }

    public static boolean verify(ECPublicKeyParameters publicKeyParams, byte[] message, byte[] signature) {
        return verify(publicKeyParams, null,
                message, signature);
    }

    public static boolean verify(BCECPublicKey publicKey, byte[] userId,
                                  byte[] message, byte[] signature) {
        ECPublicKeyParameters publicKeyParams = KeyUtil2.convertPublicKeyToParameters(publicKey);
        return verify(publicKeyParams, userId, message, signature);
    }

    /**
     * @param userId optional user id; null verifies without one
     */
    public static boolean verify(ECPublicKeyParameters publicKeyParams, byte[] userId,
                                  byte[] message, byte[] signature) {
        SM2Signer sm2Signer = new SM2Signer();
        CipherParameters param;
        // Verification needs no random source. Without an id, the key parameters go to the signer
        // directly, and SM2Signer applies its own default id, just as it does when signing without
        // one.
        if (userId != null) {
            param = new ParametersWithID(publicKeyParams, userId);
        } else {
            param = publicKeyParams;
        }
        sm2Signer.init(false, param);
        sm2Signer.update(message, 0, message.length);
        return sm2Signer.verifySignature(signature);
    }


    // Copies "to" bytes starting at "from".
    public static byte[] copyOfRange(byte[] original, int from, int to) {
        // Unlike Arrays.copyOfRange, the third argument is a length. If from + to exceeds
        // original.length, System.arraycopy throws IndexOutOfBoundsException.
        byte[] copy = new byte[to];
        System.arraycopy(original, from, copy, 0, to);
        return copy;
    }
}
