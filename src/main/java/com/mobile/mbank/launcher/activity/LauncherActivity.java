package com.mobile.mbank.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.launcher.MyApplication;
import com.mobile.mbank.launcher.PrivacyDialog;
import com.mobile.mbank.launcher.view.IPrivacyActivity;

/**
 * First screen. Asks for agreement to the privacy terms once; on agreement the framework starts
 * and, when it is ready, MyApplication calls startHome().
 */
public class LauncherActivity extends Activity implements IPrivacyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (QuinoxlessPrivacyUtil.isUserAgreed(this)) {
            MyApplication.getInstance().setPrivacyActivity(this);
            return;
        }
        new PrivacyDialog.Builder(this)
                .setTitle(getString(R.string.privacy_title))
                .setMessage(getString(R.string.privacy_content))
                .setOkButton(getString(R.string.privacy_agree), (dialog, which) -> {
                    dialog.dismiss();
                    QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(this);
                    MyApplication.getInstance().setPrivacyActivity(this);
                })
                .setCancelButton(getString(R.string.privacy_disagree), (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .build().show();
    }

    @Override
    public void startHome() {
        startActivity(new Intent(this, IndexActivity.class));
        finish();
    }
}
