/*
 * An OutputStream that writes whole byte arrays to the SPDY adapter; single-byte writes are
 * rejected with an IOException, and write errors are only logged.
 */
package com.alipay.mobile.rome.syncsdk.transport.link.spdy;

import androidx.annotation.NonNull;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Spdy输出流
 */
public final class SpdyOutputStream extends OutputStream {

    @Override
    public final void write(int b) throws IOException {
        throw new IOException(StringTable.get(127588));
    }

    @Override
    public final void write(@NonNull byte[] data) {
        try {
            SpdyAdapter.writeData(data);
        } catch (Exception e) {
            LogUtils.e(StringTable.get(127591), StringTable.get(127589) + e + StringTable.get(127590));
        }
    }

    @Override
    public final void write(@NonNull byte[] b, int off, int len) {
        // Copies the slice first, so off 2 and len 3 send b[2..4]; an off past the array's end
        // makes copyOfRange throw.
        write(Arrays.copyOfRange(b, off, off + len));
    }
}
