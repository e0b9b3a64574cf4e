package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.ContextWrapper;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file written by ZSecurityFileOutputStream: the whole file is decrypted once, on the first
 * read, and served from memory.
 */
public class ZSecurityFileInputStream extends InputStream {

    private final File file;
    private final ContextWrapper contextWrapper;
    private InputStream plain;

    public ZSecurityFileInputStream(File file, ContextWrapper contextWrapper) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        this.file = file;
        this.contextWrapper = contextWrapper;
    }

    private InputStream plain() throws IOException {
        if (plain == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            byte[] data = TaobaoSecurityEncryptor.decrypt(contextWrapper, out.toByteArray());
            if (data == null) {
                throw new IOException("cannot decrypt " + file);
            }
            plain = new ByteArrayInputStream(data);
        }
        return plain;
    }

    @Override
    public int available() throws IOException {
        return plain().available();
    }

    @Override
    public int read() throws IOException {
        return plain().read();
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return plain().read(buffer, byteOffset, byteCount);
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return plain().skip(byteCount);
    }
}
