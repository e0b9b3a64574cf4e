// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.engines.SM4Engine.
package org.bouncycastle.bangsun.crypto.engines;

public class SM4Engine extends org.bouncycastle.crypto.engines.SM4Engine {
}
