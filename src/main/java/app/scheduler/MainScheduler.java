package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import mainthread.MainThreadPlugins;
import reactive.Record;

/**
 * Provides the scheduler that runs work on the Android main thread.
 */
public final class MainScheduler {
    /**
     * The plugin hook gets a supplier, so the main-thread Handler is built only if the hook
     * invokes it.
     */
    private static final Record mainScheduler = MainThreadPlugins.initMainThreadScheduler(MainScheduler::createMainScheduler);

    private static Record createMainScheduler() {
        return SchedulerHolder.scheduler;
    }

    public static Record getMainScheduler() {
        return MainThreadPlugins.onMainThreadScheduler(mainScheduler);
    }

    /**
     * The JVM initializes this holder on first access, and does so thread-safely.
     */
    private static final class SchedulerHolder {
        static final Record scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), true);
    }
}
