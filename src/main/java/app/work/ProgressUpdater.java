package app.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;

import java.util.UUID;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Records the progress of a particular piece of work.
 */
public interface ProgressUpdater {

    /**
     * Updates the progress of the work identified by {@code id}.
     *
     * @param context  A {@link Context}
     * @param id       The {@link UUID} of the worker
     * @param progress The {@link Data} representing progress being reported.
     * @return A {@link ListenableFuture} that completes when the progress is updated.
     */
    @NonNull
    ListenableFuture<Void> setProgressAsync(
            @NonNull Context context,
            @NonNull UUID id,
            @NonNull Data progress);
}
