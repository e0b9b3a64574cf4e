// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.jcajce.provider.asymmetric.util.KeyUtil.
package org.bouncycastle.bangsun.jcajce.provider.asymmetric.util;

public class KeyUtil extends org.bouncycastle.jcajce.provider.asymmetric.util.KeyUtil {
}
