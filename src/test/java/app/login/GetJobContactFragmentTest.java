package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.ui.job.detail.JobDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.jobdetail.DetailScreen;
import testsupport.AppHost;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class GetJobContactFragmentTest {

    @Before
    public void startHost() {
        AppHost.start();
        // The user logged in on an earlier visit.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("has_user_logged_in", true).commit();
    }

    /** The hidden contact page of the screen: checks it reads the finished page through its bridge, then hands it the page. */
    private static void answer(JobDetailActivity activity, String html) {
        GetJobContactFragment page = (GetJobContactFragment) activity.getSupportFragmentManager().findFragmentById(R.id.hidden_container);
        WebView web = page.requireView().findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.HTML_OUTPUT.processHTML("));
        ((GetJobContactFragment.HtmlBridge) shadowOf(web).getJavascriptInterface("HTML_OUTPUT")).processHTML(html);
    }

    @Test
    public void contactPageShowsAndPostsTheEmailOrMarksTheLoginAsNeeded() {
        // The backend has no e-mail of this offer: the site's contact page is asked.
        JobDetailActivity found = DetailScreen.open("1500108", "comercial-de-seguros", "Comercial de Seguros");
        assertEquals(List.of(found.getString(R.string.login_wv_retrieving_contact)), DetailScreen.contactTexts(found));
        answer(found, DetailScreen.contactPage("1500108", true));
        Ui.waitUntil("the e-mail", () -> DetailScreen.contactTexts(found).equals(List.of("comercial@segurosatlantico.pt")));
        assertNull(found.getSupportFragmentManager().findFragmentById(R.id.hidden_container));
        assertTrue(DetailScreen.backendContact("1500108").contains("comercial@segurosatlantico.pt"));

        // The session is gone: the contact page asks for the login.
        JobDetailActivity refused = DetailScreen.open("1500103", "analista-de-sistemas", "Analista de Sistemas");
        answer(refused, DetailScreen.contactPage("1500103", false));
        Ui.waitUntil("login required", () -> DetailScreen.contactTexts(refused).equals(List.of(refused.getString(R.string.dados_acesso_invalidos))));
        assertFalse(LoginStateStore.getInstance().hasUserLoggedIn());
        // The other offer's screen, still open, is left as it was.
        assertEquals(List.of("comercial@segurosatlantico.pt"), DetailScreen.contactTexts(found));
    }
}
