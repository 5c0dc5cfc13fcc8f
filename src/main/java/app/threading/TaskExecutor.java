/*
 * Executor that hands every submitted command to the shared TaskManager singleton's worker pool.
 */
package app.threading;

import java.util.concurrent.Executor;

public final class TaskExecutor implements Executor {
    @Override
    public final void execute(Runnable command) {
        TaskScheduler scheduler = TaskManager.getInstance().scheduler;
        scheduler.workerPool.execute(command);
    }
}
