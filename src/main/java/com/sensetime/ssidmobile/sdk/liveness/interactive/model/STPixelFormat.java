package com.sensetime.ssidmobile.sdk.liveness.interactive.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that is a pixel-format code of the detector.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface STPixelFormat {
}
