package com.alipay.android.shareassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The activity WeChat returns to (the app's wxapi.WXEntryActivity): hands the result to WeixinResponseHelper. */
public class DefaultWXEntryActivity extends Activity {
    private final WeixinResponseHelper helper = new WeixinResponseHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper.receive(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        helper.receive(this);
    }
}
