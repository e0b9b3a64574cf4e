/* Stand-in for the framework host's bundle: a name, a version and the file it lives in. */
package com.alipay.mobile.quinox.bundle;

public class Bundle implements IBundle {
    private final String mName;
    private final String mVersion;
    private final String mLocation;

    public Bundle(String name, String version, String location) {
        mName = name;
        mVersion = version;
        mLocation = location;
    }

    public String getName() {
        return mName;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getLocation() {
        return mLocation;
    }
}
