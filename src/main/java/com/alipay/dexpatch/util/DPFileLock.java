/*
 * Holds an exclusive lock on a file through a FileOutputStream's channel, so separate processes
 * can take turns working on the same file. Callers get an instance from getFileLock and must close
 * it; close releases the lock and then closes the stream. The constructor makes up to three
 * locking attempts. If none yields a lock, it closes the stream and throws an IOException, which
 * getFileLock rethrows unchecked through sneakyThrow.
 */
package com.alipay.dexpatch.util;

import app.scanner.StringTable;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

/**
 * Use file lock for inter process lock
 */
public class DPFileLock implements Closeable {
    public static final int   MAX_LOCK_ATTEMPTS   = 0;
    public static final int   LOCK_WAIT_EACH_TIME = 0;

    /**
     * Non-null for every instance that is successfully constructed.
     */
    private final FileLock fileLock;
    private final FileOutputStream outputStream;

    static {
        StringTable.init(DPFileLock.class, 3566);
    }

    private DPFileLock(File lockFile) throws IOException {
        // Creates the file if it is absent and truncates it if it exists. If opening fails, that
        // IOException leaves the constructor at once, without any locking attempt.
        outputStream = new FileOutputStream(lockFile);
        FileLock fileLock = null;
        Throwable t = null;
        int attempts = 0;
        // at most 3 attempts, waiting 10 ms after each attempt that returns no lock
        while (attempts < 3 && fileLock == null) {
            int lockAttemptsPlusOne = attempts + 1;
            attempts = lockAttemptsPlusOne;
            try {
                // lock() blocks until another process releases its lock on the file. An
                // overlapping lock held within this JVM throws instead, and that counts as one
                // failed attempt. For example, three such failures end in an IOException whose
                // cause is the third failure.
                fileLock = outputStream.getChannel().lock();
                if (fileLock == null) {
                    Thread.sleep(10L);
                }
            } catch (Throwable t2) {
                // Only the most recent failure is kept, and it becomes the cause of the thrown
                // IOException.
                t = t2;
                DPLogger.e(StringTable.getString(65790), StringTable.getString(65791));
            }
        }
        if (fileLock != null) {
            this.fileLock = fileLock;
            return;
        }
        try {
            // Closing here keeps the file descriptor from leaking when no lock was obtained.
            outputStream.close();
        } catch (IOException ignored) {
        }
        throw new IOException(new StringBuilder(StringTable.getString(65792)).append(lockFile.getAbsolutePath()).toString(), t);
    }

    @Override
    public void close() {
        try {
            // The finally block closes the stream even if release throws. An IOException from
            // either step is rethrown unchecked.
            try {
                if (fileLock != null) {
                    fileLock.release();
                }
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            throw DPFileLock.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * IOException still propagates from here, undeclared. Because the signature does not declare
     * it, callers cannot name IOException in a catch clause and must catch Exception or Throwable
     * to handle it.
     */
    public static DPFileLock getFileLock(File lockFile) {
        try {
            return new DPFileLock(lockFile);
        } catch (IOException e) {
            throw DPFileLock.<RuntimeException>sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased, so the original exception is thrown unchanged. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) t;
    }
}
