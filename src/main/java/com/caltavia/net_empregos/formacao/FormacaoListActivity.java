/*
 * Shows one page of training search results and lets the user page through them. onCreate reads
 * the search from the intent (or restores saved state) and calls showState; state 1 queues a
 * FormacaoListRequest for currentPage and moves to state 2 while a loading fragment shows. The
 * reply arrives as an "action_send_formacao_list" broadcast, which handleResult turns into state
 * 3, 5 or 6 and shows with a slide animation. Menu items step currentPage back or forward and
 * re-enter state 1, keeping oldPage so onRetry can return to the page left; picking an entry opens
 * FormacaoDetailActivity.
 */
package com.caltavia.net_empregos.formacao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.util.ListUtils;
import com.caltavia.net_empregos.util.NetworkUtils;
import com.caltavia.net_empregos_common.model.Formacao;
import com.caltavia.net_empregos.formacao.FormacaoFragment.FormacaoListener;
import com.caltavia.net_empregos.formacao.FormacaoListRequest;

import base.BaseActivity;
import search.FormacaoSearch;
import tracking.Tracker;
import listener.BroadcastListener;

import java.util.ArrayList;

public class FormacaoListActivity extends BaseActivity implements FormacaoListener, BroadcastListener {

    private static final String[] ACTIONS = {
            "action_send_formacao_list"
    };

    /**
     * Scroll position reported by the fragment through onRecyclerPositionChanged; handed to the
     * result fragment and saved so the list reopens at the same place.
     */
    private int recyclerViewPosition;
    //estados: 1 pedir página, 2 a descarregar, 3 sem resultados, 5 erro, 6 resultados
    private int currentState = 1;
    /**
     * -1 means unknown: both stay -1 until a result arrives or a fresh start sets currentPage to
     * 1, and updateTitle only shows the counter when both are known.
     */
    private int currentPage = -1;
    private int totalPages = -1;
    /**
     * Page to return to on retry; set to the page being left before each previous or next move.
     */
    private int oldPage = 1;
    private TextView searchKeyView;
    private TextView searchZoneView;
    private TextView searchMonthView;
    private FormacaoSearch formacaoSearch;
    private ArrayList<Formacao> results;
    private CollapsingToolbarLayout toolbar;
    
    public FormacaoListActivity() {
        // Registers the single broadcast action this screen handles.
        broadcastActions = ACTIONS;
    }

    /**
     * Packs the search under "formacaoSearch", the key onCreate and bindSearchFields read.
     */
    public static Intent createIntent(Context activity, FormacaoSearch formacaoSearch) {
        Intent i = new Intent(activity, FormacaoListActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("formacaoSearch", formacaoSearch);
        i.putExtras(b);
        return i;
    }

    /**
     * Shows a state with the slide-from-right animation used for forward moves.
     */
    private void showState(int nextState) {
        showFragment(nextState, 1);
    }

    /**
     * Carrega o fragment consoante o estado da pesquisa
     * (direction: 1 desliza para a direita, 2 para a esquerda)
     */
    private void showFragment(int nextState, int direction) {
        FormacaoFragment frag = null;

        switch (nextState) {
            case 1:
                // State 1 never stays current: it becomes 2 as soon as the request is queued,
                // although the fragment is still built for state 1.
                setCurrentState(2);
                FormacaoListRequest req = new FormacaoListRequest(formacaoSearch, currentPage);
                RequestQueue.getInstance().add(req, 3);
                frag = FormacaoFragment.newInstance(nextState);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                frag = FormacaoFragment.newInstance(nextState);
                break;
            case 6:
                frag = FormacaoFragment.newResultInstance(nextState, recyclerViewPosition, results);
                // The title is refreshed only with results, since handleResult has just stored the
                // new page numbers.
                updateTitle();
                break;
            default:
                // An unknown state is recorded as an error, but the fragment is still built from
                // the unknown value.
                setCurrentState(5);
                frag = FormacaoFragment.newInstance(nextState);
                break;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Set before the replace, as custom animations apply only to the operations added after
        // them.
        if (direction == 2) {
            ft = ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (direction == 1) {
            ft = ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        // Direction values other than 1 and 2, such as handleResult's default of 3, skip the
        // custom animations.
        ft.replace(R.id.container, frag, "AnuncioListFragment");

        commitTransaction(ft);
    }

    /**
     * Empty or missing search fields show fixed defaults; e.g. a search with no zone shows "Todas
     * as Zonas".
     */
    private void bindSearchFields() {
        if (formacaoSearch == null)
            formacaoSearch = getIntent().getParcelableExtra("formacaoSearch");
        String chave = formacaoSearch != null ? formacaoSearch.getKeyword() : null;
        String zona = formacaoSearch != null ? formacaoSearch.getZone() : null;
        String ate = formacaoSearch != null ? formacaoSearch.getMonth() : null;

        setTextOrDefault(searchKeyView, chave, getString(R.string.sem_termo_pesquisa));
        setTextOrDefault(searchZoneView, zona, "Todas as Zonas");
        setTextOrDefault(searchMonthView, ate, getString(R.string.ate_dez_2020));
    }

    /**
     * E.g. currentPage 2 and totalPages 5 give title_resultados_counter formatted with 2 and 5;
     * before a result arrives totalPages is -1 and the plain title is used.
     */
    private void updateTitle() {
        String title = getString(R.string.title_resultados);

        if (currentPage != -1 && totalPages > 0) {
            title = getString(R.string.title_resultados_counter, currentPage, totalPages);
        }

        toolbar.setTitle(title);
    }

    private void setTextOrDefault(TextView view, @Nullable String value, @Nullable String defValue) {
        view.setText(TextUtils.isEmpty(value) ?
                defValue : value);
    }

    private void handleResult(Intent intent) {
        // State 5 is set first as the fallback, then replaced by whichever case applies.
        setCurrentState(5);
        boolean error = intent.getBooleanExtra("bundleKeyError", false);
        boolean noResults = intent.getBooleanExtra("bundleKeyNoResults", false);
        int direction = 3;

        // The error flag is checked before the no-results flag, and page numbers and results are
        // read only when neither is set, so an error keeps the previous page values.
        if (error) {
            setCurrentState(5);
        } else if (noResults) {
            setCurrentState(3);
        } else {
            totalPages = intent.getIntExtra("keyTotalPages", -1);
            currentPage = intent.getIntExtra("keyCurrentPage", -1);
            results = intent.getParcelableArrayListExtra("formacaoListWithInfo");

            // An empty results list counts as no results even without the flag.
            if (ListUtils.isEmpty(results)) {
                setCurrentState(3);
            } else {
                setCurrentState(6);
                // Only a successful result can animate; errors and empty pages keep direction 3,
                // which has no animation.
                direction = intent.getIntExtra("animationDirection", 3);
            }
        }

        showFragment(currentState, direction);
    }

    private void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    @Override
    public void onBroadcastMessageReceived(String action, Intent intent) {
        if (ListUtils.isNullOrEmpty(action) || isClosing()) {
            return;
        }

        switch (action) {
            case "action_send_formacao_list":
                handleResult(intent);
                break;
        }
    }

    @Override
    public void onRecyclerPositionChanged(int position) {
        this.recyclerViewPosition = position;
    }

    @Override
    public void onRetry() {
        // Goes back to oldPage: on page 3, pressing next sets oldPage 3 and currentPage 4; if that
        // load fails, retry asks for page 3 again.
        currentPage = oldPage;
        setCurrentState(1);
        showState(currentState);
    }


   @Override
    public void onBackPressed() {
        // Cancels and clears the shared RequestQueue before leaving, as the home button also does.
        RequestQueue.getInstance().cancelAll();
        RequestQueue.getInstance().clear();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formacao_list);
        setupToolbar();
        searchKeyView = findViewById(R.id.searchFormacaoDetailchave);
        searchZoneView = findViewById(R.id.searchFormacaoDetailZona);
        searchMonthView = findViewById(R.id.searchFormacaoDetailMes);
        toolbar = findViewById(R.id.collapsing_toolbar);

        // A missing search is replaced by a default one and logged, so the screen still runs a
        // query.
        formacaoSearch = getIntent().getParcelableExtra("formacaoSearch");
        if (formacaoSearch == null) {
            formacaoSearch = FormacaoSearch.createDefault();
            ListUtils.logError("formacao", "Invalid search formacao");
        }

        if (savedInstanceState != null) {
            currentState = savedInstanceState.getInt("state", 1);
            currentPage = savedInstanceState.getInt("paginaActual", -1);
            totalPages = savedInstanceState.getInt("paginasTotal", -1);
            // oldPage falls back to -1 here, unlike the field's initial value of 1.
            oldPage = savedInstanceState.getInt("oldPaginaActual", -1);
            recyclerViewPosition = savedInstanceState.getInt("recyclerViewPosition", 0);
            results = savedInstanceState.getParcelableArrayList("resultadosFormacaoList");

            // Any restored state without saved results becomes the error state, including a saved
            // no-results state.
            if (ListUtils.isEmpty(results)) {
                setCurrentState(5);
            }
        } else {
            // A fresh start always requests page 1.
            currentPage = 1;
            setCurrentState(1);
        }

        bindSearchFields();
        updateTitle();
        // Shows the restored or initial state; in state 1 this sends the first request.
        showState(currentState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_formacao_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                RequestQueue.getInstance().cancelAll();
                RequestQueue.getInstance().clear();
                closeScreen();
                break;

            case R.id.menu_pagina_anterior:
                // currentPage must be at least 2; e.g. on page 1 the toast says this is already
                // the first page.
                if (currentPage > 0 && currentPage != 1) {
                    oldPage = currentPage;
                    currentPage--;
                    setCurrentState(1);
                    showFragment(currentState, 2);
                } else {
                    Toast.makeText(this, R.string.menu_aviso_esta_primeira_pagina, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.menu_pagina_seguinte:
                // Moving on needs a positive page that differs from totalPages; e.g. on page 5 of
                // 5 the toast says this is already the last page.
                if (currentPage > 0 &&
                        currentPage != totalPages) {
                    oldPage = currentPage;
                    currentPage++;
                    setCurrentState(1);
                    showFragment(currentState, 1);
                } else {
                    Toast.makeText(this, R.string.menu_aviso_esta_ultima_pagina, Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // super still runs after each case.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys here match those read in onCreate.
        outState.putParcelableArrayList("resultadosFormacaoList", results);
        outState.putInt("recyclerViewPosition", recyclerViewPosition);
        outState.putInt("state", currentState);
        outState.putInt("paginaActual", currentPage);
        outState.putInt("oldPaginaActual", oldPage);
        outState.putInt("paginasTotal", totalPages);
    }

    @Override
    public void onFormacaoSelected(Formacao formacao) {
        // Opens the detail screen only when online, passing the entry under "dadosFormacao", the
        // key FormacaoDetailActivity reads on a fresh start.
        if (NetworkUtils.isConnected()) {
            Tracker.getInstance().trackEvent("action", "openFormacao");
            prepareNavigation();
            Intent intent = new Intent(this, FormacaoDetailActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("dadosFormacao", formacao);
            intent.putExtras(b);
            openActivity(intent);
        } else {
            NetworkUtils.showNoConnection(this);
        }
    }
}
