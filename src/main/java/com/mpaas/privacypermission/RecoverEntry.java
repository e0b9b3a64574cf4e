package com.mpaas.privacypermission;

import android.os.Bundle;

/** A class named in the saved state that restores its part after the process was restarted. */
public interface RecoverEntry {
    void onRecover(Bundle savedInstanceState);
}
