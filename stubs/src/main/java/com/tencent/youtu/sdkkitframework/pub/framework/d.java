// Stands in for YouTu's card-OCR configuration helper (obfuscated name kept): the config of a
// framework type and the states it runs. No engine is here, so no type has states.
package com.tencent.youtu.sdkkitframework.pub.framework;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class d {
    private d() {
    }

    /**
     * A copy of the base config for that type.
     */
    public static JSONObject a(f.c type, JSONObject base) {
        try {
            return base == null ? new JSONObject() : new JSONObject(base.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static ArrayList<String> a(f.c type) {
        return new ArrayList<>();
    }
}
