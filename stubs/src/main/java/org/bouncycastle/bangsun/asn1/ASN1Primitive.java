// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.asn1.ASN1Primitive.
package org.bouncycastle.bangsun.asn1;

import java.io.IOException;

public abstract class ASN1Primitive {
    public static org.bouncycastle.asn1.ASN1Primitive fromByteArray(byte[] data) throws IOException {
        return org.bouncycastle.asn1.ASN1Primitive.fromByteArray(data);
    }
}
