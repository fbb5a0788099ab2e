/*
 * Runs Runnables either on the main thread through one shared main-looper Handler or on a shared
 * pool of eight worker threads. Delays are always timed by the main Handler, and any exception
 * from posting or submitting is swallowed.
 */
package com.pw.bu.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most eight tasks run at once; further tasks queue until a worker is free.
     */
    public static final ExecutorService fixedPool = Executors.newFixedThreadPool(8);
    public static final ExecutorService cachedPool = Executors.newCachedThreadPool();

    // 主线程执行
    public static void postToMain(final Runnable r) {
        postToMainDelayed(r, 0);
    }

    /**
     * A delay of zero or less posts right away instead of calling postDelayed.
     */
    public static void postToMainDelayed(final Runnable r, long delay) {
        try {
            if (delay <= 0) {
                mainHandler.post(r);
            } else {
                mainHandler.postDelayed(r, delay);
            }
        } catch (Throwable e) {
        }
    }

    // 子线程执行
    public static void execute(final Runnable r) {
        executeDelayed(r, 0);
    }

    public static void executeDelayed(final Runnable r, long delay) {
        try {
            if (delay <= 0) {
                fixedPool.execute(r);
            } else {
                // The wait runs on the main looper and only then hands the task to the pool, so a
                // delayed task holds no worker thread while waiting.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fixedPool.execute(r);
                    }
                }, delay);
            }
        } catch (Throwable e) {
        }
    }
}
