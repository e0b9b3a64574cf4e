package com.alipay.euler.andfix.patch;

import java.io.File;

/**
 * A patch file and what its manifest says about it.
 */
public class PatchFile {
    private final File file;
    private final String name;
    private final boolean boost;

    PatchFile(File file, String name, boolean boost) {
        this.file = file;
        this.name = name;
        this.boost = boost;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    /** Whether loading the patch runs with the CPU boosted. */
    public boolean needBoost() {
        return boost;
    }
}
