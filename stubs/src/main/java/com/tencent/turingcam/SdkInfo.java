// Stands in for the risk SDK's build information (its real name and version are not known here).
package com.tencent.turingcam;

public final class SdkInfo {
    public static final String NAME = "turingcam-stand-in";

    private SdkInfo() {
    }
}
