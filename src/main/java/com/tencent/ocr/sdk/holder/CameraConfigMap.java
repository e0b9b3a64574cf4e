/*
 * Builds a fixed map of framework settings, which the result dispatcher sends back when no
 * detection state holds a frame.
 */
package com.tencent.ocr.sdk.holder;

import app.scanner.StringTable;

import java.util.HashMap;

public class CameraConfigMap extends HashMap<String, Object> {
    public CameraConfigMap(CameraStateController holder) {
        put(StringTable.decode(110336),
                StringTable.decode(110337));
        put(StringTable.decode(110338),
                StringTable.decode(110339));
        put(StringTable.decode(110340),
                StringTable.decode(110341));
        // Integer value of 4 MiB, that is 4,194,304.
        put(StringTable.decode(110342), 1024 * 1024 * 4);
        put(StringTable.decode(110343),
                StringTable.decode(110344));
    }
}
