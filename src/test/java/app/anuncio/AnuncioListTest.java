/*
 * Runs job searches through the main search form against the AppHost test server and checks the
 * results screen: paging with the menu, the empty message, the error message with retry after the
 * site URL changes, and opening an offer from its card.
 */
package app.anuncio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.ui.job.detail.JobDetailActivity;
import com.caltavia.net_empregos.ui.job.list.AnuncioListActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

import app.search.SearchForm;
import testsupport.AppHost;
import testsupport.Ui;

/**
 * The fixed 360×740 dp screen keeps the layout seen by the titleBelow check and the card waits the
 * same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class AnuncioListTest {

    @Before
    public void startHost() {
        AppHost.start();
    }

    @Test
    public void nextAndPreviousPageMoveThroughTheResults() {
        // An empty keyword with every zone is the widest search: 34 offers, shown as 20 cards on
        // page 1 and 14 on page 2, which is why the saved state holds 2 total pages.
        ActivityController<AnuncioListActivity> controller = searchFromForm("", "(Todas as Zonas)");
        AnuncioListActivity results = controller.get();
        waitForCards(results, 20);
        assertTrue(Ui.titleBelow(results.findViewById(R.id.collapsing_toolbar), results.findViewById(R.id.searchDetailCategoria)));

        shadowOf(results).clickMenuItem(R.id.menu_pagina_seguinte);
        waitForCards(results, 14);
        assertEquals("Resultados (página 2)", title(results));

        shadowOf(results).clickMenuItem(R.id.menu_pagina_anterior);
        waitForCards(results, 20);
        assertEquals("Resultados (página 1)", title(results));
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        assertEquals(2, state.getInt("keyTotalPages"));
    }

    @Test
    public void searchWithoutMatchShowsNoResults() {
        AnuncioListActivity results = searchFromForm("astronauta", "(Todas as Zonas)").get();

        waitForMessage(results, "Sem resultados");
        assertEquals("Não foram encontradas ofertas para esta pesquisa", text(results, R.id.noDataSubTitle));
    }

    @Test
    public void searchWhileServerDownShowsErrorAndRetryReloads() throws IOException {
        // Binding port 0 takes a free port and closing the socket frees it again, so connections
        // to it are refused and the search ends in the error message.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        setSiteUrl("http://127.0.0.1:" + closedPort);
        AnuncioListActivity results = searchFromForm("cozinheiro", "Porto").get();
        waitForMessage(results, "Erro na pesquisa");

        String base = AppHost.server().baseUrl();
        // The site URL is stored without the trailing slash that the server's base URL ends with,
        // the same form as the dead URL above.
        setSiteUrl(base.substring(0, base.length() - 1));
        // Retry repeats the search with the corrected URL, which now returns one card.
        results.findViewById(R.id.btnRetry).performClick();
        waitForCards(results, 1);
    }

    @Test
    public void resultCardOpensTheOffer() {
        AnuncioListActivity results = searchFromForm("enfermeiro", "Coimbra").get();
        RecyclerView list = waitForCards(results, 1);

        // The click needs a laid-out holder, which waitForCards ensures by requiring child views.
        // The started intent carries the offer's ref, title, and a URL made of the server base
        // plus "1500119/enfermeiro/".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1500119", detail.getStringExtra("ref"));
        assertEquals("Enfermeiro", detail.getStringExtra("title"));
        assertEquals(AppHost.server().baseUrl() + "1500119/enfermeiro/", detail.getStringExtra("url"));
    }

    private static ActivityController<AnuncioListActivity> searchFromForm(String keyword, String zone) {
        MainActivity main = SearchForm.openMain();
        SearchForm.search(main, keyword, zone);
        return SearchForm.openResults(main);
    }

    private static void setSiteUrl(String url) {
        // commit writes synchronously, so the new URL is in place before the next search or retry
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefSiteUrl", url).commit();
    }

    private static String title(AnuncioListActivity results) {
        // String.valueOf turns a null title into "null", which then fails the equality check
        // instead of throwing.
        return String.valueOf(results.<CollapsingToolbarLayout>findViewById(R.id.collapsing_toolbar).getTitle());
    }

    private static String text(AnuncioListActivity results, int id) {
        TextView view = results.findViewById(id);
        // A missing view gives null, so the wait keeps polling.
        return view == null ? null : view.getText().toString();
    }

    private static void waitForMessage(AnuncioListActivity results, String title) {
        Ui.waitUntil(title, () -> {
            View noData = results.findViewById(R.id.llAnuncioNoData);
            // The no-data view may not exist yet, so it is checked for null before its visibility
            // and title.
            return noData != null && noData.getVisibility() == View.VISIBLE && title.equals(text(results, R.id.noDataTitle));
        });
    }

    /** Waits until the shown page holds that many cards, laid out. */
    private static RecyclerView waitForCards(AnuncioListActivity results, int count) {
        Ui.waitUntil(count + " cards", () -> {
            // Moving the main looper on by 20 ms each poll lets posted and delayed UI work run.
            // Requiring child views means the cards are laid out, not just counted by the adapter.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView list = results.findViewById(R.id.gvAnuncios);
            return list != null && list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                    && list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
        });
        return results.findViewById(R.id.gvAnuncios);
    }
}
