/*
 * Drives the alerts screen end to end. Two alerts are saved and the alert worker runs once. The
 * screen is then opened from the drawer, and the test pages through the combined results and
 * switches the toolbar spinner to one alert.
 */
package alerts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Background.runWorker;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.scheduler.tasks.ProcessAlertaWorker;
import com.caltavia.net_empregos_common.model.Alerta;
import com.caltavia.net_empregos_common.model.Categoria;
import com.caltavia.net_empregos_common.model.Zona;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import app.alerts.repo.AlertRepository;
import app.data.JobLookups;
import io.reactivex.schedulers.Schedulers;
import testsupport.AppHost;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class AlertsListFragmentTest {

    @Before
    public void startHost() {
        AppHost.start();
    }

    @Test
    public void theDrawerShowsTheResultsOfAllAlertsAndTheToolbarSpinnerPicksOne() throws Exception {
        // The alert check stores the 24 offers of the last week for "every zone and category" and 2 for "java".
        saveAlert("", "(Todas as Zonas)", "( Todas as Categorias )");
        saveAlert("java", "(Todas as Zonas)", "( Todas as Categorias )");
        // The worker runs only after both saves have finished, because each save blocks until its
        // alert is stored.
        runWorker(ProcessAlertaWorker.class);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.openDrawerItem(activity, R.id.nav_emprego_alertas);
        AlertsListFragment fragment = (AlertsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = (RecyclerView) ((ViewGroup) fragment.requireView()).getChildAt(0);
        Spinner spinner = activity.findViewById(R.id.spinner_nav);
        // Pages hold 15 rows, so the 24 combined offers split into 15 here and 9 on the next page.
        // The spinner lists 3 entries and starts at position 0.
        Ui.waitUntil("the results of all alerts", () -> list.getAdapter().getItemCount() == 15);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals(0, spinner.getSelectedItemPosition());
        assertEquals(View.VISIBLE, list.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.alerts_list_next_page);
        Ui.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 9);

        spinner.setSelection(2);
        Ui.waitUntil("the first page of the java alert", () -> {
            // Each poll moves the main looper on by 20 ms, so main-thread work posted with a delay
            // after the selection gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getAdapter().getItemCount() == 2;
        });
        assertEquals("java", ((Alerta) spinner.getSelectedItem()).getChave());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    private static void saveAlert(String key, String zone, String category) {
        // findFirst().get() throws when no zone has exactly that name, which fails the test before
        // anything is saved.
        Zona zona = JobLookups.getZones().stream().filter(z -> z.getZona().equals(zone)).findFirst().get();
        ArrayList<Categoria> chosen = new ArrayList<>();
        // Every category with exactly that name is collected, but only the first is marked
        // selected; get(0) throws when none matches.
        for (Categoria categoria : JobLookups.getCategories()) {
            if (categoria.getCategoria().equals(category)) chosen.add(categoria);
        }
        chosen.get(0).setSelected(true);
        // subscribeOn moves the save off the test thread and blockingGet waits for it, so the
        // alert exists before the worker runs.
        AlertRepository.Companion.getInstance().saveAlert(chosen, zona, null, true, key)
                .subscribeOn(Schedulers.io()).blockingGet();
    }
}
