package app.threading;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import D.a_2;

import executor.CloseUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskScheduler extends CloseUtils {
    public final Object lock = new Object();
    /**
     * The pool has four threads; further tasks wait in its queue.
     */
    public final ExecutorService workerPool = Executors.newFixedThreadPool(4, new TaskThreadFactory());
    public volatile Handler mainHandler;

    public static Handler createHandler(Looper looper) {
        // From API 28 the reflective lookup below is skipped.
        if (Build.VERSION.SDK_INT >= 28) {
            return a_2.d(looper);
        }
        // Below API 28, look up the (Looper, Callback, boolean) constructor by reflection
        try {
            Constructor<Handler> constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
            return constructor.newInstance(looper, null, true);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }
}
