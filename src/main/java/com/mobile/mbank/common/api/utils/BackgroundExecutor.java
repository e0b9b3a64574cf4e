/*
 * Runs Runnables on a shared executor, optionally delayed, and tracks Task objects that carry a
 * tag or key so they can be cancelled by tag or run one at a time per key. execute schedules a
 * keyed task only when no started task holds that key; otherwise the task waits in pendingTasks.
 * When a task ends, finishTask starts the oldest waiting task with the same key. Every use of
 * pendingTasks happens while holding the class lock. Plain Runnables given without tag or key skip
 * the list.
 */
package com.mobile.mbank.common.api.utils;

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

    /**
     * Sized at twice the processor count. Being a ScheduledExecutorService, it supports the
     * positive delays that schedule2 needs.
     */
    public static Executor DEFAULT_EXECUTOR = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    /**
     * Replaced by setExecutor; a replacement that is not a ScheduledExecutorService makes every
     * call with a positive delay throw IllegalArgumentException.
     */
    private static Executor executor = DEFAULT_EXECUTOR;

    private static final List<Task> pendingTasks = new ArrayList<>();

    /**
     * Walks backwards so that removing the current entry does not shift those still to be visited;
     * tag must not be null. A scheduled task has its future cancelled and, if its body has not
     * run, goes through finishTask, which drops it and starts its key successor. A queued task
     * that was never started is removed.
     */
    public static synchronized void cancelAll(String tag, boolean mayInterruptIfRunning) {
        for (int i = pendingTasks.size() - 1; i >= 0; --i) {
            Task task = pendingTasks.get(i);
            if (tag.equals(task.tag)) {
                if (task.future != null) {
                    task.future.cancel(mayInterruptIfRunning);

                    if (!task.hasRun.getAndSet(true)) {
                        task.finishTask();
                    }
                } else if (!task.started) {
                    pendingTasks.remove(i);
                }
            }
        }
    }

    /**
     * Only started tasks count; queued tasks with the same key do not block.
     */
    private static boolean isTaskRunning(String key) {
        for (Task task : pendingTasks) {
            if (task.started && key.equals(task.key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first match in list order, which is the oldest queued task for the key, since
     * tasks are appended.
     */
    private static Task removeTaskByKey(String key) {
        for (int i = 0, size = pendingTasks.size(); i < size; ++i) {
            if (key.equals(pendingTasks.get(i).key)) {
                return pendingTasks.remove(i);
            }
        }
        return null;
    }

    /**
     * Zero or negative delays are submitted at once. A plain Executor returns no Future, so
     * cancelAll has nothing to cancel for such tasks.
     */
    private static Future<?> schedule2(Runnable runnable, int delay) {
        if (delay > 0) {
            if (executor instanceof ScheduledExecutorService) {
                return ((ScheduledExecutorService) executor).schedule(runnable, delay, TimeUnit.MILLISECONDS);
            } else {
                throw new IllegalArgumentException(StringTable.get(84262));
            }
        } else if (executor instanceof ExecutorService) {
            return ((ExecutorService) executor).submit(runnable);
        } else {
            executor.execute(runnable);
            return null;
        }
    }

    /**
     * A task whose key is busy is only queued, with a null future and started false, until the
     * running task's finishTask hands over. A task with neither tag nor key runs but is not
     * tracked.
     */
    public static synchronized void execute(Task task) {
        Future<?> future = null;
        if (task.key == null || !isTaskRunning(task.key)) {
            task.started = true;
            future = schedule2(task, task.delay);
        }
        if (task.tag != null || task.key != null) {
            task.future = future;
            pendingTasks.add(task);
        }
    }

    public static void execute(Runnable runnable, String tag, int delay, String key) {
        execute(new Task(tag, delay, key) {
            @Override
            public void execute() {
                runnable.run();
            }
        });
    }

    public static void execute(Runnable runnable, int delay) {
        schedule2(runnable, delay);
    }

    public static void execute(Runnable runnable) {
        schedule2(runnable, 0);
    }

    public static void execute(Runnable runnable, String tag, String key) {
        execute(runnable, tag, 0, key);
    }

    public static void setExecutor(Executor newExecutor) {
        executor = newExecutor;
    }

    public abstract static class Task implements Runnable {
        /**
         * Guards the body so it runs at most once, even when both cancelAll and the executor reach
         * the task.
         */
        private final AtomicBoolean hasRun = new AtomicBoolean();

        private String tag;

        private String key;

        private boolean started;

        /**
         * The absolute due time, kept so that a queued task's remaining delay can be recomputed
         * when it is handed off.
         */
        private long executeTime;
        private int delay;
        private Future<?> future;

        /**
         * A tag or key equal to a particular StringTable string is stored as null, so the task is
         * not tracked under that field.
         */
        public Task(String tag, int delay, String key) {
            if (!StringTable.get(45478).equals(tag)) {
                this.tag = tag;
            }
            if (delay > 0) {
                this.delay = delay;
                this.executeTime = System.currentTimeMillis() + delay;
            }
            if (!StringTable.get(45478).equals(key)) {
                this.key = key;
            }
        }

        /**
         * Removes this task and starts the oldest queued task with the same key, so tasks sharing
         * a key run in arrival order.
         */
        private void finishTask() {
            if (tag != null || key != null) {
                synchronized (BackgroundExecutor.class) {
                    pendingTasks.remove(this);
                    if (key != null) {
                        Task next = removeTaskByKey(key);
                        if (next != null) {
                            if (next.delay != 0) {
                                // The remaining delay is measured against the successor's own
                                // executeTime and clamped at 0, so a successor handed off after
                                // that moment starts at once.
                                next.delay = Math.max(0, (int) (next.executeTime - System.currentTimeMillis()));
                            }
                            BackgroundExecutor.execute(next);
                        }
                    }
                }
            }
        }

        public abstract void execute();

        /**
         * finishTask runs in finally, so a body that throws still releases its key to the next
         * task.
         */
        public void run() {
            if (!hasRun.getAndSet(true)) {
                try {
                    execute();
                } finally {
                    finishTask();
                }
            }
        }

    }

}
