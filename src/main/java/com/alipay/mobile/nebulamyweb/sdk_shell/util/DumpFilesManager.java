/*
 * Deletes files under two private app directories in the background, capped at a configurable
 * number of deletions per run. cleanUpDumpFiles checks the context, the process and a config
 * switch, then refills the queue of one shared CleanUpTask and submits that task to an executor.
 * The task works through its queue with a deletion budget and calls cleanDirectory on each target.
 * cleanDirectory recurses through forceDelete and deleteDirectory and counts each regular file it
 * removes. A target whose cleanup uses up the budget stays queued and the task resubmits itself,
 * so a large directory is emptied across several runs.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulamyweb.util.H5ConfigUtil;
import com.alipay.mobile.nebulax.common.utils.ProcessUtils;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public final class DumpFilesManager {

    private static CleanUpTask cleanUpTask;

    static {
        StringTable.load(DumpFilesManager.class, 391);
        // One task instance serves every call, so a new call and a self-resubmitted run share the
        // same queue and the same budget setting.
        cleanUpTask = new CleanUpTask();
    }

    public static void cleanUpDumpFiles(Context context) {
        Context applicationContext = context != null ? context.getApplicationContext() : null;
        String tag = StringTable.get(62572);
        if (applicationContext == null) {
            H5Log.e(tag, StringTable.get(62573));
            return;
        }
        if (!ProcessUtils.isMainProcess()) {
            H5Log.e(tag, StringTable.get(62574));
            return;
        }
        JSONObject config = H5ConfigUtil.getConfigJSONObject(StringTable.get(62575));
        if (!H5Utils.getBoolean(config, StringTable.get(62576), false)) {
            H5Log.e(tag, StringTable.get(62577));
            return;
        }
        // Clearing first drops any targets still queued from an earlier call, so the two
        // directories below are queued only once.
        cleanUpTask.cancel();
        // The budget falls back to 100 when config has no value, and each run starts again from
        // this full value.
        cleanUpTask.setMaxDeleteFiles(H5Utils.getInt(config, StringTable.get(62578), 100));
        // getDir creates the directory if it is absent, so these targets normally pass the exists
        // check in cleanDirectory. Only their contents are deleted, never the directories
        // themselves.
        cleanUpTask.putFile((applicationContext.getDir(StringTable.get(62579), 0).getAbsoluteFile()));
        cleanUpTask.putFile((applicationContext.getDir(StringTable.get(62580), 0).getAbsoluteFile()));
        H5Utils.getExecutor(StringTable.get(62581)).execute(cleanUpTask);
        return;
    }

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    private static class CleanUpTask implements Runnable {
        /**
         * A concurrent queue, because callers add and clear targets while the executor thread
         * iterates and removes them; its iterator does not throw on concurrent change.
         */
        private final ConcurrentLinkedQueue<File> targets = new ConcurrentLinkedQueue<>();
        private final AtomicInteger maxDeleteFiles = new AtomicInteger(100);

        void cancel() {
            targets.clear();
        }

        public void putFile(File file) {
            targets.add(file);
        }

        @Override
        public void run() {
            String TAG = StringTable.get(96157);
            try {
                // One budget is shared by all targets in a run. With 100, a first directory
                // holding 30 files leaves 70 for the next one. A directory holding 250 files stops
                // the loop after 100 deletions and stays queued.
                int remaining = maxDeleteFiles.get();
                for (File file : targets) {
                    try {
                        int deleteFiles = cleanDirectory(file, remaining);
                        H5Log.d(TAG, StringTable.get(96158) + deleteFiles + StringTable.get(96159) + file.getCanonicalPath());
                        // limit reached: keep this target queued and continue in a later run
                        if (deleteFiles >= remaining) {
                            break;
                        }
                        remaining -= deleteFiles;
                    } catch (Throwable t) {
                        H5Log.e(TAG, StringTable.get(96160) + t.getMessage());
                    }
                    // Reached both after a cleanup that stayed within budget and after any
                    // failure, so a target that throws is dropped rather than retried.
                    targets.remove(file);
                }
                if (!targets.isEmpty()) {
                    // Resubmits this same instance, and the next run begins again with the full
                    // maxDeleteFiles. This happens when a break left a target queued or when
                    // targets were added in the meantime.
                    H5Utils.getExecutor(StringTable.get(96161)).execute(this);
                }
            } catch (Throwable e) {
                H5Log.e(TAG, StringTable.get(96162), e.fillInStackTrace());
            }
        }

        public void setMaxDeleteFiles(int maxFiles) {
            maxDeleteFiles.set(maxFiles);
        }
    }

    /**
     * Deletes the entries of directory but not the directory itself, and stops taking new entries
     * once the count reaches max. Each subdirectory is passed the same max, so the total can end
     * above it. An IOException on one entry does not stop the loop; the last one is rethrown
     * afterwards, and the count is then not returned.
     */
    private static int cleanDirectory(File directory, int max) throws IOException {
        if (!directory.exists()) {
            String message = directory + StringTable.get(62571);
            throw new IllegalArgumentException(message);
        } else if (!directory.isDirectory()) {
            String message = directory + StringTable.get(62570);
            throw new IllegalArgumentException(message);
        } else {
            // listFiles returns null when the path cannot be listed, and that case becomes an
            // IOException.
            File[] files = directory.listFiles();
            IOException exception = null;
            if (files == null)
                throw new IOException(StringTable.get(62569) + directory);

            int deleteFiles = 0;
            for (int i = 0; i < files.length && deleteFiles < max; i++) {
                File file = files[i];
                try {
                    int delete = forceDelete(file, max);
                    deleteFiles = deleteFiles + delete;
                } catch (IOException ioe) {
                    exception = ioe;
                }
            }

            if (null != exception) {
                throw exception;
            }
            return deleteFiles;
        }
    }

    /**
     * Returns 1 for a removed regular file, or the number of files deleted inside a directory.
     */
    private static int forceDelete(File file, int max) throws IOException {
        if (file.isDirectory()) {
            return deleteDirectory(file, max);
        } else {
            // Existence is read before the delete, so a failed delete is reported as
            // FileNotFoundException if the file was already gone and as a plain IOException
            // otherwise.
            boolean fileExisted = file.exists();
            if (!file.delete()) {
                String message;
                if (!fileExisted) {
                    throw new FileNotFoundException(StringTable.get(62584) + file);
                }
                message = StringTable.get(62585) + file;
                throw new IOException(message);
            }
            return 1;
        }
    }

    /**
     * A missing directory counts as 0 instead of throwing. The directory itself is not counted. If
     * the limit is reached during its cleanup, it is left in place for a later run.
     */
    private static int deleteDirectory(File directory, int max) throws IOException {
        if (!directory.exists()) {
            return 0;
        }
        int deleteFiles = cleanDirectory(directory, max);
        // The directory is deleted only when its cleanup stayed under max; File.delete fails on a
        // directory that still has entries.
        if (deleteFiles < max && !directory.delete()) {
            String message = StringTable.get(62582) + directory + StringTable.get(62583);
            throw new IOException(message);
        }
        return deleteFiles;
    }

    private static final String CRASH_DUMP_DIR = null;
    private static final String ANR_DUMP_DIR = null;

    private static final String TAG = null;
    private static final int MAX_DELETE_FILES = 0;
}
