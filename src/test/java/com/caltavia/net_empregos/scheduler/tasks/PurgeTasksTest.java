/*
 * Checks the three purge workers against their age limits, which are stored as day counts in
 * string preferences. The test sets the limits and seeds one old and one recent row of each kind:
 * alert results with their associations, bookmarks and search history. It then runs each task and
 * expects only the rows past the limit to be gone. A limit of "0" keeps every search until it is
 * raised to 30. All ages are counted back from one fixed instant, and database work goes through
 * onIo.
 */
package com.caltavia.net_empregos.scheduler.tasks;

import static org.junit.Assert.assertEquals;
import static testsupport.Background.get;
import static testsupport.Background.runWorker;

import android.content.Context;

import androidx.preference.PreferenceManager;
import androidx.work.WorkInfo;

import com.caltavia.net_empregos.data.local.NeDatabase;
import com.caltavia.net_empregos.data.local.model.JobAlertAssoc;
import com.caltavia.net_empregos.data.local.model.JobOffer;
import com.caltavia.net_empregos.data.local.model.JobSearchHistory;
import com.caltavia.net_empregos_common.model.AlertasResultado;
import com.caltavia.net_empregos_common.model.Zona;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.alerts.repo.AlertRepository;
import io.reactivex.Single;
import testsupport.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PurgeTasksTest {
    /**
     * Fixed once when the class loads, so every age in the test is measured from the same instant.
     */
    private static final long NOW = System.currentTimeMillis();
    private Context context;
    private NeDatabase db;

    @Before
    public void startHost() throws Exception {
        AppHost.start();
        context = RuntimeEnvironment.getApplication();
        db = NeDatabase.Companion.getDatabase();
    }

    @Test
    public void purgesRemoveJustTheRowsOlderThanTheSettingsLimits() throws Exception {
        // Limits in days, stored as strings: alert results 7, bookmarks 30, searches 0.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("prefEliminaAlertasLimit", "7")
                .putString("prefEliminaFavoritosLimit", "30")
                .putString("prefEliminaRecentesLimit", "0")
                .commit();
        AlertRepository repo = AlertRepository.Companion.getInstance();
        get(repo.saveAlert(new ArrayList<>(), Zona.defaultZona(), null, true, "java"));
        int alertId = Integer.parseInt(get(repo.getAlerts(false)).get(0).getId());
        // Results aged 10 and 1 days; the returned row ids come in insertion order and are used
        // for the associations below.
        List<Long> ids = get(repo.saveAlertResults(new ArrayList<>(Arrays.asList(result("old", daysAgo(10)), result("new", daysAgo(1))))));
        get(repo.saveAlertAssociations(Arrays.asList(new JobAlertAssoc(alertId, ids.get(0).intValue(), false, daysAgo(10)),
                new JobAlertAssoc(alertId, ids.get(1).intValue(), false, daysAgo(1)))));
        onIo(() -> {
            // Bookmarks aged 100 and 10 days against the 30-day limit.
            db.getJobOfferDao().insert(bookmark("old", daysAgo(100)));
            db.getJobOfferDao().insert(bookmark("new", daysAgo(10)));
            // Search history takes its time divided by 1000, that is in seconds, unlike the other
            // rows, which use milliseconds.
            db.getJobSearchHistoryDao().insert(new JobSearchHistory("old", "{}", "[]", daysAgo(40) / 1000, 0));
            db.getJobSearchHistoryDao().insert(new JobSearchHistory("new", "{}", "[]", daysAgo(1) / 1000, 0));
            return true;
        });

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(PurgeExpiredAlertsTask.class));
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(PurgeExpiredBookmarksTask.class));
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(PurgeExpiredJobSearchesTask.class));

        // With a 7-day limit the 10-day result goes and the 1-day one stays.
        assertEquals(1, get(repo.getAllAlertResults()).size());
        assertEquals("new", get(repo.getAlertResults(String.valueOf(alertId))).get(0).getReferencia());
        List<JobOffer> bookmarks = onIo(() -> db.getJobOfferDao().getAll());
        // With a 30-day limit the 100-day bookmark goes and the 10-day one stays.
        assertEquals(1, bookmarks.size());
        assertEquals("new", bookmarks.get(0).getRef());
        // "0" = never.
        assertEquals(2, onIo(() -> db.getJobSearchHistoryDao().getAll()).size());

        // Raising the limit to 30 days makes the 40-day search expire and keeps the 1-day one.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("prefEliminaRecentesLimit", "30").commit();
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(PurgeExpiredJobSearchesTask.class));
        List<JobSearchHistory> searches = onIo(() -> db.getJobSearchHistoryDao().getAll());
        assertEquals(1, searches.size());
        assertEquals("new", searches.get(0).getSearchKey());
    }

    private static long daysAgo(int days) {
        return NOW - TimeUnit.DAYS.toMillis(days);
    }

    private static AlertasResultado result(String ref, long momento) {
        AlertasResultado result = new AlertasResultado();
        result.setTitulo("Programador Java");
        result.setUrl("http://127.0.0.1/" + ref);
        result.setEmpresa("Empresa");
        result.setZona("Lisboa");
        result.setCategoria("Informática ( Programação )");
        result.setData_anuncio("2024-01-01 10:00:00");
        result.setReferencia(ref);
        // The result's age is stored as a string of epoch milliseconds.
        result.setMomento(String.valueOf(momento));
        return result;
    }

    private static JobOffer bookmark(String ref, long dateAdded) {
        return new JobOffer("Programador Java", "http://127.0.0.1/" + ref, "Empresa", "Lisboa", "01-01-2024",
                "Informática ( Programação )", "Full-time", ref, "", String.valueOf(dateAdded), null, null, null,
                null, null, false, 0);
    }

    private static <T> T onIo(Callable<T> call) {
        // Wraps database access in a Single and blocks on it through Background.get.
        return get(Single.fromCallable(call));
    }
}
