/*
 * Runs one page of a job search as a Runnable on whatever thread executes it. create picks a
 * constructor from the search mode, and execute turns the stored fields into JobSearchParams. It
 * then blocks on WebParserService until the page arrives, maps it back and reports through the
 * SearchCallback. Each run reports at most one outcome, onNoResults, onError or onResults, and
 * reports nothing when the thread was interrupted before the outcome is checked.
 */
package app.anuncio.list;

import androidx.annotation.Nullable;

import app.mapper.JobCategoryMapper;
import app.mapper.JobLocationMapper;
import app.mapper.JobOfferResultMapper;
import app.parser.WebParserService;
import app.util2.DebugLog;

import com.caltavia.net_empregos.data.model.JobOfferResultWrapper;
import com.caltavia.net_empregos.data.model.JobSearchParams;
import com.caltavia.net_empregos.data.model.SearchMode;
import com.caltavia.net_empregos.entities.Search;
import com.caltavia.net_empregos_common.model.Categoria;
import com.caltavia.net_empregos_common.model.ResultadosProcuraWithInfo;
import com.caltavia.net_empregos_common.model.Zona;

import java.util.ArrayList;

class SearchTask implements Runnable {

    private final int page;
    private final int searchMode;
    private final ArrayList<Categoria> categorias;
    private final Zona zona;
    private final String chavePesquisa;
    private final String urlContext;

    private final SearchCallback callback;

    private SearchTask(int page,
                       ArrayList<Categoria> categorias,
                       Zona zona,
                       String chavePesquisa,
                       String deepLinkKey,
                       String urlContext,
                       boolean useRest,
                       int searchMode,
                       SearchCallback callback) {
        this.page = page;
        this.categorias = categorias;
        this.zona = zona;
        this.searchMode = searchMode;
        // The keyword is trimmed once here; a null keyword stays null, as it does for every mode
        // other than the normal one.
        this.chavePesquisa = chavePesquisa != null ? chavePesquisa.trim() : null;
        this.urlContext = urlContext;

        this.callback = callback;
    }

    private SearchTask(int page,
                       ArrayList<Categoria> categorias,
                       Zona zona,
                       String chavePesquisa,
                       int searchMode,
                       SearchCallback callback) {
        this(page, categorias, zona, chavePesquisa, null, null, false, searchMode, callback);
    }

    private SearchTask(int page,
                       String chavePesquisa,
                       boolean useRest,
                       int searchMode,
                       SearchCallback callback) {
        // Browser modes keep no keyword, and the search key only shapes the URL context; for
        // example, key abc gives urlContext /abc.
        this(page, null, null, null, chavePesquisa, "/" + chavePesquisa, useRest, searchMode, callback);
    }

    private SearchTask(int page,
                       String urlContext,
                       int searchMode,
                       SearchCallback callback) {
        // Context modes carry just the URL context; categories, zone and keyword stay null.
        this(page, null, null, null, null, urlContext, false, searchMode, callback);
    }

    private void notifyNoResults() {
        if (callback != null) {
            callback.onNoResults();
        }
    }

    private void notifyError() {
        if (callback != null) {
            callback.onError();
        }
    }

    private void notifySuccess(ResultadosProcuraWithInfo resultadosProcuraWithInfo) {
        if (callback != null) {
            callback.onResults(resultadosProcuraWithInfo);
        }
    }

    /**
     * Thread.interrupted clears the flag as it reads it, so the check fires once per interrupt.
     */
    private void checkInterrupted() throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
    }

    /**
     * Returns null for a search mode that none of the cases match, so callers must check before
     * running it. The three context modes share one constructor and the two browser modes another.
     */
    @Nullable
    public static SearchTask create(int page, Search search, SearchCallback callback) {
        switch (search.getSearchMode()) {
            case Search.SearchMode.NORMAL:
                return new SearchTask(page, search.getCategoriasList(), search.getZona(), search.getChavePesquisa(), search.getSearchMode(), callback);
            case Search.SearchMode.CONTEXTO_EMPRESA:
            case Search.SearchMode.CONTEXTO_CATEGORIA:
            case Search.SearchMode.CONTEXTO_ZONA:
                return new SearchTask(page, search.getUrlContextSearch(), search.getSearchMode(), callback);
            case Search.SearchMode.DO_BROWSER_LIVRE:
            case Search.SearchMode.DO_BROWSER_EMPRESA:
                return new SearchTask(page, search.getChavePesquisa(), true, search.getSearchMode(), callback);
        }
        return null;
    }

    private void execute() {
        ResultadosProcuraWithInfo resultadosProcuraWithInfo;

        try {

            JobSearchParams searchParams = new JobSearchParams(
                    toSearchMode(searchMode),
                    chavePesquisa,
                    new JobCategoryMapper().toJobCategories(categorias),
                    new JobLocationMapper().toJobLocation(zona),
                    urlContext,
                    null
            );

            WebParserService webParserService = new WebParserService();
            // blockingGet holds the running thread until the search completes or fails; a failure
            // lands in the generic catch below.
            JobOfferResultWrapper jobOfferResultWrapper = webParserService.searchJobOffers(searchParams, page).blockingGet();

            resultadosProcuraWithInfo = new JobOfferResultMapper().toResultadosProcuraWithInfo(jobOfferResultWrapper);

            // Checked after mapping, so a task whose thread was interrupted by then reports no
            // outcome.
            checkInterrupted();

            // No results is tested before the exception text, so a page flagged as empty reports
            // onNoResults even when an exception is also set. Any non-null exception text, even an
            // empty one, reports onError.
            if (resultadosProcuraWithInfo.getSemResultados()) {
                notifyNoResults();
            } else {
                if (resultadosProcuraWithInfo.getExcepcao() != null) {
                    notifyError();
                } else {
                    notifySuccess(resultadosProcuraWithInfo);
                }
            }
        } catch (InterruptedException e) {
            // An interruption only logs; the callback never hears from this run.
            DebugLog.logDebugException(e);
        } catch (Exception e) {

            // Any other failure, whether from building params, the network call or mapping, logs
            // and reports onError.
            DebugLog.logDebugException(e);

            resultadosProcuraWithInfo = new ResultadosProcuraWithInfo();
            resultadosProcuraWithInfo.setExcepcao(e.toString());
            resultadosProcuraWithInfo.setSemResultados(false);
            resultadosProcuraWithInfo.setExcepcao(e.toString());
            resultadosProcuraWithInfo.setSemResultados(false);
            notifyError();
        }
    }

    /**
     * Maps the stored integer mode to the data layer's SearchMode; a value outside the six cases
     * falls back to REGULAR.
     */
    private SearchMode toSearchMode(int searchMode) {
        switch (searchMode) {
            case Search.SearchMode.NORMAL:
                return SearchMode.REGULAR;
            case Search.SearchMode.CONTEXTO_EMPRESA:
                return SearchMode.CONTEXT_COMPANY;
            case Search.SearchMode.CONTEXTO_CATEGORIA:
                return SearchMode.CONTEXT_CATEGORY;
            case Search.SearchMode.CONTEXTO_ZONA:
                return SearchMode.CONTEXT_LOCATION;
            case Search.SearchMode.DO_BROWSER_LIVRE:
                return SearchMode.DEEP_LINK_JOB;
            case Search.SearchMode.DO_BROWSER_EMPRESA:
                return SearchMode.DEEP_LINK_COMPANY;
        }
        return SearchMode.REGULAR;
    }


    @Override
    public void run() {
        // Callbacks fire on this same thread, since execute calls them directly.
        execute();
    }
}
