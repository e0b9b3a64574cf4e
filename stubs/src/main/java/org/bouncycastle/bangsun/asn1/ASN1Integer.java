// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.asn1.ASN1Integer.
package org.bouncycastle.bangsun.asn1;

import java.math.BigInteger;

public class ASN1Integer extends org.bouncycastle.asn1.ASN1Integer implements ASN1Encodable {
    public ASN1Integer(BigInteger value) {
        super(value);
    }

    public ASN1Integer(byte[] bytes) {
        super(bytes);
    }
}
