package com.sensetime.ssidmobile.sdk.liveness.interactive.model.config;

import com.sensetime.ssidmobile.sdk.liveness.interactive.STException;

/**
 * What a liveness run needs: the licence, the models and the thresholds.
 */
public class InteractiveConfig {
    private final String licenseContent;
    private final ModelsConfig modelsConfig;
    private final ThresholdConfig thresholdConfig = new ThresholdConfig();
    private final boolean multipleDetectEnable;

    public InteractiveConfig(String licenseContent, ModelsConfig modelsConfig, boolean multipleDetectEnable) {
        this.licenseContent = licenseContent;
        this.modelsConfig = modelsConfig;
        this.multipleDetectEnable = multipleDetectEnable;
    }

    public void check() throws STException {
        if (modelsConfig == null || !modelsConfig.check()) {
            throw new STException("models config invalid", -1000);
        }
    }

    public String getLicenseContent() {
        return licenseContent;
    }

    public ModelsConfig getModelsConfig() {
        return modelsConfig;
    }

    public ThresholdConfig getThresholdConfig() {
        return thresholdConfig;
    }

    public boolean isMultipleDetectEnable() {
        return multipleDetectEnable;
    }
}
