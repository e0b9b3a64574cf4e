/*
 * Implements ScanService by opening CustomScanActivity from the caller's activity. It can start it
 * plainly, start it after registering a result listener, or start it for result with the caller's
 * request code. @AutoService generates the service-loader registration.
 */
package com.mobile.mbank.scan.service;

import android.app.Activity;
import android.content.Intent;

import com.google.auto.service.AutoService;
import com.mobile.mbank.common.api.service.ScanService;
import com.mobile.mbank.scan.CustomScanActivity;

@AutoService(ScanService.class)
public class ScanServiceImpl implements ScanService {

    @Override
    public void scanStart(Activity activity) {
        activity.startActivity(new Intent(activity, CustomScanActivity.class));
    }

    @Override
    public void scanStart(Activity activity, ScanResultBackListener listener) {
        // The listener is registered before startActivity, so it is in place before the activity
        // is created.
        CustomScanActivity.setScanResultBackListener(listener);
        activity.startActivity(new Intent(activity, CustomScanActivity.class));
    }

    @Override
    public void scanStartForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CustomScanActivity.class), requestCode);
    }
}
