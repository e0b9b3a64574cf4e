// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.asn1.sec.ECPrivateKey.
package org.bouncycastle.bangsun.asn1.sec;

import java.math.BigInteger;

public class ECPrivateKey extends org.bouncycastle.asn1.sec.ECPrivateKey {
    public ECPrivateKey(int orderBitLength, BigInteger key, org.bouncycastle.asn1.ASN1BitString publicKey,
                        org.bouncycastle.asn1.ASN1Encodable parameters) {
        super(orderBitLength, key, publicKey, parameters);
    }

    public ECPrivateKey(int orderBitLength, BigInteger key, org.bouncycastle.asn1.ASN1Encodable parameters) {
        super(orderBitLength, key, parameters);
    }
}
