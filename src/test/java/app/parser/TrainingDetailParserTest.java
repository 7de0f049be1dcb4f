/*
 * Parses hand-written course pages with TrainingDetailParser, which takes a Jsoup document and a
 * URL, so no host is started. The parse helper wraps the given summary rows and extra body in the
 * layout a course page has: a main item holding the title and a description list, then the rest of
 * the page. The tests check how rows map to fields, that missing rows give empty fields, and how
 * the description and contacts come from the body.
 */
package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltavia.net_empregos.data.model.TrainingDetail;
import com.caltavia.net_empregos_common.model.AnuncioContacts;

import org.jsoup.Jsoup;
import org.junit.Test;

import java.util.List;

public class TrainingDetailParserTest {
    /**
     * The parser hands this URL back unchanged as the link.
     */
    private static final String URL = "https://site.example/formacao/7/curso/";

    private static TrainingDetail parse(String rows, String body) {
        return new TrainingDetailParser(Jsoup.parse("<html><body><div class=\"col-lg-8 col-md-12\">"
                + "<div class=\"main-item\"><h1 class=\"title\">Curso de Soldadura</h1>"
                + "<div class=\"description\"><ul>" + rows + "</ul></div></div>" + body + "</div></body></html>"), URL).parse();
    }

    /** The rows by position: 0 dates, 1 location, 2 "area - Duração: x - Horário: y", 3 price. */
    @Test
    public void readsEachRowIntoItsField() {
        // The third row yields three fields: "Forma Minho" as company, the text after "Duração: "
        // as duration and the text after "Horário: " as schedule. The fourth row is kept whole as
        // the price.
        TrainingDetail d = parse("<li>09:00 - 13:00</li><li>Braga - Centro</li>"
                + "<li>Forma Minho - Duração: 50 horas - Horário: Laboral</li><li>10 vagas - 300 EUR</li>", "");

        assertEquals("Curso de Soldadura", d.getTitle());
        assertEquals("09:00 - 13:00", d.getDates());
        assertEquals("Braga - Centro", d.getLocation());
        assertEquals("Forma Minho", d.getCompany());
        assertEquals("50 horas", d.getDuration());
        assertEquals("Laboral", d.getSchedule());
        assertEquals("10 vagas - 300 EUR", d.getPrice());
        // Nothing in these rows gives a month, so getMonth is empty.
        assertEquals("", d.getMonth());
        assertEquals(URL, d.getLink());
    }

    /** Rows or parts of the info line that are missing give empty fields. */
    @Test
    public void missingRowsAndPartsAreEmpty() {
        // A third row with no "Duração" or "Horário" parts still gives the company, and the
        // missing fourth row leaves the price empty.
        TrainingDetail d = parse("<li>09:00</li><li>Braga</li><li>Forma Minho</li>", "");
        assertEquals("Forma Minho", d.getCompany());
        assertEquals("", d.getDuration());
        assertEquals("", d.getSchedule());
        assertEquals("", d.getPrice());

        // With a single row, location and company are empty strings, not null.
        d = parse("<li>09:00</li>", "");
        assertEquals("", d.getLocation());
        assertEquals("", d.getCompany());
    }

    /**
     * The description is the page body less the header, the summary and the sign-up button, with
     * unsafe markup dropped and images kept; its contacts are its e-mails, web links and phones,
     * each once, in that order.
     */
    @Test
    public void describesTheBodyAndTakesItsContacts() {
        // The body holds a header description, the course text with an image, a script and the
        // contacts, and a centred sign-up link. Of these, the description must keep only the
        // course text.
        TrainingDetail d = parse("<li>09:00</li>",
                "<div class=\"job-description\"><p>Braga - Março 2030</p></div>"
                        + "<div class=\"course-text\"><p>Soldadura MIG.</p><img src=\"https://site.example/a.png\">"
                        + "<script>alert(1)</script>"
                        + "<p>E-mail: <a href=\"mailto:info@formaminho.pt\">info@formaminho.pt</a></p>"
                        + "<p>Telefone: 253 100 200</p><p>Web: https://www.formaminho.pt</p></div>"
                        + "<div class=\"text-center my-5\"><a href=\"https://inscricoes.example/7\">Inscrever</a></div>");

        String description = d.getDescription();
        // The message argument prints the whole description when a check fails.
        assertTrue(description, description.contains("Soldadura MIG.") && description.contains("<img src=\"https://site.example/a.png\">"));
        assertFalse(description, description.contains("Curso de Soldadura") || description.contains("Março 2030")
                || description.contains("Inscrever") || description.contains("script"));

        List<AnuncioContacts> contacts = d.getContactsList();
        // The e-mail comes from the mailto link, the web address and phone from plain text. The
        // phone comes last even though the page gives it before the web address.
        assertEquals(List.of(new AnuncioContacts("info@formaminho.pt", AnuncioContacts.TYPE_EMAIL),
                new AnuncioContacts("https://www.formaminho.pt", AnuncioContacts.TYPE_WEB),
                new AnuncioContacts("253 100 200", AnuncioContacts.TYPE_PHONE)), contacts);
    }
}
