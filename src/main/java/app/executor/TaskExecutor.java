/*
 * Keeps one cached thread pool for the whole process behind a singleton. submit hands it a
 * Runnable and returns the Future, which the caller can use to cancel the task.
 */
package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Process-wide executor for the network tasks of the result lists.
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * A cached pool starts a thread when none is idle and reuses idle ones, so a submitted task
     * never waits in a queue for a free thread.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
