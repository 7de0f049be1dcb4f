package app.anuncio.list;

import app.base.Navigator;

import com.caltavia.net_empregos.entities.HeaderPesquisa;
import com.caltavia.net_empregos_common.model.ResultadosProcura;

import java.util.ArrayList;

/**
 * View for paged results. Its calls are page-oriented, with navigation inherited from Navigator.
 */
public interface ResultsView extends Navigator {

    void showPage(int page);

    void showLoadingAt(int page);

    /**
     * One call carries the page, the scroll position to restore, the items and the total count.
     */
    void showResultsPage(int page, int scrollPosition, ArrayList<ResultadosProcura> results, int count);

    void showFragmentPage(int page, int diffToCurrent);

    void showHeader(HeaderPesquisa headerPesquisa);

    void showCount(int count);

    void showError(int error);

    void invalidateOptionsMenu();
}
