// Stands in for the risk SDK's start-up (its native library is not available): it records which
// set-up was asked for and loads nothing.
package com.tencent.turingcam;

public class Initializer {
    public static final Initializer DEFAULT = new Initializer();
    private static Initializer current;

    public static synchronized void init(Initializer initializer) {
        current = initializer;
    }
}
