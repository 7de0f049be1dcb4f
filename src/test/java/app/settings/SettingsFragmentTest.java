/*
 * Checks the settings screen reached from the drawer: summaries built from stored values, and two
 * delete actions that take effect only after their confirm dialog is accepted. Preferences are
 * written straight into the default shared preferences, and one recent search and one saved offer
 * go into AlertRepository, all before the activity starts. The fragment reads them when it builds
 * its summaries.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Background.get;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.data.model.JobOfferDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.alerts.repo.AlertRepository;
import testsupport.AppHost;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * The repository singleton, used both to seed data and to check what each dialog removed.
     */
    private AlertRepository repo;

    @Before
    public void setUp() {
        AppHost.start();
        repo = AlertRepository.Companion.getInstance();
    }

    @Test
    public void showsStoredValuesAndDeletesAllAfterConfirm() {
        // Every value is stored as a string. commit writes synchronously, so the values are in
        // place before MainActivity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefUsername", "ana")
                .putString("prefPassword", "segredo")
                .putString("prefNumRecentes", "20")
                .putString("prefEliminaRecentesLimit", "3")
                .putString("prefEliminaFavoritosLimit", "7")
                .putString("prefEliminaAlertasLimit", "1")
                .putString("prefAlertasSync", "6")
                .commit();
        get(repo.saveSearchHistory("cozinheiro", "[]", "{}"));
        // One saved offer with reference R1 gives the favourites delete something to remove.
        JobOfferDetail offer = new JobOfferDetail();
        offer.setRef("R1");
        get(repo.saveJobOffer(offer));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.openDrawerItem(activity, R.id.nav_definicoes);
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);

        assertEquals("ana", summary(settings, "prefUsername"));
        assertEquals("*******", summary(settings, "prefPassword"));
        // Summaries map the stored codes to labels. For example, "20" shows as "Últimas 20
        // pesquisas", "7" as "1 semana" and "1" as "Diariamente"; the password shows as asterisks.
        assertEquals("Últimas 20 pesquisas", summary(settings, "prefNumRecentes"));
        assertEquals("3 dias", summary(settings, "prefEliminaRecentesLimit"));
        assertEquals("1 semana", summary(settings, "prefEliminaFavoritosLimit"));
        assertEquals("Diariamente", summary(settings, "prefEliminaAlertasLimit"));
        assertEquals("A cada 6 horas", summary(settings, "prefAlertasSync"));
        // callChangeListener runs the change listener without storing "0". The summary still
        // switches to "Nunca", so the listener updates it itself.
        settings.findPreference("prefAlertasSync").callChangeListener("0");
        assertEquals("Nunca", summary(settings, "prefAlertasSync"));

        // Cancelling either dialog leaves both the recent search and the saved offer in place.
        confirm(settings, "prefEliminaRecentes", DialogInterface.BUTTON_NEGATIVE);
        confirm(settings, "prefEliminaFavoritos", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, get(repo.getRecentSearches()).size());
        assertTrue(get(repo.hasJobOffer("R1")));

        // The test polls for each deletion rather than asserting right after the click. Deleting
        // recent searches must leave the offer R1 untouched.
        confirm(settings, "prefEliminaRecentes", DialogInterface.BUTTON_POSITIVE);
        Ui.waitUntil("recent searches deleted", () -> get(repo.getRecentSearches()).isEmpty());
        assertTrue(get(repo.hasJobOffer("R1")));
        confirm(settings, "prefEliminaFavoritos", DialogInterface.BUTTON_POSITIVE);
        Ui.waitUntil("bookmarks deleted", () -> !get(repo.hasJobOffer("R1")));
    }

    /**
     * String.valueOf turns a null summary into "null", so a mismatch still compares readable
     * strings.
     */
    private static String summary(SettingsFragment settings, String key) {
        return String.valueOf(settings.findPreference(key).getSummary());
    }

    /**
     * Clicks the preference and expects its AlertDialog to be the latest dialog and showing. It
     * then presses the given button and checks that the dialog closed. An idle after each click
     * lets the dialog appear or be dismissed first.
     */
    private static void confirm(SettingsFragment settings, String key, int button) {
        settings.findPreference(key).performClick();
        Ui.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        Ui.idle();
        assertFalse(dialog.isShowing());
    }
}
