package com.sensetime.ssidmobile.sdk.liveness.interactive.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Image orientations the detector takes (0, 1, 2, 3: quarter turns).
 */
@IntDef({0, 1, 2, 3})
@Retention(RetentionPolicy.SOURCE)
public @interface STImageOrientation {
}
