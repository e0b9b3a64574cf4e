// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.asn1.ASN1ObjectIdentifier.
package org.bouncycastle.bangsun.asn1;

public class ASN1ObjectIdentifier extends org.bouncycastle.asn1.ASN1ObjectIdentifier implements ASN1Encodable {
    public ASN1ObjectIdentifier(String identifier) {
        super(identifier);
    }
}
