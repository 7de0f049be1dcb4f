/*
 * Checks that ProcessAlertaWorker matches saved alerts against the host's offers, stores the
 * matches per alert and posts one notification per alert that has any. Each test saves alerts
 * through AlertRepository, using zone and category names looked up in JobLookups, and runs the
 * worker to completion. It then compares each alert's stored references as sorted sets.
 * Notifications are looked up by the alert id parsed as an int, which is also the notification id.
 * The first test also follows a notification into the paged results; the last one checks that the
 * saved last-run timestamp limits the next fetch.
 */
package com.caltavia.net_empregos.scheduler.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Background.get;
import static testsupport.Background.runWorker;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;

import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.data.local.NeDatabase;
import com.caltavia.net_empregos.data.local.model.JobAlert;
import com.caltavia.net_empregos.ui.job.detail.JobDetailActivity;
import com.caltavia.net_empregos_common.model.Alerta;
import com.caltavia.net_empregos_common.model.AlertasResultado;
import com.caltavia.net_empregos_common.model.Categoria;
import com.caltavia.net_empregos_common.model.Zona;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import alerts.AlertsListFragment;
import app.alerts.repo.AlertRepository;
import app.data.JobLookups;
import io.reactivex.Single;
import testsupport.AppHost;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class ProcessAlertaWorkerTest {
    /**
     * The application context, used for the default preferences and the notification manager.
     */
    private Context context;

    @Before
    public void startHost() throws Exception {
        AppHost.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void storesTheMatchesNotifiesEachAlertAndTheNotificationOpensItsResults() throws Exception {
        // A: every zone, eight categories (16 offers of the last week); B: "java" in Lisboa, programming (1 offer).
        String a = saveAlert("", "(Todas as Zonas)", "Informática ( Programação )", "Hotelaria / Turismo",
                "Restauração / Bares", "Transportes / Logística", "Engenharia ( Civil )",
                "Engenharia ( Eletrotecnica )", "Indústria / Produção", "Call Center / Help Desk");
        String b = saveAlert("java", "Lisboa", "Informática ( Programação )");

        // runWorker returns the worker's final state; any other state means the run failed or was
        // retried.
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(ProcessAlertaWorker.class));

        // Offers of 103, 108, 110, 115, 119, 121, 128, 133 match no alert; 112 and 124 would, but are older than a week.
        assertEquals(refs("1500101", "1500102", "1500109", "1500118", "1500105", "1500122", "1500131", "1500111",
                "1500123", "1500130", "1500113", "1500125", "1500132", "1500127", "1500116", "1500104"),
                refs(get(AlertRepository.Companion.getInstance().getAllAlertResults())));
        assertEquals(refs("1500101"), refs(get(AlertRepository.Companion.getInstance().getAlertResults(b))));
        List<Notification> notifications = shadowOf(notificationManager()).getAllNotifications();
        // One notification per alert with at least one match: A and B.
        assertEquals(2, notifications.size());
        // Notification.number carries the match count: 16 for A and 1 for B.
        assertEquals(16, notification(a).number);
        assertEquals(1, notification(b).number);
        // The title quotes the alert keyword; the text joins zone and category with " - ".
        assertEquals("Nova oferta para \"java\"", shadowOf(notification(b)).getContentTitle().toString());
        assertEquals("Lisboa - Informática ( Programação )", shadowOf(notification(b)).getContentText().toString());

        // The content intent is a PendingIntent; its saved intent is the one tapping would launch,
        // here into MainActivity.
        Intent tap = shadowOf(notification(a).contentIntent).getSavedIntent();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // Runs pending main-thread work so the alerts fragment is attached before it is looked up.
        Ui.idle();
        AlertsListFragment results = (AlertsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The results RecyclerView is the first child of the fragment's root layout.
        RecyclerView list = (RecyclerView) ((ViewGroup) results.requireView()).getChildAt(0);
        // A's 16 results are paged 15 at a time, so the first page shows 15 and the next page
        // shows the remaining 1.
        Ui.waitUntil("the first page of alert A", () -> list.getAdapter().getItemCount() == 15);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The spinner must have switched to the alert whose notification was tapped.
        assertEquals(a, ((Alerta) activity.getSpinner().getSelectedItem()).getId());
        shadowOf(activity).clickMenuItem(R.id.alerts_list_next_page);
        Ui.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 1);

        // Advances the main looper by 50 ms so delayed work runs and the row for position 0 is
        // bound before it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View card = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_alert_card_view);
        card.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void matchesKeywordZoneAndCategoryWithTheTodasValuesAndWithoutCategoryOrZone() throws Exception {
        // Both "Todas" values act as wildcards, and an empty keyword matches any title.
        String javaAnywhere = saveAlert("Java", "(Todas as Zonas)", "( Todas as Categorias )");
        String porto = saveAlert("", "Porto", "( Todas as Categorias )");
        String health = saveAlert("", "(Todas as Zonas)", "Saúde / Medicina / Enfermagem");
        String nurseInLisboa = saveAlert("enfermeiro", "Lisboa", "( Todas as Categorias )");
        String programmerInHotels = saveAlert("programador", "(Todas as Zonas)", "Hotelaria / Turismo");
        // No categories are given, so this alert is saved with an empty category list.
        String programmerInLisboa = saveAlert("programador", "Lisboa");
        // As a version 6 alert without a zone is migrated.
        get(Single.fromCallable(() -> {
            NeDatabase.Companion.getDatabase().getJobAlertDao().insert(new JobAlert("programador", "", "", true, 0));
            return true;
        }));
        // Alerts come back with the newest last, so the last one is the row just inserted.
        List<Alerta> saved = get(AlertRepository.Companion.getInstance().getAlerts(false));
        String programmerAnywhere = saved.get(saved.size() - 1).getId();

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(ProcessAlertaWorker.class));

        assertEquals(refs("1500101", "1500109"), alertRefs(javaAnywhere));
        assertEquals(refs("1500109", "1500110", "1500111", "1500113", "1500115"), alertRefs(porto));
        assertEquals(refs("1500119"), alertRefs(health));
        // Nothing in Lisboa matches "enfermeiro", so this alert stores no results.
        assertEquals(refs(), alertRefs(nurseInLisboa));
        assertEquals(refs(), alertRefs(programmerInHotels));
        assertEquals(refs("1500101", "1500102"), alertRefs(programmerInLisboa));
        assertEquals(refs("1500101", "1500102", "1500109", "1500118"), alertRefs(programmerAnywhere));
        assertEquals(2, notification(programmerInLisboa).number);
        // Seven alerts, two of them with no matches (nurseInLisboa and programmerInHotels), give 7
        // - 2 = 5 notifications.
        assertEquals(5, shadowOf(notificationManager()).getAllNotifications().size());
        // An alert without matches gets no notification under its id.
        assertNull(shadowOf(notificationManager()).getNotification(Integer.parseInt(nurseInLisboa)));
    }

    @Test
    public void asksOnlyForOffersSinceTheLastRun() throws Exception {
        String all = saveAlert("", "(Todas as Zonas)", "( Todas as Categorias )");
        // A last run 10 hours ago limits the worker's request to offers published since then.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("lastAlertasUpdateTimestamp", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(10)).commit();

        // Taken before the run so the stored timestamp can be checked against it.
        long before = System.currentTimeMillis();
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(ProcessAlertaWorker.class));
        assertEquals(refs("1500101", "1500104", "1500109", "1500119", "1500122"), alertRefs(all));
        // The worker must overwrite the stored timestamp with the time of this run; 1 s of slack
        // absorbs clock rounding.
        assertTrue(androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("lastAlertasUpdateTimestamp", 0) >= before - 1000);

        // Clears the first run's notifications so the second run's can be counted alone.
        notificationManager().cancelAll();
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(ProcessAlertaWorker.class));
        // The second run asks only for offers since the first run and finds none, so the stored
        // results stay at 5 and nothing is notified.
        assertEquals(5, alertRefs(all).size());
        assertEquals(0, shadowOf(notificationManager()).getAllNotifications().size());
    }

    private String saveAlert(String key, String zone, String... categories) {
        // Zones are matched by exact display name; findFirst().get() throws if no zone has that
        // name.
        Zona zona = JobLookups.getZones().stream().filter(z -> z.getZona().equals(zone)).findFirst().get();
        ArrayList<Categoria> chosen = new ArrayList<>();
        for (Categoria categoria : JobLookups.getCategories()) {
            if (!Arrays.asList(categories).contains(categoria.getCategoria())) continue;
            // Each chosen category is marked selected before it goes to saveAlert.
            categoria.setSelected(true);
            chosen.add(categoria);
        }
        // Fails when a given category name matched nothing, which would otherwise silently narrow
        // the alert.
        assertEquals(categories.length, chosen.size());
        get(AlertRepository.Companion.getInstance().saveAlert(chosen, zona, null, true, key));
        List<Alerta> alerts = get(AlertRepository.Companion.getInstance().getAlerts(false));
        // The newest alert is last in the list, so its id is the one just saved.
        return alerts.get(alerts.size() - 1).getId();
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification notification(String alertId) {
        // Notifications are posted with the alert id as their int id.
        return shadowOf(notificationManager()).getNotification(Integer.parseInt(alertId));
    }

    private Set<String> alertRefs(String alertId) {
        return refs(get(AlertRepository.Companion.getInstance().getAlertResults(alertId)));
    }

    private static Set<String> refs(List<AlertasResultado> results) {
        // A TreeSet makes comparisons independent of order and collapses duplicate references.
        Set<String> refs = new TreeSet<>();
        for (AlertasResultado result : results) refs.add(result.getReferencia());
        return refs;
    }

    private static Set<String> refs(String... refs) {
        return new TreeSet<>(Arrays.asList(refs));
    }
}
