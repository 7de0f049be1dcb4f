package tasks;

import com.caltavia.net_empregos_common.model.FormacaoWithInfo;

/**
 * Outcome of one FormacaoFetchTask; exactly one method is called, on the task's thread.
 */
public interface FormacaoFetchCallback {
    void onNoResults();

    void onError();

    void onResult(FormacaoWithInfo formacaoWithInfo);
}
