package app.work;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.UUID;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Moves a worker, identified by its id, to the foreground.
 */
public interface ForegroundUpdater {

    /**
     * Updates the worker to run in the foreground.
     *
     * @param context The current {@link Context}
     * @param id      The {@link UUID} of the worker
     * @param foregroundInfo The {@link ForegroundInfo} that includes the information for the
     *                       foreground notification.
     * @return A {@link ListenableFuture} that completes when the work is updated to run in the
     * foreground.
     */
    @NonNull
    ListenableFuture<Void> setForegroundAsync(
            @NonNull Context context,
            @NonNull UUID id,
            @NonNull ForegroundInfo foregroundInfo);
}
