/*
 * Applies a binary diff to an old file to build a new file by passing the three absolute paths and
 * both version strings to BasePatcher, then logs them with the outcome and returns the patcher's
 * boolean unchanged.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch;

import com.alipay.mobile.common.patch.BasePatcher;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mpaas.bundle.patch.IBSPatch;

import app.scanner.M;

import java.io.File;

public class AndroidBSPatch implements IBSPatch {
    @Override // com.alipay.mpaas.bundle.patch.IBSPatch
    public boolean patch(File oldFile, File newFile, File diffFile, String bundleV, String dv) throws Exception {
        // BasePatcher takes the output path first, then the old path, then the diff path, which
        // differs from this method's own parameter order.
        boolean result = BasePatcher.patcher(newFile.getAbsolutePath(), oldFile.getAbsolutePath(), diffFile.getAbsolutePath(), bundleV, dv);
        TraceLogger.d(M.b(74228), M.b(74223) + oldFile + M.b(74224) + newFile + M.b(74225) + bundleV + M.b(74226) + diffFile + M.b(74225) + dv + M.b(74227) + result);
        return result;
    }
}
