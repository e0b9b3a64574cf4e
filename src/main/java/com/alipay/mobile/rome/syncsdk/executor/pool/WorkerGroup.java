/*
 * Spreads keyed tasks over a fixed set of single-thread workers so tasks with the same key run on
 * one thread, in turn. pickWorker records the key in the chosen worker's pendingKeys. One-shot
 * tasks remove that entry when they finish; periodic tasks keep it until cancelled through the
 * returned TrackedFuture or until they first throw. While a key is listed, new tasks with it go to
 * the same worker.
 */
package com.alipay.mobile.rome.syncsdk.executor.pool;

import androidx.annotation.NonNull;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

final class WorkerGroup {

    /**
     * Filled once in the constructor and not changed afterwards.
     */
    private final List<WorkerSlot> workers = new ArrayList<WorkerSlot>();

    WorkerGroup(int wide, String name) {
        for (int i = 0; i < wide; i++) {
            workers.add(new WorkerSlot(i, name));
        }
    }

    final ScheduledFuture<?> scheduleKeyed(String key, Runnable task, int seconds) {
        WorkerSlot worker = pickWorker(key);
        return worker.scheduleKeyed(key, task, seconds);
    }

    final void executeKeyed(String key, Runnable task) {
        WorkerSlot worker = pickWorker(key);
        worker.executeKeyed(key, task);
    }

    /**
     * 优先选用已在处理该key的线程以保证顺序，否则选空闲或待处理key最少的线程
     */
    private synchronized WorkerSlot pickWorker(String key) {
        WorkerSlot candidate = null;

        // A worker already holding the key gets the new task too, which keeps that key's tasks
        // ordered.
        for (WorkerSlot worker : workers) {
            if (worker.pendingKeys.contains(key)) {
                candidate = worker;
                break;
            }
        }

        if (candidate == null) {
            // least 0 means no candidate yet. With pending sizes 2, 1, 3, worker 0 is taken with
            // least 2, then worker 1 with least 1, and worker 2 is skipped, so worker 1 wins; a
            // worker with no pending keys is taken at once.
            int least = 0;
            for (WorkerSlot worker : workers) {
                int count = worker.pendingKeys.size();
                if (count <= 0) {
                    candidate = worker;
                    break;
                }

                if (least == 0 || count < least) {
                    candidate = worker;
                    least = count;
                }
            }
        }

        // The list may hold a key once per pending task and each removal drops one copy, so the
        // key stays until all finish. The method lock makes choosing and registering one step.
        candidate.pendingKeys.add(key);
        return candidate;
    }

    /**
     * A synchronized list because worker threads remove keys while pickWorker adds them.
     */
    private final class WorkerSlot {

        final ScheduledExecutorService executor;
        final List<String> pendingKeys = Collections.synchronizedList(new ArrayList<String>());

        WorkerSlot(int order, String name) {
            executor = PoolFactory.newScheduledPool(1, name + StringTable.get(11337) + order);
        }

        final ScheduledFuture<?> scheduleKeyed(final String key, final Runnable task, int seconds) {
            // Shared with the returned TrackedFuture so the key is removed at most once, whether
            // the task throws or the caller cancels first.
            final AtomicBoolean released = new AtomicBoolean();
            ScheduledFuture<?> future = executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Catching keeps the schedule repeating, since scheduleAtFixedRate stops a
                    // task that throws; the key is still freed so new work for it can go
                    // elsewhere.
                    try {
                        task.run();
                    } catch (Throwable throwable) {
                        String msg = new StringBuilder(StringTable.get(19846)).append(throwable.toString()).toString();
                        LogUtils.w(StringTable.get(19847), msg);
                        if (released.compareAndSet(false, true)) {
                            pendingKeys.remove(key);
                        }
                    }
                }
            }, 0, seconds, TimeUnit.SECONDS);
            return new TrackedFuture<>(pendingKeys, key, future, released);
        }

        final void executeKeyed(final String key, final Runnable task) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        // Frees one copy of the key even when the task throws.
                        pendingKeys.remove(key);
                    }
                }
            });
        }
    }

    /**
     * Cancelling also frees the key; all other methods just delegate.
     */
    private static final class TrackedFuture<V> implements ScheduledFuture<V> {

        final String key;
        private final ScheduledFuture<V> future;
        private final List<String> registry;
        private final AtomicBoolean released;

        TrackedFuture(List<String> registry, String key, ScheduledFuture<V> future, AtomicBoolean released) {
            this.key = key;
            this.future = future;
            this.registry = registry;
            this.released = released;
        }

        @Override
        public final boolean cancel(boolean mayInterruptIfRunning) {
            // Removes the key's entry before cancelling unless it was already released, whatever cancel then returns.
            if (released.compareAndSet(false, true)) {
                registry.remove(key);
            }
            return future.cancel(mayInterruptIfRunning);
        }

        @Override
        public final V get() throws InterruptedException, ExecutionException {
            return future.get();
        }

        @Override
        public final V get(long timeout, @NonNull TimeUnit unit)
                throws InterruptedException, ExecutionException, TimeoutException {
            return future.get(timeout, unit);
        }

        private int compareDelayed(@NonNull Delayed delayed) {
            return future.compareTo(delayed);
        }

        @Override
        public final int compareTo(@NonNull Delayed o) {
            return compareDelayed(o);
        }

        @Override
        public final long getDelay(@NonNull TimeUnit unit) {
            return future.getDelay(unit);
        }

        @Override
        public final boolean isCancelled() {
            return future.isCancelled();
        }

        @Override
        public final boolean isDone() {
            return future.isDone();
        }
    }

}
