/*
 * Tests JobDetailActivity end to end against the server AppHost starts. Each offer is opened
 * through DetailScreen, which builds the activity from its intent and waits until the contact list
 * has rows. The tests check the shown fields and contacts, and the toolbar actions: bookmark,
 * share, reply, and search by company, category and location. They also check the intents launched
 * for e-mail, dialing and the web page, and the login hand-off for an offer whose contact needs a
 * login. Stored state is read through AlertRepository, blocking on the io scheduler. Offer
 * references and expected texts must match the data that server returns.
 */
package app.jobdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.entities.Search;
import com.caltavia.net_empregos.ui.job.detail.JobDetailActivity;
import com.caltavia.net_empregos.ui.job.list.AnuncioListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.alerts.repo.AlertRepository;
import io.reactivex.schedulers.Schedulers;
import app.login.GetJobContactFragment;
import app.login.LoginStateStore;
import app.login.LoginWebviewFragment;
import testsupport.AppHost;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class JobDetailFragmentTest {

    /**
     * Reference, URL slug and title of the offer most tests open; DetailScreen.offerUrl joins the
     * first two under the server's base URL.
     */
    private static final String REF = "1500101";
    private static final String SLUG = "programador-java-senior";
    private static final String TITLE = "Programador Java Sénior";

    @Before
    public void startHost() {
        // Runs before each test, so every DetailScreen.open sees a started host.
        AppHost.start();
    }

    /**
     * Searches the shown texts under the container for the date row and cuts its "Data: " prefix
     * (six characters), so callers get only the date.
     */
    private static String shownDate(JobDetailActivity activity) {
        for (String text : DetailScreen.texts(activity.findViewById(R.id.container), new ArrayList<>())) {
            if (text.startsWith("Data: ")) return text.substring(6);
        }
        throw new AssertionError("no date shown");
    }

    @Test
    public void showsTheOfferStartedFromItsIntent() {
        JobDetailActivity activity = DetailScreen.open(REF, SLUG, TITLE);
        List<String> shown = DetailScreen.texts(activity.findViewById(R.id.container), new ArrayList<>());
        // Each expected string must equal the whole text of one shown TextView; the description is
        // compared with its trailing newline included.
        for (String text : new String[]{TITLE, "Empresa: TecnoPrime, Lda", "Referência: 1500101", "Zona: Lisboa",
                "Categoria: Informática ( Programação )", "Tipo: Full-time",
                "Procuramos programador Java com 5 anos de experiência em Spring e bases de dados SQL.\n"
                        + "Oferecemos contrato sem termo e trabalho híbrido.\n"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // Only the date's shape is checked (two digits, two digits, four digits), not a fixed
        // value.
        assertTrue(shownDate(activity).matches("\\d\\d-\\d\\d-\\d{4}"));
        // Contact rows are compared in order, so a change in their order fails this.
        assertEquals(List.of("recrutamento@tecnoprime.pt", "https://www.tecnoprime.pt/carreiras"), DetailScreen.contactTexts(activity));
        // The expanded header is light: every toolbar icon, the overflow too, is tinted blue.
        assertEquals(new PorterDuffColorFilter(activity.getColor(R.color.azul), PorterDuff.Mode.MULTIPLY),
                DetailScreen.toolbar(activity).getOverflowIcon().getColorFilter());
    }

    @Test
    public void bookmarkAddShowsRemoveAndKeepsTheOfferRemoveTakesItOut() {
        JobDetailActivity activity = DetailScreen.open(REF, SLUG, TITLE);
        // Before bookmarking only the add item is visible; the add and remove items swap
        // visibility as the stored state changes.
        assertTrue(DetailScreen.menuShows(activity, R.id.menu_offer_detail_bookmark_add));
        assertFalse(DetailScreen.menuShows(activity, R.id.menu_offer_detail_bookmark_remove));

        DetailScreen.menu(activity, R.id.menu_offer_detail_bookmark_add);
        // The bookmark is saved asynchronously, so the test waits for the menu to switch before
        // checking the repository.
        Ui.waitUntil("the bookmark", () -> DetailScreen.menuShows(activity, R.id.menu_offer_detail_bookmark_remove));
        assertFalse(DetailScreen.menuShows(activity, R.id.menu_offer_detail_bookmark_add));
        // hasJobOffer confirms the offer is stored under REF, not just that the menu changed.
        assertTrue(AlertRepository.Companion.getInstance().hasJobOffer(REF).subscribeOn(Schedulers.io()).blockingGet());

        DetailScreen.menu(activity, R.id.menu_offer_detail_bookmark_remove);
        Ui.waitUntil("the bookmark removed", () -> DetailScreen.menuShows(activity, R.id.menu_offer_detail_bookmark_add));
        assertFalse(AlertRepository.Companion.getInstance().hasJobOffer(REF).subscribeOn(Schedulers.io()).blockingGet());
    }

    @Test
    public void shareSendsTheOfferAsText() {
        JobDetailActivity activity = DetailScreen.open(REF, SLUG, TITLE);
        DetailScreen.menu(activity, R.id.menu_offer_detail_share);
        // started unwraps a chooser, so this checks the send intent itself even if share wraps it
        // in one.
        Intent share = DetailScreen.started(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(TITLE, share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the start of the text is fixed: title, newline, offer link, newline; anything after
        // that is not checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(TITLE + "\n" + DetailScreen.offerUrl(REF, SLUG) + "\n"));
    }

    @Test
    public void eMailContactSendsTheSavedTemplateFilledWithTheCvAttached() throws Exception {
        // The template below names only cv.pdf; the attachment expected later is this file under
        // files/cv.
        File cvDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cv");
        cvDir.mkdirs();
        Files.write(new File(cvDir, "cv.pdf").toPath(), "my cv".getBytes());
        // The asserts below expect %%REF%%, %%TITULO%% and %%DATA%% to become the reference, the
        // title and the shown date. blockingGet makes sure the template is stored before the
        // screen opens.
        AlertRepository.Companion.getInstance().saveMailTemplate("Candidatura %%REF%%", "Ao anúncio %%TITULO%% de %%DATA%%.", "cv.pdf").subscribeOn(Schedulers.io()).blockingGet();
        JobDetailActivity activity = DetailScreen.open(REF, SLUG, TITLE);

        DetailScreen.tapContact(activity, "recrutamento@tecnoprime.pt");
        // The mail intent is started after asynchronous work, so the test peeks without consuming
        // it, then takes it with started.
        Ui.waitUntil("the e-mail", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent mail = DetailScreen.started(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("recrutamento@tecnoprime.pt", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Candidatura 1500101", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The date in the body must equal the date the screen shows, as read by shownDate.
        assertEquals("Ao anúncio " + TITLE + " de " + shownDate(activity) + ".", mail.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        // The attachment must be a content URI from the FileProvider with this authority, not a
        // file path.
        assertEquals(FileProvider.getUriForFile(activity, "com.caltavia.net_empregos.fileprovider", new File(cvDir, "cv.pdf")), streams.get(0));
    }

    @Test
    public void replyWhoseCvIsGoneShowsTheErrorAndSendsNothing() {
        // This test writes no cv.pdf, so the reply finds the named CV missing.
        AlertRepository.Companion.getInstance().saveMailTemplate("Candidatura", "Corpo", "cv.pdf").subscribeOn(Schedulers.io()).blockingGet();
        JobDetailActivity activity = DetailScreen.open(REF, SLUG, TITLE);

        DetailScreen.menu(activity, R.id.menu_offer_detail_reply);
        // The snackbar sits outside the container, so every shown text under the decor view is
        // searched for the error string.
        Ui.waitUntil("the snack", () -> DetailScreen.texts(activity.getWindow().getDecorView(), new ArrayList<>())
                .contains(activity.getString(R.string.erro_no_file_de_cv)));
        // The missing file must stop the reply before any activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void phoneContactDials() {
        JobDetailActivity activity = DetailScreen.open("1500104", "operador-de-call-center", "Operador de Call Center");
        DetailScreen.tapContact(activity, "+351213000104");
        Intent dial = DetailScreen.started(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number travels as the tel URI's scheme-specific part, plus sign included.
        assertEquals("tel", dial.getData().getScheme());
        assertEquals("+351213000104", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void sameCompanyCategoryAndLocationOpenTheResultsForTheirPaths() {
        JobDetailActivity activity = DetailScreen.open(REF, SLUG, TITLE);
        // Each row holds a menu item, the expected search mode, the expected context path, and the
        // exact number of results the list must show for that path.
        Object[][] cases = {
                {R.id.menu_offer_detail_context_search_company, 1, "/emprego-empresa/tecnoprime/", 2},
                {R.id.menu_offer_detail_context_search_category, 2, "/emprego-categoria/informatica-programacao/", 4},
                {R.id.menu_offer_detail_context_search_location, 3, "/emprego-zona/lisboa/", 8}};
        for (Object[] c : cases) {
            // Each item must start AnuncioListActivity with a Search parcelable under
            // "bundle_key_search_params".
            DetailScreen.menu(activity, (Integer) c[0]);
            Intent intent = DetailScreen.started(activity);
            assertEquals(AnuncioListActivity.class.getName(), intent.getComponent().getClassName());
            Search search = intent.getParcelableExtra("bundle_key_search_params");
            assertEquals(c[1], search.getSearchMode());
            assertEquals(c[2], search.getUrlContextSearch());
            // The results screen is built from the captured intent, so the search it carries
            // actually runs against the server.
            AnuncioListActivity results = Robolectric.buildActivity(AnuncioListActivity.class, intent).setup().get();
            // The list and its adapter may not exist yet, so the condition checks both for null
            // before counting.
            Ui.waitUntil("results of " + c[2], () -> {
                RecyclerView list = results.findViewById(R.id.gvAnuncios);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            });
            // An exact count (2, 4 and 8 for company, category and location) ties each path to the
            // server's results for it.
            assertEquals(c[3], ((RecyclerView) results.findViewById(R.id.gvAnuncios)).getAdapter().getItemCount());
        }
    }

    @Test
    public void openOriginalViewsTheOfferLink() {
        JobDetailActivity activity = DetailScreen.open(REF, SLUG, TITLE);
        // The open-web button must send the offer link as an ACTION_VIEW intent.
        activity.findViewById(R.id.job_detail_open_web).performClick();
        Intent view = DetailScreen.started(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(DetailScreen.offerUrl(REF, SLUG)), view.getData());
    }

    @Test
    public void offerWhoseEmailTheBackendHasShowsIt() {
        JobDetailActivity activity = DetailScreen.open("1500102", "programador-android", "Programador Android");
        // For this offer only the e-mail from the backend lookup is listed.
        assertEquals(List.of("android@tecnoprime.pt"), DetailScreen.contactTexts(activity));
    }

    @Test
    public void offerNeedingLoginOpensTheLoginScreenThatAsksTheContactPageOnceLoggedIn() {
        JobDetailActivity activity = DetailScreen.open("1500103", "analista-de-sistemas", "Analista de Sistemas");
        // For this offer the contact row shows the login-required text; tapping it puts the login
        // screen in the container.
        DetailScreen.tapContact(activity, activity.getString(R.string.login_wv_auth_Required));

        Fragment login = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(login instanceof LoginWebviewFragment && login.isVisible());
        WebView web = login.requireView().findViewById(R.id.webView);
        String loginUrl = AppHost.server().baseUrl() + "login.asp";
        // The login WebView must load login.asp on the server's base URL.
        assertEquals(loginUrl, shadowOf(web).getLastLoadedUrl());

        // The page after the user's login has no password field.
        shadowOf(web).getWebViewClient().onPageFinished(web, loginUrl);
        // Finishing a page on the login URL makes the fragment evaluate script; answering "true"
        // reports a page with no password field, which the fragment takes as logged in.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        Ui.idle();
        // After login the store says so, the detail fragment is back in the container, and
        // GetJobContactFragment is added to the hidden container.
        assertTrue(LoginStateStore.getInstance().hasUserLoggedIn());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof JobDetailFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.hidden_container) instanceof GetJobContactFragment);
    }
}
