// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.math.ec.ECConstants.
package org.bouncycastle.bangsun.math.ec;

public interface ECConstants extends org.bouncycastle.math.ec.ECConstants {
}
