/*
 * Static SM2 helpers for encryption, decryption, signing, verification and key checks; the
 * constructor throws, so the class is never instantiated. Raw-key methods take hex or byte
 * coordinates and scalars through the shared Sm2Keys instance into Bouncy Castle's SM2Engine or
 * Sm2Signer. The X.509 and PKCS#8 methods instead decode encoded keys through a JCA KeyFactory and
 * convert them with ECUtil. Many failures are caught and reported through the return value (null,
 * an empty array, false or the M.b(52272) value), so callers must check results.
 */
package cn.lansatec.libproject.compile;

import android.text.TextUtils;

import cn.lansatec.util.Base64Util;
import cn.lansatec.util.LoggerUtil;

import app.scanner.M;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

public class Sm2Utils
{
    /**
     * Ciphertext layout for the byte-array methods: point C1, then the masked data C2, then the
     * hash C3. Encryption and decryption must use the same mode or decryption fails.
     */
    private static final SM2Engine.Mode DEFAULT_MODE;
    static final byte PAD_BYTE = 0;

    static
    {
        M.a(Sm2Utils.class, 2950);
        DEFAULT_MODE = SM2Engine.Mode.C1C2C3;
    }

    private Sm2Utils()
    {
        // Throwing here blocks instances even when the constructor is reached by reflection.
        throw new UnsupportedOperationException(M.b(52266));
    }

    //解密
    public static String decryptWithPrivateKey(String privateKey, String cipText)
    {
        // Expects a Base64 PKCS#8 private key and Base64 ciphertext in the engine's default mode,
        // and builds the String from the plaintext with the platform charset. The cast needs the
        // factory to return a BCECPrivateKey. Any failure, including that cast, is logged and
        // yields null.
        try
        {
            LoggerUtil.i(M.b(52267));
            byte[] keyBytes = Base64.decode(privateKey);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(M.b(52268), M.b(52269));

            PrivateKey priKey = keyFactory.generatePrivate(keySpec);
            LoggerUtil.i(M.b(52270));
            AsymmetricKeyParameter param = ECUtil.generatePrivateKeyParameter((BCECPrivateKey) priKey);
            SM2Engine engine = new SM2Engine();
            engine.init(false, param);
            byte[] resultByte = engine.processBlock(Base64.decode(cipText), 0, Base64.decode(cipText).length);
            return new String(resultByte);
        } catch (Exception e)
        {
            LoggerUtil.e(M.b(52271), e.getMessage());
        }
        return null;
    }

    //公钥，钥匙加密

    /**
     * 使用公钥X/Y的Hex进行加密
     *
     * @param publicKeyHex 公钥X坐标Hex
     * @param valueHex     公钥Y坐标Hex
     * @param datas        数据
     * @return base64 加密后的字符串
     */
    public static String encryptWithXY(String publicKeyHex, String valueHex, byte[] datas)
    {
        // Null or empty hex for either coordinate gives null before any key work.
        if (TextUtils.isEmpty(publicKeyHex) || TextUtils.isEmpty(valueHex))
        {
            return null;
        }

        byte[] publicKeyBytes = ByteUtils.fromHexString(publicKeyHex);
        byte[] valueBytes = ByteUtils.fromHexString(valueHex);

        // Each coordinate is padded or cut to the field length. A point off the curve throws
        // IllegalArgumentException, which is not caught in this method.
        ECPublicKeyParameters ecPublicKeyParameters = Sm2Keys.getInstance().toPublicKey(publicKeyBytes, valueBytes);
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C2C3);
        engine.init(true, new ParametersWithRandom(ecPublicKeyParameters, new SecureRandom()));
        try
        {
            // The output keeps the engine's full C1C2C3 form, including C1's leading 0x04, as
            // Base64 without line breaks. An encryption failure prints the stack trace and falls
            // through to null.
            return Base64Util.encode(engine.processBlock(datas, 0, datas.length), android.util.Base64.NO_WRAP);
        } catch (InvalidCipherTextException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 使用公钥Hex进行加密
     *
     * @param publicKeyHex 公钥字符串
     * @param datas        数据
     * @return Hex 加密后的字符串
     */
    public static String encryptWithHexKey(String publicKeyHex, byte[] datas)
    {
        //130去掉开头
        if (publicKeyHex.length() == 130) //2 + 64 + 64
        {
            // Any 130-character key has its first two characters dropped, whatever they are. After
            // that, the first 128 characters must be X then Y, 64 hex characters (32 bytes) each.
            // A shorter string throws StringIndexOutOfBoundsException.
            publicKeyHex = publicKeyHex.substring(2);
        }

        String publicKeyXHex = publicKeyHex.substring(0, 64); //256 64
        String publicKeyYHex = publicKeyHex.substring(64, 64 + 64); //64

        String base64Result = Sm2Utils.encryptWithXY(publicKeyXHex, publicKeyYHex, datas);
        if (!TextUtils.isEmpty(base64Result))
        {
            // The Base64 result is turned back into bytes and returned as lowercase hex, so this
            // method returns hex where encryptWithXY returns Base64.
            return Hex.toHexString(Base64Util.decode(base64Result));
        }

        return null;
    }

    public static byte[] computePublicKey(byte[] privateKey)
    {
        // For a 32-byte field the result is the 64-byte X||Y with no 0x04 prefix.
        return Sm2Keys.getInstance().computePublicKey(privateKey);
    }

    /**
     * 使用公钥X/Y 进行加密
     *
     * @param datas
     * @param publicKeyX
     * @param publicKeyY
     * @return base64字符串
     */
    public static String encryptWithPublicKeyBytes(byte[] publicKeyX, byte[] publicKeyY, byte[] datas)
    {
        // Bad input returns the same value as an encryption failure at the end, so callers cannot
        // tell the two apart.
        if (publicKeyX == null || publicKeyY == null || datas == null || datas.length == 0)
        {
            return M.b(52272);
        }

        byte[] inputData = new byte[datas.length];
        System.arraycopy(datas, 0, inputData, 0, datas.length);
        // 最新sm2密钥对生成
        ECPublicKeyParameters ecPublicKeyParameters = Sm2Keys.getInstance().toPublicKey(publicKeyX, publicKeyY);
        SM2Engine engine = new SM2Engine(DEFAULT_MODE);
        engine.init(true, new ParametersWithRandom(ecPublicKeyParameters, new SecureRandom()));
        try
        {
            byte[] resultByte = engine.processBlock(inputData, 0, inputData.length);
            // Drops the first byte, C1's 0x04 marker, so the Base64 text covers only X, Y, C2 and
            // C3; decryptBytes adds the byte back before decrypting.
            byte[] cipBytes = ByteUtils.subArray(resultByte, 1);
            return Base64Util.encode(cipBytes, android.util.Base64.NO_WRAP);
        } catch (InvalidCipherTextException e)
        {
            e.printStackTrace();
        }
        return M.b(52272);
    }

    /**
     * 使用私钥XY 进行解密
     *
     * @param privateKey 私钥
     * @param cipText    加密的密文数据
     * @return 解密的字节数据
     */
    public static byte[] decryptBytes(byte[] privateKey, byte[] cipText)
    {
        if (privateKey == null || privateKey.length == 0)
        {
            return new byte[0];
        }

        if (cipText.length == 0)
        {
            return new byte[0];
        }

        // 补回C1的04前缀
        byte[] encrypted = ByteUtils.concatenate(new byte[]{0x04}, cipText);

        // The key bytes become an unsigned scalar without a range check; isValidPrivateKey can be
        // used first.
        ECPrivateKeyParameters ecPrivateKeyParameters = Sm2Keys.getInstance().toPrivateKey(privateKey); //最新sm2密钥对生成
        SM2Engine engine = new SM2Engine(DEFAULT_MODE);
        engine.init(false, ecPrivateKeyParameters);
        try
        {
            // A wrong key or altered ciphertext fails the C3 check inside processBlock, reaches
            // the catch and returns an empty array, the same result as empty input.
            return engine.processBlock(encrypted, 0, encrypted.length);
        } catch (InvalidCipherTextException e)
        {
            e.printStackTrace();
        }
        return new byte[0];
    }

    //获取公钥加密
    public static String encryptWithX509Hex(String publicKeyHex, String msg)
    {
        try
        {
            // addProvider leaves the list unchanged when a provider of that name is already
            // installed, so repeated calls do not stack providers. The factory below is given its
            // own provider instance anyway.
            Security.addProvider(new BouncyCastleProvider());
            byte[] keyBytes = Hex.decode(publicKeyHex);
            String algorithm = M.b(52273);
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm, new BouncyCastleProvider());
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            LoggerUtil.i(M.b(52274));
            PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
            LoggerUtil.i(M.b(52275));
            AsymmetricKeyParameter param = ECUtil.generatePublicKeyParameter(publicKey);
            ParametersWithRandom pwr = new ParametersWithRandom(param, new SecureRandom());
            SM2Engine engine = new SM2Engine();
            engine.init(true, pwr);
            // The message is encoded with the platform charset. The output keeps the engine's
            // default layout, with C1's 0x04 included, unlike encryptWithPublicKeyBytes.
            byte[] resultByte = engine.processBlock(msg.getBytes(), 0, msg.getBytes().length);
            return Base64.toBase64String(resultByte);

        } catch (Exception e)
        {
            LoggerUtil.e(M.b(52276), e.getMessage());
        }
        return null;
    }


    /**
     * Same steps as encryptWithX509Hex, except the X.509 key is Base64 and the plaintext is raw
     * bytes. Failures are logged and give null.
     */
    public static String encryptWithX509Base64(String publicKeyBase64, byte[] resultByte)
    {
        try
        {
            Security.addProvider(new BouncyCastleProvider());
            byte[] keyBytes = Base64.decode(publicKeyBase64);
            String algorithm = M.b(52277);
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm, new BouncyCastleProvider());
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            LoggerUtil.i(M.b(52278));
            PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
            LoggerUtil.i(M.b(52279));
            AsymmetricKeyParameter param = ECUtil.generatePublicKeyParameter(publicKey);
            ParametersWithRandom pwr = new ParametersWithRandom(param, new SecureRandom());
            SM2Engine engine = new SM2Engine();
            engine.init(true, pwr);
            byte[] result_data = engine.processBlock(resultByte, 0, resultByte.length);

            return Base64.toBase64String(result_data);

        } catch (Exception e)
        {
            String msg = e.getMessage();
            LoggerUtil.e(M.b(52280), msg);
        }
        return null;
    }

    public static boolean isValidPrivateKey(byte[] privateKey)
    {
        return Sm2Keys.getInstance().isValidPrivateKey(privateKey);
    }

    /**
     * 验签
     */
    public static boolean verifySignature(byte[] publicKey, byte[] source, byte[] signature)
    {
        if (publicKey == null || source == null || signature == null)
        {
            return false;
        }

        byte[] keyBytes = publicKey;
        // Accepts either a 65-byte point with a 0x04 prefix or a bare X||Y. The remaining bytes
        // are split evenly, so an empty or odd length gives false; 64 bytes, for example, give two
        // 32-byte coordinates.
        if (keyBytes.length == 65 && keyBytes[0] == 0x04)
        {
            keyBytes = ByteUtils.subArray(keyBytes, 1, keyBytes.length);
        }
        if (keyBytes.length == 0 || keyBytes.length % 2 != 0)
        {
            return false;
        }

        int half = keyBytes.length / 2;
        try
        {
            ECPublicKeyParameters ecPublicKeyParameters = Sm2Keys.getInstance().toPublicKey(ByteUtils.subArray(keyBytes, 0, half), ByteUtils.subArray(keyBytes, half, keyBytes.length));
            // PlainDSAEncoding expects r and s concatenated at the order's byte length each (64
            // bytes for a 32-byte order), not DER.
            Sm2Signer sm2Signer = new Sm2Signer(new PlainDSAEncoding());
            // No ParametersWithID is passed, so the signer's default identity goes into z.
            // signData does the same, so only signatures made with that identity verify here.
            sm2Signer.init(false, ecPublicKeyParameters);
            sm2Signer.update(source, 0, source.length);
            return sm2Signer.verifySignature(signature);
        } catch (Exception e)
        {
            return false;
        }
    }


    //签名
    public static byte[] signData(byte[] privateKey, byte[] data)
    {
        // The key is not range-checked here. The signature is r||s in plain fixed-length form, and
        // a CryptoException from signing gives an empty array.
        ECPrivateKeyParameters ecPrivateKeyParameters = Sm2Keys.getInstance().toPrivateKey(privateKey); //最新sm2密钥对生成
        Sm2Signer sm2Signer = new Sm2Signer(new PlainDSAEncoding());
        sm2Signer.init(true, ecPrivateKeyParameters);
        sm2Signer.update(data, 0, data.length);
        try
        {
            return sm2Signer.generateSignature();
        } catch (CryptoException e)
        {
            return new byte[0];
        }
    }


}
