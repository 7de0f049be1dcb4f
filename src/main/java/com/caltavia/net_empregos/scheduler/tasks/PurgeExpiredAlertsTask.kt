/*
 * Background WorkManager job that reads a stored cutoff time and asks the alert repository to
 * remove the associated results for that cutoff, waiting synchronously for the removal to finish.
 */
package com.caltavia.net_empregos.scheduler.tasks

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.alerts.repo.AlertRepository
import prefs.PreferenceStore

/**
 * Purge expired alerts
 *
 */
class PurgeExpiredAlertsTask(
    private var appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {
    companion object {
        private const val TAG = "PurgeExpiredAlertsTask"
    }

    override fun doWork(): Result {
        Log.d(TAG, "doWork() called")
        return try {
            val limitInMilis = PreferenceStore.getCutoffMillis(appContext, "prefEliminaAlertasLimit")
            // A cutoff of zero or below skips the removal but still reports success, so only a
            // thrown exception produces Result.failure().
            if (limitInMilis > 0) {
                AlertRepository.getInstance().removeAssociatedResults(limitInMilis).blockingGet()
            }   else {
                Log.e(TAG, "PurgeExpiredAlertsTask invalid timestamp: $limitInMilis")
            }
            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "PurgeExpiredAlertsTask failed: ", e)
            Result.failure()
        }
    }
}
