package app.sync;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.caltavia.net_empregos.AppCore;
import com.caltavia.net_empregos.scheduler.tasks.ProcessAlertaWorker;
import com.caltavia.net_empregos.scheduler.tasks.PurgeExpiredAlertsTask;
import com.caltavia.net_empregos.scheduler.tasks.PurgeExpiredBookmarksTask;
import com.caltavia.net_empregos.scheduler.tasks.PurgeExpiredJobSearchesTask;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the background work with WorkManager: the alert check every "prefAlertasSync" hours
 * ("0" = never) and the three purges once a day. Each worker is one unique periodic work named
 * after its class.
 */
public class SyncManager {
    public static final SyncManager instance = new SyncManager();

    /**
     * Kept in a field: SharedPreferences holds its listeners weakly.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener settingsListener = (prefs, key) -> {
        if ("prefAlertasSync".equals(key)) scheduleWorker(ProcessAlertaWorker.class, true);
    };

    private SyncManager() {
    }

    public void init() {
        scheduleWorker(ProcessAlertaWorker.class, true);
        scheduleWorker(PurgeExpiredAlertsTask.class, false);
        scheduleWorker(PurgeExpiredBookmarksTask.class, false);
        scheduleWorker(PurgeExpiredJobSearchesTask.class, false);
    }

    /**
     * While the app is in the foreground, a new alert-check interval chosen in Settings
     * reschedules the check at once.
     */
    public void startSync() {
        PreferenceManager.getDefaultSharedPreferences(AppCore.getAppContext()).registerOnSharedPreferenceChangeListener(settingsListener);
    }

    public void stopSync() {
        PreferenceManager.getDefaultSharedPreferences(AppCore.getAppContext()).unregisterOnSharedPreferenceChangeListener(settingsListener);
    }

    /**
     * ProcessAlertaWorker runs every "prefAlertasSync" hours, and "0" cancels it; any other worker
     * runs every 24 hours. With replace, an existing schedule takes the new interval; without, it
     * is kept as it is.
     */
    public void scheduleWorker(Class<? extends ListenableWorker> worker, boolean replace) {
        WorkManager workManager = WorkManager.getInstance(AppCore.getAppContext());
        long hours = worker == ProcessAlertaWorker.class
                ? Long.parseLong(PreferenceManager.getDefaultSharedPreferences(AppCore.getAppContext()).getString("prefAlertasSync", "0"))
                : 24;
        if (hours == 0) {
            workManager.cancelUniqueWork(worker.getName());
            return;
        }
        workManager.enqueueUniquePeriodicWork(worker.getName(),
                replace ? ExistingPeriodicWorkPolicy.UPDATE : ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(worker, hours, TimeUnit.HOURS).build());
    }
}
