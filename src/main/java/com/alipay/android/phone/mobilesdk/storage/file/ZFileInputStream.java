package com.alipay.android.phone.mobilesdk.storage.file;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Base of the storage input streams: a plain file input stream.
 */
public class ZFileInputStream extends FileInputStream {

    public ZFileInputStream(File file) throws FileNotFoundException {
        super(file);
    }

    public ZFileInputStream(FileDescriptor descriptor) {
        super(descriptor);
    }

    public ZFileInputStream(String path) throws FileNotFoundException {
        super(path);
    }
}
