/*
 * Reads a whole stream into memory and can Base64-encode the bytes; the stream is closed even when
 * a read fails.
 */
package com.mobile.mbank.launcher.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamUtils {


    public static String inputStreamToBase64(InputStream in) throws IOException {

        byte[] bytes = inputStreamToByte(in);

        // DEFAULT inserts line breaks into long output; an empty stream yields an empty string.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static byte[] inputStreamToByte(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] buffer = new byte[4096];

        int length = 0;
        try {
            // Copies up to 4096 bytes per read until read returns -1 at end of stream.
            while ((length = in.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, length);
            }
        } finally {
            in.close();
        }
        bos.close();

        return bos.toByteArray();
    }
}
