package com.mobile.mbank.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;

import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.alipay.mobile.mascanengine.obfuscated.ScanDecoder;
import com.mobile.mbank.common.api.service.ScanService;
import com.mobile.mbank.scan.widget.ScanView;

import java.io.IOException;

/**
 * The scanner screen ScanServiceImpl opens: the camera preview under the scan frame. A decoded code goes to the
 * listener set by scanStart (which may take it in preHandler) and, for scanStartForResult, back to the caller.
 * The back camera opens once the preview view's surface is there; each preview frame's scan area is decoded
 * until a code is found.
 */
public class CustomScanActivity extends Activity implements TextureView.SurfaceTextureListener, Camera.PreviewCallback {
    public static final String SCAN_RESULT = "scan_result";
    private static ScanService.ScanResultBackListener scanResultBackListener;
    private ScanView scanView;
    private TextureView previewView;
    Camera camera;

    public static void setScanResultBackListener(ScanService.ScanResultBackListener listener) {
        scanResultBackListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scan);
        scanView = findViewById(R.id.scan_view);
        previewView = findViewById(R.id.surface_view);
        previewView.setSurfaceTextureListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanView.onStartScan();
        if (previewView.isAvailable()) {
            onSurfaceTextureAvailable(previewView.getSurfaceTexture(), previewView.getWidth(), previewView.getHeight());
        }
    }

    @Override
    protected void onPause() {
        scanView.onStopScan();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        try {
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        DecodeResult[] results = ScanDecoder.decodeCode(data, size.width, size.height, size.width,
                scanView.getScanRect(camera, previewView.getWidth(), previewView.getHeight()),
                DecodeType.QRCODE.getCodeType(), 1.0f, false, null);
        if (results != null && results.length > 0) {
            onScanResult(results[0].strCode);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    void onScanResult(String code) {
        ScanService.ScanResultBackListener listener = scanResultBackListener;
        scanResultBackListener = null;
        if (listener != null && !listener.preHandler(code, this)) {
            listener.onSuccess(code);
        }
        setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, code));
        finish();
    }

    @Override
    public void onBackPressed() {
        ScanService.ScanResultBackListener listener = scanResultBackListener;
        scanResultBackListener = null;
        if (listener != null) {
            listener.onCancel();
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
