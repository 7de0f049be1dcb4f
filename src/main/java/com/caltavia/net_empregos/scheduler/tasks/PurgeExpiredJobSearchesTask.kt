/*
 * WorkManager job that deletes saved job searches older than a stored cutoff, converting the
 * cutoff from milliseconds to seconds before passing it to the repository and blocking until the
 * delete finishes.
 */
package com.caltavia.net_empregos.scheduler.tasks

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.alerts.repo.AlertRepository
import prefs.PreferenceStore

/**
 * Purge old job search records recorded by the user.
 *
 */
class PurgeExpiredJobSearchesTask(
    private var appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {
    companion object {
        private const val TAG = "PurgeExpiredJobSearches"
    }

    override fun doWork(): Result {
        Log.d(TAG, "doWork() called")
        return try {
            // The stored limit is in milliseconds
            val limitInSeconds = PreferenceStore.getCutoffMillis(appContext, "prefEliminaRecentesLimit") / 1000
            // The check runs on the converted value. For example, a stored 1_700_000_000_000 ms
            // becomes 1_700_000_000 seconds and goes ahead, while zero or a negative value skips
            // the delete but still returns success.
            if (limitInSeconds > 0) {
                AlertRepository.getInstance().deleteSearchHistoryOlderThan(limitInSeconds).blockingGet()
            }   else {
                Log.e(TAG, "PurgeExpiredJobSearchesTask invalid timestamp: $limitInSeconds")
            }
            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "PurgeExpiredJobSearchesTask failed: ", e)
            Result.failure()
        }
    }
}
