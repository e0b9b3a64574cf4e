/*
 * Runs tasks one at a time on a single maximum-priority worker thread owned by a lazily created,
 * process-wide instance. getInstance creates that instance under the class lock with a second null
 * check. release shuts the worker down and clears the instance, so the next getInstance starts a
 * fresh worker. The static threadId records the Linux thread id of the current worker so other
 * code can read it.
 */
package com.alipay.mobile.scansdk.executor;

import android.os.Process;
import android.util.Log;

import com.alipay.mobile.bqcscanservice.Logger;

import app.scanner.StringTable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ScanExecutor {
    static {
        StringTable.register(ScanExecutor.class, 1842);
    }

    public static final String TAG = null;
    private ExecutorService executor;
    private static volatile ScanExecutor instance;
    /**
     * Zero until a new worker runs its first task; each new instance overwrites it.
     */
    private static volatile long threadId;

    private ScanExecutor() {
        this.executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread((ThreadGroup)null, r, StringTable.get(99661));
                thread.setPriority(Thread.MAX_PRIORITY);
                return thread;
            }
        });
        // This task is queued first, so on a single-thread FIFO executor it runs before any task
        // passed to execute.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (ScanExecutor.class) {
                    threadId = Process.myTid();
                }
            }
        });
    }

    public static void release() {
        Logger.d(StringTable.get(63114), StringTable.get(63115), null == instance);
        synchronized (ScanExecutor.class) {
            if (null != instance) {
                if (null != instance.executor && !instance.executor.isShutdown() && !instance.executor.isTerminated()) {
                    // shutdown lets tasks already queued finish but rejects any new ones.
                    instance.executor.shutdown();
                }
                instance = null;
            }
        }
    }

    public static ScanExecutor getInstance() {
        Log.d(StringTable.get(63112), StringTable.get(63113) + instance);
        if (null == instance) {
            synchronized (ScanExecutor.class) {
                if (null == instance)
                    instance = new ScanExecutor();
            }
        }
        return instance;
    }


    public void execute(Runnable task) {
        if (null != executor) {
            try {
                executor.execute(task);
            } catch (Exception e) {
                Logger.d(StringTable.get(63116), e.getMessage());
            }
        } else
            Logger.e(StringTable.get(63116), StringTable.get(63117));
    }

    public synchronized static long getThreadId() {
        return threadId;
    }
}
