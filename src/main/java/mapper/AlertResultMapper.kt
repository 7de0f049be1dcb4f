package mapper

import com.caltavia.net_empregos.data.local.model.JobAlertResult
import com.caltavia.net_empregos_common.model.AlertasResultado

class AlertResultMapper {
    /**
     * momento (the check run's start, in ms) is kept as dateAdded and as timestamp.
     */
    fun toEntities(list: List<AlertasResultado>): List<JobAlertResult> = list.map {
        JobAlertResult(it.titulo, it.url, it.empresa, it.zona, it.categoria, it.data_anuncio, it.momento,
            it.tipo, it.referencia, it.momento.toLong(), it.descricao ?: "")
    }

    /**
     * Setting data_anuncio also fills dia and mes for the result cards.
     */
    fun toAlertasResultado(list: List<JobAlertResult>): List<AlertasResultado> = list.mapTo(ArrayList()) {
        AlertasResultado().apply {
            id = it.id.toLong()
            titulo = it.title
            url = it.url
            empresa = it.company
            zona = it.location
            categoria = it.category
            tipo = it.type
            referencia = it.ref
            descricao = it.description
            momento = it.timestamp.toString()
            data_anuncio = it.date
        }
    }
}
