// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.asn1.DERBitString.
package org.bouncycastle.bangsun.asn1;

public class DERBitString extends org.bouncycastle.asn1.DERBitString implements ASN1Encodable {
    public DERBitString(byte[] data, int padBits) {
        super(data, padBits);
    }
}
