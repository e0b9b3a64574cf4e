// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.asn1.DERSequence.
package org.bouncycastle.bangsun.asn1;

public class DERSequence extends org.bouncycastle.asn1.DERSequence implements ASN1Encodable {
    public DERSequence(ASN1EncodableVector v) {
        super(v);
    }

    public DERSequence(ASN1Encodable[] elements) {
        super(elements);
    }
}
