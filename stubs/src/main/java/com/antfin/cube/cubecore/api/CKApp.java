/* Stand-in for the Ant Cube renderer (a renderer that can't be had): the types the engine is written against; nothing renders. */
package com.antfin.cube.cubecore.api;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

/** An app the renderer runs; the engine implements it. */
public interface CKApp {

    CKView createPage(Activity activity, String url, int width, int height, Bundle launchParams);

    JSONObject callJsBridge(String name, JSONObject params);

    String getAppInstanceId();

    void onDestroy();
}
