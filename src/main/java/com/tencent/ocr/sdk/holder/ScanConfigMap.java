/*
 * Builds a fixed two-entry settings map whose contents do not depend on the controller passed in.
 */
package com.tencent.ocr.sdk.holder;

import app.scanner.StringTable;

import java.util.HashMap;

public class ScanConfigMap extends HashMap<String, Object> {
    public ScanConfigMap(CameraStateController holder) {
        put(StringTable.decode(110306), StringTable.decode(110307));
        put(StringTable.decode(110308), StringTable.decode(110309));
    }
}
