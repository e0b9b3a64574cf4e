package com.mpaas.configservice.adapter.api;

/**
 * Set by the app through MPProxy to decide whether a config-update broadcast reloads the config.
 */
public interface PBAutoLoadProxy {
    boolean needAutoLoad();
}
