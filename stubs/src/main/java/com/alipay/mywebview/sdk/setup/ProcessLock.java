/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk.setup;

import java.io.File;

/** A lock across processes, held on a file: the framework host's lock. */
public class ProcessLock extends com.alipay.mobile.quinox.utils.ProcessLock {

    public ProcessLock(File file) {
        super(file);
    }
}
