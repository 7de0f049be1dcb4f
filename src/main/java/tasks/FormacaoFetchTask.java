/*
 * Turns one training search into a backend call and exactly one callback. run() blocks on the
 * getFormacao reply, maps each course entry into a Formacao, and reports an error, an empty result
 * or the wrapped list.
 */
package tasks;

import com.caltavia.net_empregos.data.backend.model.FormacaoItem;
import com.caltavia.net_empregos.data.backend.model.ListFormacao;
import com.caltavia.net_empregos.entities.training.SearchTraining;
import com.caltavia.net_empregos_common.model.Formacao;
import com.caltavia.net_empregos_common.model.FormacaoWithInfo;

import java.util.ArrayList;

import app.util2.DebugLog;
import remote.RemoteApiClient;

/**
 * Asks the backend for the courses of one training search (key, zone, months), synchronously on
 * the thread that calls run(), and reports through the callback.
 */
public class FormacaoFetchTask implements Runnable {

    private final SearchTraining searchTraining;
    private final RemoteApiClient remoteApiClient;
    private final FormacaoFetchCallback callback;

    public FormacaoFetchTask(SearchTraining searchTraining, RemoteApiClient remoteApiClient, FormacaoFetchCallback callback) {
        this.searchTraining = searchTraining;
        this.remoteApiClient = remoteApiClient;
        this.callback = callback;
    }

    @Override
    public void run() {
        final FormacaoItem item;
        try {
            // blockingGet waits on the calling thread. Any exception from the request or from
            // parsing the reply is logged and reported through onError, and the early return keeps
            // any other callback from following.
            item = remoteApiClient.service.getFormacao(searchTraining.getTextoSearch(),
                    searchTraining.getZonaSearch(), searchTraining.getMes()).blockingGet();
        } catch (Exception e) {
            DebugLog.logException("FormacaoFetchTask", e);
            callback.onError();
            return;
        }

        // A null list and an empty list both count as no results.
        if (item.getListFormacao() == null || item.getListFormacao().isEmpty()) {
            callback.onNoResults();
            return;
        }

        final ArrayList<Formacao> formacoes = new ArrayList<>();
        // Fields are renamed on the way: titulo becomes curso and zona becomes local, and the
        // reply's order is kept.
        for (ListFormacao entry : item.getListFormacao()) {
            final Formacao formacao = new Formacao();
            formacao.setCurso(entry.getTitulo());
            formacao.setLink(entry.getLink());
            formacao.setMes(entry.getMes());
            formacao.setLocal(entry.getZona());
            formacoes.add(formacao);
        }

        final FormacaoWithInfo formacaoWithInfo = new FormacaoWithInfo();
        // semResultados is false here because the empty case has already returned.
        formacaoWithInfo.setSemResultados(false);
        formacaoWithInfo.setFormacao(formacoes);
        callback.onResult(formacaoWithInfo);
    }
}
