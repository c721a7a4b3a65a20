/*
 * One pool, created eagerly, for the whole app; execute queues nothing, because the cached pool
 * starts a new thread whenever none is idle.
 */
package utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's worker threads, for work that must stay off the main thread. */
public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
