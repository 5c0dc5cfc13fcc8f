/*
 * Runs background work on a fixed pool of four threads made by TaskThreadFactory, and posts
 * main-thread work through a Handler on the main Looper. Disk IO goes straight to the pool. The
 * handler is built lazily, and an asynchronous one is preferred, whose messages are not held back
 * by sync barriers.
 */
package app.threading;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskScheduler extends androidx.arch.core.executor.TaskExecutor {
    public final Object lock = new Object();
    public final ExecutorService workerPool = Executors.newFixedThreadPool(4, new TaskThreadFactory());
    public volatile Handler mainHandler;

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        workerPool.execute(runnable);
    }

    // The main-thread handler is created on first use, under the lock.
    @Override
    public void postToMainThread(Runnable runnable) {
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    // The volatile field means later posts skip the lock and reuse this handler.
                    mainHandler = createHandler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }

    @Override
    public boolean isMainThread() {
        // True only when the caller runs on the thread the main Looper is bound to.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return HandlerCompat.createAsync(looper);
        }
        // Below API 28, look up the (Looper, Callback, boolean) constructor by reflection
        try {
            Constructor<Handler> constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
            // The arguments are the looper, no callback, and true for the async flag.
            return constructor.newInstance(looper, null, true);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            // If the constructor cannot be found or called, fall back to an ordinary synchronous
            // Handler on the same looper.
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            // The same fallback applies when the constructor itself threw.
            return new Handler(looper);
        }
    }
}
