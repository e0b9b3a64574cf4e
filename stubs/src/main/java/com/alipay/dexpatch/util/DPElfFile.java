/* Stand-in for DexPatch's ELF reader of optimized (oat) files: reads the file type from the magic
 * and checks the ELF identification header; the section tables are not parsed. */
package com.alipay.dexpatch.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DPElfFile implements Closeable {
    public static final int FILE_TYPE_OTHERS = -1;
    public static final int FILE_TYPE_ODEX = 0;
    public static final int FILE_TYPE_ELF = 1;

    private final FileInputStream in;

    public DPElfFile(File file) throws IOException {
        in = new FileInputStream(file);
        byte[] ident = new byte[16];
        if (in.read(ident) != 16 || !isElf(ident)) {
            in.close();
            throw new IOException("not an ELF file: " + file);
        }
        if ((ident[4] != 1 && ident[4] != 2) || (ident[5] != 1 && ident[5] != 2) || ident[6] != 1) {
            in.close();
            throw new IOException("bad ELF identification: " + file);
        }
    }

    private static boolean isElf(byte[] m) {
        return m[0] == 0x7F && m[1] == 'E' && m[2] == 'L' && m[3] == 'F';
    }

    public static int getFileTypeByMagic(File file) throws IOException {
        try (InputStream is = new FileInputStream(file)) {
            byte[] m = new byte[4];
            if (is.read(m) != 4) {
                return FILE_TYPE_OTHERS;
            }
            if (isElf(m)) {
                return FILE_TYPE_ELF;
            }
            if (m[0] == 'd' && m[1] == 'e' && m[2] == 'y' && m[3] == '\n') {
                return FILE_TYPE_ODEX;
            }
            return FILE_TYPE_OTHERS;
        }
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
