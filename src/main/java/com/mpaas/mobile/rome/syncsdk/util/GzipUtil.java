/*
 * Gzip-compresses and decompresses whole byte arrays in memory. Both directions return null
 * instead of throwing when the input is null or empty, or when an IOException occurs. Each method
 * builds its log text from a pair of string-table entries placed around the exception. Each closes
 * its streams in a finally block, so failures while closing are logged too.
 */
package com.mpaas.mobile.rome.syncsdk.util;

import app.scanner.StringTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

    private static final String TAG = null;

    // registers this class with the string table
    static {
        StringTable.register(GzipUtil.class, 2710);
    }

    /**
     * Returns null for null or zero-length input, so a caller cannot tell empty input from a
     * failure by the result alone.
     */
    public static byte[] compress(byte[] data) {
        String suffix = StringTable.get(131273);
        String prefix = StringTable.get(131274);
        byte[] b = null;
        if (data != null && data.length > 0) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzip = null;
            try {
                gzip = new GZIPOutputStream(byteArrayOutputStream);
                gzip.write(data, 0, data.length);
                // finish writes the remaining deflated data and the gzip trailer into the byte
                // stream; reading the buffer before this would give a truncated member.
                gzip.finish();
                b = byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                SyncLogger.error(TAG, prefix + e + suffix);
            } finally {
                if (gzip != null) {
                    try {
                        gzip.close();
                    } catch (IOException e) {
                        SyncLogger.error(TAG, prefix + e + suffix);
                    }
                }
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    SyncLogger.error(TAG, prefix + e + suffix);
                }
            }
        }
        return b;
    }

    /**
     * Input that is not valid gzip makes the GZIPInputStream constructor or a read throw an
     * IOException, which is logged and leaves the result null.
     */
    public static byte[] decompress(byte[] data) {
        String suffix = StringTable.get(131275);
        String prefix = StringTable.get(131276);
        byte[] b = null;
        if (data != null && data.length > 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            GZIPInputStream gunzip = null;
            try {
                gunzip = new GZIPInputStream(in);
                byte[] buffer = new byte[512];
                int n;
                // read returns -1 at end of stream and at most 512 bytes per call, so 1200
                // decompressed bytes arrive over several calls, each chunk appended in order.
                while ((n = gunzip.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
                out.flush();
                b = out.toByteArray();
            } catch (IOException e) {
                SyncLogger.error(TAG, prefix + e + suffix);
            } finally {
                if (gunzip != null) {
                    try {
                        gunzip.close();
                    } catch (IOException e) {
                        SyncLogger.error(TAG, prefix + e + suffix);
                    }
                }
                try {
                    out.close();
                } catch (IOException e) {
                    SyncLogger.error(TAG, prefix + e + suffix);
                }
            }
        }
        return b;
    }

}
