/*
 * Compresses a string with gzip and returns the bytes as unwrapped Base64 text. Blank input and
 * any failure both return the same table entry.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.util.Base64;

import app.scanner.StringTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {
    /**
     * gzip and base64
     *
     * @param str the str
     * @return the string
     */
    public static String gzipBase64(final String str) {
        if (StringUtils2.isBlank(str)) {
            return StringTable.get(6385);
        }
        try {
            // The string's encoded bytes are copied through a 1024-byte buffer into the gzip
            // stream.
            ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes(StringTable.get(6386)));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(bos);
            byte[] buf = new byte[1024];
            int len = -1;
            while ((len = in.read(buf, 0, 1024)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            // Closing the gzip stream writes its trailer, so bos is read only after close; reading
            // earlier would give incomplete data.
            out.close();
            byte[] result = bos.toByteArray();
            bos.flush();
            bos.close();
            in.close();
            return new String(Base64.encode(result, Base64.NO_WRAP));
        } catch (Exception e) {
            LogHelper2.exception(StringTable.get(6387), e);
        }
        return StringTable.get(6385);
    }
}
