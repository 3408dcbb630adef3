/*
 * Runs tasks on a shared cached pool, or on a periodic scheduler that each caller owns and later
 * releases with releaseThreadPool.
 */
package com.zx.android.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {
    private static ExecutorService cached;

    /**
     * synchronized makes the lazy creation happen once, so every caller shares one cached pool.
     * Its threads are reused and new ones start only when all are busy.
     */
    public static synchronized void executeCachedThread(Runnable runnable) {
        if (cached == null) cached = Executors.newCachedThreadPool();
        cached.execute(runnable);
    }

    /** Runs the task every periodMs after initialMs on its own scheduler, which the caller releases. */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable runnable, long initialMs, long periodMs) {
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        // For example, initialMs 0 and periodMs 1000 run the task at 0, 1000 and 2000 ms. A run
        // that overruns delays the next one, and runs never overlap. A task that throws stops all
        // later runs.
        scheduler.scheduleAtFixedRate(runnable, initialMs, periodMs, TimeUnit.MILLISECONDS);
        return scheduler;
    }

    public static void releaseThreadPool(ScheduledExecutorService scheduler) {
        // shutdownNow cancels pending runs and interrupts a run in progress. A null scheduler or
        // one already shut down is ignored.
        if (scheduler != null && !scheduler.isShutdown()) scheduler.shutdownNow();
    }
}
