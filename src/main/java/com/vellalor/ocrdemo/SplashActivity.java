/*
 * Shows the splash layout for two seconds, then starts DemoActivity and finishes itself; the back
 * key is ignored, so the splash cannot be skipped.
 */
package com.vellalor.ocrdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class SplashActivity extends Activity {
    private void finishSplash() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.finish();
            }
        }, 500);
        // The activity finishes here at once; the runnable posted above repeats the call 500 ms
        // later.
        finish();
    }

    private void openDemoActivity() {
        startActivity(new Intent(SplashActivity.this, DemoActivity.class));
        finishSplash();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.openDemoActivity();
            }
        }, 2000);
    }

    @Override
    public void onBackPressed() {
    };
}
