/*
 * Drives MainActivity's job search form through SearchForm and checks both outcomes. With a
 * connection, one keyword, zone and category lead to the results activity, whose rows, search
 * summary and saved page count are checked. With no active network, the search starts no activity
 * and only shows a toast. AppHost.start runs before each test.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.ui.job.list.AnuncioListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.search.ui.JobSearchFragment;
import testsupport.AppHost;
import testsupport.Ui;

/**
 * The qualifiers give every test in the class a 360 by 740 dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class JobSearchTest {

    @Before
    public void startHost() {
        AppHost.start();
    }

    @Test
    public void keywordZoneAndCategorySearchListsTheMatchingOffers() {
        MainActivity main = SearchForm.openMain();
        SearchForm.search(main, "programador", "Lisboa", "Informática ( Programação )");
        // Ticking one category makes the categories header show the count in brackets, so a single
        // tick gives the header string followed by " [1]".
        TextView categoriesHeader = SearchForm.pagerPage(main, JobSearchFragment.class).requireView().findViewById(R.id.compound_categories_header);
        assertEquals(main.getString(R.string.categorias_profissionais) + " [1]", categoriesHeader.getText().toString());
        // The search only records the intent on MainActivity. The results activity is therefore
        // built here from that recorded intent.
        ActivityController<AnuncioListActivity> controller = SearchForm.openResults(main);
        AnuncioListActivity results = controller.get();

        // The results load after the activity is resumed. Each poll advances the main looper by 20
        // ms before looking for rows, and the wait ends once the list has at least one child view.
        Ui.waitUntil("results", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView list = results.findViewById(R.id.gvAnuncios);
            return list != null && list.getChildCount() > 0;
        });
        RecyclerView list = results.findViewById(R.id.gvAnuncios);
        // The adapter count, not the number of laid-out children, is the number of results. Two
        // offers match this search.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Programador Java Sénior", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitulo)).getText().toString());
        assertEquals("Programador Android", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitulo)).getText().toString());
        assertEquals("programador", ((TextView) results.findViewById(R.id.searchDetailchave)).getText().toString());
        assertEquals("Lisboa", ((TextView) results.findViewById(R.id.searchDetailZona)).getText().toString());
        assertEquals("Informática ( Programação )", ((TextView) results.findViewById(R.id.searchDetailCategoria)).getText().toString());
        // Saving instance state exposes the paging state. With these two results the activity
        // records one total page.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        assertEquals(1, state.getInt("keyTotalPages"));
    }

    @Test
    public void searchOfflineOnlyWarns() {
        MainActivity main = SearchForm.openMain();
        // Clearing the active network info makes the connectivity check see no connection.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // No categories are passed, so the varargs array is empty and no category row is clicked.
        SearchForm.search(main, "programador", "Lisboa");

        // Offline, no activity start is recorded, and the latest toast carries the
        // no-data-connection string.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.network_sem_ligacao_dados), ShadowToast.getTextOfLatestToast());
    }
}
