package com.sensetime.ssidmobile.sdk.liveness.interactive.model.config;

/**
 * A config part that can check itself.
 */
public interface IConfig {
    boolean check();
}
