// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.digests.SM3Digest.
package org.bouncycastle.bangsun.crypto.digests;

import org.bouncycastle.bangsun.crypto.Digest;

public class SM3Digest extends org.bouncycastle.crypto.digests.SM3Digest implements Digest {
}
