/* Stand-in for the Ant Cube renderer (a renderer that can't be had): the types the engine is written against; nothing renders. */
package com.antfin.cube.platform.api;

import com.antfin.cube.platform.handler.CKException;

public interface ICubeKitSDK {

    /** Told whether the renderer's library loaded. */
    interface CubeKitLoadListener {
        void onCubeLoaded();

        void onCubeLoadError(CKException exception);
    }
}
