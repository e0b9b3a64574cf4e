/*
 * Ties a TextureView's surface lifecycle to the camera fragment: a ready surface starts the
 * preview on it and a destroyed one closes the camera. Size changes and frame updates are ignored.
 */
package com.tencent.ocr.sdk.holder;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.fragment.BaseFragment;
import com.tencent.ocr.sdk.utils.DebugConfig;

import app.scanner.StringTable;

public class CameraPreviewListener implements TextureView.SurfaceTextureListener {
    public final static String TAG = CameraPreviewListener.class.getSimpleName();

    public BaseFragment fragment;

    public CameraPreviewListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Logging here happens only when the shared debug flag is on.
        if (DebugConfig.Holder.INSTANCE.enable) {
            AiLog.error(TAG, StringTable.decode(110509));
        }
        fragment.startPreview(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (DebugConfig.Holder.INSTANCE.enable) {
            AiLog.error(TAG, StringTable.decode(110510));
        }
        fragment.closeCamera();
        // Returning false tells the TextureView not to release the SurfaceTexture itself, leaving
        // that to whoever holds it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
