package mapper

import app.util2.ModelJsonParser
import com.caltavia.net_empregos.data.local.model.JobSearchHistory
import com.caltavia.net_empregos_common.model.Recente

class SearchHistoryMapper {
    /**
     * The descriptions are the zone name and the category names that the recent searches list
     * shows.
     */
    fun toRecentes(list: List<JobSearchHistory>): List<Recente> = list.mapTo(ArrayList()) {
        Recente(it.id.toString(), it.searchKey, it.location, ModelJsonParser.getZonaName(it.location),
            it.categories, ModelJsonParser.parseCategorias(it.categories).joinToString(", ") { c -> c.categoria },
            it.timestamp.toString())
    }
}
