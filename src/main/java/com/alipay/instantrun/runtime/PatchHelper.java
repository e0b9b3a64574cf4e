/*
 * Builds file-system paths for optimized dex output and deletes such files. The layout depends on
 * SystemUtil.isAfterAndroidO(). When it is true, the path carries the name from
 * SystemUtil.getCurrentInstructionSet(). Otherwise the file sits in the code cache directory.
 * removeOptFile computes its target through getOptimizedPathFor, so it deletes exactly the path
 * that method builds.
 */
package com.alipay.instantrun.runtime;

import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.util.SystemUtil;

import app.scanner.StringTable;

import java.io.File;

public class PatchHelper {
    private static final String TAG = null;

    static {
        StringTable.init(PatchHelper.class, 3530);
    }

    /**
     * Returns null if either directory is null, even though each branch reads only one of them. A
     * failure reading the instruction set is rethrown as InstantRunException, with the cause kept.
     */
    public static String getOptimizedDirFor(File optimizeDir, File codeCacheDir) {
        if (optimizeDir == null || codeCacheDir == null) {
            return null;
        }
        if (SystemUtil.isAfterAndroidO()) {
            String instruction;
            try {
                instruction = SystemUtil.getCurrentInstructionSet();
            } catch (Throwable t) {
                throw new InstantRunException(StringTable.get(62322), t);
            }
            return optimizeDir.getAbsolutePath() + StringTable.get(62321) + instruction;
        } else {
            return codeCacheDir.getAbsolutePath();
        }
    }

    /**
     * In the instruction-set branch, the result is built from the input file's parent directory.
     * In the other branch, only the file name is kept and it is placed in codeCacheDir.
     */
    public static String getOptimizedPathFor(File oatFile, File codeCacheDir) {
        if (SystemUtil.isAfterAndroidO()) {
            String instruction;
            try {
                instruction = SystemUtil.getCurrentInstructionSet();
            } catch (Exception e) {
                throw new InstantRunException(StringTable.get(62326), e);
            }
            File f = oatFile.getParentFile();
            String filename = oatFile.getName();
            // The extension is stripped only when a dot exists after the first character. For
            // example, "patch.jar" gives index 5 and becomes "patch", while ".jar" gives index 0
            // and keeps its whole name.
            int index = filename.lastIndexOf('.');
            if (index > 0) {
                filename = filename.substring(0, index);
            }
            return f.getAbsolutePath() + StringTable.get(62323)
                    + instruction + StringTable.get(62324)
                    + filename + StringTable.get(62325);
        } else {
            String filename = oatFile.getName();
            String ext = StringTable.get(62327);
            // A name that already ends in the target extension is used unchanged. Otherwise
            // everything from the last occurrence of the marker string is replaced by the
            // extension, or the extension is appended when the marker is absent.
            if (!filename.endsWith(ext)) {
                int last = filename.lastIndexOf(StringTable.get(62328));
                if (last < 0) {
                    filename += ext;
                } else {
                    StringBuilder sb = new StringBuilder(last + 4);
                    sb.append(filename, 0, last).append(ext);
                    filename = sb.toString();
                }
            }
            File result = new File(codeCacheDir, filename);
            return result.getPath();
        }
    }

    /**
     * Synchronized on the class, so removals from different threads run one at a time. A missing
     * file is ignored and a failed delete is only logged, never thrown. Note that the arguments
     * are passed in getOptimizedPathFor's (file, directory) order.
     */
    public synchronized static void removeOptFile(File codeCache, File dexFile) {
        File file = new File(getOptimizedPathFor(dexFile, codeCache));
        if (file.exists()) {
            if (!file.delete()){
                Log.e(StringTable.get(62329), file.getName()+ StringTable.get(62330));
            }
        }
    }
}
