// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.paddings.PKCS7Padding.
package org.bouncycastle.bangsun.crypto.paddings;

public class PKCS7Padding extends org.bouncycastle.crypto.paddings.PKCS7Padding implements BlockCipherPadding {
}
