/*
 * Process-wide singleton that meets the androidx TaskExecutor contract by passing disk IO,
 * main-thread posting and main-thread checks to the one TaskScheduler it owns. The static
 * backgroundExecutor reaches that same scheduler through getInstance, so the first use of either
 * one creates the singleton.
 */
package app.threading;

public final class TaskManager extends androidx.arch.core.executor.TaskExecutor {

    public static final TaskExecutor backgroundExecutor = new TaskExecutor();

    public static volatile TaskManager instance;
    public final TaskScheduler scheduler = new TaskScheduler();

    // Lazily created singleton, guarded by double-checked locking
    public static TaskManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (TaskManager.class) {
            // The check is repeated under the lock so two racing first callers still create only
            // one instance.
            if (instance == null) {
                instance = new TaskManager();
            }
        }
        return instance;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        scheduler.executeOnDiskIO(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        scheduler.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return scheduler.isMainThread();
    }
}
