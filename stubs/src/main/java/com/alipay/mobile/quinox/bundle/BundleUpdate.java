/* Stand-in for the framework host's bundle updater (reached only by reflection under hidden method names). This host installs no bundles. */
package com.alipay.mobile.quinox.bundle;

public class BundleUpdate {
}
