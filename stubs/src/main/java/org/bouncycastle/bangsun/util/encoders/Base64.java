// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.util.encoders.Base64.
package org.bouncycastle.bangsun.util.encoders;

public class Base64 extends org.bouncycastle.util.encoders.Base64 {
}
