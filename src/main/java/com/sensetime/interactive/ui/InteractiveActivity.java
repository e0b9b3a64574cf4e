package com.sensetime.interactive.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sensetime.bodhk.SenseResult;
import com.sensetime.ssidmobile.sdk.liveness.interactive.OnInteractiveLivenessListener;
import com.sensetime.ssidmobile.sdk.liveness.interactive.STException;
import com.sensetime.ssidmobile.sdk.liveness.interactive.STInteractiveLivenessDetector;
import com.sensetime.ssidmobile.sdk.liveness.interactive.model.config.InteractiveConfig;
import com.sensetime.ssidmobile.sdk.liveness.interactive.model.config.ModelsConfig;

/**
 * Camera screen of the interactive liveness run. It activates the licence and starts the
 * detector; when that fails it ends at once with the SDK's error code as the result.
 */
public class InteractiveActivity extends Activity implements OnInteractiveLivenessListener {
    public static final String EXTRA_LICENSE = "license";
    private STInteractiveLivenessDetector detector;

    public static void startForResult(Activity activity, int requestCode, String license) {
        SenseResult.setResult(null);
        Intent intent = new Intent(activity, InteractiveActivity.class);
        intent.putExtra(EXTRA_LICENSE, license);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detector = new STInteractiveLivenessDetector();
        try {
            detector.loadLicense(this, getIntent().getStringExtra(EXTRA_LICENSE));
            InteractiveConfig config = new InteractiveConfig(getIntent().getStringExtra(EXTRA_LICENSE),
                    new ModelsConfig(), false);
            detector.initWithConfig(this, config, this);
            detector.start();
        } catch (STException e) {
            finishWith(e.code);
        }
    }

    private void finishWith(int code) {
        SenseResult.setResult(new InteractiveResultActivity.Result(code));
        setResult(code == 100 ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (detector != null) {
            detector.destroy();
        }
        super.onDestroy();
    }
}
