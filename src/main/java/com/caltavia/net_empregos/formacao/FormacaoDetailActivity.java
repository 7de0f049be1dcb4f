/*
 * Shows the detail of one training entry as a small state machine: onCreate takes the entry from
 * the launching intent or from saved state, and every onPostResume calls doStateActions, which
 * swaps the fragment in the container to match currentState. In state 1 it also asks the data
 * manager to fetch detail for the entry's link. The reply comes back as an
 * "action_send_formacao_detail" broadcast, which sets state 3, 5 or 6 and runs doStateActions
 * again. onRetry returns to state 1 to fetch once more, and onSaveInstanceState keeps entry, title
 * and state across recreation.
 */
package com.caltavia.net_empregos.formacao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.caltavia.net_empregos.AppCore;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.util.ErrorLogger;
import com.caltavia.net_empregos.util.ListUtils;
import com.caltavia.net_empregos_common.model.Formacao;
import com.caltavia.net_empregos_common.model.FormacaoWithInfo;

import base.BaseActivity;
import detail.DetailFragment;
import helper.Lists;
import listener.BroadcastListener;
import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;
import tracking.Tracker;

import java.util.List;

public class FormacaoDetailActivity extends BaseActivity implements
        BroadcastListener {
    private static final String TAG = "FormacaoDetailActivity";

    private static final String[] ACTIONS = {
            "action_send_formacao_detail"
    };

    private String title;
    private String url;
    //estados: 1 obter dados, 3 sem resultados, 5 erro, 6 resultados
    private int currentState = 1;
    private Formacao formacao;
    private CollapsingToolbarLayout toolbar;

    /**
     * Set in the constructor so the inherited broadcastActions holds this screen's single action
     * before any lifecycle callback runs.
     */
    public FormacaoDetailActivity() {
        broadcastActions = ACTIONS;
    }

    private void doStateActions() {
        ErrorLogger.log(TAG, "doStateActions() called currentState = [" +
                currentState + "]");
        DetailFragment frag = null;

        switch (currentState) {
            case 1:
                //sem link válido passa ao estado de erro
                if (formacao == null || TextUtils.isEmpty(formacao.getLink())) {
                    // The recursive call below ends after one step, since state 5 only builds a
                    // fragment and never recurses.
                    setCurrentState(5);
                    //REPEAT with different state
                    doStateActions();
                    return;
                }
                frag = DetailFragment.newInstance(currentState, title);
                // onPostResume calls this method on every resume, so each resume while still in
                // state 1 starts another fetch.
                startFetch(formacao.getLink());
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                frag = DetailFragment.newInstance(currentState, title);
                break;
            case 6:
                frag = DetailFragment.newResultInstance(currentState, title, formacao);
                break;
        }
        FragmentTransaction ft = replaceFragment(R.id.container, frag, "AnuncioDetailFragment");
        commitTransaction(ft);
    }

    private void startFetch(String url) {
        ErrorLogger.log(TAG, "iniciaObtencaoAnuncio() called with: url = [" + url + "]");
        AppCore.getInstance().getDataManager().fetchFormacaoDetail(url);
    }

    private void setToolbarTitle(String title) {
        toolbar.setTitle(Lists.format(title));
    }

    private void setCurrentState(int nextState) {
        ErrorLogger.log(TAG, "setCurrentState() called with: currentState = [" +
                nextState + "]");
        currentState = nextState;
    }

    @Override
    public void onBroadcastMessageReceived(String action, Intent intent) {
        ErrorLogger.log(TAG, "onBroadcastMessageReceived() called with: action = [" +
                action + "], intent = [" + intent + "]");

        // Messages with an empty action, or arriving while the screen is closing, are ignored; any
        // other action, even one not matched below, still ends with doStateActions.
        if (ListUtils.isNullOrEmpty(action) || isClosing()) {
            return;
        }

        switch (action) {

            case "action_send_formacao_detail":
                FormacaoWithInfo formacaoWithInfo = intent.getParcelableExtra("formacaoDetail");

                // Checks run in order: the no-results flag wins over an exception message, and
                // only when both are clear is the first entry of the list taken as the loaded
                // detail.
                if (formacaoWithInfo.getSemResultados()) {
                    setCurrentState(3);
                } else if (!TextUtils.isEmpty(formacaoWithInfo.getExcepcao())) {
                    setCurrentState(5);
                } else {
                    List<Formacao> formacoes = formacaoWithInfo.getFormacao();
                    formacao = formacoes.get(0);
                    // A null first entry counts as an error rather than a result.
                    if(formacao != null) {
                        setCurrentState(6);
                    } else {
                        setCurrentState(5);
                    }
                }
                break;
        }

        doStateActions();
    }

    @Override
    public void onRetry() {
        setCurrentState(1);
        doStateActions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anuncio_detail);
        setupToolbar();
        toolbar = findViewById(R.id.collapsing_toolbar);
        Tracker tracker = null;

        // On recreation the state comes from the bundle written in onSaveInstanceState, so the
        // fragment is rebuilt without refetching unless the saved state was 1.
        if (savedInstanceState != null) {
            currentState = savedInstanceState.getInt("state", 1);
            formacao = savedInstanceState.getParcelable("dadosFormacao");
            title = savedInstanceState.getString("titulo");
        } else {
            setCurrentState(1);
            // A fresh start needs the entry under "dadosFormacao", the key FormacaoListActivity
            // uses; without it the screen goes straight to the error state and title stays null.
            if ((getIntent().getExtras() != null) && (getIntent().getExtras().containsKey("dadosFormacao"))) {
                formacao = getIntent().getExtras().getParcelable("dadosFormacao");
                title = formacao.getCurso() != null ? formacao.getCurso() : "";
            } else {
                setCurrentState(5);
            }
            // Screen tracking happens only on a fresh start, not on recreation.
            tracker = Tracker.getInstance();
            tracker.trackScreen("FormacaoDetailFragment");
        }

        url = formacao!=null?formacao.getLink():"";
        // A null title is shown as an empty string.
        setToolbarTitle(title != null ? title : "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button goes back, and super still runs for every item.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Every resume rebuilds the fragment for the current state.
        doStateActions();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("dadosFormacao", formacao);
        outState.putString("titulo", title);
        outState.putInt("state", currentState);
        outState.putString("url", url);
    }
}
