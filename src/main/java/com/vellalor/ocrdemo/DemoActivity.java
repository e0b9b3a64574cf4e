/*
 * Entry screen that requests a runtime permission, initializes the ID scan library, registers
 * itself with OcrSDKManager for scan results and hands off at once to VideoActivity. Scan results
 * come back through result(), which maps three failure codes to toasts and returns the code to the
 * caller.
 */
package com.vellalor.ocrdemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bodhk.BodHkIdScanInit;
import com.vellalor.ocrdemo.ocr.manager.OcrSDKManager;
import com.vellalor.ocrdemo.ocr.receiver.HKOcrResultCallBack;
import com.vellalor.ocrdemo.ocr.util.Contants;
import com.vellalor.ocrdemo.ocr.util.PreferencesUtils;
import com.vellalor.ocrdemo.views.VideoConfirmDialog;
import com.mobile.mbank.common.api.activity.BaseMLActivity;

import app.scanner.StringTable;

public class DemoActivity extends BaseMLActivity implements View.OnClickListener, HKOcrResultCallBack {
    VideoConfirmDialog confirmDialog;
    private final int stateCodeA = 0;
    private final int stateCodeB = 0;

    private void launchVideoPage() {
        Intent intent = new Intent(this, VideoActivity.class);
        String versionPage = this.getIntent().getStringExtra(StringTable.get(30022));
        // The null check keeps a launch without this extra from throwing; any value other than
        // Contants.version_2018 selects the second option.
        boolean isNewVersion = versionPage != null && versionPage.equals(Contants.version_2018);
        intent.putExtra(StringTable.get(30025), isNewVersion ? StringTable.get(30023) : StringTable.get(30024));
        String key = StringTable.get(30026);
        if (getIntent().getStringExtra(key) != null) {
            intent.putExtra(key, getIntent().getStringExtra(key));
        }
        startActivity(intent);
        // Finishing here removes this screen from the back stack, so backing out of VideoActivity
        // does not return to it.
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.alertBtn) {
            if (this.confirmDialog != null) {
                this.confirmDialog.dismiss();
            }
            // VideoActivity opens again only while this stored flag is false; a missing preference
            // counts as false.
            if (!PreferencesUtils.getBoolean(StringTable.get(30027), false)) {
                final Intent intent = new Intent(this, VideoActivity.class);
                intent.putExtra(StringTable.get(30028), StringTable.get(30029));
                intent.putExtra(StringTable.get(30030), StringTable.get(30031));
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestPermissions is asynchronous, so the SDK init and the hand-off below run before
        // the user answers; the request code is 1.
        ActivityCompat.requestPermissions(DemoActivity.this, new String[]{StringTable.get(30032)}, 1);
        BodHkIdScanInit.init(this);
        // Registration happens before launchVideoPage, which finishes this activity.
        OcrSDKManager.getInstance().addHKOcrResultCallBack(this);
        launchVideoPage();
    }

    @Override
    public void result(int type, String content) {
        switch (type) {
            case 10001:
                Toast.makeText(this, getString(R.string.za_hk_video_fail), Toast.LENGTH_SHORT).show();
                break;
            case 10002:
                Toast.makeText(this, getString(R.string.za_hk_cancel_scan), Toast.LENGTH_SHORT).show();
                break;
            case 10003:
                Toast.makeText(this, getString(R.string.za_hk_scan_exceed), Toast.LENGTH_SHORT).show();
                break;
        }
        Intent data = new Intent();
        data.putExtra(StringTable.get(30033), type);
        setResult(RESULT_OK, data);
        finish();
    }
}
