/*
 * Reads values from a possibly null map as strings or ints. It falls back to the caller's default
 * when the map is null, the key is absent, or the key maps to null; any non-null value is
 * converted with toString.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.util;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

import java.util.Map;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MapParser {

    private Map<String, Object> mMap;
    
    public MapParser(Map<String, Object> map) {
        mMap = map;
    }
    
    public int getInt(String key, int defaultValue) {
        String value = getString(key, null);
        if (value != null) {
            // Parse errors are not caught: "42" or the Integer 42 give 42, but "12a" throws
            // NumberFormatException.
            return Integer.parseInt(value);
        } else {
            return defaultValue;
        }
    }
    
    public String getString(String key, String defaultValue) {
        if (mMap != null) {
            Object value = mMap.get(key);
            if (value != null) {
                return value.toString();
            }
        }
        return defaultValue;
    }
    
    public String getString(String key) {
        // This overload's default comes from the string table.
        return getString(key, StringTable.get(113419));
    }
}
