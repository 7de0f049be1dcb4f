/*
 * Checks that the alert-sync interval preference drives the unique WorkManager work named after
 * ProcessAlertaWorker. Picking a number of hours leaves exactly one unfinished work item whose
 * stored interval matches, and picking zero cancels it. choose mimics the preference dialog, and
 * the interval is read from WorkManager's own work database, since WorkInfo here does not carry
 * it.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.scheduler.tasks.ProcessAlertaWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import testsupport.AppHost;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    /**
     * The unique work name the alert check is looked up by: the worker's class name.
     */
    private static final String CHECK = ProcessAlertaWorker.class.getName();
    private Context context;

    @Before
    public void startHost() throws Exception {
        AppHost.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theAlertCheckRunsAtTheSettingsIntervalAndZeroCancelsIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.openDrawerItem(activity, R.id.nav_definicoes);
        Fragment settings = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ListPreference interval = ((PreferenceFragmentCompat) settings).findPreference("prefAlertasSync");

        // 12 hours must be stored as 12 × 3,600,000 = 43,200,000 ms in the work spec.
        choose(interval, "12");
        WorkInfo check = current();
        assertFalse(check.getState().isFinished());
        assertEquals(TimeUnit.HOURS.toMillis(12), intervalOf(check));

        // A new interval replaces the work instead of adding a second item, since current insists
        // on a single entry.
        choose(interval, "3");
        assertEquals(TimeUnit.HOURS.toMillis(3), intervalOf(current()));

        // With zero, every entry under the name must be CANCELLED. allMatch is also true for an
        // empty list.
        choose(interval, "0");
        List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(CHECK).get();
        assertTrue(infos.stream().allMatch(info -> info.getState() == WorkInfo.State.CANCELLED));
    }

    /** What the preference's dialog does when the user picks a value. */
    private static void choose(ListPreference preference, String value) {
        // When the listener rejects the value, callChangeListener returns false and nothing is
        // stored, as with the dialog.
        if (preference.callChangeListener(value)) preference.setValue(value);
        Ui.idle();
    }

    /**
     * Fails unless exactly one work item exists under the unique name.
     */
    private WorkInfo current() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(CHECK).get();
        assertEquals(1, infos.size());
        return infos.get(0);
    }

    /**
     * The DAO query runs on the io scheduler and blockingGet waits for it, keeping the Room query
     * off the main thread.
     */
    private long intervalOf(WorkInfo info) {
        return Single.fromCallable(() -> WorkManagerImpl.getInstance(context).getWorkDatabase().workSpecDao()
                .getWorkSpec(info.getId().toString()).intervalDuration).subscribeOn(Schedulers.io()).blockingGet();
    }
}
