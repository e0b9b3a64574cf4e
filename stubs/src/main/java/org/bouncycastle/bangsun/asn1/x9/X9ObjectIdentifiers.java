// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.asn1.x9.X9ObjectIdentifiers.
package org.bouncycastle.bangsun.asn1.x9;

public interface X9ObjectIdentifiers extends org.bouncycastle.asn1.x9.X9ObjectIdentifiers {
}
