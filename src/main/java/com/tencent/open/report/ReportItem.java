/*
 * Holds one report's string parameters in serializable form, copied from a map or read from a
 * Bundle. params is final but still mutable, and ReportManager rewrites its entries in place.
 */
package com.tencent.open.report;

import android.os.Bundle;

import app.scanner.StringTable;

import java.io.Serializable;
import java.util.HashMap;

public class ReportItem  implements Serializable {

    public final HashMap<String, String> params;

    public ReportItem(HashMap<String, String> map) {
        // Copies the map, so later changes by the caller do not reach the report.
        params = new HashMap<String, String>(map);
    }

    /**
     * 由Bundle转换而来的
     */
    public ReportItem(Bundle bundle) {
        params = new HashMap<String, String>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Bundle.getString gives null for a key whose value is not a String, so such keys
                // map to null.
                String value = bundle.getString(key);
                params.put(key, value);
            }
        }
    }

    @Override
    public String toString() {
        return new StringBuilder(StringTable.get(15687))
                .append(params.get(StringTable.get(15688)))
                .append(StringTable.get(15689))
                .append(params.get(StringTable.get(15690)))
                .append('}')
                .toString();
    }
}
