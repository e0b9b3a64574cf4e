// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.asn1.ASN1OctetString.
package org.bouncycastle.bangsun.asn1;

public class ASN1OctetString {
    private final byte[] octets;

    private ASN1OctetString(byte[] octets) {
        this.octets = octets;
    }

    public static ASN1OctetString getInstance(Object obj) {
        return new ASN1OctetString(org.bouncycastle.asn1.ASN1OctetString.getInstance(obj).getOctets());
    }

    public byte[] getOctets() {
        return octets;
    }
}
