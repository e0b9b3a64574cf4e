/*
 * Callback that receives an MD5 string, which may be null.
 */
package com.mobile.mbank.common.api.Listener;

import androidx.annotation.Nullable;

public interface IShieldScanFileCheckReady {
    void OnShieldScanReady(@Nullable String shieldScanMd5);
}
