/*
 * Declares the handler callback and a helper that parses the text after a key prefix into a
 * name-value map.
 */
package com.mobile.mbank.launcher.service.handler;

import android.app.Activity;
import android.text.TextUtils;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

interface IHandler {

    void handleClick(Activity activity, String url);

    static Map<String, String> extraParam(String url, String key) {
        // Drops key.length() characters without comparing them to key, then one separator
        // character. Returns null when nothing follows; otherwise returns a map that keeps only
        // parts splitting into exactly two, with later duplicate names overwriting earlier ones.
        String rest = url.substring(key.length());
        if (!TextUtils.isEmpty(rest)) {
            String query = rest.substring(1);
            String[] pairs = query.split(StringTable.get(9115));
            Map<String, String> param = new HashMap<>();
            for (String pair : pairs) {
                String[] nameValue = pair.split(StringTable.get(9116));
                if (nameValue.length == 2) {
                    param.put(nameValue[0], nameValue[1]);
                }
            }
            return param;
        }
        return null;
    }
}
