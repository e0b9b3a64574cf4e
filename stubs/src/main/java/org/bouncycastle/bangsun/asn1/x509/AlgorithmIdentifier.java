// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.asn1.x509.AlgorithmIdentifier.
package org.bouncycastle.bangsun.asn1.x509;

public class AlgorithmIdentifier extends org.bouncycastle.asn1.x509.AlgorithmIdentifier {
    public AlgorithmIdentifier(org.bouncycastle.asn1.ASN1ObjectIdentifier algorithm,
                               org.bouncycastle.asn1.ASN1Encodable parameters) {
        super(algorithm, parameters);
    }
}
