/*
 * Reports one search outcome: results, no results, or an error.
 */
package app.anuncio.list;

import com.caltavia.net_empregos_common.model.ResultadosProcuraWithInfo;

interface SearchCallback {

    void onResults(ResultadosProcuraWithInfo result);

    void onNoResults();

    void onError();
}
