/*
 * Saves offers directly through AlertRepository and opens the saved-offers screen from the drawer.
 * It checks the 15-row paging, the snack messages at the last page and after a delete, the delete
 * itself, and that a card opens the offer's detail screen. Two helpers search the view tree for
 * the list and for snack text, and layout forces the list to create its rows.
 */
package app.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.data.model.JobOfferDetail;
import com.caltavia.net_empregos.ui.job.detail.JobDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.alerts.repo.AlertRepository;
import io.reactivex.schedulers.Schedulers;
import testsupport.AppHost;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class BookmarksFragmentTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void listsSavedOffersPagedDeletesAndOpensOne() {
        // 16 offers make two pages: 15 on the first and 1 on the second.
        saveOffers(16);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.openDrawerItem(activity, R.id.nav_emprego_favoritos);

        RecyclerView list = findList(activity.findViewById(R.id.container));
        Ui.waitUntil("first page", () -> list.getAdapter().getItemCount() == 15);
        assertEquals(View.VISIBLE, list.getVisibility());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Anúncios guardados", toolbar.getTitle().toString());

        // performIdentifierAction runs the handler of the toolbar's menu item directly.
        toolbar.getMenu().performIdentifierAction(R.id.bookmarks_list_next_page, 0);
        Ui.waitUntil("second page", () -> list.getAdapter().getItemCount() == 1);
        // Asking for the next page from the last page must show the last-page snack.
        toolbar.getMenu().performIdentifierAction(R.id.bookmarks_list_next_page, 0);
        Ui.waitUntil("last page snack", () -> hasText(activity.getWindow().getDecorView(), "Já está na última página"));
        toolbar.getMenu().performIdentifierAction(R.id.bookmarks_list_prev_page, 0);
        Ui.waitUntil("first page again", () -> list.getAdapter().getItemCount() == 15);

        // Without a measure and layout pass no view holders exist, and
        // findViewHolderForAdapterPosition returns null.
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_bookmark_delete_action).performClick();
        Ui.waitUntil("delete snack", () -> hasText(activity.getWindow().getDecorView(), "Anúncio removido dos guardados"));
        // R0 is the first card, so its delete must also remove it from storage, not just from the
        // list.
        assertFalse(AlertRepository.Companion.getInstance().hasJobOffer("R0").subscribeOn(Schedulers.io()).blockingGet());
        // With R0 gone, 15 offers remain, so page 1 is refilled and now starts with Oferta 1.
        Ui.waitUntil("refreshed page", () -> "Oferta 1".equals(title(list)));

        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_bookmark_card_view).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("R1", started.getStringExtra("ref"));
        // The url extra is the link that was saved for R1.
        assertEquals("http://site/oferta/R1", started.getStringExtra("url"));
    }

    @Test
    public void deletingTheOnlyOfferOfTheLastPageShowsThePageBefore() {
        // Deleting the only card on page 2 leaves 15 offers, which is one page, so the screen
        // falls back to page 1 with 15 rows.
        saveOffers(16);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.openDrawerItem(activity, R.id.nav_emprego_favoritos);
        RecyclerView list = findList(activity.findViewById(R.id.container));
        Ui.waitUntil("first page", () -> list.getAdapter().getItemCount() == 15);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.bookmarks_list_next_page, 0);
        Ui.waitUntil("second page", () -> list.getAdapter().getItemCount() == 1);

        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_bookmark_delete_action).performClick();
        Ui.waitUntil("the page before", () -> list.getAdapter().getItemCount() == 15);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    private static void saveOffers(int count) {
        // Each save blocks until it is stored, so R0 to R(count-1) are written in order, all with
        // the same date.
        for (int i = 0; i < count; i++) {
            JobOfferDetail detail = new JobOfferDetail();
            detail.setRef("R" + i);
            detail.setTitle("Oferta " + i);
            detail.setLink("http://site/oferta/R" + i);
            detail.setDate("05-03-2024");
            AlertRepository.Companion.getInstance().saveJobOffer(detail).subscribeOn(Schedulers.io()).blockingGet();
        }
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Fixed 1080×1920 pixel bounds give the list room for its first rows whatever the host
        // screen is.
        list.layout(0, 0, 1080, 1920);
    }

    private static String title(RecyclerView list) {
        // Lays the list out first so the holder at position 0 shows the refreshed data; null while
        // no holder exists keeps the wait polling.
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.row_bookmark_title)).getText().toString();
    }

    private static RecyclerView findList(View view) {
        // Searches depth-first and returns the first RecyclerView met under the given view, or
        // null when there is none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // Matches the whole text of any TextView under the view, depth-first, which is how the
        // snack message is found in the decor view.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
