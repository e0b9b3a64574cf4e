/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk.setup;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/** A lock across processes, held on a file. */
public class ProcessLock {

    private final File mFile;
    private RandomAccessFile mRaf;
    private FileLock mLock;

    public ProcessLock(File file) {
        mFile = file;
    }

    public void lock() {
        try {
            mRaf = new RandomAccessFile(mFile, "rw");
            mLock = mRaf.getChannel().lock();
        } catch (IOException e) {
            Log.e("ProcessLock", "lock " + mFile + ": " + e);
        }
    }

    public void unlock() {
        try {
            if (mLock != null) {
                mLock.release();
            }
            if (mRaf != null) {
                mRaf.close();
            }
        } catch (IOException e) {
            Log.e("ProcessLock", "unlock " + mFile + ": " + e);
        }
        mLock = null;
        mRaf = null;
    }
}
