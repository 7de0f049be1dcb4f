package app.anuncio.list;

import app.base.Navigator;

import com.caltavia.net_empregos.entities.HeaderPesquisa;
import com.caltavia.net_empregos_common.model.ResultadosProcura;

import java.util.ArrayList;

/**
 * View for paged results. It keeps the paging state that the activity saves, with navigation
 * inherited from Navigator.
 */
public interface ResultsView extends Navigator {

    void setTotalPages(int totalPages);

    void setPreviousPage(int previousPage);

    /**
     * One call carries the state, the scroll position to restore, the items and the animation
     * direction.
     */
    void showResults(int state, int scrollPosition, ArrayList<ResultadosProcura> results, int animationDirection);

    void showState(int state, int animationDirection);

    void showHeader(HeaderPesquisa headerPesquisa);

    void setCurrentPage(int currentPage);

    void setCurrentState(int state);

    void invalidateOptionsMenu();
}
