/* Stand-in for the app framework's behaviour logger; writes to Android's log. */
package com.alipay.mobile.common.logging.api.behavor;

import android.util.Log;

public class BehavorLogger {
    private static final String TAG = "Behavor";

    public void click(Behavor behavor) { Log.i(TAG, "click " + behavor); }
    public void openPage(Behavor behavor) { Log.i(TAG, "openPage " + behavor); }
    public void event(String eventId, Behavor behavor) { Log.i(TAG, "event " + eventId + " " + behavor); }
}
