/* Stand-in for the framework host's cross-process lock: a file lock on the given file, held between
 * lock() and unlock(). */
package com.alipay.mobile.quinox.utils;

import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class ProcessLock {
    private final File file;
    private RandomAccessFile raf;
    private FileLock lock;

    public ProcessLock(File file) {
        this.file = file;
    }

    public void lock() {
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            raf = new RandomAccessFile(file, "rw");
            lock = raf.getChannel().lock();
        } catch (Exception e) {
            Log.w("ProcessLock", "lock " + file, e);
        }
    }

    public void unlock() {
        try {
            if (lock != null) {
                lock.release();
            }
            if (raf != null) {
                raf.close();
            }
        } catch (Exception e) {
            Log.w("ProcessLock", "unlock " + file, e);
        } finally {
            lock = null;
            raf = null;
        }
    }
}
