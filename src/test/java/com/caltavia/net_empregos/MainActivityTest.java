/*
 * Checks MainActivity's navigation and its link to the alert machinery. This covers the first
 * screen and drawer, each drawer item's screen, title and return on back, and the rate item's view
 * intent. It also covers a launch intent carrying an alert id, which must open only that alert's
 * results, and how alert-sync preference changes reach WorkManager in the foreground and the
 * background. Alerts are seeded through AlertRepository by blocking on the io scheduler. The alert
 * check is read back as the unique work named after ProcessAlertaWorker.
 */
package com.caltavia.net_empregos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.caltavia.net_empregos.data.local.model.JobAlertAssoc;
import com.caltavia.net_empregos.scheduler.tasks.ProcessAlertaWorker;
import com.caltavia.net_empregos_common.model.Alerta;
import com.caltavia.net_empregos_common.model.AlertasResultado;
import com.caltavia.net_empregos_common.model.Zona;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alerts.AlertsListFragment;
import app.alerts.repo.AlertRepository;
import app.bookmarks.BookmarksFragment;
import app.gerir.GerirAlertasFragment;
import app.mailtemplate.MailTemplateFragment;
import app.search.ui.JobSearchContainerFragment;
import app.settings.SettingsFragment;
import app.training2.SearchTrainingFragment;
import testsupport.AppHost;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startHost() {
        AppHost.start();
    }

    @Test
    public void startsOnJobSearchWithTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the main looper completes the first fragment transaction before the container is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(shown), shown instanceof JobSearchContainerFragment);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Menu.size counts top-level items only, and exactly eight are expected.
        assertEquals(8, nav.getMenu().size());
        assertEquals(activity.getString(R.string.app_name), title(activity));
    }

    @Test
    public void eachDrawerItemOpensItsScreenWithItsTitleAndBackReturns() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        // Each row holds a drawer item id, the expected fragment class and the expected toolbar
        // title. A null title marks the alert results screen, which is checked through its toolbar
        // spinner instead.
        Object[][] items = {
                {R.id.nav_emprego_favoritos, BookmarksFragment.class, "Anúncios guardados"},
                {R.id.nav_emprego_alertas, AlertsListFragment.class, null},
                {R.id.nav_emprego_gerir_alertas, GerirAlertasFragment.class, "Gerir alertas"},
                {R.id.nav_emprego_modelo_resposta, MailTemplateFragment.class, "Modelo de resposta"},
                {R.id.nav_formacao_procurar, SearchTrainingFragment.class, "Procurar formação"},
                {R.id.nav_definicoes, SettingsFragment.class, "Definições"},
        };
        // Every item is opened from the job search screen, since back must return there before the
        // next one.
        for (Object[] item : items) {
            Ui.openDrawerItem(activity, (int) item[0]);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals(item[1], shown.getClass());
            if (item[2] != null) {
                assertEquals(item[2], title(activity));
            } else {
                // The alert results screen shows its alerts spinner in the toolbar instead.
                Spinner spinner = activity.findViewById(R.id.spinner_nav);
                Ui.waitUntil("the alerts spinner", () -> spinner.getVisibility() == View.VISIBLE);
            }

            // Back from each drawer screen must restore the job search container and hide the
            // alerts spinner again.
            activity.onBackPressed();
            Ui.idle();
            shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            assertTrue(item[1] + " -> " + shown, shown instanceof JobSearchContainerFragment);
            assertEquals(View.GONE, activity.findViewById(R.id.spinner_nav).getVisibility());
        }
        // Back on the job search screen finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensTheStorePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();

        Ui.openDrawerItem(activity, R.id.nav_rate);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // The view intent must point at the app's store page, identified by its package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.caltavia.net_empregos", sent.getDataString());
    }

    @Test
    public void alertNotificationOpensThatAlertsResults() {
        AlertRepository repo = AlertRepository.Companion.getInstance();
        // Each save blocks on the io scheduler, so both alerts and their results are stored before
        // the activity starts.
        repo.saveAlert(new ArrayList<>(), Zona.defaultZona(), null, true, "alfa").subscribeOn(Schedulers.io()).blockingGet();
        repo.saveAlert(new ArrayList<>(), Zona.defaultZona(), null, true, "beta").subscribeOn(Schedulers.io()).blockingGet();
        // The returned row ids are paired below: the first goes to alfa's association and the
        // second to beta's.
        List<Long> rows = repo.saveAlertResults(new ArrayList<>(Arrays.asList(result("Oferta alfa"), result("Oferta beta"))))
                .subscribeOn(Schedulers.io()).blockingGet();
        List<Alerta> alerts = repo.getAlerts(false).subscribeOn(Schedulers.io()).blockingGet();
        // Alert ids are strings and are parsed to the int that JobAlertAssoc and the launch extra
        // take.
        int beta = Integer.parseInt(alerts.stream().filter(a -> a.getChave().equals("beta")).findFirst().get().getId());
        int alfa = Integer.parseInt(alerts.stream().filter(a -> a.getChave().equals("alfa")).findFirst().get().getId());
        repo.saveAlertAssociations(Arrays.asList(new JobAlertAssoc(alfa, rows.get(0).intValue(), false, System.currentTimeMillis()),
                new JobAlertAssoc(beta, rows.get(1).intValue(), false, System.currentTimeMillis()))).subscribeOn(Schedulers.io()).blockingGet();

        // The launch carries the int extra "alertaId" with beta's id, as a tapped notification
        // would.
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("alertaId", beta);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, notification).setup().get();

        // Waits for beta's result to appear. Alfa's result must then be absent, and the toolbar
        // spinner must select beta's alert.
        Ui.waitUntil("the alert's results", () -> shownTexts(activity).contains("Oferta beta"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AlertsListFragment);
        assertFalse(shownTexts(activity).contains("Oferta alfa"));
        Spinner spinner = activity.findViewById(R.id.spinner_nav);
        assertEquals(String.valueOf(beta), ((Alerta) spinner.getSelectedItem()).getId());
    }

    @Test
    public void settingsChangesRescheduleTheAlertCheckOnlyWhileTheAppIsInTheForeground() {
        // The controller is kept so the test can move the activity through its lifecycle.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.idle();
        setAlertCheckHours(controller.get(), "12");
        // Only the preference is written; the app reacts to the change and enqueues the check
        // itself.
        Ui.waitUntil("the alert check scheduled", () -> alertCheckState() == WorkInfo.State.ENQUEUED);

        // In the foreground, "never" cancels the alert check at once.
        setAlertCheckHours(controller.get(), "0");
        Ui.waitUntil("the alert check cancelled", () -> alertCheckState() == WorkInfo.State.CANCELLED);

        // In the background (the process lifecycle stops shortly after the last activity), a new
        // interval waits for the next start.
        controller.pause().stop();
        // Two seconds of looper time pass, so the stop is registered before the next change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        setAlertCheckHours(controller.get(), "6");
        // Real time lets any background work run. The state must still be the earlier CANCELLED,
        // so the 6-hour interval was not applied.
        sleep(500);
        assertEquals(WorkInfo.State.CANCELLED, alertCheckState());

        // Back in the foreground, a new interval schedules the check again.
        controller.start().resume();
        Ui.idle();
        setAlertCheckHours(controller.get(), "12");
        Ui.waitUntil("the alert check scheduled again", () -> alertCheckState() == WorkInfo.State.ENQUEUED);
    }

    private static void setAlertCheckHours(MainActivity activity, String hours) {
        // commit writes synchronously. The idle then runs the main-thread reactions to the change.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("prefAlertasSync", hours).commit();
        Ui.idle();
    }

    private static WorkInfo.State alertCheckState() {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .getWorkInfosForUniqueWork(ProcessAlertaWorker.class.getName()).get();
            // The last entry under the unique name is taken, so a re-enqueued check is judged by
            // its newest record. Returns null when none exists.
            return infos.isEmpty() ? null : infos.get(infos.size() - 1).getState();
        } catch (Exception e) {
            // The checked exceptions of the future become AssertionError, so this can be called
            // inside waitUntil lambdas.
            throw new AssertionError(e);
        }
    }

    /**
     * Turns interruption into a test failure, so callers need no throws clause.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds one alert result. Spaces in the title become hyphens in the URL path, so "Oferta
     * beta" gives the segment "Oferta-beta". A title ending in "alfa" gets a reference different
     * from every other title.
     */
    private static AlertasResultado result(String title) {
        AlertasResultado r = new AlertasResultado();
        r.setTitulo(title);
        r.setUrl("http://127.0.0.1/1234567/" + title.replace(' ', '-') + "/");
        r.setEmpresa("Empresa");
        r.setZona("Lisboa");
        r.setCategoria("Informática");
        r.setTipo("Full-time");
        r.setReferencia(title.endsWith("alfa") ? "1234567" : "7654321");
        r.setData_anuncio("01-01-2024");
        r.setMomento(String.valueOf(System.currentTimeMillis()));
        return r;
    }

    /**
     * String.valueOf turns a null title into "null".
     */
    private static String title(MainActivity activity) {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    private static List<String> shownTexts(MainActivity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.findViewById(R.id.container), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Collects shown TextViews depth-first, keeping empty texts as well.
        if (view instanceof TextView && view.isShown()) texts.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
