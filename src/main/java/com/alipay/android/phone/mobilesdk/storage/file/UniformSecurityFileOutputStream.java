package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.ContextWrapper;

import java.io.File;

/**
 * Security file output stream handed out by UniformStorageService.
 */
public class UniformSecurityFileOutputStream extends ZSecurityFileOutputStream {

    /**
     * Assigned by the caller after construction.
     */
    public String bizType;

    public UniformSecurityFileOutputStream(File file, ContextWrapper contextWrapper) {
        super(file, contextWrapper);
    }
}
