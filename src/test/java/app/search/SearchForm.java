/*
 * Fills in and submits MainActivity's job search form through its widgets, then builds the
 * activity the submit asks for. openMain must come first. search then finds the form among the
 * child fragments of the container fragment, and openResults consumes the intent that the submit
 * recorded. Each UI step is followed by running the main looper, so the next step sees its effect.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.ui.job.list.AnuncioListActivity;
import com.caltavia.net_empregos_common.model.Zona;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.search.ui.JobSearchFragment;
import testsupport.Ui;

/**
 * Test helper shared by the search, results and recent-search tests: fills and submits the job search form of MainActivity as a user does, and opens
 * the results activity that MainActivity starts.
 */
public final class SearchForm {
    /**
     * Only static helpers, so there are no instances.
     */
    private SearchForm() {
    }

    /**
     * setup takes the activity through create, start and resume. The idle afterwards runs posted
     * work, such as fragment transactions, before a caller looks for the form.
     */
    public static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        return main;
    }

    /**
     * Returns the first child fragment of the container fragment that has the requested type. If
     * there is none it throws AssertionError naming the class, so the test fails with a message
     * instead of a null pointer.
     */
    public static <T extends Fragment> T pagerPage(MainActivity main, Class<T> type) {
        Fragment container = main.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment f : container.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the pager");
    }

    /** Types the keyword, picks the zone from the dropdown and ticks the categories, then Search. */
    public static void search(MainActivity main, String keyword, String zone, String... categories) {
        JobSearchFragment form = pagerPage(main, JobSearchFragment.class);
        View root = form.requireView();
        ((EditText) root.findViewById(R.id.job_search_search_key)).setText(keyword);
        AutoCompleteTextView zones = root.findViewById(R.id.job_search_locations);
        ListAdapter adapter = zones.getAdapter();
        // The zone is chosen by calling the dropdown's item-click listener with the matching
        // position, as a tap would. The loop does not stop at a match, so a name listed twice is
        // clicked twice.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (zone.equals(((Zona) adapter.getItem(i)).getZona())) zones.getOnItemClickListener().onItemClick(null, null, i, i);
        }
        // An unknown zone never triggers the listener, so this check fails unless the field
        // already held that text.
        assertEquals(zone, zones.getText().toString());
        RecyclerView list = root.findViewById(R.id.compound_categories_list);
        // Categories are clicked in the given order. An idle follows each click so the list has
        // updated before the next row is looked up.
        for (String category : categories) {
            rowOf(list, category).performClick();
            Ui.idle();
        }
        // The idle after the search button lets the started intent be recorded before openResults
        // reads it.
        root.findViewById(R.id.job_search_action).performClick();
        Ui.idle();
    }

    /** The category row showing the given name, scrolled into view. */
    private static View rowOf(RecyclerView list, String category) {
        // Rows off screen have no view holder. Each position is therefore scrolled to, and the
        // looper advanced 20 ms for layout, before its holder is read. The row's second child is
        // read as the CheckedTextView carrying the category name. If no row matches,
        // AssertionError is thrown.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && category.equals(((CheckedTextView) ((ViewGroup) holder.itemView).getChildAt(1)).getText().toString())) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no category row " + category);
    }

    /** The results activity started by MainActivity.onSearch, created and resumed. */
    public static ActivityController<AnuncioListActivity> openResults(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // recorded start.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AnuncioListActivity.class.getName(), started.getComponent().getClassName());
        // The results activity is built from the exact intent, so it receives the search in its
        // extras. setup brings it to resumed.
        return Robolectric.buildActivity(AnuncioListActivity.class, started).setup();
    }
}
