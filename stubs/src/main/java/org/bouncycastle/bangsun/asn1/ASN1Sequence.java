// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.asn1.ASN1Sequence.
package org.bouncycastle.bangsun.asn1;

/** Wraps bcprov's sequence; INTEGER and OCTET STRING elements come back as this package's types. */
public class ASN1Sequence {
    private final org.bouncycastle.asn1.ASN1Sequence bc;

    private ASN1Sequence(org.bouncycastle.asn1.ASN1Sequence bc) {
        this.bc = bc;
    }

    public static ASN1Sequence getInstance(Object obj) {
        return new ASN1Sequence(org.bouncycastle.asn1.ASN1Sequence.getInstance(obj));
    }

    public int size() {
        return bc.size();
    }

    public org.bouncycastle.asn1.ASN1Encodable getObjectAt(int index) {
        org.bouncycastle.asn1.ASN1Encodable e = bc.getObjectAt(index);
        if (e instanceof org.bouncycastle.asn1.ASN1Integer) {
            return new ASN1Integer(((org.bouncycastle.asn1.ASN1Integer) e).getValue());
        }
        if (e instanceof org.bouncycastle.asn1.ASN1OctetString) {
            return new DEROctetString(((org.bouncycastle.asn1.ASN1OctetString) e).getOctets());
        }
        return e;
    }
}
