/*
 * Supplies an RxJava scheduler that posts to the main Looper with asynchronous messages.
 * RxAndroidPlugins hooks may replace it once at creation and again on each lookup.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

/**
 * Provides the scheduler that runs work on the Android main thread.
 */
public final class MainScheduler {
    private static final Scheduler mainScheduler = RxAndroidPlugins.initMainThreadScheduler(MainScheduler::createMainScheduler);

    private static Scheduler createMainScheduler() {
        return SchedulerHolder.scheduler;
    }

    public static Scheduler getMainScheduler() {
        return RxAndroidPlugins.onMainThreadScheduler(mainScheduler);
    }

    /**
     * The holder class puts off creating the Handler until createMainScheduler first reads it.
     */
    private static final class SchedulerHolder {
        static final Scheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), true);
    }
}
