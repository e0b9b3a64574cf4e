/* Stand-in for the instant-run runtime's dex2oat driver. No ART compiler here: optimizing reports failure. */
package com.alipay.instantrun.util;

import android.content.Context;

import java.io.File;
import java.util.List;

public class DexOptimizer {
    public static boolean optimizeAll(Context context, List<File> dexFiles, File optimizedDir, Object callback) {
        return false;
    }
}
