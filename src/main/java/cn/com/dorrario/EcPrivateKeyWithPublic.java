/*
 * An EC private key that carries the encoded public point of its pair, so that getEncoded writes a
 * PKCS#8 structure whose inner ECPrivateKey includes the public key bits. The constructor wraps
 * the public key in EcPublicKeyCompressed and copies the bit string out of that wrapper's
 * SubjectPublicKeyInfo. setPointFormat changes the wrapper's point format and copies the bits
 * again, which keeps the two in step. The curve parameters written are always
 * EcPublicKeyCompressed.curveOid, never the key's own parameters.
 */
package cn.com.dorrario;

import java.io.IOException;
import java.security.spec.ECParameterSpec;

import org.bouncycastle.bangsun.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.bangsun.asn1.ASN1Primitive;
import org.bouncycastle.bangsun.asn1.DERBitString;
import org.bouncycastle.bangsun.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.bangsun.asn1.sec.ECPrivateKey;
import org.bouncycastle.bangsun.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.bangsun.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.bangsun.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.bangsun.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.bangsun.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.bangsun.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.bangsun.jcajce.provider.config.ProviderConfiguration;
import org.bouncycastle.bangsun.jce.provider.BouncyCastleProvider;

public class EcPrivateKeyWithPublic extends BCECPrivateKey {

    /**
     * Null when the wrapper's encoding could not be parsed; getEncoded then leaves the public key
     * out of the structure.
     */
    public transient DERBitString publicKeyBits;
    public boolean compressedPoints;
    /**
     * Because this field is transient, it is null after Java deserialization, and from then on
     * setPointFormat no longer refreshes publicKeyBits.
     */
    private transient EcPublicKeyCompressed pubKey;

    public EcPrivateKeyWithPublic(BCECPrivateKey priv, BCECPublicKey key) {
        super(priv.getAlgorithm(), priv);
        EcPublicKeyCompressed pub = new EcPublicKeyCompressed(key.getAlgorithm(), key);
        publicKeyBits = extractPublicKeyBits(pub);
        pubKey = pub;
        // Starts false, which matches the uncompressed default of EcPublicKeyCompressed.
        compressedPoints = false;
    }

    public final DERBitString extractPublicKeyBits(EcPublicKeyCompressed key) {
        try
        {
            // Parses the wrapper's current DER encoding, so the bits follow whatever point format
            // the wrapper has at this moment.
            SubjectPublicKeyInfo info = SubjectPublicKeyInfo.getInstance(ASN1Primitive.fromByteArray(key.getEncoded()));
            return info.getPublicKeyData();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    @Override
    public byte[] getEncoded()
    {
        ECParameterSpec params = this.getParams();
        ProviderConfiguration configuration = BouncyCastleProvider.CONFIGURATION;
        ASN1ObjectIdentifier publicKeyParamSet = EcPublicKeyCompressed.curveOid;

        // The order bit length sets the size of the private scalar in the structure. When there
        // are no parameters, a null order is passed and ECUtil works out the length from the
        // provider configuration and the scalar.
        int orderBitLength;
        if (params == null)
        {
            orderBitLength = ECUtil.getOrderBitLength(configuration, null, this.getS());
        }
        else
        {
            orderBitLength = ECUtil.getOrderBitLength(configuration, params.getOrder(), this.getS());
        }

        ECPrivateKey keyStructure;
        if (publicKeyBits != null)
        {
            keyStructure = new ECPrivateKey(orderBitLength, this.getS(), publicKeyBits, publicKeyParamSet);
        }
        else
        {
            keyStructure = new ECPrivateKey(orderBitLength, this.getS(), publicKeyParamSet);
        }

        try
        {
            PrivateKeyInfo info = new PrivateKeyInfo(
                    new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, publicKeyParamSet), keyStructure);

            // The encoding name comes from the string table. An IOException makes the method
            // return null rather than throw.
            return info.getEncoded(StringTable.decoder.decode(60248));
        }
        catch (IOException e)
        {
            return null;
        }
    }

    @Override
    public void setPointFormat(String style)
    {
        // Compression is on for any style other than the table string, and the comparison ignores
        // case. A null style therefore turns compression on.
        compressedPoints = !((StringTable.decoder.decode(60249)).equalsIgnoreCase(style));
        if (pubKey != null)
        {
            pubKey.setPointFormat(style);
            // Copying the bits again after the format change keeps the embedded public bits in the
            // same point form as the wrapper.
            publicKeyBits = extractPublicKeyBits(pubKey);
        }
    }
}
