/*
 * Stands in for the Turing SDK when none is loaded. The lifecycle and frame methods do nothing and
 * getFrameParam returns null. processFrame answers at once through the callback instead of
 * processing a frame.
 */
package com.tencent.could.huiyansdk.turing;

import android.content.Context;
import android.view.View;

import com.tencent.could.aicamare.CameraHolder;

import app.scanner.StringTable;

public class EmptyTuringHelper extends TuringHelper {
    @Override
    public void handleFrameData(byte[] data) {
    }

    @Override
    public void release() {
    }

    @Override
    public void setFrameParam(String frameParam) {
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void start(Context context, String params) {
    }

    @Override
    public String getSdkVersion() {
        // The version comes from the string table, not from an SDK.
        return StringTable.getString(66044);
    }

    @Override
    public String getFrameParam() {
        return null;
    }

    @Override
    public boolean processFrame(View view, CameraHolder cameraHolder, String params) {
        TuringCallback turingCallback = this.callback;
        // With no callback set, nothing is reported, but processFrame still returns true.
        if (turingCallback == null) {
            return true;
        }
        // No real SDK present: report an immediate empty success result
        ((TuringResultHandler) turingCallback).onTuringResult(0L, null);
        return true;
    }
}
