/*
 * Receives the job result a user tapped in the results list.
 */
package app.anuncio.list;

import com.caltavia.net_empregos_common.model.ResultadosProcura;

public interface OnItemSelectedListener {
    void onItemSelected(ResultadosProcura procura);
}
