/*
 * Fetches offer pages from the local host through WebParserService and checks the JobOfferDetail
 * it builds: plain fields, search paths, body HTML and typed contacts. Each fetch blocks on the
 * returned single, so the request completes on the test thread before the assertions run.
 */
package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caltavia.net_empregos.data.model.JobOfferDetail;
import com.caltavia.net_empregos_common.model.AnuncioContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import testsupport.AppHost;

/** The offer pages of the stand-in site, fetched and read as the detail screen does. */
@RunWith(RobolectricTestRunner.class)
public class JobOfferDetailParserTest {

    /**
     * Base URL of the host, ending in a slash, since fetch appends the ref straight after it.
     */
    private String base;

    @Before
    public void startHost() {
        base = AppHost.start().baseUrl();
    }

    private JobOfferDetail fetch(String ref, String slug) {
        // Offer URLs take the form base + ref + "/" + slug + "/", and getLink is expected to
        // report that same absolute form back.
        return new WebParserService().getJobOfferDetail(base + ref + "/" + slug + "/").blockingGet();
    }

    /**
     * Flattens each contact to "type value", so a whole list, order included, can be compared in
     * one assertion.
     */
    private static List<String> contacts(JobOfferDetail detail) {
        return detail.getContactsList().stream().map(c -> c.getType() + " " + c.getContact()).collect(Collectors.toList());
    }

    @Test
    public void readsTheOfferFieldsAndItsSearchPaths() {
        JobOfferDetail d = fetch("1500101", "programador-java-senior");
        assertEquals("1500101", d.getRef());
        assertEquals("Programador Java Sénior", d.getTitle());
        assertEquals("TecnoPrime, Lda", d.getCompany());
        // Only the dd-mm-yyyy shape of the date is checked, not a fixed value.
        assertTrue(d.getDate().matches("\\d\\d-\\d\\d-\\d{4}"));
        assertEquals("Lisboa", d.getLocation());
        assertEquals("Lisboa", d.getJobLocation().getLocation());
        assertEquals("Informática ( Programação )", d.getCategory());
        assertEquals("Informática ( Programação )", d.getJobCategory().getCategory());
        assertEquals("Full-time", d.getType());
        assertEquals(base + "1500101/programador-java-senior/", d.getLink());
        assertNull(d.getCompanyLogo());
        // The search paths stay relative to the site, unlike getLink, which is absolute.
        assertEquals("/emprego-empresa/tecnoprime/", d.getSearchCompanyUrl());
        assertEquals("/emprego-categoria/informatica-programacao/", d.getSearchCategoryUrl());
        assertEquals("/emprego-zona/lisboa/", d.getSearchLocationUrl());
        assertEquals("<p>Procuramos programador Java com 5 anos de experiência em Spring e bases de dados SQL.</p>\n"
                + "<p>Oferecemos contrato sem termo e trabalho híbrido.</p>", d.getBody());
    }

    @Test
    public void contactsAreTypedByTheirLinkAndAHiddenEmailIsOnlyFlagged() {
        JobOfferDetail shown = fetch("1500101", "programador-java-senior");
        assertEquals(List.of(AnuncioContacts.TYPE_EMAIL + " recrutamento@tecnoprime.pt", AnuncioContacts.TYPE_WEB + " https://www.tecnoprime.pt/carreiras"), contacts(shown));
        // An e-mail shown on the page is listed as a contact and leaves getHasPrimaryEmail false.
        // The offer with a hidden e-mail has the flag set and no contacts at all.
        assertFalse(shown.getHasPrimaryEmail());

        JobOfferDetail phone = fetch("1500105", "rececionista-de-hotel");
        // Contacts keep the order in which the page lists them: the e-mail before the phone, and
        // the number is written without spaces.
        assertEquals(List.of(AnuncioContacts.TYPE_EMAIL + " rh@hoteltejoazul.pt", AnuncioContacts.TYPE_PHONE + " +351213000105"), contacts(phone));

        JobOfferDetail hidden = fetch("1500102", "programador-android");
        assertTrue(hidden.getHasPrimaryEmail());
        assertEquals(List.of(), contacts(hidden));
    }
}
