/*
 * Builds the Cube app object for a node: createApp hands the node, the view tag and the init
 * parameters to a new CubeAppImpl, which becomes the CKApp the caller holds.
 */
package com.alipay.mobile.nebulax.engine.cube.app;

import android.os.Bundle;

import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.cubecore.api.CKApp;

import app.scanner.StringTable;

public class CubeAppFactory {

    private static final String logTag = CubeAppFactory.class.getSimpleName() + StringTable.decode(53257);

    public static CKApp createApp(Node node, String viewTag, Bundle initParams, Bundle startParams) {
        return new CubeAppImpl(node, viewTag, initParams);
    }

}
