package com.alipay.blueshield;

/** Data stored in the engine's static store. */
public interface IStaticStoreModule extends ITrustedModule {
    String getCustomData(String authContent, String primaryKey);
}
