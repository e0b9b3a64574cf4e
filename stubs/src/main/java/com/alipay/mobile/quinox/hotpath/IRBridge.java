/* Stand-in for the framework host's instant-run bridge (its methods are reached by reflection under hidden names). */
package com.alipay.mobile.quinox.hotpath;

public class IRBridge {
}
