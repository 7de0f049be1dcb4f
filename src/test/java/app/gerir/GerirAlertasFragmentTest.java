/*
 * Drives the manage-alerts screen of MainActivity in Robolectric the way a user would. It opens
 * the screen from the drawer, then adds an alert through the edit dialog, edits it, switches it
 * off and deletes it, checking both the list rows and what AlertRepository stores. A second test
 * recreates the activity while the edit dialog is open and checks that saving updates the one
 * stored alert rather than adding another. The helpers row and text read only adapter position 0,
 * so each test keeps at most one alert in the list. AppHost.start runs before every activity is
 * built.
 */
package app.gerir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.data.model.JobCategory;
import com.caltavia.net_empregos_common.model.Alerta;
import com.caltavia.net_empregos_common.model.Zona;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import app.alerta.AlertaEditarDialogFragment;
import app.alerts.repo.AlertRepository;
import app.util.StaticData;
import io.reactivex.schedulers.Schedulers;
import testsupport.AppHost;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class GerirAlertasFragmentTest {
    /**
     * Each test sets this before calling fillDialog, because fillDialog finds the dialog through
     * this activity's fragment manager; the recreation test reassigns it to the rebuilt instance.
     */
    private MainActivity activity;

    @Before
    public void startHost() {
        // Runs before each test, so it precedes every Robolectric.buildActivity call below.
        AppHost.start();
    }

    @Test
    public void addsEditsSwitchesOffAndDeletesAnAlert() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.openDrawerItem(activity, R.id.nav_emprego_gerir_alertas);
        RecyclerView list = activity.findViewById(R.id.gerir_alertas_list);
        // The list fills asynchronously, so the test waits for the empty-state view first; only
        // after that does an item count of 0 mean anything.
        Ui.waitUntil("the empty list", () -> activity.findViewById(R.id.gerir_alertas_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());

        activity.findViewById(R.id.gerir_alertas_add).performClick();
        // The add click opened the dialog; fillDialog finds it by tag, fills the key, zone and
        // category, then saves.
        fillDialog("java", "Lisboa", "Informática ( Programação )");
        // text returns an empty string while no first row is laid out, so this wait polls until
        // the saved alert is drawn with its key.
        Ui.waitUntil("the new alert", () -> "java".contentEquals(text(list, R.id.row_gerir_alerta_chave)));
        assertEquals("Lisboa", text(list, R.id.row_gerir_alerta_zona).toString());
        assertEquals("Informática ( Programação )", text(list, R.id.row_gerir_alerta_categorias).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.gerir_alertas_empty).getVisibility());

        row(list).findViewById(R.id.row_gerir_alerta_card_view).performClick();
        // A null category leaves the ticked categories untouched, which is why the row still shows
        // the first category after this edit.
        fillDialog("android", "Porto", null);
        Ui.waitUntil("the edited alert", () -> "android".contentEquals(text(list, R.id.row_gerir_alerta_chave)));
        assertEquals("Porto", text(list, R.id.row_gerir_alerta_zona).toString());
        assertEquals("Informática ( Programação )", text(list, R.id.row_gerir_alerta_categorias).toString());
        // Exactly one stored alert shows that the edit replaced the alert rather than saving a
        // second one.
        assertEquals(1, alerts().size());

        CompoundButton active = row(list).findViewById(R.id.row_gerir_alerta_activo);
        assertTrue(active.isChecked());
        // The wait below reads the repository, not the view, because the stored activo flag is
        // what must change.
        active.performClick();
        Ui.waitUntil("the alert switched off", () -> !alerts().get(0).isActivo());
        // row is looked up again instead of reusing active, so the check sees the view as drawn
        // after the save.
        assertFalse(((CompoundButton) row(list).findViewById(R.id.row_gerir_alerta_activo)).isChecked());

        row(list).findViewById(R.id.row_gerir_alerta_delete).performClick();
        // Both conditions are waited on together, so this passes only once the row is gone and the
        // empty state is shown again.
        Ui.waitUntil("the list empty again", () -> list.getAdapter().getItemCount() == 0
                && activity.findViewById(R.id.gerir_alertas_empty).getVisibility() == View.VISIBLE);
        assertTrue(alerts().isEmpty());
    }

    @Test
    public void anAlertEditedAcrossARecreationIsUpdatedNotCopied() {
        // The controller is kept so this same activity can be recreated later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Ui.openDrawerItem(activity, R.id.nav_emprego_gerir_alertas);
        RecyclerView list = activity.findViewById(R.id.gerir_alertas_list);
        activity.findViewById(R.id.gerir_alertas_add).performClick();
        fillDialog("java", "Lisboa", null);
        Ui.waitUntil("the new alert", () -> "java".contentEquals(text(list, R.id.row_gerir_alerta_chave)));
        // Opening the existing alert for editing leaves its dialog showing when the activity is
        // recreated.
        row(list).findViewById(R.id.row_gerir_alerta_card_view).performClick();
        Ui.idle();

        // recreate destroys and rebuilds the activity; fillDialog must then find the restored
        // dialog through the new instance, so activity is reassigned.
        activity = controller.recreate().get();
        fillDialog("android", "Porto", null);
        // Waits on the repository, because the list captured above belongs to the destroyed
        // activity.
        Ui.waitUntil("the edit saved", () -> alerts().stream().anyMatch(alert -> "android".equals(alert.getChave())));
        // One alert means the restored dialog kept the alert it was editing and saved an update;
        // two would mean it saved a new alert.
        assertEquals(1, alerts().size());
    }

    /** Types the key, picks the zone in the dropdown, ticks a category (if any) and saves. */
    private void fillDialog(String key, String zone, String category) {
        // Runs pending main-looper work so the dialog fragment is added and its view created
        // before the lookup below.
        Ui.idle();
        // The dialog is a child of the fragment in R.id.container and is found by the tag it was
        // shown with; if it is absent, this line throws a NullPointerException.
        AlertaEditarDialogFragment dialog = (AlertaEditarDialogFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container).getChildFragmentManager().findFragmentByTag("AlertaEditarDialogFragment");
        View root = dialog.requireView();
        EditText keyField = root.findViewById(R.id.edit_alert_search_key);
        keyField.setText(key);
        AutoCompleteTextView zones = root.findViewById(R.id.edit_alert_locations);
        // Selects every adapter row whose Zona name equals zone. With no match nothing is picked
        // and the save keeps the dialog's previous zone; zone must not be null.
        for (int i = 0; i < zones.getAdapter().getCount(); i++) {
            // What a tap on that row of the dropdown calls.
            if (zone.equals(((Zona) zones.getAdapter().getItem(i)).getZona())) zones.getOnItemClickListener().onItemClick(null, null, i, i);
        }
        if (category != null) {
            RecyclerView categories = root.findViewById(R.id.edit_alert_categories);
            // Category positions come from StaticData's list, so this relies on the dialog's list
            // using the same order.
            List<JobCategory> all = StaticData.getInstance().getJobCategories();
            for (int i = 0; i < all.size(); i++) {
                if (!all.get(i).getCategory().equals(category)) continue;
                // The target row may be off screen; scrolling and then idling lays it out, so
                // findViewHolderForAdapterPosition returns a holder instead of null.
                categories.scrollToPosition(i);
                Ui.idle();
                categories.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        root.findViewById(R.id.edit_alert_save).performClick();
        // Idling after the save lets the dialog close and the save start before the caller begins
        // waiting.
        Ui.idle();
    }

    /** The first row as drawn: lets the next frame lay the list out first. */
    private static View row(RecyclerView list) {
        // Advances the main looper 20 ms so a pending layout pass runs; without it, the holder can
        // still be null right after an adapter change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Null while the list has no laid-out first item, which text turns into an empty string.
        return holder == null ? null : holder.itemView;
    }

    private static CharSequence text(RecyclerView list, int id) {
        View row = row(list);
        // Returning an empty string instead of null lets the waitUntil conditions call
        // contentEquals with no null check.
        return row == null ? "" : ((TextView) row.findViewById(id)).getText();
    }

    private static List<Alerta> alerts() {
        // Subscribing on Schedulers.io and blocking hands the stored alerts straight to the test
        // thread, independent of what the list shows.
        return AlertRepository.Companion.getInstance().getAlerts(false).subscribeOn(Schedulers.io()).blockingGet();
    }
}
