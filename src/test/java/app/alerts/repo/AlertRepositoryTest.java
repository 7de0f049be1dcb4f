/*
 * Exercises AlertRepository against the database AppHost starts: saved offers, search history,
 * alerts with their results and the age purge, the reply template, and a legacy version 6 file
 * that is upgraded on open. Each repository call yields an Rx source whose value the get helper
 * returns, so each step completes before the next assertion.
 */
package app.alerts.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Background.get;

import android.database.sqlite.SQLiteDatabase;

import com.caltavia.net_empregos.data.local.NeDatabase;
import com.caltavia.net_empregos.data.local.model.JobAlertAssoc;
import com.caltavia.net_empregos.data.model.JobOfferDetail;
import com.caltavia.net_empregos_common.model.Alerta;
import com.caltavia.net_empregos_common.model.AlertasResultado;
import com.caltavia.net_empregos_common.model.Categoria;
import com.caltavia.net_empregos_common.model.ModeloResposta;
import com.caltavia.net_empregos_common.model.Recente;
import com.caltavia.net_empregos_common.model.ResultadosProcura;
import com.caltavia.net_empregos_common.model.Zona;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;
import testsupport.AppHost;

/** The repository's round trips on the database the app's own NeDatabase opens. */
@RunWith(RobolectricTestRunner.class)
public class AlertRepositoryTest {

    private AlertRepository repo;

    @Before
    public void setUp() {
        AppHost.start();
        repo = AlertRepository.Companion.getInstance();
    }

    @Test
    public void savedOfferIsFoundByRefAndGoneAfterDelete() {
        JobOfferDetail detail = new JobOfferDetail();
        detail.setRef("R1");
        detail.setTitle("Cozinheiro");
        // From the date "05-03-2024", the saved row's getDia gives "05", the leading day field.
        detail.setDate("05-03-2024");
        get(repo.saveJobOffer(detail));

        assertTrue(get(repo.hasJobOffer("R1")));
        List<ResultadosProcura> saved = get(repo.getJobOffers());
        assertEquals(1, saved.size());
        assertEquals("Cozinheiro", saved.get(0).getTitulo());
        assertEquals("05", saved.get(0).getDia());

        get(repo.deleteJobOffer("R1"));
        assertFalse(get(repo.hasJobOffer("R1")));
    }

    @Test
    public void searchSavedTwiceIsOneRowWithNewTimestamp() {
        String cats = "[{\"codigo\":\"5\",\"categoria\":\"Hotelaria\"}]";
        String zone = "{\"codigoZona\":\"11\",\"zona\":\"Lisboa\"}";
        get(repo.saveSearchHistory("cozinheiro", cats, zone));
        Recente first = get(repo.getRecentSearches()).get(0);
        get(Single.fromCallable(() -> {
            // The stored timestamp is forced to "1" so the second save has to raise it visibly.
            // This direct DAO call bypasses the repository and is wrapped in a Single so it runs
            // through get.
            NeDatabase.Companion.getDatabase().getJobSearchHistoryDao().updateTimestamp(Integer.parseInt(first.getId()), "1");
            return true;
        }));

        get(repo.saveSearchHistory("cozinheiro", cats, zone));

        // One row whose momento is above 1 shows that saving the same key, categories and zone
        // again updates the existing row instead of adding a second.
        List<Recente> recents = get(repo.getRecentSearches());
        assertEquals(1, recents.size());
        assertTrue(recents.get(0).getMomento(), Long.parseLong(recents.get(0).getMomento()) > 1);
    }

    @Test
    public void alertIsSavedToggledOffAndRemoved() {
        get(repo.saveAlert(new ArrayList<>(Arrays.asList(new Categoria("5", "Hotelaria"))),
                new Zona("11", "Lisboa"), null, true, "cozinheiro"));
        Alerta alert = get(repo.getAlerts(false)).get(0);
        assertEquals("cozinheiro", alert.getChave());
        assertTrue(alert.isActivo());
        get(repo.saveAlert(new ArrayList<>(), null, alert.getId(), true, "chef"));
        assertEquals("chef", get(repo.getAlerts(false)).get(0).getChave());

        get(repo.setAlertActive(alert.getId(), false));
        assertFalse(get(repo.getAlerts(false)).get(0).isActivo());
        assertEquals(1, get(repo.getAlerts(false)).size());
        // hasActiveAlerts returns a plain value, so it is wrapped in a Single to be called through
        // get. With the only alert switched off, it is false.
        assertFalse(get(Single.fromCallable(repo::hasActiveAlerts)));

        get(repo.removeAlert(alert.getId()));
        assertTrue(get(repo.getAlerts(false)).isEmpty());
    }

    @Test
    public void alertResultsAreReadForTheirAlertAndPurgedByAge() {
        get(repo.saveAlert(new ArrayList<>(), null, null, true, "java"));
        int alertId = Integer.parseInt(get(repo.getAlerts(false)).get(0).getId());
        // The returned row ids follow the input order, so ids.get(0) is OLD and ids.get(1) is NEW.
        List<Long> ids = get(repo.saveAlertResults(new ArrayList<>(Arrays.asList(result("OLD"), result("NEW")))));
        get(repo.saveAlertAssociations(Arrays.asList(
                new JobAlertAssoc(alertId, ids.get(0).intValue(), false, 1000L),
                new JobAlertAssoc(alertId, ids.get(1).intValue(), false, 5000L))));

        List<AlertasResultado> read = get(repo.getAlertResults(String.valueOf(alertId)));
        assertEquals(2, read.size());
        // data_anuncio "2024-03-05" gives the day "05" from its last field, while saved offers
        // take it from the first field of "05-03-2024".
        assertEquals("05", read.get(0).getDia());
        // An id with no alert behind it reads back an empty list, not an error.
        assertTrue(get(repo.getAlertResults(String.valueOf(alertId + 1))).isEmpty());

        get(repo.removeAssociatedResults(3000L));
        // removeAssociatedResults(3000) purges by age. The OLD link at 1000 is below the cutoff
        // and goes, the NEW link at 5000 stays, and getAllAlertResults then also holds a single
        // result.
        read = get(repo.getAlertResults(String.valueOf(alertId)));
        assertEquals(1, read.size());
        assertEquals("NEW", read.get(0).getReferencia());
        assertEquals(1, get(repo.getAllAlertResults()).size());
    }

    private static AlertasResultado result(String ref) {
        AlertasResultado r = new AlertasResultado();
        r.setTitulo("Programador " + ref);
        r.setUrl("http://x/" + ref);
        r.setEmpresa("ACME");
        r.setZona("Lisboa");
        r.setCategoria("Informática");
        r.setData_anuncio("2024-03-05");
        // Both results carry momento "1000", so the purge can only tell them apart by the
        // association times 1000 and 5000.
        r.setMomento("1000");
        r.setReferencia(ref);
        return r;
    }

    @Test
    public void replyTemplateIsSavedReadAndReset() {
        get(repo.saveMailTemplate("Candidatura", "Corpo", "/cv.pdf"));
        get(repo.saveMailTemplate("Candidatura 2", "Corpo 2", "/cv.pdf"));
        // The template read back is the later of the two saves.
        ModeloResposta template = get(repo.getMailTemplate());
        assertEquals("Candidatura 2", template.getAssunto());
        assertEquals("/cv.pdf", template.getAnexo());

        // Clearing the attachment path returns true and leaves an empty string, not null; the
        // reset below leaves the subject null.
        assertTrue(get(repo.deleteMailTemplateFilePath()));
        assertEquals("", get(repo.getMailTemplate()).getAnexo());

        get(repo.resetMailTemplate());
        assertNull(get(repo.getMailTemplate()).getAssunto());
    }

    @Test
    public void version6FileIsMigrated() {
        // A file named netEmpregos is written at the app's database path with the old table
        // layout. No query has run yet in this test, so the first repository call below opens this
        // file and upgrades it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("netEmpregos"), null);
        old.execSQL("CREATE TABLE alertas (_id INTEGER PRIMARY KEY, alertaChavePesquisa TEXT, alertaZona TEXT, alertaCategorias TEXT, alertaActivo TEXT)");
        old.execSQL("CREATE TABLE anuncios (_id INTEGER PRIMARY KEY, anuncioTitulo TEXT, anuncioUrl TEXT, anuncioEmpresa TEXT, anuncioZona TEXT, anuncioData TEXT, anuncioCategoria TEXT, anuncioTipo TEXT, anuncioRef TEXT, anuncioCorpo TEXT, anuncioDataAdicionado TEXT, anuncioContacto TEXT, anuncioLogoLink TEXT, search_empresa TEXT, search_zona TEXT, search_categoria TEXT, anuncioEmpregoOuFormacao INTEGER)");
        old.execSQL("CREATE TABLE recentes (_id INTEGER PRIMARY KEY, recenteChavePesquisa TEXT, recenteZona TEXT, recenteCategorias TEXT, recenteMomento TEXT)");
        old.execSQL("CREATE TABLE modelos_resposta (_id INTEGER PRIMARY KEY, modeloRespostaAssunto TEXT, modeloRespostaCorpo TEXT, modeloRespostaAnexo TEXT, modeloRespostaDataAnexo TEXT)");
        old.execSQL("INSERT INTO alertas VALUES (1, 'java', '{}', '[]', '1')");
        old.execSQL("INSERT INTO alertas VALUES (2, 'python', NULL, NULL, '1')");
        old.execSQL("INSERT INTO anuncios (anuncioTitulo, anuncioRef, anuncioData, anuncioEmpregoOuFormacao) VALUES ('Cozinheiro', 'R9', '2024-03-05', 0)");
        old.execSQL("INSERT INTO anuncios (anuncioTitulo, anuncioRef, anuncioData, anuncioEmpregoOuFormacao) VALUES ('Cozinheiro', 'R9', '2024-03-05', 0)");
        old.execSQL("INSERT INTO anuncios (anuncioTitulo, anuncioRef, anuncioData) VALUES ('Motorista', 'R10', '2024-03-06')");
        old.execSQL("INSERT INTO recentes VALUES (1, 'cozinheiro', '{}', '[]', '1700000000')");
        old.execSQL("INSERT INTO modelos_resposta VALUES (1, 'Assunto', 'Corpo', NULL, '0')");
        // setVersion sets SQLite's user_version, which the open helper compares with its own
        // version to pick the upgrade path.
        old.setVersion(6);
        // Closing releases the file before the app opens it.
        old.close();

        // alertaActivo '1' reads back as active.
        assertTrue(get(repo.getAlerts(false)).get(0).isActivo());
        // A null legacy column or a repeated ref loses neither the alerts nor the offers.
        assertEquals("python", get(repo.getAlerts(false)).get(1).getChave());
        assertTrue(get(repo.hasJobOffer("R9")));
        assertTrue(get(repo.hasJobOffer("R10")));
        // Two offers remain: the two R9 rows count once, and the R10 row, whose
        // anuncioEmpregoOuFormacao is NULL, is kept.
        assertEquals(2, get(repo.getJobOffers()).size());
        assertEquals("cozinheiro", get(repo.getRecentSearches()).get(0).getChave());
        assertEquals("Assunto", get(repo.getMailTemplate()).getAssunto());
    }
}
