package cn.lansatec.libproject;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main thread for the liveness screens' messages.
 */
public class MainHandler extends Handler {
    public MainHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
