package com.alipay.mpaas.bundle.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * CRC-32 of a file, as a zip entry header holds it.
 */
public class Crc32 {
    public static long genCRC32(File file) throws IOException {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                crc.update(buf, 0, n);
            }
        }
        return crc.getValue();
    }
}
