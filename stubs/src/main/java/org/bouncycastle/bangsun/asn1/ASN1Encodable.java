// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.asn1.ASN1Encodable.
package org.bouncycastle.bangsun.asn1;

public interface ASN1Encodable extends org.bouncycastle.asn1.ASN1Encodable {
}
