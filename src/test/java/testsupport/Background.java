package testsupport;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.robolectric.RuntimeEnvironment;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Background work as the app runs it: a repository call on the io scheduler (Room refuses the main
 * thread), and a worker run once by WorkManager.
 */
public final class Background {
    private Background() {
    }

    public static <T> T get(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Enqueues the worker once and waits until WorkManager has finished it; returns its end state. */
    public static WorkInfo.State runWorker(Class<? extends ListenableWorker> worker) {
        OneTimeWorkRequest request = OneTimeWorkRequest.from(worker);
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        workManager.enqueue(request);
        Ui.waitUntil(worker.getSimpleName() + " to finish", () -> state(workManager, request).isFinished());
        return state(workManager, request);
    }

    private static WorkInfo.State state(WorkManager workManager, OneTimeWorkRequest request) {
        try {
            return workManager.getWorkInfoById(request.getId()).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
