package com.alipay.dexpatch.patch;

import java.io.File;

/**
 * Reads a patch file's description (META-INF/PATCH.MF) into a PatchInfo.
 */
public class PatchInfoFactory {
    public static PatchInfo getPatchInfo(File patchFile) {
        PatchInfo info = new PatchInfo();
        info.setPatchFile(patchFile);
        info.init();
        return info;
    }
}
