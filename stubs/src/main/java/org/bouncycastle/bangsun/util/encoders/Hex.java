// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.util.encoders.Hex.
package org.bouncycastle.bangsun.util.encoders;

public class Hex extends org.bouncycastle.util.encoders.Hex {
}
