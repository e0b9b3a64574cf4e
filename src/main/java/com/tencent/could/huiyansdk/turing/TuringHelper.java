/*
 * Contract for a Turing backend: setup, frame handling, frame params and version. The public
 * callback field is how an implementation reports results, as EmptyTuringHelper does from
 * processFrame.
 */
package com.tencent.could.huiyansdk.turing;

import android.content.Context;
import android.view.View;

import com.tencent.could.aicamare.CameraHolder;

public abstract class TuringHelper {
    /**
     * Implementations should check for null before reporting.
     */
    public TuringCallback callback;

    public abstract String getFrameParam();

    public abstract String getSdkVersion();

    public abstract void handleFrameData(byte[] data);

    public abstract void init(Context context);

    public abstract boolean processFrame(View view, CameraHolder cameraHolder, String params);

    public abstract void release();

    public abstract void setFrameParam(String frameParam);

    public abstract void start(Context context, String params);
}
