// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.jcajce.provider.config.ProviderConfiguration.
package org.bouncycastle.bangsun.jcajce.provider.config;

public final class ProviderConfiguration {
    public final org.bouncycastle.jcajce.provider.config.ProviderConfiguration bc;

    public ProviderConfiguration(org.bouncycastle.jcajce.provider.config.ProviderConfiguration bc) {
        this.bc = bc;
    }
}
