/*
 * A BouncyCastle EC public key whose SubjectPublicKeyInfo names a fixed curve OID taken from the
 * string table. It writes the point Q compressed or uncompressed depending on compressedPoints.
 * setPointFormat sets that flag, and EcPrivateKeyWithPublic reads getEncoded to get the public
 * bits it embeds.
 */
package cn.com.dorrario;

import org.bouncycastle.bangsun.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.bangsun.asn1.ASN1OctetString;
import org.bouncycastle.bangsun.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.bangsun.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.bangsun.asn1.x9.X9ECPoint;
import org.bouncycastle.bangsun.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.bangsun.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.bangsun.jcajce.provider.asymmetric.util.KeyUtil;

public class EcPublicKeyCompressed extends BCECPublicKey {

    public static final ASN1ObjectIdentifier curveOid = new ASN1ObjectIdentifier(StringTable.decoder.decode(58422));
    public boolean compressedPoints = false;

    public EcPublicKeyCompressed(BCECPublicKey key) {
        super(key.getAlgorithm(), key);
    }

    @Override
    public byte[] getEncoded()
    {
        // X9ECPoint encodes Q according to the flag, and its octet-string contents become the key
        // bits.
        ASN1OctetString p = ASN1OctetString.getInstance(new X9ECPoint(getQ(), compressedPoints).toASN1Primitive());
        return KeyUtil.getEncodedSubjectPublicKeyInfo(new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, curveOid), p.getOctets()));
    }

    public EcPublicKeyCompressed(String algorithm, BCECPublicKey key) {
        super(algorithm, key);
    }

    @Override
    public void setPointFormat(String style)
    {
        // The flag is true unless the style equals the table string, ignoring case. A null style
        // gives true, because equalsIgnoreCase(null) is false.
        compressedPoints = !(StringTable.decoder.decode(58423).equalsIgnoreCase(style));
    }

}
