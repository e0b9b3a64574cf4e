// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.jce.provider.BouncyCastleProvider (final there, so its entries are copied).
package org.bouncycastle.bangsun.jce.provider;

import java.security.Provider;

import org.bouncycastle.bangsun.jcajce.provider.config.ProviderConfiguration;

public class BouncyCastleProvider extends Provider {
    public static final ProviderConfiguration CONFIGURATION =
            new ProviderConfiguration(org.bouncycastle.jce.provider.BouncyCastleProvider.CONFIGURATION);

    public BouncyCastleProvider() {
        this(new org.bouncycastle.jce.provider.BouncyCastleProvider());
    }

    private BouncyCastleProvider(Provider bc) {
        super(bc.getName(), bc.getVersion(), bc.getInfo());
        putAll(bc);
    }
}
