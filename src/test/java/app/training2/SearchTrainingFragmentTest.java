/*
 * Runs the course search from the drawer. The training search form gets a keyword, a zone from its
 * dropdown and two ticked months, and its search button records an intent that builds
 * FormacaoListActivity. The list must show a first page of 15 rows. After the next-page menu item
 * it must show the remaining 3, with the collapsing toolbar title giving the page as 2 of 2, so 18
 * matches span two pages.
 */
package app.training2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.ui.training.list.FormacaoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.AppHost;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone: the default 320x470 dp screen leaves the month list no room
public class SearchTrainingFragmentTest {

    @Before
    public void startHost() {
        AppHost.start();
    }

    /** Drawer -> form (key, zone, two months) -> list of the matching courses, paged by 15. */
    @Test
    public void searchFromTheDrawerListsTheMatchingCoursesInPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.openDrawerItem(main, R.id.nav_formacao_procurar);

        ((TextView) main.findViewById(R.id.training_search_key)).setText("informática");
        AutoCompleteTextView zones = main.findViewById(R.id.training_locations);
        zones.getOnItemClickListener().onItemClick(null, null, 12, 12); // a tap on "Lisboa" in the dropdown
        assertEquals("Lisboa", zones.getText().toString());
        RecyclerView months = main.findViewById(R.id.training_months_list);
        // Positions 0 and 1 are ticked. findViewHolderForAdapterPosition returns null for a row
        // that has not been laid out.
        months.findViewHolderForAdapterPosition(0).itemView.performClick();
        months.findViewHolderForAdapterPosition(1).itemView.performClick();
        main.findViewById(R.id.training_search).performClick();

        // The search button only records the intent, and the list activity is built from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        FormacaoListActivity list = Robolectric.buildActivity(FormacaoListActivity.class, next).setup().get();
        // The chosen zone is carried into the list's search summary.
        assertEquals("Lisboa", ((TextView) list.findViewById(R.id.searchFormacaoDetailZona)).getText().toString());
        // The wait compares the adapter's item count, so exactly 15 rows mark a full first page.
        waitForRows(list, 15);
        assertEquals("Excel Avançado", rowTitle(list, 0));

        // The next page holds the remaining 3 results.
        shadowOf(list).clickMenuItem(R.id.menu_pagina_seguinte);
        waitForRows(list, 3);
        assertEquals("Resultados (2 de 2)", ((CollapsingToolbarLayout) list.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
    }

    /**
     * Polls until the list is shown and has an adapter holding exactly count items.
     */
    private static void waitForRows(FragmentActivity list, int count) {
        Ui.waitUntil(count + " rows", () -> {
            View rows = list.findViewById(R.id.gvFormacao);
            return rows != null && rows.isShown() && ((RecyclerView) rows).getAdapter() != null
                    && ((RecyclerView) rows).getAdapter().getItemCount() == count;
        });
    }

    /**
     * Reads the title of a row that is already laid out. A position without a holder throws a
     * NullPointerException.
     */
    private static String rowTitle(FragmentActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.gvFormacao);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvTitulo)).getText().toString();
    }
}
