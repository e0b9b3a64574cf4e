// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.asn1.pkcs.PrivateKeyInfo.
package org.bouncycastle.bangsun.asn1.pkcs;

import java.io.IOException;

import org.bouncycastle.bangsun.asn1.x509.AlgorithmIdentifier;

public class PrivateKeyInfo extends org.bouncycastle.asn1.pkcs.PrivateKeyInfo {
    public PrivateKeyInfo(AlgorithmIdentifier algId, org.bouncycastle.asn1.ASN1Encodable privateKey) throws IOException {
        super(algId, privateKey);
    }
}
