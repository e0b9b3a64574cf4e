/*
 * Runs work on a shared pool, optionally after a delay, and runs tasks sharing a key one at a
 * time. execute(Task) schedules a task now unless a task with its key is running. Tagged or keyed
 * tasks go into the static tasks list, where unscheduled ones wait with no future. When a task
 * ends or is cancelled, finishAndRunNext removes it and schedules the earliest-added waiting task
 * with the same key, all under the class monitor.
 */
package com.mobile.mbank.launcher.utils;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BackgroundExecutor {

    public static Executor DEFAULT_EXECUTOR = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    private static Executor executor = DEFAULT_EXECUTOR;

    private static final List<Task> tasks = new ArrayList<>();

    private static Future<?> scheduleRunnable(Runnable run, int delay) {
        Future<?> future = null;
        // A positive delay needs a scheduling executor, or IllegalArgumentException is thrown. A
        // plain Executor set through setExecutor yields no Future, and cancelAll cannot cancel
        // such tasks.
        if (delay > 0) {
            if (executor instanceof ScheduledExecutorService)
                future = ((ScheduledExecutorService) executor).schedule(run, delay, TimeUnit.MILLISECONDS);
            else
                throw new IllegalArgumentException(StringTable.get(6214));
        } else {
            if (executor instanceof ExecutorService)
                future = ((ExecutorService) executor).submit(run);
            else
                executor.execute(run);
        }
        return future;
    }


    public synchronized static void cancelAll(String tag, boolean mayInterruptIfRunning) {
        // Walks backwards so that removing the current entry keeps the indices still to visit. A
        // scheduled task that has not started is claimed through started, so a later run() returns
        // at once, and its key passes to the next waiting task. Waiting tasks are just removed.
        // tag must be non-null.
        for (int i = tasks.size() - 1; i >= 0; --i) {
            Task task = tasks.get(i);
            if (!tag.equals(task.tag)) continue;
            if (task.future != null) {
                task.future.cancel(mayInterruptIfRunning);
                if (!task.started.getAndSet(true)) {
                    task.finishAndRunNext();
                }
            } else if (!task.running) {
                tasks.remove(i);
            }
        }
    }

    private static boolean isTaskRunning(String key) {
        for (Task task : tasks) {
            if (task.running && key.equals(task.key))
                return true;
        }
        return false;
    }

    private static Task pollTaskByKey(String key) {
        for (int i = 0, size = tasks.size(); i < size; ++i) {
            Task task = tasks.get(i);
            if (key.equals(task.key))
                return tasks.remove(i);
        }
        return null;
    }

    public synchronized static void execute(Task task) {
        Future<?> future = null;
        // A task that must wait is stored with a null future and running false until
        // finishAndRunNext schedules it.
        if (task.key == null || !isTaskRunning(task.key)) {
            task.running = true;
            int delay = task.delay;
            future = scheduleRunnable(task, delay);
        }
        // Tasks with neither tag nor key are untracked, so they can be neither cancelled nor
        // chained.
        if (task.tag != null || task.key != null) {
            task.future = future;
            tasks.add(task);
        }
    }

    public static void execute(final Runnable runnable, String tag, int delay, String key) {
        execute(new Task(tag, delay, key) {
            @Override
            public void execute() {
                runnable.run();
            }
        });
    }


    public static void execute(Runnable run, int delay) {
        scheduleRunnable(run, delay);
    }

    public static void execute(Runnable run) {
        scheduleRunnable(run, 0);
    }


    public static void execute(final Runnable runnable, String tag, String key) {
        execute(runnable, tag, 0, key);
    }

    public static void setExecutor(Executor executor) {
        BackgroundExecutor.executor = executor;
    }


    public abstract static class Task implements Runnable {
        private String tag;
        private String key;
        private int delay;
        private Future<?> future;
        private final AtomicBoolean started = new AtomicBoolean();
        private boolean running;
        private long executeAt;

        /**
         * A tag or key equal to table entry 87093 stays null. executeAt fixes the intended start
         * time for a task that waits behind its key.
         */
        public Task(String tag, int delay, String key) {
            if (!StringTable.get(87093).equals(tag))
                this.tag = tag;
            if (delay > 0) {
                this.delay = delay;
                executeAt = System.currentTimeMillis() + delay;
            }
            if (!StringTable.get(87093).equals(key))
                this.key = key;
        }

        private void finishAndRunNext() {
            if (tag == null && key == null)
                return;
            synchronized (BackgroundExecutor.class) {
                tasks.remove(this);
                if (key != null) {
                    Task nextTask = pollTaskByKey(key);
                    if (nextTask != null) {
                        // Example: a task with delay 500 made at time 1000 has executeAt 1500. If
                        // the previous task ends at 1200 it is scheduled with 300; if it ends at
                        // 1700, the remainder is clamped to 0.
                        if (nextTask.delay != 0)
                            nextTask.delay = Math.max(0, (int) (nextTask.executeAt - System.currentTimeMillis()));
                        BackgroundExecutor.execute(nextTask);
                    }
                }
            }
        }

        @Override
        public void run() {
            // started makes execute() run at most once, and the finally block passes the key on
            // even when execute() throws.
            if (started.getAndSet(true)) return;
            try {
                execute();
            } finally {
                finishAndRunNext();
            }
        }

        public abstract void execute();
    }
}
