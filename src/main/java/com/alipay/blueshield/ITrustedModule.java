package com.alipay.blueshield;

import android.content.Context;

/** A module of the trusted terminal; TrustedTerminalManager creates and initialises it. */
public interface ITrustedModule {
    int initialize(Context context);

    int finitialize();
}
