/*
 * WorkManager job that reads the stored bookmark cutoff and deletes offers older than it through
 * the alert repository, blocking until the delete completes.
 */
package com.caltavia.net_empregos.scheduler.tasks

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.alerts.repo.AlertRepository
import prefs.PreferenceStore

/**
 * Purge Expired Bookmarks
 *
 */
class PurgeExpiredBookmarksTask(
    private var appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {
    companion object {
        private const val TAG = "PurgeExpiredBookmarksTk"
    }

    override fun doWork(): Result {
        Log.d(TAG, "doWork() called")
        return try {
            val timeLimitInMilis = PreferenceStore.getCutoffMillis(appContext, "prefEliminaFavoritosLimit")
            if (timeLimitInMilis > 0) {
                // blockingGet() waits on the worker's background thread, and any error it rethrows
                // lands in the catch and becomes Result.failure().
                AlertRepository.getInstance().deleteOffersOlderThan(timeLimitInMilis).blockingGet()
            }   else {
                Log.e(TAG, "PurgeExpiredBookmarksTask invalid timestamp: $timeLimitInMilis")
            }

            // Also reached when the cutoff is not positive, so a skipped purge counts as success.
            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "PurgeExpiredBookmarksTask failed: ", e)
            Result.failure()
        }
    }
}
