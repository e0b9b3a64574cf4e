/* Stand-in for the framework host's bundle record: a bundle's name, version and file. */
package com.alipay.mobile.quinox.bundle;

public interface IBundle {
    String getName();

    String getVersion();

    String getLocation();
}
