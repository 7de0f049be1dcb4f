/*
 * Feeds hand-built result-page HTML to JobOfferListParser and checks the JobOfferResultWrapper it
 * returns: current and total pages, the offers read from each job-item, and the no-results flag.
 * The item helper builds one complete offer block, and parse wraps a body into a document and
 * passes the page number as the current page. The host is started only to learn the site address
 * that relative links are resolved against.
 */
package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltavia.net_empregos.data.model.JobOffer;
import com.caltavia.net_empregos.data.model.JobOfferResultWrapper;

import org.jsoup.Jsoup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

@RunWith(RobolectricTestRunner.class)
public class JobOfferListParserTest {
    private String site;

    @Before
    public void startHost() {
        String base = AppHost.start().baseUrl();
        // The base URL ends in a slash; dropping it lets expected URLs be written as site +
        // "/path", matching hrefs that already start with a slash.
        site = base.substring(0, base.length() - 1);
    }

    @Test
    public void readsThePagingAndEachOffer() {
        // a relative link gets the site's address, one already on the site is kept
        JobOfferResultWrapper result = parse(item("/1500101/programador-java/", "Programador Java", "01-02-2025", "Lisboa",
                "Informática ( Programação )", "TecnoPrime")
                + item(site + "/1500102/x/", "Analista", "02-02-2025", "Porto", "Categoria desconhecida", "Dados SA")
                + "<ul class=\"pagination\"><li class=\"page-item\"><a class=\"page-link\" href=\"?page=1\">Anterior</a></li>"
                + "<li class=\"page-item\"><a class=\"page-link\" href=\"?page=1\">1</a></li>"
                + "<li class=\"page-item\"><span class=\"page-link active\">2</span></li>"
                + "<li class=\"page-item\"><a class=\"page-link\" href=\"?page=3\">3</a></li>"
                + "<li class=\"page-item\"><a class=\"page-link\" href=\"?page=3\">Seguinte</a></li></ul>", 2);

        assertFalse(result.getNoResults());
        // The current page is the 2 passed in. The total is 3, the highest number linked; the
        // "Seguinte" link also targets page 3.
        assertEquals(2, result.getCurrentPage());
        assertEquals(3, result.getTotalPages());
        assertEquals(2, result.getJobOffers().size());
        JobOffer first = result.getJobOffers().get(0);
        assertEquals("1500101", first.getRef());
        assertEquals(site + "/1500101/programador-java/", first.getUrl());
        assertEquals("Programador Java", first.getTitle());
        assertEquals("01-02-2025", first.getDate());
        assertEquals("Lisboa", first.getLocation());
        // The category text "Informática ( Programação )" maps to code "5". The unknown text of
        // the second offer gets "0".
        assertEquals("5", first.getJobCategory().getCode());
        assertEquals("TecnoPrime", first.getCompany());
        JobOffer second = result.getJobOffers().get(1);
        assertEquals(site + "/1500102/x/", second.getUrl());
        assertEquals("0", second.getJobCategory().getCode());
    }

    @Test
    public void noResultsPagesAndPagesWithoutOffersGiveNoResults() {
        // A page whose danger alert says nothing was found has the no-results flag set and an
        // empty offer list. A page with neither alert nor job-item blocks is also flagged as
        // having no results.
        JobOfferResultWrapper alert = parse("<div class=\"alert text-danger bg-white text-center border-danger\">Não foram encontradas ofertas.</div>", 1);
        assertTrue(alert.getNoResults());
        assertTrue(alert.getJobOffers().isEmpty());

        assertTrue(parse("<p>nada</p>", 1).getNoResults());
    }

    @Test
    public void pageWithoutPaginationIsOneOfOneAndItemsMissingRowsOrLinksAreSkipped() {
        // This item's details list has three rows and no company, so it is skipped even though it
        // has both links. The next item lacks the separate job link and is skipped too, which
        // leaves only the complete item.
        String missingCompany = "<div class=\"job-item\"><h2><a href=\"/1500103/x/\">Sem empresa</a></h2>"
                + "<ul><li>03-02-2025</li><li>Braga</li><li>Indústria / Produção</li></ul><a href=\"/1500103/x/\">Ver</a></div>";
        String titleOnly = "<div class=\"job-item\"><h2><a href=\"/1500105/z/\">Só título</a></h2>"
                + "<ul><li>05-02-2025</li><li>Porto</li><li>Indústria / Produção</li></ul></div>";
        JobOfferResultWrapper result = parse(missingCompany + titleOnly + item("/1500104/y/", "Cozinheiro", "04-02-2025", "Faro", "Restauração / Bares", "Hotel"), 1);

        // With no pagination element, the page counts as 1 of 1.
        assertEquals(1, result.getCurrentPage());
        assertEquals(1, result.getTotalPages());
        assertEquals(1, result.getJobOffers().size());
        assertEquals("1500104", result.getJobOffers().get(0).getRef());
    }

    private static JobOfferResultWrapper parse(String body, int page) {
        // Wraps the fragment in html and body, so Jsoup builds a full page; page is the number the
        // parser reports as current.
        return new JobOfferListParser(Jsoup.parse("<html><body>" + body + "</body></html>"), page).parse();
    }

    /**
     * Builds one complete offer block: a title link, four detail rows in the order date, zone,
     * category, company, and a separate job link to the same URL.
     */
    private static String item(String link, String title, String date, String zone, String category, String company) {
        return "<div class=\"job-item\"><h2 class=\"job-title\"><a href=\"" + link + "\">" + title + "</a></h2>"
                + "<ul class=\"job-details\"><li>" + date + "</li><li>" + zone + "</li><li>" + category + "</li><li>" + company
                + "</li></ul><a class=\"job-link\" href=\"" + link + "\">Ver oferta</a></div>";
    }
}
