/*
 * Describes one embedded view by its size, id, type, current-page flag and key/value parameters,
 * and renders these into a single string.
 */
package com.alipay.mywebview.sdk.extension;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public class EmbedViewConfig {

    public int height;

    public int width;

    public int embedViewID;

    public String type;


    public Map<String,String> objectParam;

    public boolean isCurrentPage;

    public EmbedViewConfig(int height, int width, int embedViewID, String type, String[] keys, String[] values, boolean isCurrentPage) {
        this.type = type;
        this.height = height;
        this.width = width;
        this.embedViewID = embedViewID;
        objectParam = new HashMap<String,String>();
        // Keys and values are paired by index, so keys beyond values.length are dropped, extra
        // values are ignored and a repeated key keeps its last value; keys {a,b,c} with values
        // {1,2} give {a=1, b=2}.
        for(int i = 0; i < keys.length; i++){
            if (i < values.length){
                objectParam.put(keys[i],values[i]);
            }
        }
        this.isCurrentPage = isCurrentPage;
    }

    @Override
    public String toString() {
        String config = StringTable.getString(117676)  + embedViewID + StringTable.getString(117677) + type + StringTable.getString(117678) + isCurrentPage + StringTable.getString(117679) + objectParam;
        return config;
    }
}
