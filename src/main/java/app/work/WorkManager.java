package app.work;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import java.util.Collections;
import java.util.List;

import com.google.common.util.concurrent.ListenableFuture;
import impl.WorkManagerImpl;

/**
 * Public entry point. Every static call here delegates to WorkManagerImpl.
 */
@SuppressLint("AddedAbstractMethod")
public abstract class WorkManager {

    /**
     * Protected, so only subclasses can create instances.
     */
    protected WorkManager() {
    }

    /**
     * Gets the singleton instance of {@link WorkManager}.
     *
     * @param context The application {@link Context}.
     * @return The singleton instance of {@link WorkManager}.
     */
    @NonNull
    public static WorkManager getInstance(@NonNull Context context) {
        // The instance comes from WorkManagerImpl. This class keeps no instance of its own.
        return WorkManagerImpl.getInstance(context);
    }


    /**
     * Initializes WorkManager with the specified {@link Configuration}.
     *
     * @param context       The application {@link Context}
     * @param configuration The {@link Configuration} used to set up WorkManager
     */
    public static void initialize(@NonNull Context context, @NonNull Configuration configuration) {
        // Initialization is handled entirely by WorkManagerImpl with the given configuration.
        WorkManagerImpl.initialize(context, configuration);
    }

    /**
     * Enqueues a single unit of work.
     * <p>
     * This is a convenience method for {@link #enqueue(List)}.
     *
     * @param workRequest The {@link WorkRequest} to enqueue
     * @return An {@link Operation} that can be used to determine the status of the enqueueing
     */
    @NonNull
    public final Operation enqueue(@NonNull WorkRequest workRequest) {
        // Wraps the request in a one-element immutable list, so single and batch enqueues take the
        // same path.
        return enqueue(Collections.singletonList(workRequest));
    }

    /**
     * Enqueues one or more items of work.
     *
     * @param requests One or more {@link WorkRequest}s to enqueue
     * @return An {@link Operation} that can be used to determine the status of the enqueueing
     */
    @NonNull
    public abstract Operation enqueue(@NonNull List<? extends WorkRequest> requests);

    /**
     * Enqueues unique work with the given name.
     *
     * @param uniqueWorkName A unique name which for this operation
     * @param existingWorkPolicy  A {@link ExistingWorkPolicy}
     * @param work           A {@link OneTimeWorkRequest}s to enqueue
     * @return An {@link Operation} that can be used to determine the status of the enqueueing
     */
    @NonNull
    public abstract Operation enqueueUniqueWork(
            @NonNull String uniqueWorkName,
            @NonNull ExistingWorkPolicy existingWorkPolicy,
            @NonNull OneTimeWorkRequest work);

    /**
     * Cancels all unfinished work associated with the {@code tag}.
     *
     * @param tag The tag used to identify the work
     * @return An {@link Operation} that can be used to determine when the
     *         cancellation has been completed
     */
    @NonNull
    public abstract Operation cancelAllWorkByTag(@NonNull String tag);

    /**
     * @param name The unique name of the work chain
     * @return A {@link ListenableFuture} list of {@link WorkInfo}s associated with {@code name}
     */
    @NonNull
    public abstract ListenableFuture<List<WorkInfo>> getWorkInfosForUniqueWork(@NonNull String name);
}
