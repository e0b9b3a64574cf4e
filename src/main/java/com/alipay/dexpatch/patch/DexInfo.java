/*
 * Describes one dex entry of a zip file, marked as either source or patch. Entries are ordered so
 * that every patch comes before every source and patches compare equal to each other. Sources
 * follow the numeric index read from their entry names.
 */
package com.alipay.dexpatch.patch;

import app.scanner.StringTable;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DexInfo implements Comparable<DexInfo> {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_PATCH = 1;

    public String entryName;
    public String newEntryName;
    public int type;

    public ZipFile zipFile;
    public ZipEntry zipEntry;

    public DexInfo() {
        type = TYPE_SOURCE;
    }

    static {
        StringTable.init(DexInfo.class, 3854);
    }

    private static int parseEntryIndex(String entryName) {
        try {
            String replacement = StringTable.get(66230);
            String targetName = entryName.replace(StringTable.get(66231), replacement).replace(StringTable.get(66232), replacement);
            // The name, after two substrings are replaced, must parse as an integer; any failure,
            // including a null name, gives 0.
            return Integer.valueOf(targetName);
        } catch (Throwable thr) {
            return 0;
        }
    }

    /*
     * <第一梯队， 补丁dex包> < 第二梯队，源dex包，且按index顺序叠放>
     * 若连个梯队间比较，永远1梯队包小
     * 1梯队内永远为0，2梯队内比较index，index大的大
     */
    @Override
    public int compareTo(DexInfo dexInfo) {
        if (this.type != dexInfo.type) {
            return this.type == TYPE_SOURCE ? 1 : -1;
        } else {
            if (this.type == 1) {
                return 0;
            } else {
                // A numeric comparison puts index 2 before index 10, which plain string order
                // would reverse.
                return Integer.compare(parseEntryIndex(entryName), parseEntryIndex(dexInfo.entryName));
            }
        }
    }
}
