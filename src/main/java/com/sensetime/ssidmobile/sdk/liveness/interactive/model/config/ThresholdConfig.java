package com.sensetime.ssidmobile.sdk.liveness.interactive.model.config;

/**
 * The detector's thresholds, with the colour-flash settings.
 */
public class ThresholdConfig {
    private final ColorfulConfig colorfulConfig = new ColorfulConfig();

    public ColorfulConfig getColorfulConfig() {
        return colorfulConfig;
    }
}
