/* Stand-in for the framework host's bundle-key helper: a key is "name@version". */
package com.alipay.mobile.quinox.bundle.tools;

public class BundleHelper {
    public static String keyToName(String key) {
        if (key == null) return null;
        int at = key.lastIndexOf('@');
        return at < 0 ? key : key.substring(0, at);
    }

    public static String keyToVersion(String key) {
        if (key == null) return null;
        int at = key.lastIndexOf('@');
        return at < 0 ? null : key.substring(at + 1);
    }
}
