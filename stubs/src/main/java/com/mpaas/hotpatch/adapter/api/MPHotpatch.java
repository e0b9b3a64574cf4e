/* Stand-in for the framework's hot-patch entry. No patch server here: there is never a patch to apply. */
package com.mpaas.hotpatch.adapter.api;

import android.util.Log;

public class MPHotpatch {
    public static void init() {
        Log.i("MPHotpatch", "no patch server: nothing to apply");
    }
}
