// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil.
package org.bouncycastle.bangsun.jcajce.provider.asymmetric.util;

import java.math.BigInteger;

import org.bouncycastle.bangsun.jcajce.provider.config.ProviderConfiguration;

public class ECUtil {
    public static int getOrderBitLength(ProviderConfiguration configuration, BigInteger order, BigInteger privateValue) {
        return org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil.getOrderBitLength(configuration.bc, order, privateValue);
    }
}
