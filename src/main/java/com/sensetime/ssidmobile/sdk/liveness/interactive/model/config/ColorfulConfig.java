package com.sensetime.ssidmobile.sdk.liveness.interactive.model.config;

/**
 * Settings of the colour-flash step.
 */
public class ColorfulConfig {
}
