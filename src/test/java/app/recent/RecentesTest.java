/*
 * Runs a search from MainActivity, then checks that it shows up in the Recentes list on the
 * pager's second page. It also checks that tapping the row reruns the same results, and that
 * deleting the row empties both the list and the stored recent searches. The results screen is
 * built with SearchForm.openResults once MainActivity has started it. MainActivity is paused,
 * stopped and later restarted around it, as when another activity covers it and then closes. Card
 * titles and header texts of the first run are kept for comparison with the rerun.
 */
package app.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.ui.job.list.AnuncioListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.alerts.repo.AlertRepository;
import app.search.SearchForm;
import io.reactivex.schedulers.Schedulers;
import testsupport.AppHost;
import testsupport.Ui;

/**
 * The fixed 360 by 740 dp screen keeps the pager and list layout the same in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class RecentesTest {

    @Before
    public void startHost() {
        AppHost.start();
    }

    @Test
    public void searchIsKeptInRecentesRunsAgainAndIsDeleted() {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        SearchForm.search(main, "motorista", "Porto", "Transportes / Logística");
        // MainActivity is paused and stopped before the results screen is built, as when another
        // activity covers it.
        mainController.pause().stop();
        ActivityController<AnuncioListActivity> first = SearchForm.openResults(main);
        List<String> firstTitles = cardTitles(first.get());
        List<String> firstHeader = header(first.get());
        // The results activity is destroyed and MainActivity brought back to the front, so the
        // recent search is looked for as it would be after returning from the results.
        first.pause().stop().destroy();
        mainController.restart().start().resume();

        RecyclerView recentes = showRecentes(main);
        // The adapter count can reach 1 before the row is laid out, so the wait also needs a child
        // view. Each poll advances the main looper by 20 ms so posted work and animations can run.
        Ui.waitUntil("the recent search", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return recentes.getAdapter().getItemCount() == 1 && recentes.getChildCount() == 1;
        });
        View row = recentes.getChildAt(0);
        assertEquals("motorista", ((TextView) row.findViewById(R.id.tvRecenteChave)).getText().toString());
        assertEquals("Porto", ((TextView) row.findViewById(R.id.tvRecenteZona)).getText().toString());
        assertEquals("Transportes / Logística", ((TextView) row.findViewById(R.id.tvRecenteCategorias)).getText().toString());

        // Tapping the card reruns the search. The wait makes sure a new activity was started
        // before it is built, and its cards and header must match the first run.
        row.findViewById(R.id.card_view).performClick();
        Ui.waitUntil("the search from recentes", () -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<AnuncioListActivity> again = SearchForm.openResults(main);
        assertEquals(firstTitles, cardTitles(again.get()));
        assertEquals(firstHeader, header(again.get()));
        again.pause().stop().destroy();

        // The row captured earlier is reused for the delete. The adapter must empty at once and
        // the no-results view show, while the removal from the repository is awaited separately.
        row.findViewById(R.id.ivRecenteRowDelete).performClick();
        Ui.idle();
        assertEquals(0, recentes.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.recentesNoResults).getVisibility());
        Ui.waitUntil("the deletion", () -> AlertRepository.Companion.getInstance().getRecentSearches()
                .subscribeOn(Schedulers.io()).blockingGet().isEmpty());
    }

    /** Swipes the pager to its second page, Recentes. */
    private static RecyclerView showRecentes(MainActivity main) {
        // With smoothScroll false the pager jumps straight to page 1, so no scroll animation has
        // to finish before the fragment is looked up.
        ViewPager2 pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(1, false);
        Ui.idle();
        RecyclerView list = SearchForm.pagerPage(main, RecentesFragment.class).requireView().findViewById(R.id.rvRecentes);
        assertNotNull(list);
        return list;
    }

    /**
     * Collects the keyword, zone and category texts of the results header, in that order.
     */
    private static List<String> header(AnuncioListActivity results) {
        List<String> header = new ArrayList<>();
        for (int id : new int[]{R.id.searchDetailchave, R.id.searchDetailZona, R.id.searchDetailCategoria}) {
            header.add(((TextView) results.findViewById(id)).getText().toString());
        }
        return header;
    }

    /**
     * Waits until the list is visible and has laid out at least one card, then reads the title of
     * each attached child. Items the adapter holds but has not laid out are not read.
     */
    private static List<String> cardTitles(AnuncioListActivity results) {
        Ui.waitUntil("results", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView list = results.findViewById(R.id.gvAnuncios);
            return list != null && list.getVisibility() == View.VISIBLE && list.getChildCount() > 0;
        });
        RecyclerView list = results.findViewById(R.id.gvAnuncios);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitulo)).getText().toString());
        }
        return titles;
    }
}
