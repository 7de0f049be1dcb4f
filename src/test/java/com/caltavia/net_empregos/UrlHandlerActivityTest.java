/*
 * Checks how UrlHandlerActivity routes a viewed link: an offer path opens JobDetailActivity, a
 * one-segment path and a company path open AnuncioListActivity with a Search in the
 * "bundle_key_search_params" extra, and any other path goes back to MainActivity with a toast.
 * Each test builds its link on the host started by AppHost, lets the handler run, and takes the
 * intent it started. It then builds the target activity from that intent and polls its visible
 * text until the host's data shows up. That text comes from a recursive walk of the window's view
 * tree.
 */
package com.caltavia.net_empregos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavia.net_empregos.entities.Search;
import com.caltavia.net_empregos.ui.job.detail.JobDetailActivity;
import com.caltavia.net_empregos.ui.job.list.AnuncioListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppHost;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class UrlHandlerActivityTest {
    private String site;

    @Before
    public void startHost() {
        // Each test builds its links by appending a path to this base address of the started host.
        site = AppHost.start().baseUrl();
    }

    @Test
    public void offerLinkOpensItsDetail() {
        // The public site address must resolve to the handler through the package manager; the
        // rest of the test uses the same path on the test host.
        Intent siteLink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.net-empregos.com/1500101/programador-java-senior/"));
        assertEquals(UrlHandlerActivity.class.getName(),
                siteLink.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        Intent next = follow(site + "1500101/programador-java-senior/");

        assertEquals(JobDetailActivity.class.getName(), next.getComponent().getClassName());
        JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, next).setup().get();
        // The detail loads asynchronously, so the test polls until a word from the offer body
        // appears before checking the company name.
        Ui.waitUntil("the offer", () -> shownText(detail).contains("Spring"));
        assertTrue(shownText(detail).contains("TecnoPrime, Lda"));
    }

    @Test
    public void oneSegmentLinkListsAKeywordSearch() {
        Intent next = follow(site + "programador");

        // A single keyword segment yields search mode 4; the test reads the Search the handler
        // placed in the extra.
        assertEquals(4, ((Search) next.getParcelableExtra("bundle_key_search_params")).getSearchMode());
        String shown = listed(next);
        assertTrue(shown, shown.contains("Programador Android") && shown.contains("Programador Java Júnior"));
        assertFalse(shown, shown.contains("Cozinheiro"));
    }

    @Test
    public void companyLinkListsThatCompanysOffers() {
        Intent next = follow(site + "emprego-empresa/norte-software/");

        // A path under "emprego-empresa/" yields search mode 5, and only that company's offers are
        // listed.
        assertEquals(5, ((Search) next.getParcelableExtra("bundle_key_search_params")).getSearchMode());
        String shown = listed(next);
        assertTrue(shown, shown.contains("Programador Java Júnior") && shown.contains("Web Developer"));
        assertFalse(shown, shown.contains("Programador Android"));
    }

    @Test
    public void anyOtherLinkReturnsToTheMainScreenWithAToast() {
        // The three cases are an unknown two-segment path, the bare root and a numeric-looking
        // path that does not lead to a detail.
        for (String link : new String[] {site + "abc/def-ghi/", site, site + "12345678/titulo/"}) {
            Intent next = follow(link);

            // The link is passed as the assertion message so a failure names the case that broke.
            assertEquals(link, MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(link, "Endereço inválido", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Opens the link as the system does and returns the screen it leads to. */
    private static Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // setup() runs the handler through its lifecycle, during which it must start the next
        // screen and finish itself.
        UrlHandlerActivity handler = Robolectric.buildActivity(UrlHandlerActivity.class, view).setup().get();
        assertTrue(handler.isFinishing());
        // Returns null if the handler started nothing, which makes the callers' getComponent()
        // calls fail.
        return shadowOf(handler).getNextStartedActivity();
    }

    private static String listed(Intent intent) {
        AnuncioListActivity list = Robolectric.buildActivity(AnuncioListActivity.class, intent).setup().get();
        // Either company name shows that results arrived, since each result set checked above
        // contains one of them.
        Ui.waitUntil("the results", () -> shownText(list).contains("Norte Software") || shownText(list).contains("TecnoPrime"));
        return shownText(list);
    }

    private static String shownText(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return String.join("\n", texts);
    }

    private static void collect(View view, List<String> texts) {
        // Only TextViews that are actually shown count, so hidden views in the layout cannot make
        // a check pass; String.valueOf also accepts styled text.
        if (view instanceof TextView && view.isShown()) texts.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
