package com.tencent.could.huiyansdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.could.aicamare.CameraHolder;
import com.tencent.could.huiyansdk.turing.CameraGatherCallback;

/**
 * Camera preview of the 720p page with a bottom area: a container around the preview view, which
 * is the one handed to the risk check.
 */
public class CameraDateBotGatherView extends FrameLayout implements CameraGatherCallback {
    public final CameraDateGatherView previewView;

    public CameraDateBotGatherView(Context context) {
        this(context, null);
    }

    public CameraDateBotGatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewView = new CameraDateGatherView(context);
        addView(previewView);
    }

    public View getTuringPreviewView() {
        return previewView;
    }

    @Override
    public void startPreview() {
        previewView.startPreview();
    }

    @Override
    public void closeCamera() {
        previewView.closeCamera();
    }

    @Override
    public void setCameraHolder(CameraHolder holder) {
        previewView.setCameraHolder(holder);
    }

    @Override
    public void setProgress(float width, float height) {
        previewView.setProgress(width, height);
    }
}
