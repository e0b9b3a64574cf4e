/*
 * Runs background work on one shared cached thread pool. execute and submit replace the pool with
 * a new one if shutdown was called, so the class keeps working after shutdown; submit blocks until
 * its task finishes.
 */
package cn.com.dorrario;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    /**
     * volatile so a pool replaced under the lock is seen by threads reading the field outside it.
     */
    public static volatile ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable command) {
        synchronized (TaskExecutor.class) {
            // Check and replacement run under the class lock, so two callers who find the pool
            // shut down create only one new pool; the task itself is handed over outside the lock.
            if (executor.isShutdown()) {
                executor =  Executors.newCachedThreadPool();
            }
        }

        try {
            executor.execute(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object submit(Callable callable) {
        synchronized (TaskExecutor.class) {
            if (executor.isShutdown()) {
                executor =  Executors.newCachedThreadPool();
            }
        }

        try {
            // Blocks the calling thread until the callable finishes; a failing task or an
            // interrupt is printed and null returned, the same as a callable that returns null.
            Object result = executor.submit(callable).get();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void shutdown() {
        // Not under the class lock; tasks already queued still run, and the next execute or submit
        // creates a fresh pool.
        executor.shutdown();
    }
}
