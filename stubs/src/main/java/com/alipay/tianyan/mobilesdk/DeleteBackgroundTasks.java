/* Stand-in for the framework's clean-up of background tasks left by an earlier run; this host leaves none. */
package com.alipay.tianyan.mobilesdk;

import android.util.Log;

public class DeleteBackgroundTasks {
    public static void deleteBackgroundTasks() {
        Log.i("DeleteBackgroundTasks", "no background tasks left to delete");
    }
}
