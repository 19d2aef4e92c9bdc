/*
 * Gives the app three ways to run work: a shared thread pool, one background HandlerThread that
 * runs posted tasks one at a time in order, and a handler on the main looper. All three are
 * created once, when the class loads.
 */
package com.tools.gifapp.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtil
{
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Clamped to 2..4 threads, e.g. 8 CPUs give min(7, 4) = 4 core and 17 maximum threads; 2 CPUs
     * give 2 core threads.
     */
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    private static final int maxPoolSize = cpuCount * 2 + 1;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable)
        {
            return new Thread(runnable, "GifAppThread #" + threadCounter.getAndIncrement());
        }
    };

    /**
     * With an unbounded queue, ThreadPoolExecutor queues extra tasks instead of adding threads
     * beyond the core size.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(Integer.MAX_VALUE);

    public static final Executor executor;

    private static Handler mainHandler;
    private static Handler workHandler;

    static {
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30, TimeUnit.SECONDS, workQueue, threadFactory);
        // Idle core threads also end after 30 seconds.
        poolExecutor.allowCoreThreadTimeOut(true);
        executor = poolExecutor;

        mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread workThread = new HandlerThread("work-thread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    public static void runOnWorker(Runnable runnable)
    {
        // A null runnable is ignored rather than posted.
        if (runnable == null) {
            return;
        }

        workHandler.post(runnable);
    }

    public static void runOnMainDelayed(Runnable runnable, long delay)
    {
        if (runnable == null) {
            return;
        }

        mainHandler.postDelayed(runnable, delay);
    }
}
