/*
 * Checks the URLs JobSearchUrlBuilder builds from JobSearchParams and a page number. One case is a
 * regular search with zone, categories and keyword; the other is a context search that pages its
 * own path. Expected URLs are written against the host's address with its trailing slash removed.
 */
package app.parser;

import static org.junit.Assert.assertEquals;

import com.caltavia.net_empregos.data.model.JobCategory;
import com.caltavia.net_empregos.data.model.JobLocation;
import com.caltavia.net_empregos.data.model.JobSearchParams;
import com.caltavia.net_empregos.data.model.SearchMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import testsupport.AppHost;

@RunWith(RobolectricTestRunner.class)
public class JobSearchUrlBuilderTest {
    private String site;

    @Before
    public void startHost() {
        String base = AppHost.start().baseUrl();
        site = base.substring(0, base.length() - 1);
    }

    @Test
    public void firstPageRepeatsTheCategoriesAndLaterPagesJoinThem() {
        List<JobCategory> categories = Arrays.asList(new JobCategory("5", "Informática ( Programação )", "informatica"),
                new JobCategory("38", "Informática ( Analise de Sistemas )", "informatica"));
        JobSearchParams params = regular("java", categories, new JobLocation("1", "Lisboa"));

        // Page 1 has no page parameter and sends each category code as its own CATEGORIA
        // parameter. On page 3, page=3 comes first and the codes are joined as "5, 38", which
        // encodes to 5%2C+38.
        assertEquals(site + "/pesquisa-empregos.asp?ZONA=1&CATEGORIA=5&CATEGORIA=38&CHAVES=java",
                new JobSearchUrlBuilder(params, 1).buildUrl());
        assertEquals(site + "/pesquisa-empregos.asp?page=3&ZONA=1&CATEGORIA=5%2C+38&CHAVES=java",
                new JobSearchUrlBuilder(params, 3).buildUrl());
    }

    @Test
    public void keywordLosesItsAccentsSpacesBecomePlusSignsAndTheRestIsEncoded() {
        // Accents are dropped ("Técnico" becomes "Tecnico") and every space becomes a plus, so the
        // double space gives "++".
        assertEquals(site + "/pesquisa-empregos.asp?ZONA=2&CHAVES=Tecnico++de+Manutencao",
                new JobSearchUrlBuilder(regular("Técnico  de Manutenção", null, new JobLocation("2", "Porto")), 1).buildUrl());
        // Other reserved characters are percent-encoded, "#" as %23, "&" as %26, "+" as %2B and
        // "%" as %25, while spaces still become plus signs.
        assertEquals(site + "/pesquisa-empregos.asp?ZONA=2&CHAVES=C%23+%26+C%2B%2B+100%25",
                new JobSearchUrlBuilder(regular("C# & C++ 100%", null, new JobLocation("2", "Porto")), 1).buildUrl());
        // no keyword, no categories and no zone: only the default zone is sent
        assertEquals(site + "/pesquisa-empregos.asp?ZONA=0",
                new JobSearchUrlBuilder(regular("", null, null), 1).buildUrl());
    }

    @Test
    public void contextSearchesPageTheirOwnPath() {
        // A company context search carries only its path. Page 1 gives that path unchanged, and
        // later pages append "?page=n".
        JobSearchParams company = new JobSearchParams(SearchMode.CONTEXT_COMPANY, null, null, null, "/emprego-empresa/norte-software/", null);

        assertEquals(site + "/emprego-empresa/norte-software/", new JobSearchUrlBuilder(company, 1).buildUrl());
        assertEquals(site + "/emprego-empresa/norte-software/?page=2", new JobSearchUrlBuilder(company, 2).buildUrl());
    }

    private static JobSearchParams regular(String keyword, List<JobCategory> categories, JobLocation location) {
        return new JobSearchParams(SearchMode.REGULAR, keyword, categories, location, null, null);
    }
}
