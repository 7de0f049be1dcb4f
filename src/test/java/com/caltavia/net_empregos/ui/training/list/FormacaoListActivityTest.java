/*
 * Checks the list states of FormacaoListActivity: no results, the default full list, and the error
 * state followed by a successful retry. Each test builds the activity from an intent, either from
 * newIntent with a SearchTraining or a bare one, and polls until the no-data layout or the list is
 * visible before reading texts and adapter counts. The offline case clears the shadow
 * ConnectivityManager's active network and later restores it.
 */
package com.caltavia.net_empregos.ui.training.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.entities.training.SearchTraining;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import testsupport.AppHost;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class FormacaoListActivityTest {

    @Before
    public void startHost() {
        AppHost.start();
    }

    /** A search that matches no course shows the no-results state. */
    @Test
    public void noMatchShowsTheNoResultsState() {
        // Keyword "astronomia" in every zone, with an empty list and null for the remaining
        // arguments.
        SearchTraining search = new SearchTraining("astronomia", "Todas as Zonas", new ArrayList<>(), null, null, null);
        FormacaoListActivity list = Robolectric.buildActivity(FormacaoListActivity.class,
                FormacaoListActivity.newIntent(RuntimeEnvironment.getApplication(), search)).setup().get();

        // The view can be absent until the layout is inflated, so it is checked for null before
        // isShown().
        Ui.waitUntil("the no-results state", () -> list.findViewById(R.id.llAnuncioNoData) != null
                && list.findViewById(R.id.llAnuncioNoData).isShown());
        assertEquals("Sem resultados", ((TextView) list.findViewById(R.id.noDataTitle)).getText().toString());
        assertEquals("Não foram encontradas formações para esta pesquisa",
                ((TextView) list.findViewById(R.id.noDataSubTitle)).getText().toString());
    }

    /** Started without a search it runs the default one, every zone: the first page of all courses. */
    @Test
    public void withoutASearchListsEveryCourse() {
        FormacaoListActivity list = Robolectric.buildActivity(FormacaoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FormacaoListActivity.class)).setup().get();

        Ui.waitUntil("the list", () -> list.findViewById(R.id.gvFormacao) != null && list.findViewById(R.id.gvFormacao).isShown());
        // 15 items is the size of the first page of all courses.
        assertEquals(15, ((RecyclerView) list.findViewById(R.id.gvFormacao)).getAdapter().getItemCount());
        assertEquals("Todas as Zonas", ((TextView) list.findViewById(R.id.searchFormacaoDetailZona)).getText().toString());
    }

    /** Started without a connection it shows the error state; Retry, once connected, lists the courses. */
    @Test
    public void withoutAConnectionShowsTheErrorAndRetryLoads() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the activity treats the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SearchTraining search = new SearchTraining("excel", "Todas as Zonas", new ArrayList<>(), null, null, null);
        FormacaoListActivity list = Robolectric.buildActivity(FormacaoListActivity.class,
                FormacaoListActivity.newIntent(RuntimeEnvironment.getApplication(), search)).setup().get();
        // Runs pending main-thread work so the error state is in place before it is checked.
        Ui.idle();
        assertTrue(list.findViewById(R.id.llAnuncioNoData).isShown());
        assertEquals("Erro na pesquisa", ((TextView) list.findViewById(R.id.noDataTitle)).getText().toString());

        // The connection is restored before Retry, otherwise the retry would fail the same way.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        list.findViewById(R.id.btnRetry).performClick();
        Ui.waitUntil("the list", () -> list.findViewById(R.id.gvFormacao) != null && list.findViewById(R.id.gvFormacao).isShown());
        // Two courses match "excel".
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.gvFormacao)).getAdapter().getItemCount());
        assertTrue(Ui.titleBelow(list.findViewById(R.id.collapsing_toolbar), list.findViewById(R.id.searchFormacaoDetailMes)));
    }
}
