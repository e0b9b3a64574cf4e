/*
 * Reads data from an InputStream, either all of it into a new byte array or an exact count into a
 * caller's buffer. Any checked IOException is rethrown unchecked through sneakyThrow, so callers
 * need no throws clause.
 */
package com.alipay.instantrun.runtime.sofix;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BSUtil {
    public static final int BUFFER_SIZE = 0;
    public static final int HEADER_SIZE = 0;

    static {
        StringTable.initStatics(BSUtil.class, 3415);
    }

    /**
     * Copies the stream in 8192-byte chunks until read returns -1 and returns the collected bytes;
     * the stream is left open for the caller to close.
     */
    public static byte[] inputStreamToByte(InputStream inputStream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (true) {
                int len = inputStream.read(buf, 0, buf.length);
                if (len == -1) {
                    return out.toByteArray();
                }
                out.write(buf, 0, len);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Loops because one read may return fewer bytes than asked: size 10 filled as 6 then 4 returns
     * true, while 6 then end-of-stream returns false with the buffer partly written. offset + size
     * must fit inside buffer.
     */
    public static final boolean readFromStream(InputStream in, byte[] buffer, int offset, int size) {
        try {
            int i = 0;
            while (i < size) {
                int bytes = in.read(buffer, offset + i, size - i);
                if (bytes < 0) {
                    return false;
                }
                i += bytes;
            }
            return true;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
