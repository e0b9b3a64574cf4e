package com.sensetime.ssidmobile.sdk.liveness.interactive;

import com.sensetime.ssidmobile.sdk.liveness.interactive.model.config.ModelsConfig;
import com.sensetime.ssidmobile.sdk.liveness.interactive.model.config.ThresholdConfig;

/**
 * The interactive-liveness detector over the native engine. The engine is not available here:
 * a detector runs no model and reports no phase.
 */
public class InteractiveDetector {
    private InteractivePhaseStatusListener listener;

    public InteractiveDetector(ModelsConfig modelsConfig, ThresholdConfig thresholdConfig) {
    }

    public void setInteractivePhaseStatusListener(InteractivePhaseStatusListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    /**
     * Told of the detector's phase changes.
     */
    public interface InteractivePhaseStatusListener {
    }
}
