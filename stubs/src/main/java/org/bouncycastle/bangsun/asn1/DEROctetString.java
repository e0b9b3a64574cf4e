// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.asn1.DEROctetString.
package org.bouncycastle.bangsun.asn1;

public class DEROctetString extends org.bouncycastle.asn1.DEROctetString implements ASN1Encodable {
    public DEROctetString(byte[] octets) {
        super(octets);
    }
}
