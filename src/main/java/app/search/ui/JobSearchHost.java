/*
 * Callbacks the host context provides to JobSearchFragment: listener registration, the toolbar
 * title and receiving a submitted search.
 */
package app.search.ui;

import com.caltavia.net_empregos_common.model.Categoria;
import com.caltavia.net_empregos_common.model.Zona;

import java.util.ArrayList;

public interface JobSearchHost {
    void registerListener(JobSearchListener listener);

    void unregisterListener(JobSearchListener listener);

    void setToolbarTitle(String title);

    void onSearch(ArrayList<Categoria> listCategorias, Zona zona, String searchKey);
}
