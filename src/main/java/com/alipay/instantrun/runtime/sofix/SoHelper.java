/*
 * Parses one patch descriptor string for a native library into ABI, library name, old MD5 and new
 * MD5, and exposes them through getters.
 */
package com.alipay.instantrun.runtime.sofix;

import app.scanner.StringTable;

public class SoHelper {
    private final String mAbi;
    private final String mAbiSoNameMd5Md5;
    private final String mNewMD5;
    private final String mOldMD5;
    private final String mSoName;

    public SoHelper(String abiSoNameMd5Md5) {
        this.mAbiSoNameMd5Md5 = abiSoNameMd5Md5;
        String partSeparator = StringTable.get(74248);
        String abiSeparator = StringTable.get(74249);
        // The descriptor is split on a part separator into three parts, and the first part splits
        // again on an ABI separator: abi<A>name<P>old<P>new gives abi, name, old and new. Both
        // separators act as regular expressions for String.split; a descriptor with fewer parts
        // throws ArrayIndexOutOfBoundsException.
        this.mAbi = this.mAbiSoNameMd5Md5.split(partSeparator)[0].split(abiSeparator)[0];
        this.mSoName = this.mAbiSoNameMd5Md5.split(partSeparator)[0].split(abiSeparator)[1];
        this.mOldMD5 = this.mAbiSoNameMd5Md5.split(partSeparator)[1];
        this.mNewMD5 = this.mAbiSoNameMd5Md5.split(partSeparator)[2];
    }

    public String getAbi() {
        return this.mAbi;
    }

    public String getAbiSoNameMd5Md5() {
        return this.mAbiSoNameMd5Md5;
    }

    public String getNewMD5() {
        return this.mNewMD5;
    }

    public String getOldMD5() {
        return this.mOldMD5;
    }

    public String getSoDiffName() {
        // The diff name is the library name followed by a fixed table suffix.
        return this.mSoName + StringTable.get(74250);
    }

    public String getSoName() {
        return this.mSoName;
    }
}
