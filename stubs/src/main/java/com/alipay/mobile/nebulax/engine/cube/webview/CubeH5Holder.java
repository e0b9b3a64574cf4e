/* Stand-in for the Ant Cube engine's web-view client holder (the renderer can't be had): no client events. */
package com.alipay.mobile.nebulax.engine.cube.webview;

import com.alipay.mobile.h5container.api.NXH5WebViewClientAdapter;

public class CubeH5Holder implements NXH5WebViewClientAdapter {
}
