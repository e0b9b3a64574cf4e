/*
 * Derives a device id as a name-based UUID of the saved Android ID and keeps it in the volatile
 * uuidStr, where other threads see it.
 */
package com.mobile.mbank.common.api.utils;

import android.content.Context;
import android.text.TextUtils;

import app.scanner.M;

import java.nio.charset.StandardCharsets;
import java.util.UUID;


public class DGDeviceUdidFactory{

    public static volatile String uuidStr = null;

    public static void init(Context context) {
        if (uuidStr == null) {
            synchronized (DGDeviceUdidFactory.class) {
                try {
                    String androidId = DeviceInfoUtils.getSaveAndroidId(context);
                    // An empty Android ID leaves uuidStr null, so a later init tries again.
                    if (!TextUtils.isEmpty(androidId)) {
                        // nameUUIDFromBytes is deterministic, so the same Android ID always gives
                        // the same id.
                        UUID uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
                        uuidStr = uuid.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    uuidStr = M.b(9892);
                }
            }
        }
    }

}
