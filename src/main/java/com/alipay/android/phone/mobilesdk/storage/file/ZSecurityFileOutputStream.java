package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.ContextWrapper;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Collects what is written and, on close, writes it to the file encrypted as one block.
 */
public class ZSecurityFileOutputStream extends ByteArrayOutputStream {

    private final File file;
    private final ContextWrapper contextWrapper;
    private boolean closed;

    public ZSecurityFileOutputStream(File file, ContextWrapper contextWrapper) {
        this.file = file;
        this.contextWrapper = contextWrapper;
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        byte[] data = TaobaoSecurityEncryptor.encrypt(contextWrapper, toByteArray());
        if (data == null) {
            throw new IOException("cannot encrypt " + file);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
