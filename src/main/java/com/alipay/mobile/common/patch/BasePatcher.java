package com.alipay.mobile.common.patch;

import com.alipay.instantrun.runtime.sofix.BSPatch;
import com.alipay.mobile.quinox.security.Md5Verifier;

import java.io.File;

/**
 * Applies a bsdiff patch (through BSPatch) and checks the digests given: the diff's before, the new
 * file's after. A new file that fails its check is removed.
 */
public class BasePatcher {
    public static boolean patcher(String newPath, String oldPath, String diffPath, String newMd5, String diffMd5) throws Exception {
        File diff = new File(diffPath);
        if (diffMd5 != null && !diffMd5.equalsIgnoreCase(Md5Verifier.genFileMd5sum(diff))) {
            return false;
        }
        File newFile = new File(newPath);
        if (BSPatch.patchFast(new File(oldPath), newFile, diff, 0) != BSPatch.RETURN_SUCCESS) {
            return false;
        }
        if (newMd5 != null && !newMd5.equalsIgnoreCase(Md5Verifier.genFileMd5sum(newFile))) {
            newFile.delete();
            return false;
        }
        return true;
    }
}
