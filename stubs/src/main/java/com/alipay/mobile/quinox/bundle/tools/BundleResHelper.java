/* Stand-in for the framework host's resource-table reader: package ids and names from a resources.arsc. */
package com.alipay.mobile.quinox.bundle.tools;

import android.util.SparseArray;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class BundleResHelper {
    private static final int RES_TABLE_TYPE = 0x0002;
    private static final int RES_TABLE_PACKAGE_TYPE = 0x0200;

    /** Package id to package name for each package chunk of the table; empty when the file is no table. */
    public static SparseArray<String> readPackageFromArsc(String path) {
        SparseArray<String> packages = new SparseArray<>();
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            ByteBuffer buf = file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length()).order(ByteOrder.LITTLE_ENDIAN);
            if (buf.getShort(0) != RES_TABLE_TYPE) return packages;
            int pos = buf.getShort(2) & 0xffff;
            while (pos + 8 <= buf.limit()) {
                int type = buf.getShort(pos) & 0xffff;
                int size = buf.getInt(pos + 4);
                if (size <= 0) break;
                if (type == RES_TABLE_PACKAGE_TYPE) {
                    int id = buf.getInt(pos + 8);
                    StringBuilder name = new StringBuilder();
                    for (int i = 0; i < 128; i++) {
                        char c = buf.getChar(pos + 12 + i * 2);
                        if (c == 0) break;
                        name.append(c);
                    }
                    packages.put(id, name.toString());
                }
                pos += size;
            }
        } catch (IOException | RuntimeException e) {
            // not a readable table: no packages
        }
        return packages;
    }
}
