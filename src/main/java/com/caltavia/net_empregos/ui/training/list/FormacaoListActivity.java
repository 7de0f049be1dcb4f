/*
 * Shows training course search results one page at a time, keeping its own state and paging logic
 * without a presenter. An int state chooses which FormacaoListFragment goes into the container.
 * State 1 starts a search through the shared FormacaoDataSource and moves to 2, and state 6 shows
 * the stored results. When the result broadcast arrives, handleResults picks state 6, 3 or 5.
 * Pages, results and the scroll position live in fields that are saved to and restored from
 * instance state. The paging menu items re-run the search for the new page, while back and home
 * cancel tasks and invalidate the cache.
 */
package com.caltavia.net_empregos.ui.training.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.entities.training.SearchTraining;
import com.caltavia.net_empregos.ui.training.detail.TrainingDetailActivity;
import com.caltavia.net_empregos_common.model.Formacao;

import app.action.RetryHandler;
import app.base.BaseActivity;
import app.util2.ListUtils;
import app.util2.NetworkUtil;
import helpers.AnalyticsHelper;

import java.util.ArrayList;

@Deprecated
public class FormacaoListActivity extends BaseActivity
        implements FormacaoListFragment.Callbacks, RetryHandler {

    /**
     * currentPage and totalPages stay at -1 until onCreate or a result sets them, and updateTitle
     * shows no counter while either is unknown.
     */
    private int state = 1;
    private int currentPage = -1;
    private int totalPages = -1;
    private int previousPage = 1;
    /**
     * Kept current by the fragment through onScrollPositionChanged, and handed back to the new
     * fragment when results are shown.
     */
    private int recyclerViewPosition;

    private SearchTraining searchTraining;
    private ArrayList<Formacao> results;

    private TextView mesView;
    private TextView zonaView;
    private TextView chaveView;
    private CollapsingToolbarLayout toolbar;

    public FormacaoListActivity() {
        actionFilters=intentActions;
        dataLoaded=true;
    }

    private static final String[] intentActions = {"action_send_formacao_list"};

    public static Intent newIntent(Context context, SearchTraining searchTraining) {
        Intent intent = new Intent(context, FormacaoListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("formacaoSearch", searchTraining);
        intent.putExtras(bundle);
        return intent;
    }

    private void setState(int newState) {
        this.state = newState;
    }

    private void showState(int newState) {
        showFragment(newState, 1);
    }

    /**
     * The switch reads the state parameter, which shadows the field; the setState calls inside it
     * change only the field.
     */
    private void showFragment(int state, int animDirection) {
        FormacaoListFragment fragment;
        switch (state) {
            case 1:
                setState(2);
                // The search key pairs the search criteria with currentPage, so the page must be
                // set before this runs; the animation direction is handed to the search call as
                // well.
                SearchFormacaoKey searchFormacaoKey = new SearchFormacaoKey(searchTraining, currentPage);
                FormacaoDataSourceHolder.getInstance().search(searchFormacaoKey, animDirection);
                fragment = FormacaoListFragment.newInstance(state);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                fragment = FormacaoListFragment.newInstance(state);
                break;
            case 6:
                // Reuses the stored results and scroll position, so no new search is made for
                // state 6.
                fragment = FormacaoListFragment.newInstanceWithResults(state, recyclerViewPosition, results);
                updateTitle();
                break;
            default:
                // Any unlisted state moves the field to 5.
                setState(5);
                fragment = FormacaoListFragment.newInstance(state);
                break;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 1 means forward and 2 means backward. Any other value, such as the default of 3 in
        // handleResults, gets no custom animation. Set before the replace, as custom animations
        // apply only to the operations added after them.
        switch (animDirection) {
            case 1: // FORWARD
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 2: // BACKWARD
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
        transaction.replace(R.id.container, fragment, "FormacaoListFragment");

        commitFragment(transaction);
    }

    /**
     * Reloads the search from the intent if it is missing. A null search, or a null or empty
     * value, shows the default text instead.
     */
    private void bindSearchHeader() {
        if (searchTraining == null) {
            searchTraining = getIntent().getParcelableExtra("formacaoSearch");
        }
        String chave = searchTraining == null ? null : searchTraining.getTextoSearch();
        String zona = searchTraining == null ? null : searchTraining.getZonaSearch();
        String mes = searchTraining == null ? null : searchTraining.getMesDesc();

        setTextOrDefault(chaveView, chave, getString(R.string.sem_termo_pesquisa));
        setTextOrDefault(zonaView, zona, "Todas as Zonas");
        setTextOrDefault(mesView, mes, getString(R.string.ate_dez_2020));
    }

    private void updateTitle() {
        String title = getString(R.string.title_resultados);

        // For example, page 2 of 5 gives the counter title built from 2 and 5. On a fresh start,
        // currentPage is 1 but totalPages is still -1, so the plain title is shown.
        if (currentPage != -1 && totalPages > 0) {
            title = getString(R.string.title_resultados_counter, currentPage, totalPages);
        }
        toolbar.setTitle(title);
    }

    private void setTextOrDefault(TextView textView, String value, String defaultText) {
        String txt = value;
        if (TextUtils.isEmpty(txt)) {
            txt = defaultText;
        }

        textView.setText(txt);
    }

    /**
     * Starts at state 5 with direction 3, which means no custom animation. An error flag keeps
     * state 5 and a no-results flag gives state 3. Otherwise the page numbers and results are
     * read, and a non-empty list gives state 6 with the broadcast's direction. An empty or missing
     * list gives state 3, though the page numbers read just before are kept.
     */
    private void handleResults(Intent intent) {

        setState(5);
        int animationDirection = 3;

        boolean error = intent.getBooleanExtra("bundleKeyError", false);
        if (error) {
            setState(5);
        } else {
            boolean noResults = intent.getBooleanExtra("bundleKeyNoResults", false);
            if (noResults) {
                setState(3);
            } else {
                totalPages = intent.getIntExtra("keyTotalPages", -1);
                currentPage = intent.getIntExtra("keyCurrentPage", -1);
                results = intent.getParcelableArrayListExtra("formacaoListWithInfo");
                if (!ListUtils.isEmptyList(results)) {
                    setState(6);
                    animationDirection = intent.getIntExtra("animationDirection", 3);
                } else {
                    setState(3);
                }
            }
        }
        showFragment(state, animationDirection);
    }

    @Override
    public void onScrollPositionChanged(int position) {
        recyclerViewPosition = position;
    }

    @Override
    public void onFormacaoSelected(Formacao formacao) {
        // The detail screen opens only while a data connection is available; otherwise a toast is
        // shown and nothing opens.
        if (NetworkUtil.isDataConnectionEnabled()) {
            AnalyticsHelper.getInstance().trackEvent("action", "openFormacao");
            showInterstitialIfReady();
            Intent intent = TrainingDetailActivity.Companion.createIntent(this, formacao.getCurso(), formacao.getLink());
            startNextActivity(intent);
        } else {
            NetworkUtil.showNoDataConnectionToast(this);
        }
    }

    @Override
    public void onActionReceived(String action, Intent intent) {
        // Broadcasts that arrive with an empty action, or while the activity is stopping, are
        // dropped and do not change state.
        if (ListUtils.isEmptyText(action) || isActivityStopping()) return;
        switch (action) {
            case "action_send_formacao_list":
                handleResults(intent);
                break;
        }
    }

    @Override
    public void retry() {
        // Goes back to the page in use before the last move: on page 3, choosing next sets
        // previousPage to 3 and currentPage to 4, and a retry then searches page 3 again.
        currentPage = previousPage;
        setState(1);
        showState(state);
    }

    @Override
    public void onBackPressed() {

        // Cancel and invalidate come before super.onBackPressed, which may finish the activity.
        FormacaoDataSourceHolder.getInstance().cancelAllTasks();
        FormacaoDataSourceHolder.getInstance().invalidateCache();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formacao_list);
        setupToolbar();

        chaveView = findViewById(R.id.searchFormacaoDetailchave);
        zonaView = findViewById(R.id.searchFormacaoDetailZona);
        mesView = findViewById(R.id.searchFormacaoDetailMes);
        toolbar = findViewById(R.id.collapsing_toolbar);

        // A missing search falls back to a default search and logs the bad input, so
        // searchTraining is not null from here on.
        searchTraining = getIntent().getParcelableExtra("formacaoSearch");
        if (searchTraining == null) {
            searchTraining = SearchTraining.buildDefault();
            ListUtils.logInvalidSearch("formacao", "Invalid search formacao");
        }

        if (savedInstanceState != null) {
            state = savedInstanceState.getInt("state", 1);
            currentPage = savedInstanceState.getInt("paginaActual", -1);
            totalPages = savedInstanceState.getInt("paginasTotal", -1);
            previousPage = savedInstanceState.getInt("oldPaginaActual", -1);
            recyclerViewPosition = savedInstanceState.getInt("recyclerViewPosition", 0);

            results = savedInstanceState.getParcelableArrayList("resultadosFormacaoList");
            // A restored state with no results is forced to 5, since state 6 can only be shown
            // with a stored list.
            if (ListUtils.isEmptyList(results)) {
                setState(5);
            }
        } else {
            // A fresh launch always begins on page 1 with a search.
            currentPage = 1;
            setState(1);
        }
        bindSearchHeader();
        updateTitle();
        // A search (state 1) starts in onResume, once the result receiver is registered.
        if (state != 1) showState(state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only state 1 starts a search here; every other state was already shown in onCreate.
        if (state == 1) showState(state);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_formacao_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_pagina_anterior) {
            // Allowed only from page 2 upward. For example, on page 3 previousPage becomes 3 and
            // currentPage becomes 2, and the search runs with the backward animation. On page 1,
            // or with an unknown page of -1, a toast is shown instead.
            if (currentPage > 0 && currentPage != 1) {
                previousPage = currentPage;
                currentPage--;
                setState(1);
                showFragment(state, 2);
            } else {
                Toast.makeText(this, R.string.menu_aviso_esta_primeira_pagina, Toast.LENGTH_SHORT).show();
            }
        }

        if (id == R.id.menu_pagina_seguinte) {
            // Stops at totalPages: on page 5 of 5 a toast is shown, and on page 4 of 5 the page
            // becomes 5 and the search runs with the forward animation.
            if (currentPage > 0 && currentPage != totalPages) {
                previousPage = currentPage;
                currentPage++;
                setState(1);
                showFragment(state, 1);
            } else {
                Toast.makeText(this, R.string.menu_aviso_esta_ultima_pagina, Toast.LENGTH_SHORT).show();
            }
        }

        if (id == android.R.id.home) {
            // Home cancels tasks and invalidates the cache the same way back does, then runs the
            // base back transition instead of onBackPressed.
            FormacaoDataSourceHolder.getInstance().cancelAllTasks();
            FormacaoDataSourceHolder.getInstance().invalidateCache();
            applyBackTransition();
        }
        // Returns false for every item, including those handled above.
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The results list may be null when no search has finished, and restoring a null or empty
        // list leads onCreate to state 5.
        outState.putParcelableArrayList("resultadosFormacaoList", results);
        outState.putInt("recyclerViewPosition", recyclerViewPosition);
        outState.putInt("state", state);
        outState.putInt("paginaActual", currentPage);
        outState.putInt("oldPaginaActual", previousPage);
        outState.putInt("paginasTotal", totalPages);
    }
}
