/* Stand-in for the Ant Cube renderer (a renderer that can't be had): the types the engine is written against; nothing renders. */
package com.alipay.mobile.antcube;

import android.content.Context;
import android.os.Bundle;

import com.antfin.cube.cubecore.api.CKView;

public class AntCube {

    /** No renderer, so no page: null. */
    public static CKView createSinglePage(Context context, String url, int width, int height, Bundle params) {
        return null;
    }
}
