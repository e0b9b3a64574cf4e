/* Stand-in for the Ant Cube renderer (a renderer that can't be had): the types the engine is written against; nothing renders. */
package com.antfin.cube.cubecore.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/** A single-page app's page: it loads the app's script and answers its bridge calls. */
public class CKSingleView extends CKView {

    public CKSingleView(Context context) {
        super(context);
    }

    public void load(String script) {
    }

    public String getAppInstanceId() {
        return null;
    }

    public JSONObject callJsBridge(String name, JSONObject params) {
        return null;
    }
}
