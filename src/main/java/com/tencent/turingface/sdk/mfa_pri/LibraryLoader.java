/*
 * Holds a singleton whose class initialization first calls Initializer.init with its default
 * argument, once per class loader.
 */
package com.tencent.turingface.sdk.mfa_pri;

import com.tencent.turingcam.Initializer;

public class LibraryLoader {
    public static final LibraryLoader INSTANCE;

    static {
        Initializer.init(Initializer.DEFAULT);
        INSTANCE = new LibraryLoader();
    }
}
