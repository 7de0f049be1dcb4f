/*
 * Drives the job results screen: it keeps the search, the page numbers, the screen state and the
 * last results list, and pushes each change to an attached ResultsView. Page moves and reloads set
 * state 1 and call doStateActions, which asks the shared data manager to load the page. The list
 * broadcast handled in onBroadcastMessageReceived then sets state 3, 5 or 6 and renders through
 * doStateActions again. handleIntent sets the search, falling back to a default; every SearchKey
 * and header is built from it.
 */
package app.anuncio.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.base.Navigator;
import app.util2.DebugLog;
import app.util2.ListUtils;
import app.util2.NetworkUtil;
import helpers.AnalyticsHelper;

import com.caltavia.net_empregos.AppCore;
import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.entities.HeaderPesquisa;
import com.caltavia.net_empregos.entities.HeaderPesquisaFactory;
import com.caltavia.net_empregos.entities.Search;
import com.caltavia.net_empregos.ui.job.detail.JobDetailActivity;
import com.caltavia.net_empregos_common.model.ResultadosProcura;
import com.caltavia.net_empregos_common.model.ResultadosProcuraWithInfo;

import java.util.ArrayList;

/**
 * Holds paging and screen state for the results list. The view may be detached at any time, so
 * every view call is guarded and state keeps changing without it. currentState drives
 * doStateActions: 1 starts a load, 2 to 5 show a non-results state, and 6 shows the results.
 */
public class AnuncioListPresenter implements ResultsPresenter {

    private ResultsView view;

    /**
     * Screen state from 1 to 6 as described above; it keeps changing while no view is attached and
     * is restored from saved state.
     */
    private int currentState = 1;
    /**
     * Page on screen, starting at 1; buildTitle treats -1 as no page number.
     */
    private int currentPage = 1;
    /**
     * Page count from the last good response; handleIntent sets it to 0 until results arrive,
     * which keeps the plain title.
     */
    private int totalPages = 1;
    /**
     * Page shown before the last page move, which reload goes back to.
     */
    private int previousPage = 1;
    private Search search;
    private boolean returnToMain;
    /**
     * Scroll position handed to showResults; each page move resets it to 0.
     */
    private int recyclerViewPosition;
    /**
     * Last results list; it is not saved with the instance state, so after a restore it stays null
     * until a load fills it.
     */
    private ArrayList<ResultadosProcura> resultados;

    public AnuncioListPresenter() {
        // The view is still null here, so this only sets state 1. That makes the first
        // doStateActions start a search.
        setCurrentState(1);
    }

    /**
     * Example: page 2 with 5 pages gives the numbered title for page 2; with totalPages 0, as
     * right after a fresh handleIntent, the plain title is kept.
     */
    private String buildTitle() {

        String title = AppCore.getAppContext().getString(R.string.title_resultados);

        if (currentPage != -1 && totalPages > 0) {
            title = AppCore.getAppContext().getString(R.string.title_resultados_counter_page_number, currentPage);
        }

        return title;
    }

    private SearchKey buildSearchKey() {
        // Built fresh from the current search and page on each call, so keys made before and after
        // a page change are not equal.
        return new SearchKey(search, currentPage);
    }

    /**
     * The order of checks matters: a null response or a non-empty exception gives state 5, and "no
     * results" gives state 3 and wins over an exception. Only a clean response stores the list and
     * moves to state 6. Nothing is rendered here; the caller's doStateActions does that.
     */
    private void handleResults(ResultadosProcuraWithInfo resultadosProcuras) {
        if (resultadosProcuras == null) {
            setCurrentState(5);
        } else {
            boolean semResultados = resultadosProcuras.getSemResultados();
            boolean isExcepcao = !ListUtils.isNullOrEmpty(resultadosProcuras.getExcepcao());

            if (semResultados) {
                setCurrentState(3);
            } else if (isExcepcao) {
                setCurrentState(5);
            } else {
                // Stored only on success, so states 3 and 5 keep the previous list in memory.
                resultados = resultadosProcuras.getResultadosProcuraList();

                // The response's own page numbers overwrite the local ones and are pushed to the
                // view.
                setCurrentPage(resultadosProcuras.getPaginaActual());
                setTotalPages(resultadosProcuras.getTotalPaginas());

                if (view != null) {
                    view.invalidateOptionsMenu();
                    view.setTitle(buildTitle());
                }

                setCurrentState(6);
            }
        }
    }

    private void startSearch(int animationDirection) {
        // loadPage returns nothing; the screen stays in state 1 until a list broadcast or another
        // call changes the state.
        AnuncioListDataManagerHolder.getInstance().loadPage(buildSearchKey(), animationDirection);

        // Header and title reflect the new search and page right away, while the page is still
        // loading.
        HeaderPesquisa headerPesquisa = HeaderPesquisaFactory.buildHeader(search);

        if (view != null) {
            view.showHeader(headerPesquisa);
            view.setTitle(buildTitle());
        }
    }

    private void showInterstitialIfReady() {
        if (view != null) {
            view.showInterstitialIfReady();
        }
    }

    private void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;

        if (view != null) {
            view.setCurrentPage(currentPage);
        }
    }

    private void setPreviousPage(int previousPage) {
        this.previousPage = previousPage;

        if (view != null) {
            view.setPreviousPage(previousPage);
        }
    }

    private void setTotalPages(int totalPages) {
        this.totalPages = totalPages;

        if (view != null) {
            view.setTotalPages(totalPages);
        }
    }

    //#MVP#
    @Override
    public void invalidateCache() {
        AnuncioListDataManagerHolder.getInstance().invalidateCache();
    }

    @Override
    public void reload() {
        // Goes back to the page held before the last navigation. refresh then runs
        // doStateActions with state 1, which loads that page again.
        setCurrentPage(previousPage);
        setCurrentState(1);
        refresh();
    }

    @Override
    public void releaseNavigator() {
        // After this, every setter still updates its field, and view calls are skipped until
        // setNavigator attaches a view again.
        this.view = null;
    }

    @Override
    public void setCurrentState(int state) {
        currentState = state;
        if (view != null) {
            view.setCurrentState(state);
        }
    }

    @Override
    public void onBroadcastMessageReceived(String action, Intent intent) {

        DebugLog.logInfo("AnuncioListPresenter", "onBroadcastMessageReceived() called with: action = [" + action + "], intent = [" + intent + "]");

        // A null or empty action is ignored entirely, and no state actions run for it.
        if (!ListUtils.isNullOrEmpty(action)) {

            // This default is used for any non-empty action that isn't matched. doStateActions
            // still runs for it.
            int animationDirection = 3;

            switch (action) {
                case "intentActionSendAnuncioList":

                    // Extras fall back to defaults: direction 3, no error, and no results when
                    // that flag is absent. The error flag is tested first, so it wins when both
                    // flags are set.
                    animationDirection = intent.getIntExtra("animationDirection", 3);

                    boolean isError = intent.getBooleanExtra("bundleKeyError", false);
                    boolean notFound = intent.getBooleanExtra("bundleKeyNoResults", true);

                    if (isError) {
                        setCurrentState(5);
                    } else if (notFound) {
                        setCurrentState(3);
                    } else {
                        // A missing parcel reaches handleResults as null and gives state 5.
                        ResultadosProcuraWithInfo resultadosProcuras = intent.getParcelableExtra("bundleKeyAnuncioResultadosWithInfo");
                        handleResults(resultadosProcuras);
                    }
                    break;
            }

            // Renders whatever state was just set, using the direction carried by the broadcast.
            doStateActions(animationDirection);
        }
    }

    @Override
    public void cancelSearch() {
        // Only the task for the current search and page is cancelled, since the key is built from
        // both at this moment.
        AnuncioListDataManagerHolder.getInstance().cancelTask(buildSearchKey());
    }

    @Override
    public void saveRecyclerViewPosition(int recyclerViewPosition) {
        this.recyclerViewPosition = recyclerViewPosition;
    }

    @Override
    public void refresh() {
        // Re-runs the current state with direction 3; in state 1 that starts a new search.
        doStateActions(3);
    }

    @Override
    public void showPreviousPage() {
        // Pages 1, 0 and -1 all give the first page toast.
        if (currentPage > 0 && currentPage != 1) {
            if (NetworkUtil.isDataConnectionEnabled()) {

                showInterstitialIfReady();

                recyclerViewPosition = 0;

                // previousPage is assigned directly, so unlike showNextPage the view is not told
                // of it on this path.
                previousPage = currentPage;
                setCurrentPage(currentPage - 1);
                // State 1 must be set before doStateActions so that it starts the search for
                // the new page.
                setCurrentState(1);
                // Direction 2 is passed here and 1 in showNextPage, so the view gets a different
                // animation direction for each way.
                doStateActions(2);
            } else {

                NetworkUtil.showNoDataConnectionToast(AppCore.getAppContext());
            }
        } else {
            Toast.makeText(AppCore.getAppContext(), R.string.menu_aviso_esta_primeira_pagina, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleIntent(Intent intent, Bundle savedInstanceState) {

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // The search comes only from the intent, never from saved state; without extras, this
            // field and returnToMain keep their previous values.
            search = bundle.getParcelable("bundle_key_search_params");

            // Only a search from the URL catcher makes navigateUp() open MainActivity instead of
            // going back.
            returnToMain = search != null && search.isFromUrlCatcher();
        }

        // Defaults for a fresh start are page 1 and 0 total pages, so the title stays plain until
        // results arrive.
        currentPage = 1;
        totalPages = 0;

        // Restored values go through the setters so an attached view receives them; resultados is
        // not restored, which state 6 handles in doStateActions.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("keyCurrentPage", 1);
            totalPages = savedInstanceState.getInt("keyTotalPages", 0);
            previousPage = savedInstanceState.getInt("previouscurrentPage", 1);
            currentState = savedInstanceState.getInt("currentState", 1);
            recyclerViewPosition = savedInstanceState.getInt("recyclerViewPosition", 0);

            setCurrentPage(currentPage);
            setTotalPages(totalPages);
            setPreviousPage(previousPage);
            setCurrentState(currentState);
        }

        if (search == null) {
            // A missing search falls back to the default search and logs a warning instead of
            // failing.
            search = Search.defaultSearch();

            ListUtils.logWarning("anuncio_list", "Invalid search emprego");
        }

        if (view != null) {

            view.setTitle(buildTitle());

            HeaderPesquisa headerPesquisa = HeaderPesquisaFactory.buildHeader(search);

            view.showHeader(headerPesquisa);
        }

    }

    @Override
    public int getState() {
        return currentState;
    }

    @Override
    public void doStateActions(int animationDirection) {

        DebugLog.logInfo("AnuncioListPresenter", "doStateActions() called with: direction = [" + animationDirection + "], currentState = [" + currentState + "]");

        // Any state outside 1 to 6 does nothing.
        switch (this.currentState) {

            case 1:

                // Starts the page load; through the fall-through below, the view then gets
                // showState with state 1 and the cache is asked to replay the page.
                startSearch(animationDirection);

                if (view != null) {
                    view.invalidateOptionsMenu();
                }

                // state 1 also runs the actions of states 2 to 5
            case 2:
            case 3:
            case 4:
            case 5:

                if(view != null) {

                    view.showState(this.currentState, animationDirection);

                }

                // The loadCached result is ignored for states 1 to 5 and only matters in state 6.
                AnuncioListDataManagerHolder.getInstance().loadCached(buildSearchKey(), animationDirection);

                break;

            case 6:

                // With no view attached, state 6 does nothing, so a later call after setNavigator
                // is needed to render.
                if (view != null) {

                    // A null list, such as after restoring state 6 from saved state, first tries
                    // the cache for the current key.
                    if (resultados == null) {
                        boolean dispatched = AnuncioListDataManagerHolder.getInstance().loadCached(buildSearchKey(), animationDirection);

                        // On a cache miss, the screen drops to state 1 and refresh starts a
                        // fresh search. No recursion back into state 6 happens, because the state
                        // is 1 by then.
                        if (!dispatched) {
                            setCurrentState(1);
                            refresh();
                        }
                    } else {
                        view.showResults(this.currentState, recyclerViewPosition, resultados, animationDirection);
                    }
                }

                break;
        }
    }

    @Override
    public void showNextPage() {
        // Example: on page 3 of 3 the last page toast shows; on page 2 of 5 the previous page
        // becomes 2 and page 3 is loaded with direction 1.
        if (currentPage > 0 && currentPage != totalPages) {
            if (NetworkUtil.isDataConnectionEnabled()) {

                showInterstitialIfReady();

                recyclerViewPosition = 0;

                // previousPage must be recorded before the page changes, so reload can return
                // to the page being left.
                setPreviousPage(currentPage);
                setCurrentPage(currentPage + 1);
                setCurrentState(1);
                doStateActions(1);
            } else {

                NetworkUtil.showNoDataConnectionToast(AppCore.getAppContext());
            }

        } else {
            Toast.makeText(AppCore.getAppContext(), R.string.menu_aviso_esta_ultima_pagina, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void navigateUp(Activity activity) {
        // Cancels the running search and clears the cache before the activity finishes.
        cancelSearch();
        invalidateCache();
        // Both view calls below run after finish and are skipped when no view is attached.
        activity.finish();

        if (returnToMain) {
            Intent intent = new Intent(activity, MainActivity.class);
            if (view != null) {
                view.startPreviousActivity(intent);
            }
        } else {
            if (view != null) {
                view.applyBackTransition();
            }
        }
    }

    @Override
    public void openResult(Activity activity, ResultadosProcura procura) {

        // Offline, only a toast shows. Online, the interstitial is offered even when the result is
        // null, and the detail screen opens only with both a result and an attached view.
        if (NetworkUtil.isDataConnectionEnabled()) {

            showInterstitialIfReady();

            if (procura != null) {
                AnalyticsHelper.getInstance().trackEvent("action", "openAnuncio");

                if (view != null) {
                    Intent intent = JobDetailActivity.Companion.createIntent(activity, procura.getTitulo(), procura.getLink(), procura.getRef());

                    view.startNextActivity(intent);
                }
            }
        } else {
            NetworkUtil.showNoDataConnectionToast(activity);
        }

    }

    @Override
    public void setNavigator(Navigator navigator) {
        // A navigator that isn't a ResultsView throws ClassCastException here.
        this.view = (ResultsView) navigator;
    }

    @Override
    public String toString() {
        return "AnuncioListPresenter{" +
                "mView=" + view +
                ", mCurrentState=" + currentState +
                ", currentPage=" + currentPage +
                ", totalPages=" + totalPages +
                ", currentPagePreviousValue=" + previousPage +
                ", search=" + search +
                ", returnToMain=" + returnToMain +
                ", recyclerViewPosition=" + recyclerViewPosition +
                '}';
    }

}
