// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.
package org.bouncycastle.bangsun.asn1.x509;

import org.bouncycastle.bangsun.asn1.DERBitString;

public class SubjectPublicKeyInfo extends org.bouncycastle.asn1.x509.SubjectPublicKeyInfo {
    public SubjectPublicKeyInfo(AlgorithmIdentifier algId, byte[] publicKey) {
        super(algId, publicKey);
    }

    private SubjectPublicKeyInfo(org.bouncycastle.asn1.ASN1Sequence seq) {
        super(seq);
    }

    public static SubjectPublicKeyInfo getInstance(Object obj) {
        return new SubjectPublicKeyInfo(org.bouncycastle.asn1.ASN1Sequence.getInstance(obj));
    }

    @Override
    public DERBitString getPublicKeyData() {
        org.bouncycastle.asn1.ASN1BitString bits = super.getPublicKeyData();
        return new DERBitString(bits.getBytes(), bits.getPadBits());
    }
}
