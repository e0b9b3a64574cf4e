/* Stand-in for the Ant Cube renderer's set-up (a renderer that can't be had): its library never loads. */
package com.alipay.mobile.nebulax.engine.cube.setup;

import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.platform.api.ICubeKitSDK;
import com.antfin.cube.platform.handler.CKErrorType;
import com.antfin.cube.platform.handler.CKException;

public class CubeSetup {

    public static boolean isSetuped() {
        return false;
    }

    public static void preLoad(Node node) {
    }

    /** The renderer's library can't be had: the listener is told it failed to load. */
    public static void setup(String setupPath, String jsfm, ICubeKitSDK.CubeKitLoadListener listener) {
        listener.onCubeLoadError(new CKException(CKErrorType.COMMON_EXCEPTION, "no Ant Cube renderer", null, null));
    }
}
