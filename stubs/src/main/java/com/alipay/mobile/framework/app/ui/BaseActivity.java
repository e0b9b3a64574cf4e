/* Stand-in for the app framework's plain activity base (the share screens extend it). */
package com.alipay.mobile.framework.app.ui;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;

public class BaseActivity extends Activity {
    protected MicroApplication mApp;
    protected MicroApplicationContext mMicroApplicationContext =
            LauncherApplicationAgent.getInstance() == null ? null
                    : LauncherApplicationAgent.getInstance().getMicroApplicationContext();

    public void toast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }
}
