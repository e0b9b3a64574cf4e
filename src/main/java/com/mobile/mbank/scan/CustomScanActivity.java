package com.mobile.mbank.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.mbank.common.api.service.ScanService;
import com.mobile.mbank.scan.widget.ScanView;

/**
 * The scanner screen ScanServiceImpl opens: the camera preview under the scan frame. A decoded code goes to the
 * listener set by scanStart (which may take it in preHandler) and, for scanStartForResult, back to the caller.
 */
public class CustomScanActivity extends Activity {
    public static final String SCAN_RESULT = "scan_result";
    private static ScanService.ScanResultBackListener scanResultBackListener;
    private ScanView scanView;

    public static void setScanResultBackListener(ScanService.ScanResultBackListener listener) {
        scanResultBackListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scan);
        scanView = findViewById(R.id.scan_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanView.onStartScan();
    }

    @Override
    protected void onPause() {
        scanView.onStopScan();
        super.onPause();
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
