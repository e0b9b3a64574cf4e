/* Stand-in for the framework host's bundle registry: this host runs the app as its only bundle, so no bundle is found by name. */
package com.alipay.mobile.quinox.api;

import com.alipay.mobile.quinox.bundle.Bundle;

public class QuinoxAgent {
    private static final QuinoxAgent INSTANCE = new QuinoxAgent();

    public static QuinoxAgent getInstance() {
        return INSTANCE;
    }

    public Bundle findBundleByName(String name) {
        return null;
    }

    public ClassLoader findClassLoaderByBundleName(String name) {
        return null;
    }
}
