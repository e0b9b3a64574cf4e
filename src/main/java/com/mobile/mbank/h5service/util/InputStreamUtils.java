package com.mobile.mbank.h5service.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamUtils {

    /**
     * Buffers the whole stream in memory; Base64.DEFAULT wraps the output lines at 76 characters.
     */
    public static String inputStreamToBase64(InputStream ins)
            throws IOException {

        byte[] data = inputStreamToByte(ins);
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * 转换返回值类型为byte[]
     */
    public static byte[] inputStreamToByte(InputStream ins) throws IOException {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];

        int n = 0;
        try {
            while ((n = ins.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, n);

            }
        } finally {
            ins.close();
        }

        // The caller's stream is closed even if reading fails. Closing bos has no
        // effect, so toByteArray still works afterwards.
        bos.close();
        return bos.toByteArray();
    }
}
